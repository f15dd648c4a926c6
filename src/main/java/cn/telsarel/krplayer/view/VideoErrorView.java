/*
 * An error panel, hidden at first, inflated from krplayer_video_error, with a hint text set
 * through setErrorInfo and an icon sized from the measured width. Each onMeasure calls resizeIcon,
 * which recomputes the icon size only when the width has changed.
 */
package cn.telsarel.krplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telsarel.common.DesignScaler;
import cn.telsarel.krsdk.R;

/**
 * 播放失败时展示的View
 */
public class VideoErrorView extends RelativeLayout {

    public TextView errorHint;
    public ImageView errorIcon;
    /**
     * The width at the last resize. Because it starts at 0, the first nonzero measure always sizes
     * the icon.
     */
    public int lastWidth;

    public VideoErrorView(Context context) {
        super(context);
        initViews();
    }

    public VideoErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.krplayer_video_error, this, true);
        errorHint = (TextView) findViewById(R.id.error_hint);
        errorIcon = (ImageView) findViewById(R.id.ic_error);
        setVisibility(GONE);
    }

    /**
     * 根据设计稿尺寸设置图标的宽高
     */
    private void resizeIcon() {
        int width = getMeasuredWidth();
        if (lastWidth != width) {
            lastWidth = width;
            // Scales the design size 1127x441 by width over the design base width and truncates to
            // int; for example, base 1920 and width 960 give 563x220.
            int targetWidth = (int) (1127 * width / DesignScaler.getInstance().getBaseWidth());
            int targetHeight = (int) (441 * width / DesignScaler.getInstance().getBaseWidth());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) errorIcon.getLayoutParams();
            layoutParams.width = targetWidth;
            layoutParams.height = targetHeight;
            // requestLayout inside onMeasure schedules another pass, and the width check keeps
            // that pass from resizing again.
            errorIcon.requestLayout();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        resizeIcon();
    }

    public void setErrorInfo(String text) {
        errorHint.setText(text);
    }
}
