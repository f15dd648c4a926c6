package com.elraro.user.data;

/** 账号操作类型 */
public enum UserCmdDefine$AccountAction {
	/** 注册类型 */
	REGISTE,
	/** 绑定类型 */
	BIND,
	/** 找回密码 */
	FIND_PWD;
	
}
