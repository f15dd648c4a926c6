/*
 * A loading cover with a title hint and an image that slides in an endless one-second loop, laid
 * out from the measured width. init inflates the layout and starts the animator. show toggles the
 * inner loading layout and starts or cancels the animator, and attaching or detaching from the
 * window restarts or cancels it to match that layout's visibility. On each width change,
 * measureChild rescales the title margin, the loading-image margin and the title text size from
 * design values and reports the new width to the LoadingSizeListener.
 */
package cn.telsarel.krplayer.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telsarel.common.DesignScaler;
import cn.telsarel.krsdk.R;

/**
 * 自定义 VideoView 播放时，标题头部动画提示
 */
public class VideoLoadingView extends RelativeLayout {
    public RelativeLayout rlLoadingLayout;
    public RelativeLayout mLoadingImgLayout;
    public TextView mTitleHint;
    public ImageView ivAnimation;
    /**
     * Created once by startAnimation and reused by every later start.
     */
    public ObjectAnimator mObjectAnimator;
    // 记录宽度,防止每次重新布局
    public int width = 0;
    public LoadingSizeListener mOnChangeSizeListener;

    public interface LoadingSizeListener {
        void onSizeChanged(int w);
    }

    public VideoLoadingView(Context context) {
        super(context);
        init(context);
    }

    public VideoLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.krplayer_video_loading, this, true);
        rlLoadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        mLoadingImgLayout = (RelativeLayout) findViewById(R.id.loading_img_layout);
        ivAnimation = (ImageView) findViewById(R.id.iv_animation);
        mTitleHint = (TextView) findViewById(R.id.title_hint);
        // Animation runs from construction; show(false) or detaching from the window cancels it.
        startAnimation();
    }

    /**
     * 设置子View的大小以及边距
     */
    private void measureChild() {
        int measuredWidth = getMeasuredWidth();
        if (width != measuredWidth) {
            width = measuredWidth;
            // Each value is a design pixel size scaled by width over base width; for example, base
            // 1920 and width 1280 give a title margin of 331, a loading margin of 26 and a text
            // size of 24.
            int titleMarginTop = (int) (497 * measuredWidth / DesignScaler.getInstance().getBaseWidth());
            int loadingMarginTop = (int) (40 * measuredWidth / DesignScaler.getInstance().getBaseWidth());
            int titleTextSize = (int) (36 * measuredWidth / DesignScaler.getInstance().getBaseWidth());
            if (mOnChangeSizeListener != null) {
                // The listener runs before the child params change, and only when the width
                // differs from the last one seen.
                mOnChangeSizeListener.onSizeChanged(measuredWidth);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleHint.getLayoutParams();
            layoutParams.topMargin = titleMarginTop;
            mTitleHint.requestLayout();

            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mLoadingImgLayout.getLayoutParams();
            layoutParams2.topMargin = loadingMarginTop;
            mLoadingImgLayout.requestLayout();

            // Size is in pixels, not points or sp.
            mTitleHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        }
    }

    private void startAnimation() {
        if (mObjectAnimator == null) {
            // Moves the image's horizontal translation from -230 to 470 pixels, repeating without
            // end.
            mObjectAnimator = ObjectAnimator.ofFloat(ivAnimation, "translationX", -230f, 470f);
            mObjectAnimator.setDuration(1 * 1000);
            mObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        mObjectAnimator.start();
    }

    /**
     * 清除title
     */
    public void clearTitle() {
        mTitleHint.setText("");
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts after reattaching only if the loading layout is still visible and the animator
        // is not already started, so a hidden cover stays idle.
        if (rlLoadingLayout.getVisibility() == VISIBLE
                && (mObjectAnimator == null || !mObjectAnimator.isStarted())) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled here so the endless animator does not keep running for a detached view.
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void setTitle(String title) {
        // A null or empty title leaves the current text unchanged; clearTitle is what blanks it.
        if (!TextUtils.isEmpty(title)) {
            mTitleHint.setText("即将播放节目：" + title);
        }
    }

    public void setUpdateListener(LoadingSizeListener listener) {
        mOnChangeSizeListener = listener;
    }

    public void show(boolean show) {
        if (show) {
            // Only the inner loading layout's visibility changes; the visibility of this view
            // itself is left as it is.
            rlLoadingLayout.setVisibility(VISIBLE);
            startAnimation();
        } else {
            rlLoadingLayout.setVisibility(GONE);
            if (mObjectAnimator != null) {
                mObjectAnimator.cancel();
            }
        }
    }
}
