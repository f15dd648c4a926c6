/*
 * First step of scrollToPosition's chain. It jumps the recycler to the layout's current
 * targetScrollPosition, then posts ScrollRectRunnable for the requested position.
 */
package com.obbetia.ui.newrecycleview;

class ScrollTargetRunnable implements Runnable {
    final NewRecycleLayout layout ;
    final int position ;
    ScrollTargetRunnable(NewRecycleLayout recycleLayout , int targetPosition){
        this.position = targetPosition ;
        this.layout = recycleLayout ;
    }
    @Override
    public void run() {
        layout.mRecyclerView.scrollToPosition(layout.targetScrollPosition);

        layout.mRecyclerView.post(new ScrollRectRunnable(this));
    }
}
