/*
 * Blur background preset: every constructor adds a full-size, almost clear white cover child,
 * marks the page type as SECONDE_PAGE and sets the layout's alpha to 0.95.
 */
package com.obbetia.ui.blurbg;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CommonBlurBG extends BlurBgLayout {

	public CommonBlurBG(Context context) {
		super(context);
		initView();
	}

	public CommonBlurBG(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CommonBlurBG(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	private void initView(){
		FrameLayout coverView = new FrameLayout(getContext());
		// Alpha 10 of 255 gives about 4% white, a faint lightening over the blurred content.
		coverView.setBackgroundColor(Color.argb(10, 255, 255, 255));
		addView(coverView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
		setPageType(PAGETYPE.SECONDE_PAGE);
		setAlpha(0.95f);
	}

}
