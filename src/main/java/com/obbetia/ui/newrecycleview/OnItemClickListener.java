/*
 * Callback receiving the clicked view and its adapter position.
 */
package com.obbetia.ui.newrecycleview;

import android.view.View;

/**
 * 
 * item点击事件
 * 
 */
public interface OnItemClickListener {

	void click(View v, int position);
}
