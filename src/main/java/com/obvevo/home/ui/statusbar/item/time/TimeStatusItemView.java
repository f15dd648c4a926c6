/*
 * Status bar item that shows the clock: it wraps a centered HomeTextClock, styles its text to suit
 * the locale, and restyles it on focus, with C5 text on a rounded white background when focused
 * and translucent text with no background otherwise. destroy must be called to stop the clock's
 * background ticks. updateTime re-applies the HH:mm format, which also lifts any pause and
 * refreshes the text at once.
 */
package com.obvevo.home.ui.statusbar.item.time;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.cheese.base.CheeseLog;
import app.home.ui.UiStyleHelper;
import app.ScreenAdapter;

import com.obvevo.home.R;
import com.obvevo.home.ui.statusbar.item.FocusableItemView;

import java.util.Locale;

public class TimeStatusItemView extends FocusableItemView {

    public HomeTextClock timeTextView;

    public TimeStatusItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        timeTextView = new HomeTextClock(getContext());
        // setFormat24Hour also posts the current time right away, so the text is filled without
        // waiting for the first minute tick.
        timeTextView.setFormat24Hour("HH:mm");
        timeTextView.setTextSize(ScreenAdapter.dpToPx(28));
        timeTextView.setTextColor(getResources().getColor(R.color.color_88FFFFFF));
        // Only exact matches of the four Chinese locale constants get a real bold typeface without
        // font padding; every other locale gets a faked bold.
        if (Locale.CHINESE.equals(Locale.getDefault())
                || Locale.CHINA.equals(Locale.getDefault())
                || Locale.SIMPLIFIED_CHINESE.equals(Locale.getDefault())
                || Locale.TRADITIONAL_CHINESE.equals(Locale.getDefault())) {
            timeTextView.setIncludeFontPadding(false);
            UiStyleHelper.applyBoldTypeface(timeTextView);
        } else {
            UiStyleHelper.setFakeBoldOn(timeTextView);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        timeTextView.setGravity(Gravity.CENTER);
        addView(timeTextView, lp);
    }

    @Override
    public void destroy() {
        CheeseLog.debug("HomeStatusBarItem", "destroy [time] status item");
        super.destroy();
        // Stops the clock's text updates and its background ticks.
        timeTextView.onDestroy();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            timeTextView.setTextColor(getResources().getColor(R.color.C5));
            setBackgroundResource(R.drawable.corner_angle_round_white);
        } else {
            setBackground(null);
            timeTextView.setTextColor(getResources().getColor(R.color.color_88FFFFFF));
        }
        // The press animation runs after the color and background are switched, and it runs on
        // both focus gain and focus loss.
        ScreenAdapter.animatePress(v, hasFocus);
    }

    @Override
    public void updateSize(int width, int height) {
        super.updateSize(width, height);
    }

    public void updateTime() {
        CheeseLog.debug("HomeStatusBarItem", "updateTime");
        // Besides resetting the format, this clears a pause set by pauseTime and pushes the
        // current time immediately.
        timeTextView.setFormat24Hour("HH:mm");
    }

}
