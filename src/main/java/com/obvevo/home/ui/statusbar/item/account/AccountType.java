package com.obvevo.home.ui.statusbar.item.account;

/**
 * 
 * 定义了4中账户状态
 * 
 *
 */
public enum AccountType { 
	/**
	* 未登录
	*/
	NOLOGIN, 
	/**
	* 已登录但不是VIP
	*/
	LOGINNOVIP, 
	/**
	 * VIP过期
	 */
	VIPNOAUTHORIZEDEXPIRATION,
	/**
	* VIP已登录
	*/
	VIPAUTHORIZED
}
