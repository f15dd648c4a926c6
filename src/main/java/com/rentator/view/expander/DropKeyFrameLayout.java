/*
 * Throttles key input by consuming any key event that arrives within mDuring milliseconds of the
 * last dispatched one. With 60 ms, events at 0, 40 and 70 ms go through, are dropped and go
 * through, since mLastTime only moves on dispatch.
 */
package com.rentator.view.expander;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public class DropKeyFrameLayout extends FrameLayout {
	public long mLastTime = 0L;
	public int mDuring = 60;

	public DropKeyFrameLayout(Context context) {
		super(context);
	}

	public DropKeyFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DropKeyFrameLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setDuring(int during) {
		this.mDuring = during;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		long now = System.currentTimeMillis();
		// Math.abs also drops events when the clock has moved back by less than mDuring.
		if (Math.abs(now - mLastTime) < mDuring) {
			return true;
		} else {
			mLastTime = now;
		}

		return super.dispatchKeyEvent(event);
	}
}
