/*
 * Four direction callbacks, for left, right, top and down, each given a View and returning a
 * boolean result.
 */
package com.obbetia.ui.customview;

import android.view.View;

public interface OnBoundaryListener {

    /**
     * 移除边界向左回调事件
     */
    public boolean onLeftBoundary(View view);

    /**
     * 移除边界向右回调事件
     */
    public boolean onRightBoundary(View view);

    /**
     * 移除边界向上回调事件
     */
    public boolean onTopBoundary(View view);

    /**
     * 移除边界向下回调事件
     */
    public boolean onDownBoundary(View view);

}
