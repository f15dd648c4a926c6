package cn.braletor.sdk.advert.config;

public class AdVersionInfo {
    public static boolean debugMode;
    public static String adVersion;
}
