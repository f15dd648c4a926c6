/*
 * Focus callbacks: an item's focus change with its position and view, the list gaining focus, and
 * focus being lost.
 */
package com.obbetia.ui.customview;

import android.view.View;

public interface OnItemFocusChangeListener {
    /**
     * @Description: item获取焦点
     */
    void onFocusItem(int position, View view, boolean hasFocus);

    /**
     * @Description: listview获取焦点
     */
    void onFocus();

    /**
     * @Description: listview失去焦点之后回调
     */
    void onNothingFocus(View view);
}
