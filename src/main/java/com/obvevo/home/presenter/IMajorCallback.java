package com.obvevo.home.presenter;

import android.view.View;

/**
 * Each int argument is a major plugin index.
 */
public interface IMajorCallback {
    /**
     * The result is returned from dispatchKeyEvent as the consumed flag.
     */
    boolean onMajorKeyBack(int i);

    void onMajorObtainFocusResult(int i, boolean z);

    void onMajorPageChanged(int i, int i2);

    void onMajorPluginLayoutBottomBoundary(int i);

    boolean onMajorPluginLayoutLeftBoundary(int i);

    /**
     * Receives index 0 when the reporting plugin is null.
     */
    boolean onMajorPluginLayoutRightBoundary(int i, View view);

    boolean onMajorPluginLayoutTopBoundary(int i);

    void onMajorPluginTopFocus(int i, boolean z);
}
