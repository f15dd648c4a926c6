package com.elraro.user.data;

/**
 * 用户账号，收获地址的信息内容，只对单个用户有效.
 */
public enum UserCmdDefine$UserAddressCmd {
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
