/*
 * Rewrites service URLs through a host remapping table held by an enum singleton. initServer fills
 * the table; resetHost looks up a URL's host and rebuilds the URL on the mapped base. The three
 * server getters separately prefer ServerAddressManager's address over the caller's default.
 */
package com.obvevo.movie.webservice;

import android.text.TextUtils;
import android.util.Log;

import app.setting.server.ServerAddressManager;

import com.selsarix.obdelix.tools.SkySystemProperties;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public enum U14Server {
    INSTANCE;

    //配置主机过滤表
    public Map<String, String> cfgServerMap2 = new HashMap<>();

    /**
     * Returns an empty string when the table is empty or has no entry for the host, which
     * resetHost treats as no remapping.
     */
    private String getCfgHost(String oldHost) {
        String newHost = "";
        if (cfgServerMap2.size() > 0) {
            synchronized (cfgServerMap2) {
                if (cfgServerMap2.containsKey(oldHost)) {
                    newHost = cfgServerMap2.get(oldHost);
                }
            }
        }
        return newHost;
    }

    public static String getHost(String inUrl) {
        URL url = null;
        try {
            url = new URL(inUrl);
        } catch (MalformedURLException ignored) {
        }
        String host = inUrl;
        if (url != null)
            host = url.getHost();
        return host;
    }

    public static String replaceDomainAndPort(String domain, String url) {
        String url_bak = domain;
        if (url.indexOf("//") != -1) {
            String[] unDomain = url.split("//", 2);
            if (unDomain.length >= 1 && unDomain[1].indexOf("/") != -1) {
                String[] unDomain1 = unDomain[1].split("/");
                if (unDomain1.length > 1) {
                    for (int i = 1; i < unDomain1.length; i++) {
                        url_bak = url_bak + (i == 1 && url_bak.endsWith("/") ? "" : "/") + unDomain1[i];
                    }
                }
                System.out.println("url_bak:" + url_bak);
            } else {
                System.out.println("url_bak:" + url_bak);
            }
        }
        return url_bak;
    }

    /**
     * Test mappings are installed only when third.get.u14.test is "1". Otherwise the table stays
     * empty and resetHost returns addresses unchanged.
     */
    public void initServer() {
        String value = SkySystemProperties.getProperty("third.get.u14.test");
        if ("1".equals(value)) {
            cfgServerMap2.put("passport.selsarix.com", "https://beta-auth.example/");
            cfgServerMap2.put("movie.tc.skysrt.com", "http://beta-media.example/");
            cfgServerMap2.put("api.home.skysrt.com", "http://203.0.113.10:8580/");
            cfgServerMap2.put("movie-tc.snmcoocaa.aisee.tv", "http://beta-media.example/");
            cfgServerMap2.put("api-home.snmcoocaa.aisee.tv", "http://203.0.113.10:8580/");
        }
    }

    /**
     * Each server getter returns ServerAddressManager's address when it is non-empty, otherwise
     * the old value passed in.
     */
    public String getPassPortServer(String old) {
        String newUrl = ServerAddressManager.getInstance().getPassportBriefVideoUrl();
        return TextUtils.isEmpty(newUrl) ? old : newUrl;
    }

    public String getHomeServer(String old) {
        String newUrl = ServerAddressManager.getInstance().getApiHomeBriefVideoUrl();
        return TextUtils.isEmpty(newUrl) ? old : newUrl;
    }

    public String getMovieServer(String old) {
        String newUrl = ServerAddressManager.getInstance().getMovieTcBriefVideoUrl();
        return TextUtils.isEmpty(newUrl) ? old : newUrl;
    }

    /**
     * 通过服务器域名地址地址映射表计算服务器域名地址
     *
     * @param serviceAddress 服务器域名地址地址
     * @return 通过服务器域名地址地址映射表计算服务器域名地址
     */
    public String resetHost(String serviceAddress) {
        String ret = "";
        String host = getHost(serviceAddress);
        // An unmatched host leaves the address unchanged; a match keeps the path and query but
        // swaps scheme, host and port for the table's base.
        ret = getCfgHost(host);
        String addrTemp;
        if (!TextUtils.isEmpty(ret)) {
            addrTemp = replaceDomainAndPort(ret, serviceAddress);
        } else {
            addrTemp = serviceAddress;
        }
        Log.i("U14Server", "getServiceAddrWithCfg2 : old url = " + serviceAddress + " ; result = " + addrTemp);
        return addrTemp;
    }
}
