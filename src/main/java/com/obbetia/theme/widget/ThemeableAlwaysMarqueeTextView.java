/*
 * Single-line text view whose text scrolls as a marquee with no repeat limit. It inherits the
 * theme text color handling of ThemeableTextView. Each constructor applies the marquee settings
 * after the superclass has set the color.
 */
package com.obbetia.theme.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

public abstract class ThemeableAlwaysMarqueeTextView extends ThemeableTextView implements IThemeable {

    public ThemeableAlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ThemeableAlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ThemeableAlwaysMarqueeTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        this.setSingleLine(true);
        this.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee repeat without end.
        this.setMarqueeRepeatLimit(-1);
    }

    @Override
    public void setSelected(boolean selected) {
        // A TextView marquee runs only while the view is selected or focused.
        super.setSelected(selected);
    }
}
