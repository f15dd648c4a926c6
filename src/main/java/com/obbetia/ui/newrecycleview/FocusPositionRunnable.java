/*
 * First step of the focus chain started by setSelection. If the view at the position exists and
 * lacks focus, it posts a FocusViewRunnable. In every other case it posts a
 * DelayedScrollFocusRunnable on the recycler to run 250 ms later.
 */
package com.obbetia.ui.newrecycleview;

import android.view.View;

class FocusPositionRunnable implements Runnable {
    final NewRecycleLayout layout ;
    final int position ;

    FocusPositionRunnable(NewRecycleLayout layout, int position) {
        this.layout = layout;
        this.position = position;
    }

    @Override
    public void run() {
        View view = layout.mLayoutManager.findViewByPosition(position);
        if(view != null && !view.hasFocus()) {
            view.post(new FocusViewRunnable(this , view));
        }else{
            layout.mRecyclerView.postDelayed(new DelayedScrollFocusRunnable(this), 250);
        }
    }
}
