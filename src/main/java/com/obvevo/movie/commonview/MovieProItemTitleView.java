/*
 * Single-line title text that ellipsizes at the end; while focused, it switches to a scrolling
 * marquee with fake-bold text. Only single-line instances react to focusChange.
 */
package com.obvevo.movie.commonview;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

public class MovieProItemTitleView extends TextView {
    public boolean isSingle=true;
    /**
     * textSize goes to setTextSize, which treats it as sp.
     */
    public MovieProItemTitleView(Context context,int textSize,int textColor,boolean isSingle){
        super(context);
        this.isSingle=isSingle;
        if(isSingle){
            setSingleLine();
        }
        getPaint().setAntiAlias(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setTextSize(textSize);
        setTextColor(textColor);
    }

    public MovieProItemTitleView(Context context,int textSize,int textColor){
        super(context);
        setSingleLine();
        getPaint().setAntiAlias(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setTextSize(textSize);
        setTextColor(textColor);
    }
    /**
     * Leaves isSingle at its default true, so focusChange applies.
     */
    public MovieProItemTitleView(Context context) {
        super(context);
        setSingleLine();
        getPaint().setAntiAlias(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void focusChange(boolean isSelected){
        if(isSingle){
            if(isSelected){
                setEllipsize(TextUtils.TruncateAt.MARQUEE);
                // A TextView marquee runs only while the view is selected, hence setSelected
                // alongside the ellipsize switch.
                setSelected(true);
                getPaint().setFakeBoldText(true);
            }else{
                setEllipsize(TextUtils.TruncateAt.END);
                setSelected(false);
                getPaint().setFakeBoldText(false);
            }
        }
    }
}
