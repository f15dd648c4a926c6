package com.obvevo.movie;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.setting.AppSettingLoader;
import cn.telsarel.krplayer.sdk.config.ServerConfig2;
import stubs.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** The host's part for the screen tests, as StartApp.Host does: the stand-in server and the settings that point the app at it. */
public class StandInApp extends MyApplication {
    public static StandInServer server;

    @Override
    public void onCreate() {
        try {
            if (server == null) server = StandInServer.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        SharedPreferences.Editor prefs = getSharedPreferences("movie_source", Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> e : server.movieSourcePrefs().entrySet()) prefs.putString(e.getKey(), e.getValue());
        prefs.commit();
        app.cheese.base.AppContext.appContext = this;
        AppSettingLoader.settingUrl = server.baseUrl() + "/v2/getAppSetting";
        ServerConfig2.setCustomBaseUrl(server.baseUrl());
        getApplicationInfo().nativeLibraryDir = getDir("lib", MODE_PRIVATE).getPath();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        super.onCreate();
    }

    /** Runs the main looper and lets the app's threads work until the condition holds or 15 s pass. */
    public static boolean waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}
