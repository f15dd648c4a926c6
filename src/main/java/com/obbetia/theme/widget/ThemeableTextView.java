/*
 * Text view whose subclass names a color resource through themeColorResId(). That color is applied
 * on construction and again in refreshOnThemeChanged. A value of 0 leaves the text color
 * unchanged.
 */
package com.obbetia.theme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public abstract class ThemeableTextView extends TextView implements IThemeable {
    public int themeColorResId;

    public abstract int themeColorResId();

    public ThemeableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initThemeRes();
    }

    public ThemeableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initThemeRes();
    }

    public ThemeableTextView(Context context) {
        super(context);
        this.initThemeRes();
    }

    private void initThemeRes() {
        // This abstract method is called from the superclass constructor, before the subclass's
        // own fields are set, so its result must not depend on them.
        this.themeColorResId = themeColorResId();
        if (this.themeColorResId != 0) {
            this.setTextColor(getResources().getColor(this.themeColorResId));
        }
    }

    @Override
    public void refreshOnThemeChanged() {
        if (this.themeColorResId != 0) {
            // Reads the color again from the view's own Resources, so the text changes only if
            // that id now resolves to a different color.
            this.setTextColor(getResources().getColor(this.themeColorResId));
        }
    }
}
