/*
 * Keeps process-wide mutable server settings in static fields and resolves from them the base URL,
 * Host header and show endpoint that requests use. Setters take effect on the next lookup, so they
 * should run before requests are built.
 */
package cn.telsarel.krplayer.sdk.config;

import android.text.TextUtils;

public class ServerConfig2 {

    public static boolean debugMode;
    public static UrlConfig urlConfig = new DefaultUrlConfig();
    public static String customBaseUrl;
    public static String customHost;

    public static void setUrlConfig(UrlConfig urlConfig) {
        ServerConfig2.urlConfig = urlConfig;
    }

    public static void setCustomBaseUrl(String host) {
        ServerConfig2.customBaseUrl = host;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    /**
     * A non-empty customBaseUrl overrides everything. Otherwise debug mode picks the backup URL
     * and normal mode picks the base URL.
     */
    public static String getBaseUrl() {
        if (!TextUtils.isEmpty(customBaseUrl)) return customBaseUrl;

        return isDebugMode() ? urlConfig.getBackupUrl() : urlConfig.getBaseUrl();
    }

    public static void setCustomHost(String host) {
        ServerConfig2.customHost = host;
    }

    /**
     * Outside debug mode this returns null, so RequestHelper sends no Host header. In debug mode a
     * non-empty customHost wins over the config's host.
     */
    public static String getHost() {
        return isDebugMode() ? (!TextUtils.isEmpty(customHost) ?
                customHost : urlConfig.getHost()) : null;
    }

    /**
     * Appends the path to whichever base getBaseUrl resolves, so a custom base also gets this
     * path.
     */
    public static String getShowUrl() {
        return getBaseUrl() + "/sdk/show";
    }
}
