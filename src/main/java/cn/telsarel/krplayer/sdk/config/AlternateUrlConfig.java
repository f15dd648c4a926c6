/*
 * Supplies a second fixed set of server settings: an HTTPS base URL, a plain-HTTP backup URL and
 * the matching host name.
 */
package cn.telsarel.krplayer.sdk.config;

public class AlternateUrlConfig implements UrlConfig {
    @Override
    public String getBaseUrl() {
        return "https://api.alternate.example";
    }

    @Override
    public String getBackupUrl() {
        return "http://203.0.113.42:8082";
    }

    @Override
    public String getHost() {
        return "api.alternate.example";
    }
}
