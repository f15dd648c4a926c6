/*
 * Collects package names passed to disablePkg in a shared list, logging each call and skipping
 * duplicates; the getter returns the live list itself.
 */
package com.obbetia.theme.config;

import com.obbetia.theme.ThemeDebug;

import java.util.ArrayList;
import java.util.List;

public class ThemeDisableConfig {
	public static List<String> pkgList = new ArrayList<String>();

	public static void disablePkg(String pkg) {
		ThemeDebug.d("disablePkg : " + pkg);
		if (!pkgList.contains(pkg)) {
			pkgList.add(pkg);
		}
	}

	public static List<String> getDisablePkgList() {
		return pkgList;
	}
}
