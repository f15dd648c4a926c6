/*
 * Serializable pairing of a key's color with the name of the action mapped to it.
 */
package com.elraro.system.data;

import java.io.Serializable;

public class OneKeyData implements Serializable {
	public static final long serialVersionUID = -6761051988232075571L;

	/**
	 * 按键对应颜色
	 */
	public String color = "";

	/**
	 * 按键映射动作名称
	 */
	public String actionName = "";

	/**
	 * The no-argument form leaves both fields as empty strings rather than null.
	 */
	public OneKeyData() {}

	public OneKeyData(String color,String actionName) {
		this.color = color;
		this.actionName = actionName;
	}

	@Override
	public String toString() {
		return "color="+color+",actionName="+actionName;
	}
}
