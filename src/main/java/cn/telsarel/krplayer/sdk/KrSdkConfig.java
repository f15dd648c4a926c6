/*
 * Holds the settings that KrSdk.init reads, filled either directly through public fields or
 * through Builder, whose build copies every builder field into a new config.
 */
package cn.telsarel.krplayer.sdk;

import android.app.Application;

public class KrSdkConfig {
    public Application context;
    public boolean testServer;
    public boolean showLog;
    public int decoderPlanId;
    public String baseUrl;
    public String host;
    public String appKey;

    /**
     * Leaves every field at its default, so the caller must set context and appKey or init will
     * refuse the config.
     */
    public KrSdkConfig() {
    }

    public KrSdkConfig(Builder builder) {
        this.context = builder.context;
        this.appKey = builder.appKey;
        this.testServer = builder.isTestServer;
        this.showLog = builder.showLog;
        this.decoderPlanId = builder.decoderPlanId;
        this.baseUrl = builder.baseUrl;
        this.host = builder.host;
    }

    /**
     * Context and app key are required by the constructor; each setter returns the builder so
     * calls can be chained, and unset options stay false, 0 or null.
     */
    public static class Builder {
        public Application context;
        public boolean isTestServer;
        public boolean showLog;
        public int decoderPlanId;
        public String baseUrl;
        public String host;
        public String appKey;

        public Builder(Application context, String appKey) {
            this.context = context;
            this.appKey = appKey;
        }

        public KrSdkConfig build() {
            return new KrSdkConfig(this);
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * Left at 0, KrSdk.init registers only the system media player.
         */
        public Builder setDecoderPlanId(int decoderPlanId) {
            this.decoderPlanId = decoderPlanId;
            return this;
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setShowLog(boolean showLog) {
            this.showLog = showLog;
            return this;
        }

        /**
         * Stored as isTestServer and copied into the config's testServer field by the constructor.
         */
        public Builder setTestServer(boolean testServer) {
            this.isTestServer = testServer;
            return this;
        }
    }

}
