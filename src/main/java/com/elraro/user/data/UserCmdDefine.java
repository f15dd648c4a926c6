package com.elraro.user.data;

public class UserCmdDefine {
	/** 账号操作类型 */
	public enum AccountAction {
		/** 注册类型 */
		REGISTE,
		/** 绑定类型 */
		BIND,
		/** 找回密码 */
		FIND_PWD;

	}

	/**
	 * 积分模块Helper
	 */
	public enum BonusPointCmd {
		/** 是否已签到*/
		BONUS_HAS_SIGNED,
		/** 用户签到. */
		BONUS_SIGN_IN,
		/** 连续签到天数. */
		BONUS_SIGN_IN_DAYS,
		/** 增加积分. */
		BONUS_POINT_ADD,
		/** 获取积分. */
		BONUS_POINT_GET,
		/** 获取今日积分*/
		BONUS_POINT_GET_TODAY,
		/** 积分地址*/
		@Deprecated
		BONUS_POINT_WEB_VIEW_URL,
		/** 显示积分App*/
		BONUS_POINT_SHOW_WEB_VIEW;
	}

	/**
	 * 第三方helper.
	 */
	public enum ThirdAccountCmd {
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

	/**
	 * 用户账号，收获地址的信息内容，只对单个用户有效.
	 */
	public enum UserAddressCmd {
		/** 添加用户收获地址. */
		ADD_ADDRESS,
		/** 删除用户收获地址. */
		DELETE_ADDRESS,
		/** 更新用户收获地址. */
		UPDATE_ADDRESS,
		/** 获取用户收获地址列表. */
		GET_ADDRESSES,
		/** 设置默认收获地址. */
		SET_DEFAULT_ADDRESS,
		/** 同步数据库中的地址列表. */
		SYNC_ADDRESS_DB,
		/** 获取更新的收货地址. */
		GET_UPDATED_ADDRESS,
		/** 是否存在地址被修改. */
		HAS_MODIFY_ADDRESS,
		/** 获取数据库的地址列表通过地址ID. */
		GET_DB_LIST_BY_ID,
		/** 获取数据库的默认地址. */
		GET_DB_DEFAULT,
		/** 获取数据库的所有根部地址. */
		GET_DB_ROOT_NODE;
	}
}
