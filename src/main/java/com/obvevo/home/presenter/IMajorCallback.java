/*
 * Receives events from the major content area, keyed by plugin index. BaseMajorPresenter returns
 * the results of onMajorKeyBack and onMajorPluginLayoutRightBoundary directly as its own key and
 * boundary results.
 */
package com.obvevo.home.presenter;

import android.view.View;

public interface IMajorCallback {
    boolean onMajorKeyBack(int index);

    void onMajorObtainFocusResult(int index, boolean result);

    void onMajorPageChanged(int i, int i2);

    void onMajorPluginLayoutBottomBoundary(int index);

    boolean onMajorPluginLayoutLeftBoundary(int index);

    boolean onMajorPluginLayoutRightBoundary(int index, View view);

    boolean onMajorPluginLayoutTopBoundary(int index);

    void onMajorPluginTopFocus(int index, boolean hasFocus);
}
