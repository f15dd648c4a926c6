package com.obvevo.home.ui.statusbar.data;

import java.io.Serializable;

/**
 * 状态栏显示的item枚举数据
 */
public enum StatusBarItemType implements Serializable {
	
	/**
	 * Each constant names one status bar item. StatusItem.init stores it, and getType returns it.
	 */
	ITEM_SEARCH, // 搜索图标
	ITEM_MY_FOLLOW, // 关注图标
	ITEM_CONTACT_FEEDBACK, // 官方求片
	ITEM_MOVIESOURCE; // 影视源管理
}
