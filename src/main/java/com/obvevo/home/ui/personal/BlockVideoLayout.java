/*
 * Builds a one-row overlay with two single-line white labels of equal text size. One label is
 * pinned to the start edge and one to the end edge, each 45 scaled pixels tall with a 15 scaled
 * pixel side margin. The constructor creates and adds both labels. After that, setLeftText and
 * setRightDuration only change their text, and setSize caps the start label's width so that long
 * text ends in an ellipsis.
 */
package com.obvevo.home.ui.personal;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;

import app.ScreenAdapter;

import com.obbetia.ui.api.SkyText;

public class BlockVideoLayout  extends FrameLayout{
    public SkyText mLeftContentView;
    public SkyText mMovieDurationView;
    public FrameLayout.LayoutParams mLeftParams;
    public FrameLayout.LayoutParams mRightParams;

    public BlockVideoLayout(Context context) {
        super(context);
        addChild();
    }
    /**
     * Each label and its params are built only while still null, but both addView calls run every
     * time. So this must run once, from the constructor, because adding a view that already has a
     * parent throws.
     */
    private void addChild(){
        if (this.mLeftContentView == null) {
            this.mLeftContentView = new SkyText(this.getContext());
            this.mLeftContentView.setTextSize((float) ScreenAdapter.dpToPx(20));
            this.mLeftContentView.setTextColor(Color.WHITE);
            this.mLeftContentView.setMaxLines(1);
            this.mLeftContentView.setGravity(Gravity.TOP);
            this.mLeftContentView.setEllipsize(TextUtils.TruncateAt.END);
            // The width follows the text, up to any max width set in setSize.
            this.mLeftParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ScreenAdapter.scaleDesignPx(45));
            this.mLeftParams.leftMargin = ScreenAdapter.scaleDesignPx(15);
            this.mLeftParams.gravity = Gravity.START;
        }

        if (this.mMovieDurationView == null) {
            this.mMovieDurationView = new SkyText(this.getContext());
            this.mMovieDurationView.setTextSize((float) ScreenAdapter.dpToPx(20));
            this.mMovieDurationView.setGravity(Gravity.TOP);
            this.mMovieDurationView.setTextColor(Color.WHITE);
            this.mMovieDurationView.setMaxLines(1);
            this.mMovieDurationView.setEllipsize(TextUtils.TruncateAt.END);
            this.mRightParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ScreenAdapter.scaleDesignPx(45));
            this.mRightParams.rightMargin = ScreenAdapter.scaleDesignPx(15);
            this.mRightParams.gravity = Gravity.END;
        }

        this.addView(this.mLeftContentView, this.mLeftParams);
        this.addView(this.mMovieDurationView, this.mRightParams);
    }
    /**
     * addChild always sets both labels, so after construction these null checks never skip, and
     * the text is always applied.
     */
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
