/*
 * Holds an on/off state with an hour and a minute, and round-trips them through text. toString
 * composes the three keyed values with SkyDataComposer, and the String constructor parses that
 * text back with SkyDataDecomposer.
 */
package com.elraro.system.data;

import com.obbetia.framework.skysdk.util.SkyDataComposer;
import com.obbetia.framework.skysdk.util.SkyDataDecomposer;

import java.io.Serializable;

public class SleepTimerData implements Serializable{
	public boolean state = false;
	public int hour = 0;
	public int minute = 0;
	
	/**
	 * Reads back the same three keys that toString writes, so renaming a key in one place requires
	 * the same change in the other.
	 */
	private void deserialize(String strJson) {
		SkyDataDecomposer decomposer = new SkyDataDecomposer(strJson);
		state = decomposer.getBooleanValue("state");
		hour = decomposer.getIntValue("hour");
		minute = decomposer.getIntValue("minute");
	}
	
	/**
	 * Demonstrates the round trip with hour 99 and minute 66; nothing here checks ranges, so both
	 * numbers pass through as written.
	 */
	public static void main(String[] args){
		 SleepTimerData sleepTimeDataSed = new SleepTimerData();
		 sleepTimeDataSed.state = true;
		 sleepTimeDataSed.hour = 99;
		 sleepTimeDataSed.minute = 66;
		 String strSedJson = sleepTimeDataSed.toString();
		 System.out.println("toString == " + strSedJson);
		 
		 SleepTimerData sleepTimeDataDes = new SleepTimerData(strSedJson);
		 System.out.println(sleepTimeDataDes.state);
		 System.out.println(sleepTimeDataDes.hour);
		 System.out.println(sleepTimeDataDes.minute);
	 
	}

	@Override
	public String toString() {
		SkyDataComposer composer = new SkyDataComposer();
		composer.addValue("state", state);
		composer.addValue("hour", hour);
		composer.addValue("minute", minute);
		return composer.toString();
	}

	public SleepTimerData() {
		super();
	}

	/**
	 * Expects text in the form toString produces; deserialize then overwrites all three fields.
	 */
	public SleepTimerData(String str) {
		deserialize(str);
	}
}
