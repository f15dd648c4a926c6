package com.obbetia.ui.newrecycleview;

import android.view.View;

/**
 * 
 * view的焦点变换监听，主要用于view的聚焦放大等操作
 * 
 */
public interface OnItemFocusChangeListener {
	/**
	 * @param v 嵌入的位置控件
	 * @param position 	位置
	 * @param hasfocus 是否获取焦点
	 */
	void focusChange(View v, int position, boolean hasfocus);
}
