/*
 * Receives focus, menu-key, show/hide and top-boundary events from the navigation layout, mostly
 * keyed by tab index.
 */
package com.obvevo.home.presenter;

import android.view.View;

public interface INavigateCallback {
    void onNavigateLayoutGetFocus(int index);

    boolean onNavigateLayoutLoseFocus(int index);

    void onNavigateLayoutMenuKey(View view, int index);

    void onNavigateLayoutShowOrHide(boolean show);

    void onNavigateLayoutTopBoundray(View view);
}
