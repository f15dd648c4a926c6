package com.obvevo.home.ui.personal;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import app.ScreenAdapter;

import com.obbetia.ui.api.SkyText;

/**
 * Caption bar with the title pinned to the start edge and the duration to the end edge. Both are
 * one line high, 45 design px tall, with 15 design px side margins.
 */
public class BlockVideoLayout  extends FrameLayout{
    public SkyText mLeftContentView;
    public SkyText mMovieDurationView;
    public FrameLayout.LayoutParams mLeftParams;
    public FrameLayout.LayoutParams mRightParams;

    public BlockVideoLayout(Context context) {
        super(context);
        addChild();
    }
    private void addChild(){
        if (this.mLeftContentView == null) {
            this.mLeftContentView = new SkyText(this.getContext());
            this.mLeftContentView.setTextSize((float) ScreenAdapter.dpToPx(20));
            this.mLeftContentView.setTextColor(-1);
            this.mLeftContentView.setMaxLines(1);
            // 48 is Gravity.TOP; the -1 above is Color.WHITE.
            this.mLeftContentView.setGravity(48);
            this.mLeftContentView.setEllipsize(TextUtils.TruncateAt.END);
            // -2 is WRAP_CONTENT, so the width follows the text, up to any max width set in
            // setSize.
            this.mLeftParams = new FrameLayout.LayoutParams(-2, ScreenAdapter.scaleDesignPx(45));
            this.mLeftParams.leftMargin = ScreenAdapter.scaleDesignPx(15);
            // 8388611 is Gravity.START; the duration view below uses 8388613, Gravity.END.
            this.mLeftParams.gravity = 8388611;
        }

        if (this.mMovieDurationView == null) {
            this.mMovieDurationView = new SkyText(this.getContext());
            this.mMovieDurationView.setTextSize((float) ScreenAdapter.dpToPx(20));
            this.mMovieDurationView.setGravity(48);
            this.mMovieDurationView.setTextColor(-1);
            this.mMovieDurationView.setMaxLines(1);
            this.mMovieDurationView.setEllipsize(TextUtils.TruncateAt.END);
            this.mRightParams = new FrameLayout.LayoutParams(-2, ScreenAdapter.scaleDesignPx(45));
            this.mRightParams.rightMargin = ScreenAdapter.scaleDesignPx(15);
            this.mRightParams.gravity = 8388613;
        }

        // Both views are added on each call, so this must run only once; the constructor is the
        // only caller.
        this.addView(this.mLeftContentView, this.mLeftParams);
        this.addView(this.mMovieDurationView, this.mRightParams);
    }
    public void setLeftText(String text) {
        if (this.mLeftContentView != null)
            this.mLeftContentView.setText(text);
    }

    public void setRightDuration(String text) {
        if (this.mMovieDurationView != null)
            this.mMovieDurationView.setText(text);
    }
    public void setSize(int width, int height){
        mLeftContentView.setMaxWidth(height - ScreenAdapter.scaleDesignPx(60));
    }
}
