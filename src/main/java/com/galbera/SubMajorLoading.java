/*
 * A focusable frame view with a fixed background drawable that turns D-pad key presses into calls
 * on an optional boundary listener.
 */
package com.galbera;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.rentator.presenter.OnBoundaryListener;

public class SubMajorLoading extends FrameLayout implements View.OnKeyListener{

	public OnBoundaryListener mBoundaryListener = null;
	public SubMajorLoading(Context context) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
		// Registering itself as key listener, together with being focusable, is what lets onKey
		// receive D-pad events at all.
		setOnKeyListener(this);
		setBackground(new MajorLoadingDrawableV2());

	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events are forwarded, and for each direction the listener's return value
        // becomes the result. With no listener, on key-up, or for other keys, the method returns
        // false so default handling continues.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
        	switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
	            if (mBoundaryListener != null) {
	                return mBoundaryListener.onLeftBoundary(this, null, 0);
	            }
	            break;
	        case KeyEvent.KEYCODE_DPAD_RIGHT:
	            if (mBoundaryListener != null) {
	                return mBoundaryListener.onRightBoundary(this, null, 0);
	            }
	        	break;
	        case KeyEvent.KEYCODE_DPAD_UP:
	        	if (mBoundaryListener != null) {
                    return mBoundaryListener.onTopBoundary(this, null, 0);
                }
	            break;
	        case KeyEvent.KEYCODE_DPAD_DOWN: {
	            if (mBoundaryListener != null) {
                    return mBoundaryListener.onDownBoundary(this, null, 0);
                }
	            break;
	        }
			default:
				break;
			}
        }
        return false;
    }
	public void setOnBoundaryListener(OnBoundaryListener boundaryListener) {
        mBoundaryListener = boundaryListener;
    }
}
