/*
 * Retry step of the focus chain. It scrolls the layout to the saved position. If the layout is
 * visible and that item's view exists without focus, it posts a FocusRequestRunnable to focus it.
 */
package com.obbetia.ui.newrecycleview;

import android.view.View;

class DelayedScrollFocusRunnable implements Runnable {
    final FocusPositionRunnable positionRunnable ;

    DelayedScrollFocusRunnable(FocusPositionRunnable positionRunnable) {
        this.positionRunnable = positionRunnable;
    }

    @Override
    public void run() {
        positionRunnable.layout.scrollToPosition(positionRunnable.position);

        if(positionRunnable.layout.getVisibility() != View.VISIBLE){
            return ;
        }
        View view = positionRunnable.layout.mLayoutManager.findViewByPosition(positionRunnable.position);
        if(view != null && !view.hasFocus()) {
            view.post(new FocusRequestRunnable(this , view));
        }
    }
}
