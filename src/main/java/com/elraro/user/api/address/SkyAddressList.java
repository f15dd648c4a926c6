package com.elraro.user.api.address;

import android.text.TextUtils;

import app.cheese.base.CheeseLog;
import com.alibaba.fastjson.JSON;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a address list which can be copied or serialized.
 */
@Deprecated
public class SkyAddressList implements Serializable {

	public static final long serialVersionUID = -5525291482677400954L;
	/** 地址列表长度 */
	public int count;
	/** 地址列表 */
	public List<SkyAddressData> list;

	public SkyAddressList() {
		count = 0;
		list = new ArrayList<SkyAddressData>();
	}

	/**
	 * Copy the count and list from the given data when it holds at least one
	 * address.
	 * 
	 * @param data
	 *            the address list information
	 */
	private void copyData(SkyAddressList data) {
		if (data != null && data.count > 0) {
			this.count = data.count;
			this.list = data.list;
		}
	}

	/**
	 * get the bytes of the address list information which we saved.
	 * 
	 * @return the bytes generated from the address list.
	 */
	public byte[] getBytes() {
		return SkyObjectByteSerialzie.toBytes(this);
	}

	/**
	 * Create an address list form bytes which generated from an address list.
	 * 
	 * @param bytes
	 *            the data bytes will be parsed to the address list.
	 */
	public SkyAddressList(byte[] bytes) {

		if (bytes != null && bytes.length > 0) {
			SkyAddressList data = SkyObjectByteSerialzie.toObject(bytes, SkyAddressList.class);
			copyData(data);
		}

		if (this.list == null)
			this.list = new ArrayList<SkyAddressData>();
	}

	/**
	 * Create an address list form the Json string which generated from an
	 * address list.
	 * 
	 * @param jsonAddrs
	 *            The address list json string.
	 */
	public SkyAddressList(String jsonAddrs) {
		this.list = new ArrayList<SkyAddressData>();
		if (TextUtils.isEmpty(jsonAddrs))
			return;

		/** 末尾为n时去掉最后两个字符 */
		String rightJsonAddrs = jsonAddrs;
		if (jsonAddrs.endsWith("") && jsonAddrs.endsWith("n")) {
			rightJsonAddrs = jsonAddrs.substring(0, jsonAddrs.length() - 2);
		}

		try {
			/* parse address object */
			copyData(JSON.parseObject(rightJsonAddrs, SkyAddressList.class));
		} catch (Exception e) {
			CheeseLog.e("SkyUserApi", " parse json, exception = " + e.getMessage());
		}

		if (this.list == null)
			this.list = new ArrayList<SkyAddressData>();
	}

}
