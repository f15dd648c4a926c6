/*
 * Posted by scrollToPosition: jumps to targetScrollPosition as it stands when this runs, then
 * queues a ScrollRectTask for the requested position.
 */
package com.obvevo.movie.subpage.enjoy.view;

public class ScrollToPositionTask implements Runnable {

    public final MyEnjoyRecycleLayout layout;

    public final int position;

    public ScrollToPositionTask(MyEnjoyRecycleLayout layout, int position) {
        this.layout = layout;
        this.position = position;
    }

    @Override
    public void run() {
        layout.mRecyclerView.scrollToPosition(layout.targetScrollPosition);
        layout.mRecyclerView.post(new ScrollRectTask(this));
    }
}
