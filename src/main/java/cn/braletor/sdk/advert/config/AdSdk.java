package cn.braletor.sdk.advert.config;

/** Process-wide values of the ad SDK: ids from the app id, device fields and what the servers gave. */
public class AdSdk {
    public static String projId;
    public static String appId;
    public static String chnId;
    public static String uniqueLogo;
    public static String hid;
    public static String termId;
    public static String version;
    public static String mac;
    public static String androidId;
    public static String tid;
    public static String ip;
    public static String countryId;
    public static String provId;
    public static String cityId;
    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    public static int densityDpi;
    public static boolean initialized;
}
