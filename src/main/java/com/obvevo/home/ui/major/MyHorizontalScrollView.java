package com.obvevo.home.ui.major;

import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view of the home pages. While key dropping is on, a key press that comes
 * within the drop time of the last passed press is consumed, so fast Left/Right repeats cannot
 * page faster than the page move.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    private boolean dropKey = false;
    private int dropTime = 0;
    private long lastKeyTime = 0;

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public void needDispatchKeyDrop(boolean drop, int time) {
        this.dropKey = drop;
        this.dropTime = time;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (dropKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            long now = SystemClock.uptimeMillis();
            if (now - lastKeyTime < dropTime) {
                return true;
            }
            lastKeyTime = now;
        }
        return super.dispatchKeyEvent(event);
    }
}
