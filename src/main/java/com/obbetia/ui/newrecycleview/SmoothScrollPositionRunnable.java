/*
 * Used by the two-argument smoothScrollToPosition. It starts an animated scroll to the layout's
 * current targetScrollPosition, then posts SmoothScrollPositionRectRunnable for the requested
 * position.
 */
package com.obbetia.ui.newrecycleview;

class SmoothScrollPositionRunnable implements Runnable  {
    final NewRecycleLayout layout;
    final int position ;
    SmoothScrollPositionRunnable(NewRecycleLayout recycleLayout , int targetPosition){
            position = targetPosition ;
            layout = recycleLayout ;
        }
    @Override
    public void run() {
        layout.mRecyclerView.smoothScrollToPosition(layout.targetScrollPosition);
        layout.mRecyclerView.post(new SmoothScrollPositionRectRunnable(this));
    }
}
