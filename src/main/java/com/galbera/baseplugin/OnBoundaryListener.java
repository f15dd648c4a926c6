package com.galbera.baseplugin;

import android.view.KeyEvent;
import android.view.View;

/**
 * 边界监听器，如果边界返回false还是会走系统的效果
 */

public interface OnBoundaryListener {
	/**
	 * 手动调用的top效果
	 * 
	 * @param view
	 * @param direction
	 * @return
	 */
	boolean onTopBoundary(int direction, View view);

	/**
	 * 手动调用的bottom效果
	 * 
	 * @param view
	 * @param direction
	 * @return
	 */
	boolean onDownBoundary(int direction, View view);

	/**
	 * 手动调用的left效果，left要优先于onTopItemFocus监听器
	 * 
	 * @param view
	 * @param direction
	 * @return
	 */
	boolean onLeftBoundary(int direction, View view);

	/**
	 * 手动调用的right效果
	 * 
	 * @param view
	 * @param direction
	 * @return
	 */
	boolean onRightBoundary(int direction, View view);

	/**
	 * 顶部的itemview有焦点的状态回调，如果没有设置mTopFirstView就不会有这样的回调
	 * 
	 * @param index
	 * @param hasFocus   顶部的itemview是否拥有焦点
	 * @return
	 */
	boolean onTopItemFocus(int index, boolean hasFocus);
	
	/**
	 * item上监听的按键事件
	 * 
	 * @param view
	 * @param keyCode
	 * @param event
	 * @return
	 */
	boolean onItemOnKeyEvent(View view, int keyCode, KeyEvent event);
}
