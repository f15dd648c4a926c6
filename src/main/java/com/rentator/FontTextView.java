/*
 * A TextView that applies the app's default font when it is built and, if that worked, restyles
 * itself on each setText with a scaled text size, start/top gravity and a negative top padding.
 * The scale passed to each constructor feeds both the size and the offset calculations.
 */
package com.rentator;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import model.registry.DeviceUtil;
import app.FontManager;

public class FontTextView extends TextView{

    public static final String TAG="FontTextView";
    public float scale=1f;
    /**
     * Cleared when FontManager.applyDefaultFont throws IllegalStateException, and setText then
     * skips all restyling.
     */
    public boolean hasInitFontsManager=true;

    public FontTextView(Context context, float scale) {
        this(context,null,scale);
    }

    public FontTextView(Context context, AttributeSet attrs, float scale) {
        this(context, attrs,0,scale);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle, float scale) {
        super(context, attrs, defStyle);
        // Field initializers, including hasInitFontsManager=true, take effect only after super
        // returns, so any setText reached during the super call sees false and skips restyling.
        this.scale=scale ;
        init();
    }

    private void init(){
        Log.d(TAG,"initThemeRes: FontsManager.changeFonts(this);");
        try {
            FontManager.applyDefaultFont(this);
        } catch (IllegalStateException e) {
            hasInitFontsManager=false;
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text,type);
        if(hasInitFontsManager){
            getPaint().setFakeBoldText(false);
            setGravity(Gravity.START | Gravity.TOP);
            // Size and top offset both come from DeviceUtil with the same scale, so they grow or
            // shrink together.
            setTextSize(DeviceUtil.scaledSize(56,scale));
            int marginTop = DeviceUtil.scaledOffset(5, scale);
            // The negative top padding pulls the text up by the scaled offset.
            setPadding(0,-marginTop,0,0);
        }
    }

}
