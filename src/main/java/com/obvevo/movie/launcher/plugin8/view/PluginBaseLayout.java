/*
 * FrameLayout that does not clip its children or padding. It sends BACK key-down events to a
 * callback and drops other key-downs that arrive too soon after the last accepted one.
 */
package com.obvevo.movie.launcher.plugin8.view;

import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public class PluginBaseLayout extends FrameLayout {

    private long dropDispatchTime = 150;

    private long lastOnKeyTime = 0;

    public PluginBaseLayout(Context context) {
        super(context);
        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN is checked. Key-up events always pass through.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            long currentTime = SystemClock.uptimeMillis();
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // BACK is handled before the throttle, so it is never dropped. The callback's
                // return value becomes the dispatch result.
                return mBackCallback.onBackEvent();
            }
            // drop key events that come faster than dropDispatchTime
            if (Math.abs(currentTime - lastOnKeyTime) < dropDispatchTime) {
                // A dropped key does not update lastOnKeyTime. For example, with the 150 ms
                // default, a key at 1000 is accepted, one at 1100 is dropped, and one at 1160 is
                // accepted.
                return true;
            }
            lastOnKeyTime = currentTime;
        }
        return super.dispatchKeyEvent(event);
    }

    private OnBackEventCallback mBackCallback;

    public void setBackEvent(OnBackEventCallback backEvent){
        mBackCallback = backEvent;
    }

    public void setDropDispatchTime(long dropDispatchTime) {
        this.dropDispatchTime = dropDispatchTime;
    }

    public interface OnBackEventCallback{
        boolean onBackEvent();
    }
}
