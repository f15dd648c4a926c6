/*
 * Lists backend services, each pairing a host name with a path prefix. HomeServerConfig joins the
 * two into a stored URL, and HomeServer uses the constants as map keys. Every path here starts
 * with a slash, which the joining handles.
 */
package com.galbera.http;

public enum HomeServerEntry {
    HOMEPAGE_SERVER("api.home.skysrt.com", "/home/"),
    // 商城
    MALL_SERVER("api.mall.skysrt.com", "/"),
    // 应用商店
    APP_STORE("tc.ptskysrt.gitv.tv", "/appstore/appstorev3/"),
    HOMEPAGE_VIP_SERVER("business.video.tc.skysrt.com", "/"),
    // 云系统
    CC_SYSTEM_SERVER("sky.tvos.skysrt.com", "/Framework/tvos/"),
    // 用户中心
    MEMBER_CENTER("member.selsarix.com", "/"),
    ACTIVE("restful.skysrt.com", "/marketing/tv-api/"),
    // 长视频
    MOVIE("movie.tc.skysrt.com", "/app/"),
    // 金币商城专区
    GOLD_SHOP("goldshop.selsarix.com", "/"),
    // 生活
    LIFE_STYLE("passport.selsarix.com", "/api/shj/"),
    ;
    public String domain;
    public String path;

    HomeServerEntry(String domain, String path) {
        this.domain = domain;
        this.path = path;
    }

    public String domain() {
        return domain;
    }

    public String path() {
        return path;
    }
}
