/*
 * Clipping container with a 30-degree rotated light image that sweeps across a block on focus.
 * setSize must run first: it sizes the container and the light and derives the sweep distance and
 * duration. startFocusLightAnim then uses these values to play or reset the sweep.
 */
package com.rentator.view.block;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ScreenAdapter;

import com.rentator.R;

public class BlockFocusLightView extends FrameLayout {

    /**
     * Both thresholds are scaled once, when the class loads.
     */
    public static final int littleWidth = ScreenAdapter.scaleDesignPx(160);
    public static final int transDurDiv = ScreenAdapter.scaleDesignPx(284);

    public ImageView lightView;
    public FrameLayout.LayoutParams params;

    public int mTranSize = 0;
    public long mTranDuration = 600;

    public BlockFocusLightView(Context context) {
        super(context);

        setClipChildren(true);
        setClipToPadding(true);
        lightView = new ImageView(context);
        params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lightView.setBackgroundResource(R.drawable.block_focus_light);
        lightView.setRotation(30F);
        lightView.setVisibility(View.GONE);
        lightView.setLayoutParams(params);
        addView(lightView);
    }

    public void setSize(int width, int height) {
        FrameLayout.LayoutParams lp = new LayoutParams(width, height);
        setLayoutParams(lp);

        if (width > height) {
            // For shorter side s the light is 2.5s wide when s is at most littleWidth, else 1.8s,
            // and 3s tall; 384x216 gives 388x648 and a top margin of -216 when littleWidth is 160.
            params.width =  height <= littleWidth ? (int) (height * 2.5f) : (int) (height * 1.8f);
            params.height = height * 3;
        } else {
            params.width = width <= littleWidth ? (int) (width * 2.5f) : (int) (width * 1.8f);
            params.height = width * 3;
        }

        params.leftMargin= -params.width;
        params.topMargin = -(params.height - height) / 2;
        lightView.setLayoutParams(params);

        // 600 ms per transDurDiv of width, clamped to 1000..1500; 384 wide gives 811 ms when
        // transDurDiv is 284, which is raised to 1000.
        mTranDuration = (width * 600) / transDurDiv;
        if (mTranDuration > 1500) {
            mTranDuration = 1500;
        }
        if(mTranDuration < 1000){
            mTranDuration = 1000;
        }

        // Travel is twice this, e.g. 776 for 388, taking the light from left of the block past its
        // right edge.
        mTranSize = Math.max(width, params.width);
    }

    /**
     * Shared listener that keeps the light visible only while a sweep runs.
     */
    public AnimatorListenerAdapter animListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            lightView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            lightView.setVisibility(View.VISIBLE);
        }
    };

    public void startFocusLightAnim(boolean isFocus) {
        if (isFocus) {
            lightView.animate().translationX( mTranSize * 2)
                    .setDuration(mTranDuration)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setStartDelay(300)
                    .setListener(animListener);
        } else {
            if (lightView.animate() != null) {
                lightView.animate().cancel();
            }
            // Resetting the absolute translation lets the next focus sweep start from the left
            // again.
            lightView.setTranslationX(0);
            lightView.setVisibility(View.GONE);
        }
    }

}
