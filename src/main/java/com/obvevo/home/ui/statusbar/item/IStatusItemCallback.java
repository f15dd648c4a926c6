package com.obvevo.home.ui.statusbar.item;

/**
 * 注册需要状态类的按键或者隐藏操作写入回调函数
 */
public interface IStatusItemCallback {
	// 隐藏
	public void onStateItemAudoHide(IStatusItem item);
	// 按键处理
	public boolean onStatusItemKeyDown(IStatusItem item, int key);
}
