/*
 * Preloads the personal-center second-page lists (collected, liked and play history videos) into
 * process-wide static collections. handleIntent turns an intent id into a cache key and calls
 * startPreload, which requests page 1 through PersonalHttp. loadingIds blocks duplicate requests
 * while one is in flight, dataCache keeps either the loaded data or errorMarker, and removeIds
 * marks keys whose pending result should be dropped when it arrives.
 */
package app.personal.util;

import android.content.Intent;
import android.text.TextUtils;

import app.cheese.base.CheeseLog;
import app.personal.callback.PersonalHttp;

import com.obvevo.home.ui.personal.data.UserSencondPageData;
import com.galbera.http.core.HttpCallback;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class SecondPageCache {
    /**
     *  需要删除的id
     */
    public static Set<String> removeIds = new CopyOnWriteArraySet<>();;

    public static Set getRemoveIds() {
        return removeIds;
    }

    public static Object getErrorMarker() {
        return errorMarker;
    }

    /**
     * 数据缓存
     */
    public static Map<String ,Object> dataCache = new ConcurrentHashMap<>();;

    public static Map getDataCache() {
        return dataCache;
    }

    public static Set getLoadingIds() {
        return loadingIds;
    }

    /**
     * 正在网络请求的id集合
     */
    public static Set<String> loadingIds =new CopyOnWriteArraySet<>();;

    /**
     * A distinct sentinel stored in dataCache on failure, so a failed key counts as cached, is not
     * requested again and can be told apart from real data by identity.
     */
    public static final Object errorMarker = new Object();

    public SecondPageCache() {
    }

    public static void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Only the COMMON_LIST action triggers a preload. The id extra gets the "second_page_"
        // prefix, so id "1" becomes "second_page_1"; a missing extra gives "second_page_null", so
        // the key is never empty here.
        if (TextUtils.equals("selsarix.intent.u14.COMMON_LIST", intent.getAction())) {
            String id = intent.getStringExtra("id");
            String actualId = "second_page_" + id;
            startPreload(actualId);
        }
    }

    public static void startPreload(final String id) {
        CheeseLog.debug("PersonalNps", "startPreloadTask : " + id + " ;needRemove size" + removeIds.size() + " ;secondDataCacheMap.containsKey(id) " + dataCache.containsKey(id)
                + " ;isLoadStart.contains(id) " + loadingIds.contains(id));
        // Clearing the removal mark first means this call, and any request for the same key
        // already in flight, will keep its result again.
        removeIds.remove(id);
        // Nothing is requested when the key already has an entry (including the error marker) or a
        // request is still running.
        if (!TextUtils.isEmpty(id) && !dataCache.containsKey(id) && !loadingIds.contains(id)) {
            // The key is marked as loading before the request is sent, and both callbacks remove
            // it again on every path, so a later preload can run once this one has finished.
            loadingIds.add(id);
            HttpCallback callback = new HttpCallback<UserSencondPageData>() {
                @Override
                public void callback(UserSencondPageData userSencondPageData) {
                    CheeseLog.debug("PersonalNps", "load data finish count : " + userSencondPageData.total);
                    // When the id was marked for removal during the load, the result is dropped.
                    if (!getRemoveIds().contains(id)) {
                        getDataCache().put(id, userSencondPageData);
                        getLoadingIds().remove(id);
                    } else {
                        CheeseLog.debug("PersonalNps", "needRemove contains data, no need to add");
                        getLoadingIds().remove(id);
                    }
                }

                @Override
                public void error(Throwable throwable) {
                    CheeseLog.debug("PersonalNps", "load data error " + throwable.toString());
                    if (!getRemoveIds().contains(id)) {
                        getDataCache().put(id, getErrorMarker());
                        getLoadingIds().remove(id);
                    } else {
                        CheeseLog.debug("PersonalNps", "needRemove contains data, no need to add");
                        getLoadingIds().remove(id);
                    }
                    throwable.printStackTrace();
                }
            };
            // "second_page_1" maps to the collected list and "second_page_2" to the liked list;
            // every other key, including a null one, falls through to the play history list.
            String apiPath = getApiPath(id);
            //index和size固定为1和20
            PersonalHttp.getInstance().getSecondPage(apiPath, 1, 20, callback);
        }
    }

    public static String getApiPath(String actualId) {
        if (TextUtils.equals(actualId, "second_page_1")) {
            return "api/shj/client/collect-info/query/my-collect-video-list";
        } else if (TextUtils.equals(actualId, "second_page_2")) {
            return "api/shj/client/like-info/query/my-like-video-list";
        }
        return "api/shj/client/play-info/query/my-play-video-list";
    }



}
