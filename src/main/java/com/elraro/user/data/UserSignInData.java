/*
 * Carries a user's sign-in state: the count of consecutive sign-in days, starting at 0, and
 * whether today's sign-in is done, starting false.
 */
package com.elraro.user.data;

import java.io.Serializable;

/**
 * 签到信息.
 */
@Deprecated
public class UserSignInData implements Serializable {
	public static final long serialVersionUID = 3846695345433817968L;
	/** 连续签到的天数. */
	public int runningDays = 0;
	/** 今天是否已经签到？ */
	public boolean hasSignIn = false;
	
	public UserSignInData () {
	}

	@Override
	public String toString() {
		return "UserSignInData [runningDays=" + runningDays + ", hasSignIn="
				+ hasSignIn + "]";
	}
}
