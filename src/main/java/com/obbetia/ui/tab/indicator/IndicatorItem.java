/*
 * A focusable tab cell made of a centered text label over a rounded CCFocusDrawable background,
 * plus a small indicator bar. The color setters only store values. setItemStatus applies them: it
 * picks the text color, shows the bar only when selected, and passes focus to setFocus, which
 * updates the border, the fill and the focus animation.
 */
package com.obbetia.ui.tab.indicator;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ScreenAdapter;

import com.obbetia.commen.ui.R;
import com.obbetia.ui.api.CircleImageView;
import com.obbetia.ui.api.SkyText;
import com.obbetia.ui.api.widget.CCFocusDrawable;

public class IndicatorItem extends FrameLayout {

    /**
     * Status codes taken by setItemStatus; any other value only hides the indicator bar.
     */
    public static final int UNFOUCS = 2;
    public static final int FOCUS = 0;
    public static final int SELECTED = 1;

    /**
     * When true the solid fill stays visible in every state; when false it shows only while
     * focused.
     */
    public boolean mNeedUnfocusBg = false;

    public CircleImageView mIndecatorView;

    public SkyText mTextView;

    public CCFocusDrawable bgDrawable;

    /**
     * These colors are zero until the setters run, so the constructor applies zero-valued colors;
     * the real ones show after setItemTextDefalutColor or setItemStatus.
     */
    public int mTextFocusColor;
    public int mTextUnfocusColor;
    public int mTextSelectColor;

    public int mBgFocusColor;
    public int mBgUnFocusColor;

    public IndicatorItem(Context context,int orientation,boolean needUnfocusBg) {
        super(context);

        mNeedUnfocusBg = needUnfocusBg;
        setFocusable(true);
        setFocusableInTouchMode(true);
        mTextView = new SkyText(context);
        mTextView.setTextColor(mTextUnfocusColor);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setPadding(ScreenAdapter.scaleDesignPx(40),ScreenAdapter.scaleDesignPx(4),ScreenAdapter.scaleDesignPx(40),ScreenAdapter.scaleDesignPx(4));
        addView(mTextView);

        bgDrawable = new CCFocusDrawable(getContext(), false);
        bgDrawable.setBorderWidth(ScreenAdapter.scaleDesignPx(3));
        bgDrawable.setBorderColor(getResources().getColor(R.color.c_1a));
        bgDrawable.setGapWidth(ScreenAdapter.scaleDesignPx(2));
        bgDrawable.setSolidColor(mBgUnFocusColor);
        bgDrawable.setSolidVisible(mNeedUnfocusBg);
        bgDrawable.setBorderVisible(false);
        bgDrawable.setRadius(ScreenAdapter.scaleDesignPx(30));
        setBackground(bgDrawable);

        mIndecatorView = new CircleImageView(context);
        mIndecatorView.setCornerRadiu(ScreenAdapter.scaleDesignPx(3));
        mIndecatorView.setVisibility(GONE);

        // The indicator is a thin 6 x 40 design-pixel bar, upright on the right edge for a
        // vertical strip and flat along the bottom for a horizontal one.
        FrameLayout.LayoutParams indicatorLP = null;
        if (orientation == LinearLayout.VERTICAL){
            indicatorLP = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(6),ScreenAdapter.scaleDesignPx(40));
            indicatorLP.gravity = Gravity.CENTER|Gravity.RIGHT;
        }else if (orientation == LinearLayout.HORIZONTAL){
            indicatorLP = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(40),ScreenAdapter.scaleDesignPx(6));
            indicatorLP.gravity = Gravity.CENTER|Gravity.BOTTOM;
        }
        addView(mIndecatorView,indicatorLP);
    }

    /**
     * Restores bgDrawable if the background was replaced. It then shows the border only when
     * focused and switches the fill color, keeping the fill visible always or only on focus
     * according to mNeedUnfocusBg. Finally it starts or stops the drawable and runs the shared
     * focus animation.
     */
    private void setFocus(boolean hasFocus){

        if (getBackground() == null || !getBackground().equals(bgDrawable)){
            setBackground(bgDrawable);
        }

        bgDrawable.setBorderVisible(hasFocus);

        bgDrawable.setSolidColor(hasFocus ? mBgFocusColor : mBgUnFocusColor);
        if (mNeedUnfocusBg) {
            bgDrawable.setSolidVisible(mNeedUnfocusBg);
        }else {
            bgDrawable.setSolidVisible(hasFocus);
        }
        if (hasFocus){
            bgDrawable.start();
        }else{
            bgDrawable.stop();
        }

        ScreenAdapter.animateFocus(this,hasFocus);
    }

    /**
     * Only stores the colors; the drawable picks them up on the next setFocus call made through
     * setItemStatus.
     */
    public void setBgColor(int focusColor,int unfocusColor) {
        mBgFocusColor = focusColor;
        mBgUnFocusColor = unfocusColor;
    }

    public void setBgRadius(float radius) {
        bgDrawable.setRadius(radius);
    }

    public void setFakeBoldText(boolean fakeBolText) {
        mTextView.getPaint().setFakeBoldText(fakeBolText);
    }

    public void setIndicatorColor(int color) {
        Drawable colorDrawable = new ColorDrawable(color);
        mIndecatorView.setImageDrawable(colorDrawable);
    }

    /**
     * Pads the indicator bar view, not the item itself.
     */
    public void setItemPadding(int left, int top, int right, int bottom) {
        mIndecatorView.setPadding(left, top, right, bottom);
    }

    /**
     * The bar is hidden first so that only SELECTED shows it. SELECTED also hides the background
     * drawable and FOCUS makes it visible again; UNFOUCS leaves that visibility as the last of
     * those two calls set it.
     */
    public void setItemStatus(int status) {
        mIndecatorView.setVisibility(GONE);
        if (status == FOCUS) {

            bgDrawable.setVisible(true,false);

            setFocus(true);
            mTextView.setTextColor(mTextFocusColor);

        } else if (status == SELECTED) {

            setFocus(false);
            bgDrawable.setVisible(false,false);
            mIndecatorView.setVisibility(VISIBLE);

            mTextView.setTextColor(mTextSelectColor);
        } else if (status == UNFOUCS) {
            setFocus(false);
            mTextView.setTextColor(mTextUnfocusColor);
        }
    }

    public void setItemText(String title) {
        mTextView.setText(title);
    }

    /**
     * Only stores the colors; they are applied on the next setItemStatus call.
     */
    public void setItemTextColors(int focusColor, int unfouseColor, int selectColor) {
        mTextFocusColor = focusColor;
        mTextUnfocusColor = unfouseColor;
        mTextSelectColor = selectColor;
    }

    public void setItemTextDefalutColor(int unfocusTextColor) {
        mTextView.setTextColor(unfocusTextColor);
    }

    public void setItemTextSize(float textSize) {
        mTextView.setTextSize(textSize);
    }
}
