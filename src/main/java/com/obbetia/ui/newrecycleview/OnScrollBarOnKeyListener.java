package com.obbetia.ui.newrecycleview;

import android.view.View;

/**
 * 
 * 滑动条按键监听
 * 
 */
public interface OnScrollBarOnKeyListener {
	
	/**
	 * 滑动条按键事件
	 */
	boolean onScrollBarOnKey(View v, int keyCode);

}
