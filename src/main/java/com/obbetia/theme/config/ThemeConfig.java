/*
 * Holds process-wide theme flags. The platform flags are fixed once from the SDK level when the
 * class loads, while needOverlay is written by ThemeEngineImpl.init.
 */
package com.obbetia.theme.config;

public class ThemeConfig {
	public static final String themeVersion = "7.01";
	
	public static boolean isSupportFocusLight = false;	
	public static boolean needOverlay = false;
	
	public static boolean isAndroidM = false;
	public static boolean isAndroidN = false;
	public static boolean isAndroidO = false;
	
	static{
		// SDK levels 23, 24 and 26 are Android M, N and O.
		if (android.os.Build.VERSION.SDK_INT >= 23) {
			isAndroidM = true;
		}
		
		if (android.os.Build.VERSION.SDK_INT >= 24) {
			isAndroidN = true;
		}
		
		if (android.os.Build.VERSION.SDK_INT >= 26) {
			isAndroidO = true;
		}
	}
	
	public static boolean isAndroidM() {
		return isAndroidM;
	}
	
	public static boolean isAndroidN() {
		return isAndroidN;
	}
	
	public static boolean isAndroidO() {
		return isAndroidO;
	}
}
