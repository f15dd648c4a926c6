/*
 * Callback that receives the new AccountType when an account status change is reported.
 */
package com.obvevo.home.ui.statusbar.item.account;

/**
 * 账号状态发生改变通知接口
 */
public interface IAccountTypeChanged {
	public void onAccountStatusChanged(final AccountType type);
}
