/*
 * A wrapper that inflates krplayer_video_mosaic around one image and reports its measured size.
 * Every onMeasure pass calls notifySizeChanged, which passes the measured width and height to the
 * MosaicSizeListener set through setCallback.
 */
package cn.telsarel.krplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.telsarel.krsdk.R;

/**
 * 展示马赛克图片的View
 */
public class VideoMosaicView extends RelativeLayout {
    public ImageView mosaicImage;

    /**
     * 设置尺寸的回调函数
     */
    public interface MosaicSizeListener {
        void onSizeChanged(int w, int h);
    }

    /**
     * Holds a single listener; while it is null, size changes go unreported.
     */
    public MosaicSizeListener callback;

    public VideoMosaicView(Context context) {
        super(context);
        initView();
    }

    public VideoMosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VideoMosaicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.krplayer_video_mosaic, this, true);
        mosaicImage = (ImageView) findViewById(R.id.mosaic_img);
    }

    /**
     * 通知尺寸发生改变
     */
    private void notifySizeChanged() {
        // There is no check against the last size, so the callback fires on every measure pass,
        // including repeated passes with the same size.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (callback != null) {
            callback.onSizeChanged(width, height);
        }
    }

    public ImageView getMosaicImageView() {
        return mosaicImage;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        notifySizeChanged();
    }

    public void setCallback(MosaicSizeListener callback) {
        this.callback = callback;
    }
}
