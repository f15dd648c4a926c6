/*
 * Draws a pill-shaped focusable button whose background is a CCFocusDrawable with a 37 design px
 * radius and whose centered label changes color with focus. The view listens to its own focus
 * changes. Gaining focus shows the white border, fills the background white, starts the drawable's
 * animation and turns the label black, and losing focus reverses each step. The overridden
 * setFocusable wires or unwires that listener, so turning focusability off also hides the fill.
 */
package com.obvevo.movie.baseview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.obvevo.movie.R;
import app.ScreenAdapter;

import com.obbetia.ui.api.SkyTextView;
import com.obbetia.ui.api.widget.CCFocusDrawable;

public class BaseButtonView extends FrameLayout implements View.OnFocusChangeListener {
    public BaseButtonView(Context context) {
        super(context);
        setFocusable(true);
        setClickable(true);

        // At first only the faint fill is visible; the border appears only while the view is
        // focused.
        bgDrawable = new CCFocusDrawable(getContext(),false);
        bgDrawable.setBorderWidth(ScreenAdapter.scaleDesignPx(3));
        bgDrawable.setBorderColor(getResources().getColor(R.color.white));
        bgDrawable.setGapWidth(ScreenAdapter.scaleDesignPx(2));
        bgDrawable.setSolidColor(Color.parseColor("#1affffff"));
        bgDrawable.setBorderVisible(false);
        bgDrawable.setSolidVisible(true);
        bgDrawable.setRadius(ScreenAdapter.scaleDesignPx(37));
        setBackground(bgDrawable);

        mTitleView = new SkyTextView(getContext());
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setTextSize(ScreenAdapter.dpToPx(28));
        mTitleView.setTextColor(Color.parseColor("#ccffffff"));
        FrameLayout.LayoutParams titleParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParam.gravity = Gravity.CENTER;
        mTitleView.setPadding(ScreenAdapter.scaleDesignPx(30), ScreenAdapter.scaleDesignPx(0), ScreenAdapter.scaleDesignPx(30), ScreenAdapter.scaleDesignPx(0));
        addView(mTitleView, titleParam);
    }

    public SkyTextView mTitleView;
    public CCFocusDrawable bgDrawable;
    public boolean mNeedDefaultBg;

    /**
     * Toggles only the fill's visibility. onFocusChange changes the fill color but never its
     * visibility, so a fill hidden here stays hidden on focus.
     */
    public void needDefaultBg(boolean need) {
        mNeedDefaultBg = need;
        bgDrawable.setSolidVisible(need);
    }

    /**
     * Null or empty text leaves the current label in place.
     */
    public void setTitleValue(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            mTitleView.setText(msg);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        bgDrawable.setBorderVisible(hasFocus);
        bgDrawable.setSolidColor(hasFocus ? getResources().getColor(R.color.white) : Color.parseColor("#1affffff"));
        if (hasFocus) {
        	bgDrawable.start();
        } else {
        	bgDrawable.stop();
        }
        
        // v is this view, because the constructor registers it as its own listener through
        // setFocusable(true).
        ScreenAdapter.animateFocus(v, hasFocus);
        if (mTitleView != null) {
            mTitleView.setTextColor(hasFocus ? Color.BLACK : Color.parseColor("#ccffffff"));
        }
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        setFocusableInTouchMode(focusable);
        if (focusable) {
            setOnFocusChangeListener(this);
        } else {
            setOnFocusChangeListener(null);
            needDefaultBg(false);
        }
    }
}
