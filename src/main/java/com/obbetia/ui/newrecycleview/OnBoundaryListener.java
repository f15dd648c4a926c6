package com.obbetia.ui.newrecycleview;

import android.view.View;

/**
 * 处理key事件监听,事件分发时使用
 */
public interface OnBoundaryListener {
    /**
     * 右键事件触发
     *
     * @param view     焦点控件
     * @param position 焦点控件位置
     * @return true: 拦截事件, false:不拦截继续分发
     */
    boolean onRightBoundary(View view, int position);

    /**
     * 左键事件触发
     *
     * @param view     焦点控件
     * @param position 焦点控件位置
     * @return true: 拦截事件, false:不拦截继续分发
     */
    boolean onLeftBoundary(View view, int position);

    /**
     * 上键事件触发
     *
     * @param view     焦点控件
     * @param position 焦点控件位置
     * @return true: 拦截事件, false:不拦截继续分发
     */
    boolean onTopBoundary(View view, int position);

    /**
     * 下键事件触发
     *
     * @param view     焦点控件
     * @param position 焦点控件位置
     * @return true: 拦截事件, false:不拦截继续分发
     */
    boolean onDownBoundary(View view, int position);

    /**
     * 其他事件触发
     *
     * @param view     焦点控件
     * @param keyCode  按下的按键
     * @param position 焦点控件位置
     * @return true: 拦截事件, false:不拦截继续分发
     */
    boolean onOtherKeyEvent(View view, int keyCode, int position);

}
