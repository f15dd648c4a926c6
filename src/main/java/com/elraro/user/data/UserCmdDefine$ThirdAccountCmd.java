package com.elraro.user.data;

/**
 * 第三方helper.
 */
public enum UserCmdDefine$ThirdAccountCmd {
	/** 第三方账号登录**/
	THIRD_ACCOUNT_LOGIN,
	/** 绑定第三方账号*/
	THIRD_ACCOUNT_BIND,
	/** 解绑第三方账号.*/
	THIRD_ACCOUNT_UNBIND,
    /** 第三方账号登录结束，即弹出账号登录成功. */
	THIRD_ACCOUNT_LOGIN_OVER,
	/** 校验第三方帐号. */
	THIRD_ACCOUNT_VIRIFY,
	/** 第三方信息. */
	THIRD_ACCOUNT_INFO,
	/**第三方确认 */
	THIRD_ACCOUNT_CONFIRM,
	/** 是否需要验证第三方登录. */
	THIRD_ACCOUNT_NEED_VIRIFY,
	/** 重置第三方账号缓存. */
	THIRD_ACCOUNT_RESET_CACHE,
	THIRD_ACCOUNT_LOGIN_SELSARIX,
	/** 第三方账号登录调用设置接口 后台专用. */
	THIRD_ACCOUNT_SET_INFO;
}
