/*
 * Frame whose children may draw outside its bounds and whose uiCallback gets the first chance at
 * every key event, before normal dispatch.
 */
package com.obvevo.home.ui.major;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import app.ScreenAdapter;

public class MajorScrollLayout extends FrameLayout {
	public IMajorUICallback uiCallback;
	
	public MajorScrollLayout(Context context, IMajorUICallback callback) {
		super(context);
		setClipChildren(false);
		setClipToPadding(false);
		// Height is scaled 1080 plus scaled 261 design pixels; width wraps the content.
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				ScreenAdapter.scaleDesignPx(1080) + ScreenAdapter.scaleDesignPx(261)));
		uiCallback = callback;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		if (uiCallback != null) {
			result = uiCallback.dispatchKeyEvent(this, event);
		}
		if (!result) {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}
}
