package cn.telsarel.extension.utils;

public class JNIUtils {

    // libkrsdk.so is not shipped: KrSdkLibrary (stubs/) does its base URL and signing in Java.

    public static String getAdId(boolean isDebug) {
        // Catching Throwable also covers a missing native library, so callers get null instead.
        try {
            return getAdId("cn.telsarel.video.sdk", isDebug);
        } catch (Throwable error) {
            error.printStackTrace();
            return null;
        }
    }

    public static String getBaseUrl(String flavor, boolean isDebug) {
        return KrSdkLibrary.getBaseUrl(flavor, isDebug);
    }

    public static native String getAdId(String applicationId, boolean isDebug);

    public static native String getAESKey(String applicationId);

    public static String getSign(String[] keys, String[] values, String secretKey) {
        return KrSdkLibrary.getSign(keys, values, secretKey);
    }
}
