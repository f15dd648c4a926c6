package com.obvevo.home.presenter;

import android.view.View;

/**
 * Receives focus, menu key and visibility events from the navigate bar.
 */
public interface INavigateCallback {
    void onNavigateLayoutGetFocus(int i);

    /**
     * The returned boolean reports the outcome of the focus loss.
     */
    boolean onNavigateLayoutLoseFocus(int i);

    void onNavigateLayoutMenuKey(View view, int i);

    void onNavigateLayoutShowOrHide(boolean z);

    void onNavigateLayoutTopBoundray(View view);
}
