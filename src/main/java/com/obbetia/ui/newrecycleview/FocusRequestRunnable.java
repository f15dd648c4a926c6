/*
 * Final step of the delayed focus path. When the layout's canSelection flag is false, it sets the
 * flag back to true and skips focusing this once. Otherwise it passes false to setNeedScroll and
 * requests focus on the view.
 */
package com.obbetia.ui.newrecycleview;

import android.view.View;

class FocusRequestRunnable implements Runnable {
    final DelayedScrollFocusRunnable delayedRunnable ;
    final View view;

    FocusRequestRunnable(DelayedScrollFocusRunnable delayedRunnable, View view) {
        this.delayedRunnable = delayedRunnable;
        this.view = view;
    }

    @Override
    public void run() {
        NewRecycleLayout layout = delayedRunnable.positionRunnable.layout;
        if(!layout.canSelection){
            layout.canSelection = true;
            return;
        }
        layout.setNeedScroll(false);
        view.requestFocus();
    }
}
