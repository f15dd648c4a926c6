/*
 * Last focus attempt, posted by ScrollRetryTask. A false canSelection blocks this one attempt and
 * is then set back to true; otherwise it turns off layout-manager scrolling and requests focus on
 * the view.
 */
package com.obvevo.movie.subpage.enjoy.view;

import android.view.View;

public class FocusRetryRunnable implements Runnable {
    public final ScrollRetryTask retryTask;
    public final View view;
    public FocusRetryRunnable(ScrollRetryTask retryTask, View view) {
        this.retryTask = retryTask;
        this.view = view;
    }
    @Override
    public void run() {
        if(!retryTask.task.layout.canSelection){
            retryTask.task.layout.canSelection = true ;
            return;
        }
        retryTask.task.layout.setNeedScroll(false);
        view.requestFocus();
    }
}
