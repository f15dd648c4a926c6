package com.elraro.user.api.address;

import android.text.TextUtils;

import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;

import java.io.Serializable;

/**
 * This class represents a address data information which can be copied or serialized.
 * <p>
 * Usage:
 *	<blockquote><pre>
 *	 SkyAddressData data = new SkyAddressData();
 *	 data.address = "From guangdong";
 *	 String guangdong = data.address;
 *	 ....
 *	</pre></blockquote>
 */
@Deprecated
public class SkyAddressData implements Serializable{
	public static final long serialVersionUID = -3344640287461568415L;
	/** 省市区及详细地址 */
	public String address;
	/** 地址ID标识*/
	public long addressId;
	/** 地址标签*/
	public String addressName = ""; 
	/** 最佳送货时间*/
	public String bestTime;
	/** 城市中文名称*/
	public String cityCn;
	/** 收件人名称*/
	public String consignee; 
	/** 电子邮箱信息, 可选 */
	public String email = "";
	/** 国家编码*/
	public int country = 1;
	/** 是否默认地址*/
	public int isDefault; 
	/** 手机号码*/
	public String mobile; 
	/** 省编码 */
	public int province = 2;
	/** 省中文名称*/
	public String provinceCn; 
	/** 门牌号码, 可选 */
	public String signBuilding = ""; 
	/** 固定电话号码或其他手机号, 可选*/
	public String tel = ""; 
	/** 区/县中文名称*/
	public String districtCn = "-";
	/** 城市编码*/
	public int city = 3;
	/** 区县编码 */
	public int district = 4 ;
	/** 电视类型*/
	public String tvType; 
	/** 邮政编码*/
	public int zipcode; 
	
	public SkyAddressData () {

	}

	/**
	 * Copy the fields of the given address data; null strings fall back to their defaults.
	 * 
	 * @param data
	 *            the address data to copy from, ignored when null
	 */
	private void copyData(SkyAddressData data) {
		if(data != null){
			this.address = data.address;
			this.addressId = data.addressId;
			this.addressName = data.addressName == null ? "" : data.addressName;
			this.bestTime = data.bestTime;
			this.city = data.city;
			this.cityCn = data.cityCn;
			this.consignee = data.consignee;
			this.country = data.country;
			this.district = data.district;
			this.districtCn = TextUtils.isEmpty(data.districtCn) ? "-" : data.districtCn;
			this.email = data.email == null ? "" : data.email;
			this.isDefault = data.isDefault;
			this.mobile = data.mobile;
			this.province = data.province;
			this.provinceCn = data.provinceCn;
			this.signBuilding = data.signBuilding == null ? "" : data.signBuilding;
			this.tel = data.tel == null ? "" : data.tel;
			this.tvType = data.tvType;
			this.zipcode = data.zipcode;
		}
	}

	/**
	 * get the bytes of the address data information which we saved.
	 * 
	 * @return the bytes generated from the address data.
	 */
	public byte[] getBytes(){
		return SkyObjectByteSerialzie.toBytes(this);
	}

	@Override
	public String toString() {
		return "SkyAddressData [signBuilding=" + signBuilding
				+ ", consignee=" + consignee + ", zipcode=" + zipcode
				+ ", tel=" + tel + ", addressId=" + addressId
				+ ", addressName=" + addressName + ", email=" + email
				+ ", country=" + country + ", province=" + province
				+ ", city=" + city + ", district=" + district + ", address="
				+ address + ", isDefault=" + isDefault + ", provinceCn="
				+ provinceCn + ", cityCn=" + cityCn + ", districtCn="
				+ districtCn + ", tvType=" + tvType + ", mobile=" + mobile
				+ ", bestTime=" + bestTime + "]";
	}

	/**
	 * Create an address data form bytes which generated from a address data. 
	 * 
	 * @param bytes
	 *            the data bytes will be parsed to the address data.
	 */
	public SkyAddressData(byte[] bytes) {
		if(bytes != null && bytes.length > 0){
			SkyAddressData data = SkyObjectByteSerialzie.toObject(bytes, SkyAddressData.class);
			copyData(data);
		}
	}
}
