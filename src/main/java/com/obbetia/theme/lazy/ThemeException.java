/*
 * Builds the RuntimeException objects thrown when theme loading fails, each message starting with
 * a fixed prefix that names the failure kind and then giving the offending path or resource. The
 * class itself is not a Throwable; callers throw what its static factories return.
 */
package com.obbetia.theme.lazy;

public class ThemeException {
	
	public static final long serialVersionUID = 1L;
	
	public ThemeException(String msg){}
	
	public static RuntimeException createThemeApkNotFoundException(String themePath){
		return new RuntimeException("ThemeApkNotFoundException : not found theme apk at path : " + themePath +", make sure the file exists and readable");
	}
	
	public static RuntimeException createThemeSecurityException(){
		return new RuntimeException("ThemeSecurityException : no homepage apk exists or security exception accurs maybe becauses of uid not shame");
	}
	
	public static RuntimeException createThemePathNotFoundException(){
		return new RuntimeException("ThemePathNotFoundException : not found theme path, maybe not seted yet.");
	}
	
	/**
	 * The name comes before the type, e.g. resName "bg" and resType "drawable" give "[bg] type is
	 * drawable".
	 */
	public static RuntimeException createThemeResourcesNotFoundException(String resType, String resName){
		return new RuntimeException("ThemeResourcesNotFoundException : not found such resources named [" + resName +"] type is " + resType);
	}
}
