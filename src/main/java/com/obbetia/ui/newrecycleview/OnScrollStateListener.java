package com.obbetia.ui.newrecycleview;

import android.support.v7.widget.NewRecyclerView;

/**
 * 控件滚动动画相关状态监听
 */
public interface OnScrollStateListener {

    /**
     * 滚动动画开始前的回调
     */
    void onScrollStart();

    /**
     * 滚动的距离的回调
     *
     * @param dValue 距离
     */
    void onScrollby(int dValue);

    /**
     * 滚动动画结束的回调，同时会返回动画完成后的第一个位置控件下标和最后一个位置控件下标
     *
     * @param first 第一个位置控件下标
     * @param last  最后一个位置控件下标
     */
    void onScrollEnd(NewRecyclerView v, int first, int last);
}
