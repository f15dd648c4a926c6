package cn.braletor.sdk.advert.config;

/**
 * The ad server's addresses. This app gets its ad app id from the KR video server, and the ad
 * calls go to the same server, under /ad.
 */
public class ApiUrls {
    private static final String BASE = cn.telsarel.extension.network.ApiUrls.resolveBaseUrl() + "/ad";

    public static String authentUrl = BASE + "/authent";
    public static String cityCodeUrl = BASE + "/citycode";
    public static String adListUrl = BASE + "/list";
    public static String logUrl = BASE + "/log";
    public static String reportUrl = BASE + "/report";
}
