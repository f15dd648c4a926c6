/*
 * Throttles key-down events for its children. A BACK press goes to the callback set through
 * setBackEvent, whose return value becomes the dispatch result, or to normal dispatch when no
 * callback is set. Any other key-down that arrives within dropDispatchTime milliseconds of the
 * last accepted one is consumed without reaching the children. Key-up events always pass through.
 */
package com.obvevo.movie.subpage.videolist.relation.view;

import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/**
 * 解决 relate fragment 重复按的问题
 */

public class RelateBaseLayout extends FrameLayout {

    public RelateBaseLayout.OnBackEventCallback mBackCallback;

    public interface OnBackEventCallback {
        public boolean onBackEvent();
    }

    public RelateBaseLayout(Context context){
        super(context);
        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) { // 确认按键类型
            long curTime = SystemClock.uptimeMillis();
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return mBackCallback != null ? mBackCallback.onBackEvent() : super.dispatchKeyEvent(event);
            }
            // With the default 200 ms, key-downs at 1000 and 1250 pass through, and one at 1150 is
            // swallowed. BACK returns earlier, so it never resets lastOnKeyTime.
            if (Math.abs(curTime - lastOnKeyTime) < dropDispatchTime) {
                return true;
            } else {
                lastOnKeyTime = curTime;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * redefine back press event
     * @param backEvent  BACK event
     */
    public void setBackEvent(RelateBaseLayout.OnBackEventCallback backEvent) {
        mBackCallback = backEvent;
    }

    //// key dispatch limit
    public long dropDispatchTime = 200;
    public long lastOnKeyTime = 0;

    public void setDropDispatchTime(final long time) {
        dropDispatchTime = time;
    }

}
