/*
 * Contract for a status bar item: its type, its view and size, visibility, focus, the callback
 * that receives its key and hide events, icon and data updates, and which side it sits on.
 */
package com.obvevo.home.ui.statusbar.item;

import android.view.View;

import com.obvevo.home.ui.statusbar.data.StatusBarItemType;

public interface IStatusItem {
	void init(StatusBarItemType type);

	void destroy();

	// 获取状态栏item类型
	StatusBarItemType getType();

	// 获取item的View
	View getView();

	// 获取View宽度
	public int getViewWidth();

	// 获取View高度
	int getViewHeight();

	// 显示
	void show();

	// 隐藏
	void hide();

	// 获取焦点
	boolean obtainFocus();

	// 设置监听
	void setStatusItemCallback(IStatusItemCallback callback);

	// 改变item的icon图标
	void changeItemIcon(int resId);

	// 设置组件数据
	void setData(Object data);

	// 是否靠左
	boolean locationIsLeft();

	/**
	 * 是否可以获取焦点
	 */
	public boolean isFocusable();

}
