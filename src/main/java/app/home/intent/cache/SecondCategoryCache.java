/*
 * Preloads second-level topic page data keyed by topic id and keeps it in static collections
 * shared by every caller. An Intent with the topic action calls preloadSecondPage, which marks the
 * id as loading and issues one request. The request callback then moves either the result or a
 * failure marker into pageCache. clearSecondPage drops cached data, but while a request is still
 * running it records the id in removeIds instead, so the callback discards the result rather than
 * storing it.
 */
package app.home.intent.cache;

import android.content.Intent;
import android.text.TextUtils;

import app.cheese.base.CheeseLog;

import com.rentator.model.MainData;
import com.galbera.http.PluginHttpMethod;
import com.galbera.http.core.HttpCallback;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 二级专题页面缓存
 *
 * 用于缓存后台返回的数据
 */
public class SecondCategoryCache {
    /**
     * Holds either the loaded MainData or emptyMarker for each id; null from getCachedData means
     * nothing is stored for that id yet.
     */
    public static Map<String, Object> pageCache = new ConcurrentHashMap<>();
    /**
     * Ids with a request in flight, used to stop a second request for the same id.
     */
    public static Set<String> loadingIds = new CopyOnWriteArraySet<>();
    /**
     * Ids cleared while loading; an entry stays here until the same id is preloaded again.
     */
    public static Set<String> removeIds = new CopyOnWriteArraySet<>();
    /**
     * Compare by identity: after a failed load getCachedData returns this object rather than null.
     */
    public static final Object emptyMarker = new Object(); //标记数据加载失败

    public static Set getRemoveIds() {
        return removeIds;
    }

    public static Object getEmptyMarker() {
        return emptyMarker;
    }

    public static Map getPageCache() {
        return pageCache;
    }

    public static Set getLoadingIds() {
        return loadingIds;
    }

    /**
     * 处理传入的 Intent
     */
    public static void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.equals("selsarix.intent.u14.SPECIAL_TOPIC", action)) {
            String speIdFromIntent = intent.getStringExtra("id");
            preloadSecondPage(speIdFromIntent);
        }
    }

    public static Object getCachedData(String id) {
        // An empty or null id returns null without touching the map.
        if (!TextUtils.isEmpty(id) && pageCache.containsKey(id)) {
            return pageCache.get(id);
        }
        return null;
    }

    public static boolean isLoading(String id) {
        return loadingIds.contains(id);
    }

    public static void preloadSecondPage(String id) {
        CheeseLog.debug("HomeNps", "startPreloadTask : " + id);
        // Removing the id first means a new preload cancels an earlier pending clear, so a result
        // still in flight for this id will be stored. Example: clearSecondPage("7") during
        // loading, then preloadSecondPage("7"), and the running request's data still lands in
        // pageCache.
        removeIds.remove(id);
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // A stored failure marker also counts as cached, so a failed id is not requested again
        // until clearSecondPage removes it.
        if (pageCache.containsKey(id)) {
            return;
        }
        if (loadingIds.contains(id)) {
            //正在加载中
            return;
        }
        loadingIds.add(id);

        HttpCallback callback = new HttpCallback<MainData>() {
            @Override
            public void callback(MainData mainData) {
                CheeseLog.debug("HomeNps", "load data finish");
                // This is checked when the request completes, not when it starts, so a clear
                // issued after the request began still discards this result. The loading flag is
                // dropped on both branches.
                if (!SecondCategoryCache.getRemoveIds().contains(id)) {
                    //如果要移除的ID中，不包含本条数据的ID
                    SecondCategoryCache.getPageCache().put(id, mainData);
                    SecondCategoryCache.getLoadingIds().remove(id);
                } else {
                    CheeseLog.debug("HomeNps", "needRemove contains data, no need to add");
                    SecondCategoryCache.getLoadingIds().remove(id);
                }
            }

            @Override
            public void error(Throwable throwable) {
                CheeseLog.debug("HomeNps", "load data error " + throwable.toString());
                if (!SecondCategoryCache.getRemoveIds().contains(id)) {
                    SecondCategoryCache.getPageCache().put(id, SecondCategoryCache.getEmptyMarker());
                    SecondCategoryCache.getLoadingIds().remove(id);
                } else {
                    CheeseLog.debug("HomeNps", "needRemove contains data, no need to add");
                    SecondCategoryCache.getLoadingIds().remove(id);
                }
                throwable.printStackTrace();
            }
        };
        PluginHttpMethod.getInstance().getSecondCategory(callback, id, 1, 20);
    }

    /**
     * 清除第二页的数据
     */
    public static void clearSecondPage(String id) {
        CheeseLog.debug("HomeNps", "clear second page data : " + id);
        //如果数据正在加载，则将数据放入 removeList，等到加载完成后再清理
        if (loadingIds.contains(id)) {
            CheeseLog.debug("HomeNps", "this data is loading, add to needRemove");
            removeIds.add(id);
        } else {
            pageCache.remove(id);
        }
    }
}
