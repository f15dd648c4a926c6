/*
 * A block tile with a centred single-line label in a horizontal row. For type 0 references a
 * hidden loading icon sits beside the label; startAnim shows and spins it, and stopAnim stops and
 * hides it. setBlockData rebuilds the tile each time: focus background, the row, optional focus
 * light, then the label and loading view. Focus switches the label colour between black and
 * translucent white.
 */
package com.obvevo.home.ui.personal.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ScreenAdapter;
import app.home.ui.UiStyleHelper;

import com.obvevo.home.R;
import com.obvevo.home.ui.personal.data.MyOptionReference;
import com.rentator.model.Container;
import com.rentator.view.block.BlockLayout;

public class PersonalSingleLayout extends BlockLayout {

    public TextView mClickBtn;
    public LinearLayout mContentLayout;
    public View mLoadView;
    public int type;

    public PersonalSingleLayout(Context context) {
        super(context);
    }

    private void addChild() {
        if (mClickBtn == null) {
            mClickBtn = new TextView(getContext());
            mClickBtn.setTextColor(0xFFFFFFFF);
            mClickBtn.setIncludeFontPadding(false);
            mClickBtn.setSingleLine(true);
            mClickBtn.setEllipsize(TextUtils.TruncateAt.END);
            mClickBtn.setGravity(Gravity.CENTER);
            mClickBtn.setTextColor(Color.parseColor("#c9ffffff"));
            mClickBtn.setTextSize(ScreenAdapter.dpToPx(30));
            mClickBtn.getPaint().setFakeBoldText(true);
        }

        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // mClickBtn is reused while setBlockData makes a new row on each call, so it must leave
        // the old row before it can be added.
        if (mClickBtn != null && mClickBtn.getParent() != null)
            ((ViewGroup) mClickBtn.getParent()).removeView(mClickBtn);
        mContentLayout.addView(mClickBtn, textLp);

    }

    private void setLayoutType(int layType) {
        // Only type 0 gets a loading view; for other types mLoadView keeps whatever it held
        // before.
        if (layType == 0) {
            if (mLoadView == null) {
                mLoadView = new View(getContext());
                mLoadView.setVisibility(View.GONE);
                mLoadView.setBackgroundResource(R.drawable.personal_loading_icon);
            }
            // The 50 by 50 unit icon is added after the label with an 18-unit left margin, so it
            // sits to the label's right.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenAdapter.scaleDesignPx(50), ScreenAdapter.scaleDesignPx(50));
            lp.leftMargin = ScreenAdapter.scaleDesignPx(18);
            if (mLoadView.getParent() != null)
                ((ViewGroup) mLoadView.getParent()).removeView(mLoadView);
            mContentLayout.addView(mLoadView, lp);
        }
    }

    public void boldTextView(boolean isBold) {
        if (mClickBtn != null)
            UiStyleHelper.applyTypefaceOrBold(mClickBtn, isBold);
    }

    @Override
    public void setBlockData(Container c) {
        super.setBlockData(c);
        removeAllViews();
        addView(mFocusBgView);
        mFocusBgView.applyFocusShape(true);
        // A fresh row on each call; the previous one went out with removeAllViews.
        mContentLayout = new LinearLayout(getContext());
        mContentLayout.setOrientation(LinearLayout.HORIZONTAL);
        mContentLayout.setGravity(Gravity.CENTER);
        addView(mContentLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // The focus light is added after the row so it draws above the label, and only when no
        // focus image URL is set.
        if (focusLightView != null && TextUtils.isEmpty(mFocusUrl)) {
            focusLightView.setSize(c.width, c.height);
            addView(focusLightView);
        }
        addChild();

        // The content object must be a MyOptionReference; another type throws ClassCastException,
        // and null throws NullPointerException when type is read.
        MyOptionReference reference = (MyOptionReference) c.contentObject;
        setLayoutType(reference.type);
    }

    @Override
    public void setFocus(final boolean focus) {
        super.setFocus(focus);
        // Black text on focus, translucent white (alpha 0xc9) otherwise.
        mClickBtn.setTextColor(focus ? 0xFF000000 : Color.parseColor("#c9ffffff"));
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

    public boolean isAnimStart = false;

    public void startAnim() {
        // The flag stops repeated calls from restarting the spin; only stopAnim clears it.
        if (isAnimStart) return;
        // Needs mLoadView, which exists only after setBlockData has bound a type 0 reference.
        mLoadView.setVisibility(VISIBLE);
        isAnimStart = true;
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_loading);
        anim.setInterpolator(new LinearInterpolator());
        mLoadView.startAnimation(anim);
    }

    public void stopAnim() {
        // The animation is cancelled and cleared before hiding. GONE takes no space in the row, so
        // the label centres on its own again.
        Animation anim = mLoadView.getAnimation();
        if (anim != null)
            anim.cancel();
        isAnimStart = false;
        mLoadView.clearAnimation();
        mLoadView.setVisibility(GONE);
    }

    public void setText(int resId) {
        if (mClickBtn != null)
            mClickBtn.setText(resId);
    }
}
