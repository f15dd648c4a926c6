package cn.telsarel.extension.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * Debug日志管理类
 */
public class LogUtil {
	
	public static final String defaultTagName = "krsdk";

	/**
	 * Off by default. Every level method checks this flag, so nothing is logged until enableLog is
	 * called.
	 */
	public static boolean sIsLogEnable;
	
	public static void enableLog(){
		sIsLogEnable = true;
	}
	
	public static void disableLog(){
		sIsLogEnable = false;
	}

	public static void i(String msg) {
		if (sIsLogEnable) {
			Log.i(defaultTagName, getStackTraceMsg() + msg);
		}
	}

	public static void d(String msg) {
		if (sIsLogEnable) {
			Log.d(defaultTagName, getStackTraceMsg() + msg);
		}
	}

	public static void w(String msg) {
		if (sIsLogEnable) {
			Log.w(defaultTagName, getStackTraceMsg() + msg);
		}
	}

	public static void e(String msg) {
		if (sIsLogEnable) {
			Log.e(defaultTagName, getStackTraceMsg() + msg);
		}
	}

	public static void v(String msg) {
		if (sIsLogEnable) {
			Log.v(defaultTagName, getStackTraceMsg() + msg);
		}
	}

	public static String getStackTraceMsg() {
		StackTraceElement[] stackTraceElements = Thread.currentThread()
				.getStackTrace();
		// The caller sits two frames below this method, after the level method. Android's runtime
		// adds a VM frame on top that a JVM does not, so the depth is found, not fixed. Adding or
		// removing a wrapper between the level methods and this call shifts which frame is reported.
		int i = 0;
		while (!"getStackTraceMsg".equals(stackTraceElements[i].getMethodName())) {
			i++;
		}
		StackTraceElement e = stackTraceElements[i + 2];

		// Without file or line info the prefix is empty. Otherwise it reads like "Foo.java(42)
		// bar:".
		if (TextUtils.isEmpty(e.getFileName()) || e.getLineNumber() == -1) {
			return "";
		}

		String msg = e.getFileName() + "(" + e.getLineNumber() + ") "
				+ e.getMethodName() + ":";
		return msg;
	}
}
