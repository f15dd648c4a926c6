/*
 * Static logging facade that sends short and tagged helper calls through one level switch onto
 * four android.util.Log priorities; calls without a tag use "Cheese". init does nothing and
 * isEnabled always returns false, which BaseActivity checks before starting the floating monitor.
 */
package app.cheese.base;

import android.content.Context;
import android.util.Log;

/**
 * 日志工具类
 */

public class CheeseLog {
	
	/**
	 * These values are switch keys, not an ordered severity: info is 1 while debug is 2.
	 */
	private static final int L_DEBUG = 2;// debug log level
	private static final int L_INFO = 1;// info log level
	private static final int L_WARN = 3;
	private static final int L_ERROR = 4;
	private static final int L_FLOAT_INFO = 5;
	
	public static void debug(String message){
		debug("Cheese", message);
	}
	
	public static void warn(String message){
		warn("Cheese", message);
	}
	
	public static void error(String message){
		error("Cheese", message);
	}
	
	public static void debug(String tag, String message) {
		log(L_DEBUG, tag, message);
	}

	public static void warn(String tag, String message) {
		log(L_WARN, tag, message);
	}
	
	public static void error(String tag, String message) {
		log(L_ERROR, tag, message);
	}
	
	public static void info(String tag, String message) {
		log(L_INFO, tag, message);
	}

	/**
	 * Behaves exactly like info.
	 */
	public static void info2 (String tag, String message){
		log(L_INFO, tag, message);
	}
	
	public static void d(String message) {
		debug(message);
	}

	public static void d(String tag, String message) {
		debug(tag, message);
	}

	public static void i(String tag, String message) {
		info(tag, message);
	}

	public static void e(String tag, String message) {
		error(tag, message);
	}

	public static void log(String tag, String message) {
		debug(tag, message);
	}

	public static void init(Context context) {
	}
	
	public static boolean isEnabled() {
		return false;
	}
	
	public static void log(int level, String tag, String message) {
		dispatchLog(level, tag, message);
	}
	
	/**
	 * A level with no matching case is dropped silently; L_FLOAT_INFO logs at debug priority, the
	 * same as L_DEBUG.
	 */
	public static void dispatchLog(int logLevel, String tag, String message) {
		switch (logLevel) {
		case L_INFO:
			Log.i(tag, message);
			break;
		case L_WARN:
			Log.w(tag, message);
			break;
		case L_DEBUG:
		case L_FLOAT_INFO:
			Log.d(tag, message);
			break;
		case L_ERROR:
			Log.e(tag, message);
			break;
		}
	}
	
}
