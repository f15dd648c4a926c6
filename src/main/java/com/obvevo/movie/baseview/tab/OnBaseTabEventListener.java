/*
 * Callbacks a tab strip raises for clicks, key presses and newly focused tabs.
 */
package com.obvevo.movie.baseview.tab;

import android.view.View;

public interface OnBaseTabEventListener {
    void onTabItemClick(int index);

    boolean onTabItemOnKeyEvent(View view, int keyCode, int index);

    void onTabSelectEvent(int index);
}
