package com.obbetia.ui.blurbg;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A page background layout. The page type sets how dark the backdrop is: a second-level page
 * covers the page below it more than a first-level one.
 */
public class BlurBgLayout extends FrameLayout {

    public enum PAGETYPE {
        FIRST_PAGE, SECONDE_PAGE
    }

    public PAGETYPE pageType = PAGETYPE.FIRST_PAGE;

    public BlurBgLayout(Context context) {
        super(context);
    }

    public BlurBgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurBgLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPageType(PAGETYPE type) {
        pageType = type;
        setBackgroundColor(type == PAGETYPE.SECONDE_PAGE ? Color.argb(230, 16, 18, 24) : Color.argb(153, 16, 18, 24));
    }
}
