/*
 * Holds a user's profile and session fields and moves them between three forms. serialize, also
 * used by toString, writes a SkyData string that deSerialize or the String constructor reads back.
 * getBytes produces bytes through ByteUtil, and the byte constructor reads bytes through Java
 * serialization that accepts only this class. join merges a second user into this one field by
 * field. The SkyData keys written by serialize and read by copyFromSkyData are the same nineteen
 * names, so the string from toString rebuilds the same set of fields.
 */
package com.elraro.user.data;

import app.user.util.ByteUtil;
import app.user.util.UserLog;

import com.obbetia.framework.skysdk.util.SkyData;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;

/**
 * "用户数据信息实体类"
 */

public class UserInfo implements Serializable
{
	/**
	 * Java serialization compares this with the value in stored bytes; a change makes the byte
	 * constructor fail on older data and leave every field at its default.
	 */
	public static final long serialVersionUID = 3146399210793726658L;

	/**
	 * 自动登入
	 */
	public int autoLogin;

	/**
	 * 生日
	 */
	public String birthday;

	/**
	 * 邮箱
	 */
	public String email;

	/**
	 * 运营商
	 */
	public int operatorCode;

	/**
	 * 密码
	 */
	public String passWord;

	/**
	 * session
	 */
	public String session;

	/**
	 * 性别
	 */
	public int sex;

	/**
	 * 用户创建日期
	 */
	public String userCreateDate;

	/**
	 * 头像
	 */
	public String userIcon;

	/**
	 * 用户id
	 */
	public String userId;

	/**
	 * 昵称
	 */
	public String userNickName;

	/**
	 * 真实姓名
	 */
	public String userRealName;

	/**
	 * 收货地址
	 */
	public String address;
	
	/**
	 * 个人简介
	 */
	public String personalTab;

	/**
	 * 手机号
	 */
	public String telephoneNo;
	/**
	 * 个人签名.
	 */
    public String signature;
     /**
     * 身高.
     */
    public String height;
     /**
     * 体重.
     */
    public String weight;
	/**
	 * 当前登录用户.
	 */
	public boolean isCurrent;
	
	public UserInfo() {
	}
	
	/**
	 * Each key here must match the one written in serialize; renaming a key on only one side
	 * leaves that field unread. What SkyData returns for an absent key is up to SkyData.
	 */
	private void copyFromSkyData(SkyData data) {
		autoLogin = data.getInt("autoLogin");
		birthday = data.getString("birthday");
		email = data.getString("email");
		operatorCode = data.getInt("operatorCode");
		passWord = data.getString("passWord");
		session = data.getString("session");
		sex = data.getInt("sex");
		userCreateDate = data.getString("userCreateDate");
		userIcon = data.getString("userIcon");
		userId = data.getString("userId");
		userNickName = data.getString("userNickName");
		userRealName = data.getString("userRealName");
		address = data.getString("address");
		telephoneNo = data.getString("telephoneNo");
		personalTab = data.getString("personalTab");
		signature = data.getString("signature");
		height = data.getString("height");
		weight = data.getString("weight");
		isCurrent = data.getBoolean("isCurrent");
	}
	
	/**
	 * Overwrites all nineteen fields of this object in place from a SkyData string and returns
	 * this, so the call can be chained.
	 */
	public UserInfo deSerialize(String src) {
		SkyData data = new SkyData(src);
		copyFromSkyData(data);
		return this;
	}
	
	public byte[] getBytes(){
		return ByteUtil.toBytes(this);
	}
	
	/** Merge the non-empty fields of the given user into this one. */
	public UserInfo join(UserInfo user2) {
		// Returns null rather than this when user2 is null, so callers that chain on the result
		// must check it.
		if(user2 == null) {
			return null;
		}
		
		if(user2.userId != null && !user2.userId.equals("")) {
			this.userId = user2.userId;
		}
		if(user2.birthday != null && !user2.birthday.equals("")) {
			this.birthday = user2.birthday;
		}
		if(user2.email != null && !user2.email.equals("")) {
			this.email = user2.email;
		}
		if(user2.passWord != null && !user2.passWord.equals("")) {
			this.passWord = user2.passWord;
		}
		if(user2.session != null && !user2.session.equals("")) {
			this.session = user2.session;
		}
		if(user2.userIcon != null && !user2.userIcon.equals("")) {
			this.userIcon = user2.userIcon;
		}
		if(user2.userRealName != null && !user2.userRealName.equals("")) {
			this.userRealName = user2.userRealName;
		}
		if(user2.userNickName != null && !user2.userNickName.equals("")) {
			this.userNickName = user2.userNickName;
		}
		if(user2.address != null && !user2.address.equals("")) {
			this.address = user2.address;
		}
		if(user2.telephoneNo != null && !user2.telephoneNo.equals("")) {
			this.telephoneNo = user2.telephoneNo;
		}
		// Zero or a negative code keeps the current operatorCode; only a positive one replaces it.
		if(user2.operatorCode > 0) {
			this.operatorCode = user2.operatorCode;
		}
		
		if(user2.userCreateDate != null && !user2.userCreateDate.equals("")) {
			this.userCreateDate = user2.userCreateDate;
		}
		if(user2.personalTab != null && !user2.personalTab.equals("")) {
			this.personalTab = user2.personalTab;
		}
		if(user2.signature != null && !user2.signature.equals("")) {
			this.signature = user2.signature;
		}
		if(user2.height != null && !user2.height.equals("")) {
			this.height = user2.height;
		}
		if(user2.weight != null && !user2.weight.equals("")) {
			this.weight = user2.weight;
		}
		// Unlike the fields above, sex and isCurrent are always taken from user2, even when 0 or
		// false, and autoLogin is never copied. Example: this.email is "x" and user2.email is "",
		// so email stays "x", while user2.sex 0 replaces this.sex 1.
		this.sex = user2.sex;
		this.isCurrent = user2.isCurrent;
		
		return this;
	}
	
	/**
	 * Writes the given user's nineteen fields, not this object's, into a SkyData and returns its
	 * string form; toString passes this to get the object's own form, which deSerialize reads
	 * back.
	 */
	public String serialize(UserInfo user){
		SkyData data = new SkyData();
		data.add("userId", user.userId);
		data.add("operatorCode", user.operatorCode);
		data.add("email", user.email);
		data.add("passWord", user.passWord);
		data.add("autoLogin", user.autoLogin);
		data.add("userIcon", user.userIcon);
		data.add("birthday", user.birthday);
		data.add("sex", user.sex);
		data.add("userRealName", user.userRealName);
		data.add("userNickName", user.userNickName);
		data.add("session", user.session);
		data.add("userCreateDate", user.userCreateDate);
		data.add("address", user.address);
		data.add("telephoneNo", user.telephoneNo);
		data.add("personalTab", user.personalTab);
		data.add("signature", user.signature);
		data.add("height", user.height);
		data.add("weight", user.weight);
		data.add("isCurrent", user.isCurrent);
		
		return data.toString();
	}
	
	/**
	 * Builds a readable list of every field for printing, separate from the SkyData form that
	 * toString returns.
	 */
	public String toPrintString() {
		StringBuilder builder = new StringBuilder();
		builder.append("UserDBInfo [userId=");
		builder.append(userId);
		builder.append(", operatorCode=");
		builder.append(operatorCode);
		builder.append(", email=");
		builder.append(email);
		builder.append(", passWord=");
		builder.append(passWord);
		builder.append(", autoLogin=");
		builder.append(autoLogin);
		builder.append(", userIcon=");
		builder.append(userIcon);
		builder.append(", birthday=");
		builder.append(birthday);
		builder.append(", sex=");
		builder.append(sex);
		builder.append(", userRealName=");
		builder.append(userRealName);
		builder.append(", userNickName=");
		builder.append(userNickName);
		builder.append(", session=");
		builder.append(session);
		builder.append(", address=");
		builder.append(address);
		builder.append(", telephoneNo=");
		builder.append(telephoneNo);
		builder.append(", userCreateDate=");
		builder.append(userCreateDate);
		builder.append(", personalTab=");
		builder.append(personalTab);
		builder.append(", signature=");
		builder.append(signature);
		builder.append(", height=");
		builder.append(height);
		builder.append(", weight=");
		builder.append(weight);
		builder.append(", isCurrent=");
		builder.append(isCurrent);
		builder.append("]");
		return builder.toString();
	}

	@Override
	public String toString() {
		return serialize(this);
	}

	/**
	 * Same as new UserInfo() followed by deSerialize(src).
	 */
	public UserInfo(String src) {
		deSerialize(src);
	}
	
	/**
	 * Any failure, including null bytes or a class other than UserInfo in the stream, is logged
	 * and caught. Every field then keeps its Java default of null, 0 or false instead of the
	 * constructor throwing.
	 */
	public UserInfo (byte []bytes) {
		try {
			// read data using ByteArrayInputStream object.
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			ObjectInputStream ois = new ObjectInputStream(bais) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// Only this exact class name resolves; a subclass or any other class
					// descriptor in the stream makes readObject throw InvalidClassException.
					if (!UserInfo.class.getName().equals(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "Unexpected class");
					}
					return super.resolveClass(desc);
				}
			};
			UserInfo data = (UserInfo)ois.readObject();
			// Fields are copied one by one from the object that was read into this one; a field
			// added to the class must also be added here, or reading bytes leaves it at its
			// default.
			this.autoLogin = data.autoLogin;
			this.birthday = data.birthday;
			this.email = data.email;
			this.operatorCode = data.operatorCode;
			this.passWord = data.passWord;
			this.session = data.session;
			this.sex = data.sex;
			this.userCreateDate = data.userCreateDate;
			this.userIcon = data.userIcon;
			this.userId = data.userId;
			this.userNickName = data.userNickName;
			this.userRealName = data.userRealName;
			this.address = data.address;
			this.telephoneNo = data.telephoneNo;
			this.personalTab = data.personalTab;
			this.signature = data.signature;
			this.height = data.height;
			this.weight = data.weight;
			this.isCurrent = data.isCurrent;
		} catch (Exception e) {
			UserLog.error("SkyUserApi", "Exception = " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds a user from a SkyData string through the String constructor and prints every field
	 * with toPrintString.
	 */
	public static void main(String []args) {
		UserInfo user = new UserInfo("H4sIAAAAAAAAAC2NwQrCMBBEv0goFpS6LAg9CdKD+APbZm2DabbsJqh/b4gOc5h3mJmzJT2NXtPi6INN0a4ajN/YQOLA2yKRB0F4sZ+XhCAbKyXRXhxjB9lYL5NErOnGFAZa+UeDn56VyK0+QimaRAp3GhGW/xyv5AMCOadsVkJOcpXZx/Jftx12+3Z/bA8teOuzKseEDwrGYH6OlLKWuy/ygtGBygAAAA==");
		System.out.println(user.toPrintString());
	}
}
