/*
 * Second step of scrollToPosition, posted by ScrollToPositionTask after the jump. On API 18 and
 * later it asks the layout manager to bring the requested item's drawing rect on screen with
 * immediate set to true; below that, or with no view laid out, nothing happens.
 */
package com.obvevo.movie.subpage.enjoy.view;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

public class ScrollRectTask implements Runnable {
    public final ScrollToPositionTask task;
    public ScrollRectTask(ScrollToPositionTask task) {
        this.task = task;
    }
    @Override
    public void run() {
        View targetView = task.layout.getViewByPosition(task.position);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Rect rect = new Rect();
            if (targetView != null) {
                targetView.getDrawingRect(rect);
                task.layout.mLayoutManager.requestChildRectangleOnScreen(task.layout.mRecyclerView, targetView,
                        rect, true);
            }
        }
    }
}
