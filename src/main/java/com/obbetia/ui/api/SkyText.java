/*
 * A TextView whose invalidate() goes through only while needInvalidate is set. After each pass the
 * flag is cleared, unless the ellipsize mode is MARQUEE, which keeps redrawing. Selecting the view
 * or changing its text colour or size sets the flag again.
 */
package com.obbetia.ui.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class SkyText extends TextView {

    /**
     * Still false inside the TextView constructor, because field initialisers run after super(...)
     * returns, so invalidate() calls made there are skipped.
     */
    public boolean needInvalidate = true;
    public TextUtils.TruncateAt curEllipsize;

    public SkyText(Context context) {
        super(context, null);
    }

    public SkyText(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public SkyText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void invalidate() {
        if (needInvalidate) {
            super.invalidate();
            if (curEllipsize == null || !curEllipsize.equals(TextUtils.TruncateAt.MARQUEE)) {
                needInvalidate = false;
            }
        }
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        super.setEllipsize(where);
        curEllipsize = where;
    }

    @Override
    public void setSelected(boolean selected) {
        // Deselecting clears the flag before the superclass handles the change.
        this.needInvalidate = selected;
        super.setSelected(selected);
    }

    @Override
    public void setTextColor(int color) {
        needInvalidate = true;
        super.setTextColor(color);
    }

    @Override
    public void setTextSize(float size) {
        needInvalidate = true;
        super.setTextSize(size);
    }
}
