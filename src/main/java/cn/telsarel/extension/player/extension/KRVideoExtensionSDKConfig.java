package cn.telsarel.extension.player.extension;

import android.app.Application;

/** Settings of the KR extension SDK, made with Builder. */
public class KRVideoExtensionSDKConfig {
    public Application context;
    public String appKey;
    public boolean showLog;
    public boolean testServer;
    public String baseUrl;
    public String host;

    public static class Builder {
        private final KRVideoExtensionSDKConfig config = new KRVideoExtensionSDKConfig();

        public Builder(Application context, String appKey) {
            config.context = context;
            config.appKey = appKey;
        }

        public Builder setTestServer(boolean testServer) {
            config.testServer = testServer;
            return this;
        }

        public Builder setShowLog(boolean showLog) {
            config.showLog = showLog;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            config.baseUrl = baseUrl;
            return this;
        }

        public Builder setHost(String host) {
            config.host = host;
            return this;
        }

        public KRVideoExtensionSDKConfig build() {
            return config;
        }
    }
}
