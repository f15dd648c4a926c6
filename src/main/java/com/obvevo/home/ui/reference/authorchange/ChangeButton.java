/*
 * Focusable, clickable frame that draws a rounded focus background behind a centered caption and
 * restyles both when focus changes. The constructor registers the button as its own focus
 * listener, so onFocusChange switches the caption between translucent white and opaque black,
 * toggles the background's focus state and runs the press animation. Sizes and margins are given
 * in design pixels and scaled for the screen.
 */
package com.obvevo.home.ui.reference.authorchange;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ui.CsLogger;
import app.ScreenAdapter;

import com.rentator.view.block.NewBlockFocusView;
import com.obvevo.home.R;

public class ChangeButton extends FrameLayout implements View.OnFocusChangeListener {
    public final String TAG = "ChangeButton";

    public TextView mTitle;
    public NewBlockFocusView mFocusBgView;

   public ChangeButton(Context context) {
        super(context);

        setClickable(true);
        setFocusable(true);
        setOnFocusChangeListener(this);

        // Background is 156 by 60 design pixels, matching the button's visible area.
        mFocusBgView = new NewBlockFocusView(context);
        mFocusBgView.layoutFocus(ScreenAdapter.scaleDesignPx(156), ScreenAdapter.scaleDesignPx(60));
        mFocusBgView.setRadius(context.getResources().getDimension(R.dimen.ui_sdk_common_round_radius_toast));
        addView(mFocusBgView);

        mTitle = new TextView(context);
        mTitle.setText("换一换");
        mTitle.setTextSize(ScreenAdapter.dpToPx(28));
        // Translucent white, alpha CC; onFocusChange restores this same value when focus is lost.
        mTitle.setTextColor(Color.parseColor("#CCFFFFFF"));
       LayoutParams titleLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
               LayoutParams.WRAP_CONTENT);
       // Centered horizontally only; the 10 px top margin sets the vertical position inside the 60
       // px background.
       titleLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
       titleLayoutParams.topMargin = ScreenAdapter.scaleDesignPx(10);
        addView(mTitle, titleLayoutParams);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        CsLogger.info(TAG, "onFocusChange---" + hasFocus);
        mTitle.setTextColor(Color.parseColor(hasFocus ? "#FF000000" : "#CCFFFFFF"));
        if (mFocusBgView != null) {
            mFocusBgView.setFocus(hasFocus);
        }
        // The press animation runs on the view that changed focus, which is this button since it
        // listens to itself.
        ScreenAdapter.animatePress(v, hasFocus);
    }
}
