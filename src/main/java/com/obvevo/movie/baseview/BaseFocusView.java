/*
 * Applies one focus-frame style to a CCFocusView: a white 3 design px border, a 2 px gap, and a
 * white or faint fill. setFocus starts the frame's animation when focused and stops it otherwise.
 */
package com.obvevo.movie.baseview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.obvevo.movie.R;
import app.ScreenAdapter;

import com.obbetia.ui.api.widget.CCFocusView;

public class BaseFocusView extends CCFocusView {
	public BaseFocusView(Context context,boolean rectFlag) {
		super(context, rectFlag);
		initStyle();
	}
	public BaseFocusView(Context context) {
	    super(context);
        // Only this constructor renders on a hardware layer.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
	    initStyle();
	}
	public void setShadowVisible(boolean visible) {
		setSolidVisible(visible);
		invalidate();
	}
	
	/**
	 * Ends with setFocus(false), so every new frame starts unfocused with its animation stopped.
	 * Being final, it cannot be overridden while the constructors call it.
	 */
	public final void initStyle() {
	    // border color
	    setBorderColor(getResources().getColor(R.color.white));
	    // border width
	    setBorderWidth((float) ScreenAdapter.scaleDesignPx(3));
	    // gap width
	    setGapWidth(ScreenAdapter.scaleDesignPx(2));
	    // focused and normal fill colors
	    setFocusColors(getResources().getColor(R.color.white), Color.parseColor("#1affffff"));
	    setFocus(false);
	}
	
	@Override
	public void setFocus(boolean focus) {
	    super.setFocus(focus);
	    // start or stop the focus animation
	    if (focus) {
	    	start();
	    } else {
	    	stop();
	    }
	}
}
