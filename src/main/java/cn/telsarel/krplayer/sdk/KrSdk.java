/*
 * Sets up the SDK once from a KrSdkConfig: it validates the config, chooses and fills the server
 * URL configuration, builds the extension config from it, registers the available player backends
 * by decoder plan, and sets up design scaling. setPlayResolution saves the chosen resolution for
 * later playback.
 */
package cn.telsarel.krplayer.sdk;

import android.text.TextUtils;
import android.util.Log;

import cn.telsarel.exoplayer.ExoPlayerAdapter;
import cn.telsarel.common.DesignScaler;
import cn.telsarel.extension.player.extension.KRVideoExtensionSDKConfig;
import cn.telsarel.krplayer.PlayerSdk;
import cn.telsarel.krplayer.play.ResolutionStorage;
import cn.telsarel.krplayer.sdk.config.DefaultUrlConfig;
import cn.telsarel.krplayer.sdk.config.ServerConfig2;
import cn.telsarel.krplayer.sdk.config.AlternateUrlConfig;
import cn.telsarel.krplayer.sdk.player.Resolution;
import cn.telsarel.playerbase.entity.PlayerEntity;
import cn.telsarel.playerbase.player.SysMediaPlayerAdapter;

public class KrSdk {

    public static void init(KrSdkConfig config) {
        // A missing context or empty app key only logs an error and returns, leaving every later
        // setup step undone.
        if (config == null || config.context == null || TextUtils.isEmpty(config.appKey)) {
            Log.e("krsdk", "示例sdk初始化失败，请检查配置是否正确");
            return;
        }

        // The placeholder key literal selects the alternate URL config; any other key uses the
        // default one.
        ServerConfig2.setUrlConfig(TextUtils.equals(config.appKey, "YOUR_APP_KEY") ? new AlternateUrlConfig() : new DefaultUrlConfig());
        ServerConfig2.setDebugMode(config.testServer);
        ServerConfig2.setCustomBaseUrl(config.baseUrl);
        ServerConfig2.setCustomHost(config.host);

        // Built after ServerConfig2 is set, because it reads the base URL and host back from it.
        KRVideoExtensionSDKConfig extensionSDKConfig = new KRVideoExtensionSDKConfig.Builder(config.context, config.appKey).setTestServer(config.testServer).setShowLog(config.showLog).setBaseUrl(ServerConfig2.getBaseUrl()).setHost(ServerConfig2.getHost()).build();
        // Plan 0 registers only the system media player; any other value also registers ExoPlayer
        // with id 1, passing the plan id along.
        if (config.decoderPlanId == 0) {
            PlayerSdk.initPlayers(extensionSDKConfig, config.decoderPlanId, new PlayerEntity(0, SysMediaPlayerAdapter.class.getName(), "SysMediaPlayer"));
        } else {
            PlayerSdk.initPlayers(extensionSDKConfig, config.decoderPlanId, new PlayerEntity(0, SysMediaPlayerAdapter.class.getName(), "SysMediaPlayer"), new PlayerEntity(1, ExoPlayerAdapter.class.getName(), "ExoPlayer"));
        }

        DesignScaler.getInstance().init(1920.0F, config.context);
    }

    public static void setPlayResolution(Resolution resolution) {
        // A null resolution throws a NullPointerException at getValue.
        ResolutionStorage.saveLastResolution(PlayerSdk.context, resolution.getValue());
    }
}
