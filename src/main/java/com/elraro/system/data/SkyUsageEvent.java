/*
 * Serializable holder for a package name and a class name, both public and null until assigned.
 */
package com.elraro.system.data;

import java.io.Serializable;

public class SkyUsageEvent implements Serializable {
	public static final String TAG = "SkyUsageState";
	public static final long serialVersionUID = -6357046614591505395L;

	public String packageName = null;
	public String className = null;
}
