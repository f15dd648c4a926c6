/*
 * Keeps one process-wide map from each HomeServerEntry to a base URL. The map is filled by the
 * static block and partly rewritten by updateServers. getServer looks an entry up and refills the
 * map through initHomeServer only when it is empty. updateServers reads three addresses from
 * ServerAddressManager and uses fixed defaults when one is empty. It swaps in test addresses when
 * isTestServer is already set or the system property reads "1".
 */
package com.galbera.http;

import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import app.setting.server.ServerAddressManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HomeServer {

    public static Map<HomeServerEntry, String> homeServerMap = new ConcurrentHashMap<>();
    /**
     * Nothing in this class sets this back to false, so once test mode is on it stays on for every
     * later updateServers call.
     */
    public static boolean isTestServer = false;
    public static String TAG = "UServer";

    static {
        homeServerMap.put(HomeServerEntry.HOMEPAGE_SERVER, "http://api.home.tvcloud.example/");
        homeServerMap.put(HomeServerEntry.MALL_SERVER, "http://api.mall.tvcloud.example/");
        homeServerMap.put(HomeServerEntry.CC_SYSTEM_SERVER, "http://os.tvos.tvcloud.example/Framework/tvos/");
        homeServerMap.put(HomeServerEntry.MOVIE, "http://movie.tc.tvcloud.example/v2/");

        homeServerMap.put(HomeServerEntry.APP_STORE, "http://tc.appstore.example/appstore/appstorev3/");

        homeServerMap.put(HomeServerEntry.LIFE_STYLE, "https://passport.tvportal.example/");

    }

    public static String getHomepageServer() {
        return getServer(HomeServerEntry.HOMEPAGE_SERVER);
    }

    public static String getServer(HomeServerEntry entry) {
        if (homeServerMap.isEmpty()) {
            initHomeServer();
        }

        // A null key would make ConcurrentHashMap.get throw, so a null entry falls back to the
        // homepage entry.
        if (entry == null) {
            entry = HomeServerEntry.HOMEPAGE_SERVER;
        }

        // Entries never put in the map, such as HOMEPAGE_VIP_SERVER and MEMBER_CENTER, return
        // null.
        return homeServerMap.get(entry);
    }

    /**
     * Returns the same value as getHomepageServer, which is the test address only when
     * updateServers ran in test mode.
     */
    public static String getTestServer() {
        return getServer(HomeServerEntry.HOMEPAGE_SERVER);
    }

    public static void initHomeServer() {
        updateServers();
    }

    public static void updateServers() {
        String homeUrl = ServerAddressManager.getInstance().getApiHomeBriefVideoUrl();
        if (TextUtils.isEmpty(homeUrl)) {
            homeUrl = "http://api.home.tvcloud.example/";
        }
        String movieUrl = ServerAddressManager.getInstance().getMovieTcBriefVideoUrl();
        if (TextUtils.isEmpty(movieUrl)) {
            movieUrl = "http://movie.tc.tvcloud.example/app/";
        }

        String passportUrl = ServerAddressManager.getInstance().getPassportBriefVideoUrl();
        if (TextUtils.isEmpty(passportUrl)) {
            passportUrl = "https://passport.tvportal.example/";
        }

        // The property overrides the three addresses just read, including any that
        // ServerAddressManager supplied.
        if ("1".equals(SystemProperties.get("third.get.u14.test"))) {
            isTestServer = true;
        }

        if (isTestServer) {
            homeUrl = "http://172.20.155.91:8580/";
            Log.d(TAG, "test homepageServer=" + homeUrl);
            movieUrl = "http://beta.movie.tc.tvcloud.example/app/";
            passportUrl = "https://beta.passport.tvportal.example/";
        }

        // Only these four entries are rewritten, so APP_STORE and CC_SYSTEM_SERVER keep their
        // static-block values.
        homeServerMap.put(HomeServerEntry.HOMEPAGE_SERVER, homeUrl);
        homeServerMap.put(HomeServerEntry.MALL_SERVER, "http://api.mall.tvcloud.example/");
        homeServerMap.put(HomeServerEntry.MOVIE, movieUrl);

        homeServerMap.put(HomeServerEntry.LIFE_STYLE, passportUrl);
    }
}
