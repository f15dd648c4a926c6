package cn.telsarel.extension.utils;

public class JNIUtils {

    static {
        // A load failure is only printed, so the class still loads and each native call then
        // throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("krsdk");
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    public static String getAdId(boolean isDebug) {
        // Catching Throwable also covers a missing native library, so callers get null instead.
        try {
            return getAdId("cn.telsarel.video.sdk", isDebug);
        } catch (Throwable error) {
            error.printStackTrace();
            return null;
        }
    }

    public static native String getBaseUrl(String flavor, boolean isDebug);

    public static native String getAdId(String applicationId, boolean isDebug);

    public static native String getAESKey(String applicationId);

    public static native String getSign(String[] keys, String[] values, String secretKey);
}
