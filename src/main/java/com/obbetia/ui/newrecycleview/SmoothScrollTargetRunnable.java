/*
 * Used by the one-argument smoothScrollToPosition. It starts an animated scroll to
 * targetScrollPosition, read when it runs, then posts SmoothScrollRectRunnable for the originally
 * requested position.
 */
package com.obbetia.ui.newrecycleview;

class SmoothScrollTargetRunnable implements Runnable {
    final NewRecycleLayout layout ;
    final int position ;
    SmoothScrollTargetRunnable(NewRecycleLayout recycleLayout , int targetPosition){
        this.position = targetPosition ;
        this.layout = recycleLayout ;
    }
    @Override
    public void run() {
        layout.mRecyclerView.smoothScrollToPosition(layout.targetScrollPosition);
        layout.mRecyclerView.post(new SmoothScrollRectRunnable(this));
    }
}
