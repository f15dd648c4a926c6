/*
 * Mutable serializable record pairing a key index with the value that key is mapped to; both
 * fields are public.
 */
package com.elraro.system.data;

import java.io.Serializable;

public class OneKeyActionData implements Serializable {
	public static final long serialVersionUID = 2031631134663798935L;

	public int keyIndex;//按键编号
	public String keyActionValue;//按键映射值
	
	public OneKeyActionData(int keyIndex, String keyActionValue){
		this.keyIndex = keyIndex;
		this.keyActionValue = keyActionValue;
	}
	
	public String getKeyActionValue() {
		return keyActionValue;
	}
	public int getKeyIndex() {
		return keyIndex;
	}

	/**
	 * Replaces the mapped value string, not the index; setKeyIndex is what changes the index.
	 */
	public void setKeyActionIndex(String keyActionValue) {
		this.keyActionValue = keyActionValue;
	}

	public void setKeyIndex(int keyIndex) {
		this.keyIndex = keyIndex;
	}
}
