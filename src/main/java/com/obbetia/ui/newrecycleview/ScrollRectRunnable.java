/*
 * Second step of an instant scroll. It looks up the view at the originally requested position. On
 * API 18 or later, it asks the layout manager to bring that view's whole drawing rect on screen
 * immediately (true). Nothing happens if the position has no laid-out view.
 */
package com.obbetia.ui.newrecycleview;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

class ScrollRectRunnable implements Runnable  {
    final ScrollTargetRunnable target ;
    ScrollRectRunnable(ScrollTargetRunnable targetRunnable){
        this.target = targetRunnable ;
    }
    @Override
    public void run() {
        View view = target.layout.getViewByPosition(target.position);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Rect rect = new Rect();
            if(view != null){

                view.getDrawingRect(rect);

                target.layout.mLayoutManager.requestChildRectangleOnScreen(target.layout.mRecyclerView
                        , view, rect, true);
            }
        }
    }
}
