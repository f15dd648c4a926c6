/*
 * Follow-up to SmoothScrollTask. On API 18 and later, when a view exists at the requested
 * position, it asks the layout manager to bring its drawing rect on screen with immediate false,
 * so the move may be animated.
 */
package com.obvevo.movie.subpage.enjoy.view;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

public class SmoothScrollRectTask implements Runnable {

    public final SmoothScrollTask task;

    public SmoothScrollRectTask(SmoothScrollTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        View targetView = task.layout.getViewByPosition(task.position);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && targetView != null) {
            Rect rect = new Rect();
            targetView.getDrawingRect(rect);
            task.layout.mLayoutManager.requestChildRectangleOnScreen(task.layout.mRecyclerView, targetView, rect,
                    false);
        }
    }
}
