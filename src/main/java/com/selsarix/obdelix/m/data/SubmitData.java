/*
 * Serializable shape of one uploaded log line. HttpMethods.submitLogs copies a LogRecord into it
 * and fastjson serializes it. The device, pkg and data maps are parsed from the record's JSON
 * strings.
 */
package com.selsarix.obdelix.m.data;

import java.io.Serializable;
import java.util.Map;

public class SubmitData implements Serializable {

	public String name;

	public String logid;

	public String uid;

	public String did;

	public String mac;

	public String sid;

	/**
	 * Epoch-millisecond text, which submitLogs may replace with adjustTime's estimate.
	 */
	public String time;

	/**
	 * Null when the source record has no device JSON.
	 */
	public Map<String, String> device;

	public Map<String, String> pkg;

	/**
	 * Besides being uploaded, its _occurrence_time entry drives the time correction in submitLogs.
	 */
	public Map<String, String> data;

	public static class Device implements Serializable {

	    public String brand;

		public String model;

		public String os_vername;

		public String os_vercode;

		public int os;

		public String barcode;

		public String chip;
	}

	public static class Pkg implements Serializable {

	    public String pkg_name;

		public String pkg_vername;

		public String pkg_vercode;

		public String pkg_source;

		public String productID;
	}

}
