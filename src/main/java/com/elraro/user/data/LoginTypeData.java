/*
 * Pairs an account type with a free-form extra string; both fields are public and stay null when
 * the no-argument constructor is used.
 */
package com.elraro.user.data;

import java.io.Serializable;

public class LoginTypeData implements Serializable {

	public String extraData;
	public String accountType;

	public LoginTypeData() {
	}

	@Override
	public String toString() {
		return "LoginTypeData{" +
				"accountType='" + accountType + '\'' +
				", extraData='" + extraData + '\'' +
				'}';
	}

	public LoginTypeData(String accountType, String extraData) {
		this.accountType = accountType;
		this.extraData = extraData;
	}
}
