/*
 * Posted by smoothScrollToPosition(int): smooth-scrolls to targetScrollPosition read at run time,
 * then queues a SmoothScrollRectTask for the requested position.
 */
package com.obvevo.movie.subpage.enjoy.view;

public class SmoothScrollTask implements Runnable {

    public final MyEnjoyRecycleLayout layout;

    public final int position;

    public SmoothScrollTask(MyEnjoyRecycleLayout layout, int position) {
        this.layout = layout;
        this.position = position;
    }

    @Override
    public void run() {
        layout.mRecyclerView.smoothScrollToPosition(layout.targetScrollPosition);
        layout.mRecyclerView.post(new SmoothScrollRectTask(this));
    }

}
