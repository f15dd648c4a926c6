/*
 * A focusable pill-shaped button with an optional small icon at the left and a single-line
 * caption, used for the keyboard's clear, delete and QR actions. It registers itself as its own
 * focus listener, so every focus change animates the view, recolours icon and caption, and toggles
 * the focus frame. mNeedBg decides whether the translucent shadow stays visible while unfocused;
 * focus always shows it.
 */
package com.obvevo.movie.subpage.search.view.keyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.ScreenAdapter;

import com.obvevo.movie.baseview.BaseFocusView;
import com.obbetia.ui.api.SkyTextView;

public class SearchIconButton extends FrameLayout implements View.OnFocusChangeListener {

    public View mIconView;

    public BaseFocusView mFocusView;

    public SkyTextView mTextView;

    public boolean mNeedBg = false; // 是否显示透明蒙版

    public SearchIconButton(Context context, boolean needBg) {
        super(context);
        // mNeedBg must be assigned before initView runs, because initView reads it to set the
        // initial shadow state.
        mNeedBg = needBg;
        initView();
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnFocusChangeListener(this);
    }

    private void initView() {
        mFocusView = new BaseFocusView(getContext());
        mFocusView.setRadius(ScreenAdapter.scaleDesignPx(37));
        addView(mFocusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFocusView.setShadowVisible(mNeedBg);

        mIconView = new View(getContext());
        mIconView.setVisibility(View.GONE);
        mIconView.setAlpha(0.8f);
        // The icon starts 20 design px from the left and is 30 wide, so it ends at 50 and the
        // caption's 60 px left margin leaves a 10 px gap. The caption keeps that margin even when
        // the icon is GONE.
        LayoutParams params = new LayoutParams(ScreenAdapter.scaleDesignPx(30),
                ScreenAdapter.scaleDesignPx(30));
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = ScreenAdapter.scaleDesignPx(20);
        addView(mIconView, params);

        mTextView = new SkyTextView(getContext());
        mTextView.setSingleLine(true);
        mTextView.setTextSize(ScreenAdapter.dpToPx(28));
        mTextView.setTextColor(0xCCFFFFFF);
        LayoutParams mParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mParams.gravity = Gravity.CENTER_VERTICAL;
        mParams.leftMargin = ScreenAdapter.scaleDesignPx(60);
        mParams.rightMargin = ScreenAdapter.scaleDesignPx(25);
        addView(mTextView, mParams);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ScreenAdapter.animateFocus(v, hasFocus);
        // Only a background set through setButtonIcon gets tinted: black on focus to match the
        // black caption, white otherwise.
        if (mIconView.getBackground() != null) {
            ScreenAdapter.getInstance().tintDrawable(mIconView.getBackground(),
                    hasFocus ? 0xFF000000 : 0xFFFFFFFF);
        }
        mIconView.setAlpha(hasFocus ? 1f : 0.8f);
        mTextView.setTextColor(hasFocus ? 0xFF000000 : 0xCCFFFFFF);
        mFocusView.setFocus(hasFocus);
        if (!hasFocus) {
            mFocusView.setShadowVisible(mNeedBg);
        } else {
            mFocusView.setShadowVisible(true);
        }
    }

    public void setButtonIcon(int resId) {
        // Only a positive resource id shows the icon; zero or a negative id hides it. The new
        // drawable is tinted white to match the unfocused caption.
        if (resId > 0) {
            mIconView.setVisibility(View.VISIBLE);
            mIconView.setBackgroundResource(resId);
            if (mIconView.getBackground() != null) {
                ScreenAdapter.getInstance().tintDrawable(mIconView.getBackground(), 0xFFFFFFFF);
            }
        } else {
            mIconView.setVisibility(View.GONE);
        }
    }

    public void setButtonValue(String value) {
        mTextView.setText(value);
    }
}
