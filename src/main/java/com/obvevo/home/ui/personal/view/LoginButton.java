/*
 * A focusable frame that stacks a full-size text label under a focus-background overlay. Its own
 * focus changes drive the overlay, an optional focus-light view and a press animation. setSize
 * applies one size to the frame's layout params, the overlay and the light view. Every
 * boundary-listener callback returns false, so it never consumes a boundary or key event.
 */
package com.obvevo.home.ui.personal.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ScreenAdapter;
import app.home.ui.UiStyleHelper;
import home.helper.HomeUtil;

import com.rentator.view.block.BlockFocusLightView;
import com.rentator.view.block.NewBlockFocusView;
import com.galbera.baseplugin.OnBoundaryListener;
import com.obvevo.home.R;

public class LoginButton extends FrameLayout implements View.OnFocusChangeListener, OnBoundaryListener {

    /**
     * Computed once when the class loads and only returned by isSupportFocusLight. It does not
     * create mFocusLightView, which stays null in this class unless assigned from outside.
     */
    public static final boolean isHighPerformance = HomeUtil.isHighPerformance();
    public TextView mClickBtn;
    public NewBlockFocusView mFocusBgView;
    public BlockFocusLightView mFocusLightView;
    public OnBoundaryListener mBoundaryListener;

    public LoginButton(Context context) {
        super(context);
        addChild();
        setOnFocusChangeListener(this);
    }

    private void addChild() {
        if (mClickBtn == null) {
            mClickBtn = new TextView(getContext());
            mClickBtn.setGravity(Gravity.CENTER);
            mClickBtn.setTextColor(0xFFFFFFFF);
            mClickBtn.setIncludeFontPadding(false);
            mClickBtn.setSingleLine(true);
            mClickBtn.setEllipsize(TextUtils.TruncateAt.END);
            mClickBtn.setGravity(Gravity.CENTER);
            mClickBtn.setBackgroundResource(R.drawable.home_login_btn_bg);
        }

        LayoutParams textLp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // Detaching the label from any current parent first keeps addView from throwing
        // IllegalStateException for a child that already has a parent.
        if (mClickBtn != null && mClickBtn.getParent() != null)
            removeView(mClickBtn);
        addView(mClickBtn, textLp);

        // The overlay is added after the label so it draws on top of it. Each call creates a new
        // overlay.
        mFocusBgView = new NewBlockFocusView(getContext());
        mFocusBgView.setFocusShape(false);
        mFocusBgView.loadImage("");
        addView(mFocusBgView);

    }

    public void boldTextView(boolean isBold) {
        if (mClickBtn != null)
            UiStyleHelper.applyTypefaceOrBold(mClickBtn, isBold);
    }

    public boolean isSupportFocusLight() {
        return isHighPerformance;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // The light animation runs only if a light view was supplied. The overlay and the press
        // animation always follow b.
        if (mFocusLightView != null)
            mFocusLightView.startFocusLightAnim(b);
        mFocusBgView.setFocus(b);
        ScreenAdapter.animatePress(view, b);
    }

    public void setSize(int width, int height) {
        // Plain ViewGroup.LayoutParams replace any earlier params, so margins or gravity set
        // before are lost.
        setLayoutParams(new ViewGroup.LayoutParams(width, height));

        // The overlay and light view take the same width and height as the frame so they cover it
        // exactly.
        if (mFocusBgView != null)
            mFocusBgView.layoutFocus(width, height);
        if (mFocusLightView != null)
            mFocusLightView.setSize(width, height);
    }

    public void setText(String text) {
        if (mClickBtn != null)
            mClickBtn.setText(text);
    }

    public void setTextColor(int color) {
        if (mClickBtn != null)
            mClickBtn.setTextColor(color);
    }

    public void setTextSize(float size) {
        if(mClickBtn != null)
            mClickBtn.setTextSize(size);
    }

    public void setText(int resId) {
        if (mClickBtn != null)
            mClickBtn.setText(resId);
    }

    /**
     * These callbacks and those below return false, which reports the event as not handled so the
     * caller falls back to its own behaviour.
     */
    @Override
    public boolean onDownBoundary(int index, View view) {
        return false;
    }

    @Override
    public boolean onItemOnKeyEvent(View view, int keyCode, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public boolean onLeftBoundary(int index, View view) {
        return false;
    }

    @Override
    public boolean onRightBoundary(int index, View view) {
        return false;
    }

    @Override
    public boolean onTopBoundary(int index, View view) {
        return false;
    }


    @Override
    public boolean onTopItemFocus(int index, boolean hasFocus) {
        return false;
    }
}
