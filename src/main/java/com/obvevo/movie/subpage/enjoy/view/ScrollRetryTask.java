/*
 * Retry path of setSelection, run 250 ms after a failed focus attempt. It repeats
 * scrollToPosition, stops if the layout is not VISIBLE, and otherwise posts a FocusRetryRunnable
 * for an unfocused item view.
 */
package com.obvevo.movie.subpage.enjoy.view;

import android.view.View;

public class ScrollRetryTask implements Runnable {
    public final FocusPositionTask task;
    public ScrollRetryTask(FocusPositionTask task) {
        this.task = task;
    }
    @Override
    public void run() {
        task.layout.scrollToPosition(task.position);
        if (task.layout.getVisibility() != View.VISIBLE) {
            return;
        }
        View focusView = task.layout.mLayoutManager.findViewByPosition(task.position);
        if (focusView != null && !focusView.hasFocus()) {
            focusView.post(new FocusRetryRunnable(this, focusView));
        }
    }
}
