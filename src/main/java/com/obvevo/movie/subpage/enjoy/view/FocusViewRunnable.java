/*
 * Focuses the item view found by FocusPositionTask and, when the focus frame is on in center mode,
 * moves the shared frame over it. It reads and writes the layout's public fields directly, so it
 * uses whatever values mItemFocusParams, the four offsets and mItemFocusBgView hold when it runs.
 */
package com.obvevo.movie.subpage.enjoy.view;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

/**
 * 让目标item获取焦点
 */
public class FocusViewRunnable implements Runnable {
    public final FocusPositionTask task;
    public final View view;
    public FocusViewRunnable(FocusPositionTask task, View view) {
        this.task = task;
        this.view = view;
    }
    @Override
    public void run() {
        // A false canSelection skips focusing and leaves the flag unchanged; unlike
        // FocusRetryRunnable, nothing resets it here.
        if(!task.layout.canSelection){
            return;
        }
        // Scrolling is switched off before requestFocus so the focus change does not move the list
        // again.
        task.layout.setNeedScroll(false);
        view.requestFocus();
        if (task.layout.mNeedFocusBg) {
            if (task.layout.middleScroll) {
                int firstPos = task.layout.getFirstVisiblePosition();
                int lastPos = task.layout.getLastVisiblePosition();
                if (task.layout.mLayoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                    // The frame is placed only when the item's left edge is exactly centerLeft,
                    // for example (1500 - 300) / 2 = 600, or when the list shows its first or last
                    // item.
                    int centerLeft = (task.layout.mRecyclerView.getWidth() - view.getWidth()) / 2;
                    if (view.getLeft() == centerLeft || firstPos == 0
                            || lastPos == task.layout.mAdapter.getItemCount() - 1) {
                        int[] location = new int[2];
                        view.getLocationInWindow(location);
                        // Frame = item bounds grown by the four offsets: an item at 600,40 sized
                        // 300x200 with all offsets 10 gives margins 590,30 and size 320x220.
                        task.layout.mItemFocusParams.leftMargin = view.getLeft() - task.layout.mItemFocusBgLeftOffSet;
                        task.layout.mItemFocusParams.topMargin = view.getTop() - task.layout.mItemFocusBgTopOffSet;
                        task.layout.mItemFocusParams.width = view.getWidth() + (task.layout.mItemFocusBgLeftOffSet
                                + task.layout.mItemFocusBgRightOffSet);
                        task.layout.mItemFocusParams.height = view.getHeight() + (task.layout.mItemFocusBgTopOffSet
                                + task.layout.mItemFocusBgBottomOffSet);
                        task.layout.mItemFocusBgView.setLayoutParams(task.layout.mItemFocusParams);
                    }
                } else if (task.layout.mLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                    // Same rule on the vertical axis, comparing the item's top with the top that
                    // centres it.
                    int centerTop = (task.layout.mRecyclerView.getHeight() - view.getHeight()) / 2;
                    if (view.getTop() == centerTop || firstPos == 0
                            || lastPos == task.layout.mAdapter.getItemCount() - 1) {
                        int[] location = new int[2];
                        view.getLocationInWindow(location);
                        task.layout.mItemFocusParams.leftMargin = view.getLeft() - task.layout.mItemFocusBgLeftOffSet;
                        task.layout.mItemFocusParams.topMargin = view.getTop() - task.layout.mItemFocusBgTopOffSet;
                        task.layout.mItemFocusParams.width = view.getWidth() + (task.layout.mItemFocusBgLeftOffSet
                                + task.layout.mItemFocusBgRightOffSet);
                        task.layout.mItemFocusParams.height = view.getHeight() + (task.layout.mItemFocusBgTopOffSet
                                + task.layout.mItemFocusBgBottomOffSet);
                        task.layout.mItemFocusBgView.setLayoutParams(task.layout.mItemFocusParams);
                    }
                }
            }
        }
    }
}
