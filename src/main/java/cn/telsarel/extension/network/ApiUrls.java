/*
 * Holds process-wide static settings for the SDK's HTTP endpoints and builds each endpoint URL by
 * appending a fixed path to the resolved base address. The setters are plain static writes, so a
 * value set later only affects URLs built after it.
 */
package cn.telsarel.extension.network;

import android.text.TextUtils;

import cn.telsarel.extension.utils.JNIUtils;

public class ApiUrls {

    /**
     * Read by resolveBaseUrl and getAid: it chooses the fallback base address and decides whether
     * the aid is exposed.
     */
    public static boolean sDebugMode;
    public static String sBaseUrl;
    public static String sAid;

    /**
     * 设置接口请求地址
     *
     * @param baseUrl 接口地址
     */
    public static void setBaseUrl(String baseUrl) {
        ApiUrls.sBaseUrl = baseUrl;
    }

    /**
     * 获取接口请求baseUrl
     */
    public static String resolveBaseUrl() {
        // An explicitly set, non-empty base URL wins. A null or empty one falls through to the
        // native lookup, which receives the current debug flag, so the debug flag only changes the
        // fallback address.
        if (!TextUtils.isEmpty(sBaseUrl)) {
            return sBaseUrl;
        }
        return JNIUtils.getBaseUrl("cn.telsarel.video.sdk", sDebugMode);
    }

    /**
     * 是否调试模式
     *
     * @param debugMode 调试模式
     */
    public static void setDebugMode(boolean debugMode) {
        ApiUrls.sDebugMode = debugMode;
    }

    /**
     * 调试模式下返回aid参数，否则返回null
     */
    public static String getAid() {
        // Outside debug mode the stored aid is hidden and null is returned, even if setAid was
        // called.
        if (sDebugMode) {
            return sAid;
        }
        return null;
    }

    /**
     * 设置aid参数
     *
     * @param aid aid
     */
    public static void setAid(String aid) {
        ApiUrls.sAid = aid;
    }

    /**
     * 日志上报url
     */
    public static String getLogUrl() {
        // The base is resolved again on every call, so a base B gives B + "/sdk/log". A trailing
        // slash on B would produce a double slash.
        return resolveBaseUrl() + "/sdk/log";
    }

    /**
     * sdk初始化url
     */
    public static String getInitUrl() {
        return resolveBaseUrl() + "/sdk/init";
    }

    /**
     * 批量获取视频交互数据url
     */
    public static String getVideoInteractUrl() {
        return resolveBaseUrl() + "/sdk/videointeract";
    }

    /**
     * 刷新防盗链地址url
     */
    public static String getNewPlayUrl() {
        return resolveBaseUrl() + "/sdk/getnewplayurl";
    }

    /**
     * 获取aid的url
     */
    public static String getAidUrl() {
        return resolveBaseUrl() + "/sdk/getaid";
    }
}
