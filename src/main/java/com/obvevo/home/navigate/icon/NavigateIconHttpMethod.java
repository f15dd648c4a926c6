/*
 * Fetches a theme's navigation icon data from the homepage server through a Retrofit service,
 * using the shared home headers and a timeout of 10, as a singleton. getContents runs on an IO
 * thread. It first delivers the disk-cached entry for the theme, then requests fresh data, caches
 * it under the same key and delivers it again, so the callback fires twice on success.
 */
package com.obvevo.home.navigate.icon;

import home.header.HomeHeaderConfig;
import home.helper.BackgroundRunner;

import com.galbera.http.HomeServer;
import com.galbera.http.core.HttpCallback;
import com.galbera.http.core.HttpMethod;
import com.galbera.http.core.HttpResult;

import java.util.Map;

public class NavigateIconHttpMethod extends HttpMethod<NavigateIconHttpService> {

    public static NavigateIconHttpMethod getInstance() {
        return NavigateIconHttpMethod.SingletonHolder.INSTANCE;
    }

    @Override
    public String getBaseUrl() {
        return HomeServer.getHomepageServer();
    }

    @Override
    public Map<String, String> getHeaders() {
        return HomeHeaderConfig.getHeaders();
    }

    @Override
    public int getTimeOut() {
        return 10;
    }

    @Override
    public Class<NavigateIconHttpService> getServiceClazz() {
        return NavigateIconHttpService.class;
    }

    public void getContents(final HttpCallback<NavigateIconData> subscriber, final String themeId, final String version) {
        // One cache entry per theme: themeId "5" gives key "NavigateIconData_5".
        final String key = "NavigateIconData_"+themeId;
        BackgroundRunner.runOnIo(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResult diskCache = diskCache(NavigateIconData.class, key);
                    NavigateIconData data = (NavigateIconData) map(diskCache);
                    // Cached data reaches the subscriber before the network call starts.
                    subscriber.callback(data);
                    HttpResult<NavigateIconData> result = getService().getNavigateIconData(themeId, version);
                    cache(result, key);
                    data = map(result);
                    subscriber.callback(data);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    subscriber.error(ex);
                }
            }
        });
    }

    /**
     * Returns the cached entry's MD5, or an empty string when nothing is cached under the key.
     */
    private String getMd5(String key){
        NavigateIconData cacheData = getCacheData(key, NavigateIconData.class);
        return cacheData!=null?cacheData.getMd5Str():"";
    }

    /**
     * The instance is created when this holder class is first initialized, which happens on the
     * first getInstance call.
     */
    public static final class SingletonHolder {
        public static final NavigateIconHttpMethod INSTANCE = new NavigateIconHttpMethod();
    }
}
