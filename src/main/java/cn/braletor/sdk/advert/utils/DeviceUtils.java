package cn.braletor.sdk.advert.utils;

import android.content.Context;

import cn.telsarel.extension.sdk.utils.DeviceInfo;

/** Device ids the ad SDK reports, read as the KR SDK reads them. */
public class DeviceUtils {
    public static String getDeviceId(Context context) {
        return DeviceInfo.getDeviceId(context);
    }

    public static String getMac(Context context) {
        return DeviceInfo.getMacAddress();
    }

    public static String getAndroidId(Context context) {
        return DeviceInfo.getAndroidId(context);
    }
}
