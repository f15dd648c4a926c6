/*
 * Reads Android system properties to answer device-state questions: device identity, retail mode,
 * pressure test, AI standby, factory single-key mode, and the installed version of a home-page
 * package. Each flag check rereads its property on every call. The device identity is read once
 * and kept in a shared static field. The home-page version lookup first confirms that the property
 * names the expected package, then asks the package manager for that package's version code.
 */
package com.obbetia.framework.skysdk.ccos;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemProperties;
import android.text.TextUtils;

/**
 * CCos 系统属性信息
 */
public class CcosProperty {
    /**
     * The value under this key must equal HOMEPAGE_PKG_NAME_VER6 before getHomePage6Version looks
     * up any version.
     */
    public static final String HOMEPAGE_PKG_NAME_PROP_KEY = "persist.service.homepage.pkg";
    public static final String HOMEPAGE_PKG_NAME_VER6 = "com.elraro.movieplatform";
    public static class CcosDeviceInfo {
        public String skymid = "";      //  ro.build.skymid
        public String skymodel = "";    //  ro.build.skymodel
        public String skytype = "";     //  ro.build.skytype
        public String brand = "";       //  ro.product.brand
        public CcosDeviceInfo(String mid, String model, String type, String brand){
            this.skymid = mid;
            this.skymodel = model;
            this.skytype = type;
            this.brand = brand;
        }
    }

    /**
     * 当前设备的skymid , skymodel, skytype, brand
     */
    public static CcosDeviceInfo mDeviceInfo = null;
    /**
     * Synchronized so concurrent first calls do not each build an instance; once set, the cached
     * object is returned without rereading the properties.
     */
    public static synchronized CcosDeviceInfo getCcosDeviceInfo(){
        if(mDeviceInfo == null) {
            // A missing property becomes an empty string, so no field is null after a first read.
            String skymid = SystemProperties.get("ro.build.skymid", "");
            String skymodel = SystemProperties.get("ro.build.skymodel", "");
            String skytype = SystemProperties.get("ro.build.skytype", "");
            String brand = SystemProperties.get("ro.product.brand", "");
            mDeviceInfo = new CcosDeviceInfo(skymid, skymodel, skytype, brand);
        }

        return mDeviceInfo;
    }

    /**
     * 当前设备是否为零售模式
     */
    public static boolean isStoreMode(){
        String mode = SystemProperties.get("persist.sys.sf_mode");
        if(mode != null && mode.equals("Other"))
            return true;
        else
            return false;
    }

    /**
     * 当前设备是否为压测模式
     */
    public static boolean isPressureTest(){
        String testFlag = SystemProperties.get("persist.sys.pressure.test");
        if(testFlag!=null && testFlag.equals("true"))
            return true;
        else
            return false;
    }

    /**
     * 当前是否为AI待机模式
     * @return true表示AI待机打开
     */
    public static boolean isAistandbymode() {
        String flag = SystemProperties.get("third.get.aistandbymode");
        // Any non-empty value other than "0" counts as on: "1" or "2" return true, while empty or
        // "0" return false.
        if(!TextUtils.isEmpty(flag) && !flag.equals("0")) {
            return true;
        } else {
            return false;
        }
    }


    //获取6.0版本homepage的版本
    public static int getHomePage6Version(Context context){
        String homeapgePkgName = SystemProperties.get(HOMEPAGE_PKG_NAME_PROP_KEY, "");
        // Returns -1 when the property is empty or names another package, the same value
        // getAppVersionCode gives when the package is not installed.
        if(null == homeapgePkgName || homeapgePkgName.isEmpty() || !HOMEPAGE_PKG_NAME_VER6.equals(homeapgePkgName)) {
            System.out.println("getHomePageVersion: pkg name is empty or not equals ver 6");
            return -1;
        }
        return getAppVersionCode(context, homeapgePkgName);
    }


    /**
     * 根据包名获取版本号
     */
    public static int getAppVersionCode(Context context, String packageName) {
        int versionCode = -1;
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                // Flags 0 asks for no extra package details; a NameNotFoundException leaves
                // versionCode at -1.
                versionCode = packageManager.getPackageInfo(packageName, 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }

    /**
     * 当前是否为工厂单按键模式
     */
    public static boolean isFactorySingleKeyMode() {
        String facSingleKeyEnable = SystemProperties.get("third.get.facSingleKeyEnable");
        // TextUtils.equals treats null input as a non-match, so only exactly "1" or "true" enable
        // the mode; "TRUE" does not.
        return TextUtils.equals(facSingleKeyEnable, "1") || TextUtils.equals(facSingleKeyEnable, "true");
    }
}
