/*
 * Exposes native lookups from the krsdk library and hands base-URL and signing work to
 * KrSdkLibrary. The static block loads the library once, when the class is first used. A failed
 * load is only printed, so later native calls can still throw.
 */
package cn.telsarel.extension.utils;

public class JNIUtils {

    static {
        try {
            System.loadLibrary("krsdk");
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    public static String getAdId(boolean isDebug) {
        // Any Throwable from the native call, including a link error after a failed library load,
        // is printed and turned into a null return.
        try {
            return getAdId("cn.telsarel.video.sdk", isDebug);
        } catch (Throwable error) {
            error.printStackTrace();
            return null;
        }
    }

    // The base URL and signing of libkrsdk.so are done in Java by KrSdkLibrary (stubs/).
    public static String getBaseUrl(String flavor, boolean isDebug) {
        return KrSdkLibrary.getBaseUrl(flavor, isDebug);
    }

    public static native String getAdId(String applicationId, boolean isDebug);

    public static native String getAESKey(String applicationId);

    public static String getSign(String[] keys, String[] values, String secretKey) {
        return KrSdkLibrary.getSign(keys, values, secretKey);
    }
}
