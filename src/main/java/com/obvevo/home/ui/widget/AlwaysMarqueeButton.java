/*
 * A button that always keeps its text on one line and scrolls it as a marquee when it is too long,
 * instead of cutting it off. Each of the three constructors applies the same three settings after
 * the superclass constructor, so any new constructor must repeat them. setSelected only passes the
 * value on to the superclass.
 */
package com.obvevo.home.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

public class AlwaysMarqueeButton extends Button {
    public AlwaysMarqueeButton(Context context) {
        super(context);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee loop with no end, rather than stopping after a
        // set number of passes.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    public AlwaysMarqueeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    public AlwaysMarqueeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }
}
