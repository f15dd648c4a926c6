package com.elraro.user.data;

/**
 * 积分模块Helper
 */
public enum UserCmdDefine$BonusPointCmd {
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
