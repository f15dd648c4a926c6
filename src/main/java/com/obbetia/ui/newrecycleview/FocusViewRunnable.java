/*
 * Final step of the immediate focus path. If canSelection is true, it passes false to
 * setNeedScroll and focuses the item view. When the focus background and middle scroll are both
 * on, it then resizes mItemFocusBgView to the view's bounds grown by the four offsets. Unlike
 * FocusRequestRunnable, it leaves canSelection false when it skips.
 */
package com.obbetia.ui.newrecycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class FocusViewRunnable implements Runnable {
    final FocusPositionRunnable positionRunnable ;
    final View view;

    FocusViewRunnable(FocusPositionRunnable positionRunnable, View view) {
        this.positionRunnable = positionRunnable;
        this.view = view;
    }

    @Override
    public void run() {
        NewRecycleLayout layout = this.positionRunnable.layout;
        if(!layout.canSelection){
            return;
        }

        layout.setNeedScroll(false);
        view.requestFocus();
        if(layout.mNeedFocusBg) {

            if(layout.middleScroll){

                int first = layout.getFirstVisiblePosition();
                int end = layout.getLastVisiblePosition();
                if(layout.mLayoutManager.getOrientation() == RecyclerView.HORIZONTAL){
                    // The item counts as centred when its left edge equals half the leftover
                    // width. For example, a recycler 1000 wide and an item 200 wide give a middle
                    // of 400. The background is also placed when the first visible position is 0
                    // or the last visible one is the final item.
                    int middle = (layout.mRecyclerView.getWidth() - view.getWidth()) / 2 ;
                    if(view.getLeft() == middle || first == 0 || end == layout.mAdapter.getItemCount() - 1){
                        int[] location = new int[2];
                        view.getLocationInWindow(location);
                        // The view's left and top are relative to the recycler and are used
                        // directly as margins. With all offsets 10 and a 200x100 view at (400,
                        // 50), the background sits at (390, 40) and is 220x120.
                        layout.mItemFocusParams.leftMargin = view.getLeft() - layout.mItemFocusBgLeftOffSet;
                        layout.mItemFocusParams.topMargin = view.getTop() - layout.mItemFocusBgTopOffSet;
                        layout.mItemFocusParams.width = view.getWidth() + (layout.mItemFocusBgLeftOffSet + layout.mItemFocusBgRightOffSet);
                        layout.mItemFocusParams.height = view.getHeight() + (layout.mItemFocusBgTopOffSet + layout.mItemFocusBgBottomOffSet);
                        layout.mItemFocusBgView.setLayoutParams(layout.mItemFocusParams);
                    }
                }else if(layout.mLayoutManager.getOrientation() == RecyclerView.VERTICAL){
                    // Same test on the vertical axis, using heights and the view's top edge.
                    int middle = (layout.mRecyclerView.getHeight() - view.getHeight()) / 2 ;
                    if(view.getTop() == middle || first == 0 || end == layout.mAdapter.getItemCount() - 1) {
                        int[] location = new int[2];
                        view.getLocationInWindow(location);
                        layout.mItemFocusParams.leftMargin = view.getLeft() - layout.mItemFocusBgLeftOffSet;
                        layout.mItemFocusParams.topMargin = view.getTop() - layout.mItemFocusBgTopOffSet;
                        layout.mItemFocusParams.width = view.getWidth() + (layout.mItemFocusBgLeftOffSet + layout.mItemFocusBgRightOffSet);
                        layout.mItemFocusParams.height = view.getHeight() + (layout.mItemFocusBgTopOffSet + layout.mItemFocusBgBottomOffSet);
                        layout.mItemFocusBgView.setLayoutParams(layout.mItemFocusParams);
                    }
                }
            }
        }
    }
}
