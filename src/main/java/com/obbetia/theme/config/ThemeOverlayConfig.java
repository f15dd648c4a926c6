/*
 * Keeps a shared, duplicate-free list of package names that ThemeEngineImpl's addSelfTheme and
 * removeSelfTheme edit, logging each change; getOverlayPkgList returns the live list.
 */
package com.obbetia.theme.config;

import com.obbetia.theme.ThemeDebug;

import java.util.ArrayList;
import java.util.List;

public class ThemeOverlayConfig {
	public static List<String> pkgList = new ArrayList<String>();

	public static void addPkg(String pkg) {
		ThemeDebug.d("self addPkg : " + pkg);
		if (!pkgList.contains(pkg)) {
			pkgList.add(pkg);
		}
	}

	public static List<String> getOverlayPkgList() {
		return pkgList;
	}

	public static void removePkg(String pkg) {
		ThemeDebug.d("self removePkg : " + pkg);
		pkgList.remove(pkg);
	}
}
