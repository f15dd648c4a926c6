/*
 * View whose whole background is a CCFocusDrawable, with chainable setters that pass straight to
 * it. setFocus switches the fill between the focus and unfocus colors and shows the border only
 * when focusEnabled is set and the view is focused; detaching from the window stops the border
 * animation.
 */
package com.obbetia.ui.api.widget;

import android.content.Context;
import android.view.View;

import com.obbetia.commen.ui.R;

public class CCFocusView extends View {

    public CCFocusDrawable focusDrawable;
    public boolean focusEnabled = true;
    public int focusColor, unfocusColor;

    public CCFocusView(Context context) {
        this(context, false);
    }

    public CCFocusView(Context context, boolean asCircle) {
        super(context);
        focusDrawable = new CCFocusDrawable(context, asCircle);
        setBackground(focusDrawable);
        // Colors are read at construction, but the fill stays the drawable's default white until
        // setFocus or setFocusColors applies one.
        focusColor = getResources().getColor(R.color.cc_solid_color_focus);
        unfocusColor = getResources().getColor(R.color.cc_solid_color_unfocus);
    }

    public void start() {
        focusDrawable.start();
    }

    public void stop() {
        focusDrawable.stop();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // Stopping here keeps the drawable from scheduling further steps once the view leaves the
        // window.
        stop();
        super.onDetachedFromWindow();
    }

    public CCFocusView setBorderColor(int strokeColor) {
        focusDrawable.setBorderColor(strokeColor);
        return this;
    }

    public CCFocusView setBorderWidth(float strokeWidth) {
        focusDrawable.setBorderWidth(strokeWidth);
        return this;
    }

    public CCFocusView setGapWidth(float gap) {
        focusDrawable.setGapWidth(gap);
        return this;
    }

    public CCFocusView setRadius(float radius) {
        focusDrawable.setRadius(radius);
        return this;
    }

    public CCFocusView setFocusColors(int focusColor, int unfocusColor) {
        this.focusColor = focusColor;
        this.unfocusColor = unfocusColor;
        // Applies the unfocus color at once, so the view shows as unfocused until setFocus is
        // called.
        focusDrawable.setSolidColor(unfocusColor);
        return this;
    }

    public CCFocusView setSolidVisible(boolean solidVisible) {
        focusDrawable.setSolidVisible(solidVisible);
        return this;
    }

    public void setFocus(boolean isfocus) {
        focusDrawable.setBorderVisible(focusEnabled && isfocus);
        focusDrawable.setSolidColor(isfocus ? focusColor : unfocusColor);
    }

    public void setAnimDelayed(long delayMillis) {
        focusDrawable.delayStart(delayMillis);
    }
}
