/*
 * Extends the platform OverScroller so one fixed duration can override every startScroll call.
 * When mDuration is positive, both overloads pass it to the five-argument super method and ignore
 * any duration the caller gave. Otherwise the four-argument form keeps the platform default and
 * the five-argument form keeps the caller's value.
 */
package android.support.v7.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

public class UltraOverScroller extends OverScroller {

    /**
     * Any value of zero or less means no override. For example, after setScrollDuration(400), the
     * call startScroll(0, 0, 100, 0, 250) runs for 400 ms.
     */
    public int mDuration = -1;

    public UltraOverScroller(Context paramContext) {
        this(paramContext, null);
    }

    public UltraOverScroller(Context paramContext, Interpolator paramInterpolator) {
        super(paramContext, paramInterpolator);
    }

    /**
     * 设置滑动时间
     *
     * @param duration
     */
    public void setScrollDuration(int duration) {
        // Not validated; passing zero or a negative value turns the override off again.
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        if (mDuration > 0) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        } else {
            super.startScroll(startX, startY, dx, dy);
        }
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        if (mDuration > 0) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        } else {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }



}
