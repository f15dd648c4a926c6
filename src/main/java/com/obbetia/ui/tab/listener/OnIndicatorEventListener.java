/*
 * Callbacks from a tab indicator for boundary moves with a direction, selection, clicks and other
 * keys; two of them return a boolean to the caller.
 */
package com.obbetia.ui.tab.listener;

import android.view.View;

import com.obbetia.ui.tab.bean.IndicatorBean;

public interface OnIndicatorEventListener {

    public boolean onIndicatorBoundary(View indicatorView, int position, int dir);

    public void onIndicatorSelect(View indicatorView, int position, IndicatorBean bean);

    public void onIndicatorClick(View indicatorView, int position, IndicatorBean bean);

    public boolean onIndicatorOtherKey(View indicatorView, int position, int keyCode);
}
