/*
 * Source of the base URL, backup URL and host name that ServerConfig2 reads.
 */
package cn.telsarel.krplayer.sdk.config;

public interface UrlConfig {

    String getBaseUrl();

    String getBackupUrl();

    String getHost();
}
