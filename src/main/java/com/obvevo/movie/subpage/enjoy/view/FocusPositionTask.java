/*
 * Runs after setSelection's scroll. It finds the laid-out view at position and posts a
 * FocusViewRunnable to focus it. When no view is laid out there, or that view already has focus,
 * it schedules a ScrollRetryTask 250 ms later.
 */
package com.obvevo.movie.subpage.enjoy.view;

import android.view.View;

/**
 * 判定焦点实行状态
 */
public class FocusPositionTask implements Runnable {
    public final MyEnjoyRecycleLayout layout;
    public final int position;

    public FocusPositionTask(MyEnjoyRecycleLayout layout, int position) {
        this.layout = layout;
        this.position = position;
    }

    @Override
    public void run() {
        View focusView = layout.mLayoutManager.findViewByPosition(position);
        if (focusView != null && !focusView.hasFocus()) {
            focusView.post(new FocusViewRunnable(this, focusView));
        } else {
            // 可能引起无焦点，再次设置
            layout.mRecyclerView.postDelayed(new ScrollRetryTask(this), 250);
        }
    }
}
