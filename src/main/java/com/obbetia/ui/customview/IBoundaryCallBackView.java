/*
 * Lets a view accept an OnBoundaryListener for boundary callbacks.
 */
package com.obbetia.ui.customview;

public interface IBoundaryCallBackView {
    /**
     * @Description:设置回调对像
     */
    public void setOnBoundaryListener(OnBoundaryListener listener);
}
