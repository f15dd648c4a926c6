/*
 * Supplies the fixed server settings that ServerConfig2 uses unless another UrlConfig is
 * installed: HTTPS base, HTTP backup and host name.
 */
package cn.telsarel.krplayer.sdk.config;

public class DefaultUrlConfig implements UrlConfig {
    @Override
    public String getBaseUrl() {
        return "https://api.default.example";
    }

    @Override
    public String getBackupUrl() {
        return "http://203.0.113.42:8082";
    }

    @Override
    public String getHost() {
        return "api.default.example";
    }
}
