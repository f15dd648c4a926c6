/*
 * Wraps CCFocusDrawable as a focus-state background that switches between two resource solid
 * colors and shows its border only when focused and border support is on. Both constructors start
 * in the unfocused look, and setFocus moves between the two states. The overridden setters only
 * narrow the return type, so chained calls keep the SimpleFocusDrawable type.
 */
package com.obbetia.ui.api.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.obbetia.commen.ui.R;

public class SimpleFocusDrawable extends CCFocusDrawable {
    /**
     * Kept so setFocus can look up color resources after construction.
     */
    public Context context;
    /**
     * Defaults to true; when false, setFocus keeps the border hidden even with focus.
     */
    public boolean supportBorder = true;
    public SimpleFocusDrawable(Context context, boolean solidVisible) {
        super(context, solidVisible);
        this.context = context;
        // The border starts hidden whatever supportBorder holds, until setFocus(true) is called.
        this.setBorderVisible(false).setSolidColor(context.getResources().getColor(R.color.cc_solid_color_unfocus));
    }

    public SimpleFocusDrawable(Context context) {
        super(context);
        this.context = context;
        this.setBorderVisible(false).setSolidColor(context.getResources().getColor(R.color.cc_solid_color_unfocus));
    }

    /**
     * Replaces any border visibility and solid color set by earlier chained calls; e.g.
     * supportBorder false with isFocus true gives the focus color and no border.
     */
    public void setFocus(boolean isFocus) {
        this.setBorderVisible(supportBorder && isFocus).setSolidColor(isFocus ? context.getResources().getColor(R.color.cc_solid_color_focus) :
                context.getResources().getColor(R.color.cc_solid_color_unfocus));
    }

    public SimpleFocusDrawable setSupportBorder(boolean supportBorder) {
        this.supportBorder = supportBorder;
        return this;
    }


    /**
     * Each override below forwards to the superclass and returns this for chaining.
     */
    @Override
    public SimpleFocusDrawable setBorderColor(int borderColor) {
        super.setBorderColor(borderColor);
        return this;
    }

    @Override
    public SimpleFocusDrawable setBorderVisible(boolean visible) {
        super.setBorderVisible(visible);
        return this;
    }

    @Override
    public SimpleFocusDrawable setBorderWidth(float borderWidth) {
        super.setBorderWidth(borderWidth);
        return this;
    }

    @Override
    public SimpleFocusDrawable setGapWidth(float gapWidth) {
        super.setGapWidth(gapWidth);
        return this;
    }

    @Override
    public SimpleFocusDrawable setGradient(GradientDrawable.Orientation orientation, int[] colors) {
        super.setGradient(orientation, colors);
        return this;
    }

    @Override
    public SimpleFocusDrawable setSolidColor(int solidColor) {
        super.setSolidColor(solidColor);
        return this;
    }

    @Override
    public SimpleFocusDrawable setSolidVisible(boolean solidVisible) {
        super.setSolidVisible(solidVisible);
        return this;
    }

    @Override
    public SimpleFocusDrawable setRadius(float corner) {
        super.setRadius(corner);
        return this;
    }

    @Override
    public SimpleFocusDrawable setRadius(float[] corners) {
        super.setRadius(corners);
        return this;
    }
}
