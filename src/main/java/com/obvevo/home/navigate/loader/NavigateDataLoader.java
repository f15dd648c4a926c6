/*
 * Loads navigation data in two stages: a cached copy first, from memory or from httpMethod's
 * store, falling back to a built-in one-tab default, then a network fetch that runs on the bolts
 * background executor while the calling thread waits for it. Cached and fresh data are compared by
 * md5 and tab count. Only differing data that has tabs is written back through httpMethod and
 * replaces cacheData; matching data gets sameData instead. cacheData and the isRequesting flag are
 * shared across calls. Both a skipped and a completed network load end by waking plugin cache
 * readers that wait on PluginHttpMethod's lock.
 */
package com.obvevo.home.navigate.loader;

import android.os.SystemClock;
import android.text.TextUtils;

import bolts.Task;

import app.cheese.base.CheeseLog;
import model.registry.TouchModeConfig;

import com.alibaba.fastjson.JSON;
import com.obvevo.home.navigate.old.NavigateData;
import com.obvevo.home.navigate.old.NavigateHttpMethod;
import com.obvevo.home.navigate.v2.TabItemData;
import com.obvevo.home.system.env.HomeNetHandler;
import com.galbera.http.PluginHttpMethod;
import com.galbera.http.core.HttpResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * 导航数据加载类.
 * 先从缓存读取数据, 缓存为空或解析失败时使用默认数据.
 * 再从网络获取数据, 与缓存数据做md5一致性判断, 如有不同则覆盖缓存.
 */
public class NavigateDataLoader {
    public Object lock = new Object();

    public NavigateHttpMethod httpMethod;
    public volatile boolean isLoadMainData = false;
    /**
     * Blocks a second network load while one is running; it is set before the task is submitted
     * and cleared in the finally block.
     */
    public volatile boolean isRequesting = false;
    public volatile boolean isNaviDataLoadFinish = false;
    /**
     * In-memory copy of the current data. Once it is non-null, loadCacheNaviData returns it
     * without reading the store, and loadNetNaviData replaces it only when fetched data differs.
     */
    public NavigateData cacheData;

    public Map<String, String> taskMd5Cache = new HashMap<String, String>();

    public final String TAG = "HomeNavi";

    public NavigateDataLoader(NavigateHttpMethod httpMethod) {
        this.httpMethod = httpMethod;

    }

    /**
     * Yields parsed NavigateData, or null on each failure: a null result, a non-zero code, empty
     * data, a request or mapping exception, or a JSON parse error, each only logged.
     * loadNetNaviData turns a null into an error callback.
     */
    public Callable<NavigateData> naviDataCallable
            = new Callable<NavigateData>() {
        @Override
        public NavigateData call() throws Exception {
            try {
                CheeseLog.debug(TAG, "naviDataTask run... getContents, key=" + getKey() + ", thread=" + Thread.currentThread().getName());
                HttpResult httpData = httpMethod.getService().getNavigateData();
                if (httpData != null && httpData.code == 0 && !TextUtils.isEmpty((CharSequence) httpData.data)) {
                    String navigateStr = (String) httpMethod.map(httpData);
                    try {
                        return JSON.parseObject(navigateStr, NavigateData.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    CheeseLog.debug(TAG, "navi httpData is null or code!=0, error.");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    };

    /**
     * Fallback used when the cache is empty or unusable. Its md5 is "default", so isDefaultData()
     * is true for it, and its single tab is focused at tab_index 0.
     */
    private NavigateData getTestData() {
        NavigateData data = new NavigateData();
        data.md5 = "default";
        data.tabs = new ArrayList<TabItemData>();
        TabItemData tabItemData = new TabItemData();
        tabItemData.is_focus = 1;
        tabItemData.title = "推荐";
        tabItemData.tab_index = 0;
        data.tabs.add(tabItemData);
        return data;
    }

    /**
     * Both payloads must be non-null, have matching md5 strings (TextUtils.equals also counts two
     * nulls as equal) and have non-null tab lists of the same size; tab contents are never
     * compared. Example: md5 "abc" with 5 tabs against md5 "abc" with 5 retitled tabs counts as
     * the same, while 5 against 6 tabs does not.
     */
    private boolean isSameNavigateData(NavigateData data1, NavigateData data2){
        if(data1 == null){
            return false;
        }
        if(data2 == null){
            return false;
        }
        try {
            if(TextUtils.equals(data1.md5, data2.md5)){
                if(data1.tabs != null && data2.tabs != null){
                    if(data1.tabs.size() == data2.tabs.size()){
                        return true;
                    }else{
                        CheeseLog.info(TAG, "isSameNavigateData tabs.size not equal, retrun false !!!!");
                        return false;
                    }
                }else{
                    return false;
                }
            }else{
                return false;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    private void loadCacheNaviData(final NavigateHttpCallback<NavigateData> dataCallback) {
        CheeseLog.debug(TAG, "loadCacheNaviData in thread=" + Thread.currentThread().getName());
        String naviKey = getKey();
        CheeseLog.debug(TAG, "loadCacheNaviData, get NaviData key=" + naviKey);
        // The store is read and parsed only while cacheData is null; after that, every call reuses
        // the in-memory copy.
        if (cacheData == null) {
            // One start time covers both the store read and the JSON parse, so the second log
            // reports their combined cost.
            long cachePut = SystemClock.uptimeMillis();
            String httpData = httpMethod.getCacheData(naviKey, String.class);
            CheeseLog.debug(TAG, "loadCacheNaviData, getCacheData str cost : " + (SystemClock.uptimeMillis() - cachePut) + " ms.");
            if(!TextUtils.isEmpty(httpData)){
                CheeseLog.debug(TAG, "get navi str from cache.");
                try {
                    cacheData = JSON.parseObject(httpData, NavigateData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A parse failure leaves cacheData null, and data without tabs is handled the same
            // way. The callback below therefore always receives a non-null value with at least one
            // tab.
            if(cacheData == null || cacheData.tabs == null || cacheData.tabs.isEmpty()){
                CheeseLog.debug(TAG, "get navi str from default class.");
                cacheData = getTestData();
            }

            CheeseLog.debug(TAG, "loadCacheNaviData, json parse navi data cost : " + (SystemClock.uptimeMillis() - cachePut) + " ms.");
        } else {
            CheeseLog.debug(TAG, "get navi cache from mem cache.");
        }

        dataCallback.callback(cacheData);
    }

    public void getCacheContent(final NavigateHttpCallback<NavigateData> dataCallback) {
        loadCacheNaviData(dataCallback);
    }

    /**
     * 先读取本地缓存数据, 再请求网络数据
     */
    public void getContents(final NavigateHttpCallback<NavigateData> dataCallback) {
        try{
            // A failure in the cache stage is logged and does not stop the network stage. The
            // callback can fire twice: once with cached data, then with the network outcome.
            loadCacheNaviData(dataCallback);
        } catch (Exception ex){
            TouchModeConfig.logException(TAG, ex);
        }
        loadNetNaviData(dataCallback);
    }

    public void getContentsWithoutCache(final NavigateHttpCallback<NavigateData> dataCallback) {
        loadNetNaviData(dataCallback);
    }

    public void loadNetNaviData(final NavigateHttpCallback<NavigateData> dataCallback) {
        // When a request is already running or there is no network, the caller gets sameData with
        // whatever is in memory. That value is null if no cache stage has run yet.
        if (isRequesting || !HomeNetHandler.getInstance().isConnected()) {
            CheeseLog.debug(TAG, "isRequesting or is net not connect, cannot load navi net data.");
            dataCallback.sameData(cacheData);
            mainDataLoadFinished();
            return;
        }

        isRequesting = true;
        CheeseLog.debug(TAG, "loadNetNaviData");
        // FutureTask.get() blocks this thread until the background task finishes, so the caller
        // sees a synchronous call even though the work runs on the executor.
        FutureTask<NavigateData> naviDataTask = new FutureTask<NavigateData>(naviDataCallable);
        Task.BACKGROUND_EXECUTOR.submit(naviDataTask);
        try {
            NavigateData newData = naviDataTask.get();
            if (newData != null) {
                // With no cached copy, the new data is delivered directly, without being written
                // to the store or kept in cacheData.
                if (cacheData == null){
                    CheeseLog.debug(TAG, "cacheData is null, use new data.");
                    dataCallback.callback(newData);
                    return;
                }
                CheeseLog.debug(TAG, "cacheData.md5="+cacheData.md5+", newData.md5="+newData.md5);
                if(!isSameNavigateData(cacheData, newData)){
                    // Differing data with no tabs is reported as an error, so an empty navigation
                    // never overwrites the stored copy.
                    if(newData.tabs == null || newData.tabs.isEmpty()){
                        dataCallback.error(new RuntimeException("navi data tabs is empty."));
                        return ;
                    }
                    CheeseLog.debug(TAG, "get new data.");
                    // The new data is written under the same key that loadCacheNaviData reads. It
                    // then becomes the in-memory baseline for the next comparison.
                    cacheNewData(newData);
                    cacheData = newData;
                    dataCallback.callback(newData);
                } else {
                    dataCallback.sameData(cacheData);
                }
            } else {
                CheeseLog.debug(TAG, "no need callback navi and task data.");
                dataCallback.error(new RuntimeException("NO DATA UPDATE."));
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            dataCallback.error(e);
        } catch (ExecutionException e) {
            e.printStackTrace();
            dataCallback.error(e);
        } finally {
            isRequesting = false;
            mainDataLoadFinished();
        }
    }

    /**
     * Wakes the plugin cache reads that wait while the navigation data loads.
     */
    private void mainDataLoadFinished() {
        // The flag is cleared before the notify, so it is already false when waiters wake.
        // notifyAll needs the monitor of plugin.lock, which is why the synchronized block is
        // there.
        PluginHttpMethod plugin = PluginHttpMethod.getInstance();
        plugin.isLoadMainData = false;
        synchronized (plugin.lock) {
            plugin.lock.notifyAll();
        }
    }

    /**
     * 缓存新数据
     */
    private void cacheNewData(NavigateData data) {
        cacheNewData(data, getKey());
    }

    private void cacheNewData(NavigateData data, String key) {
        CheeseLog.debug(TAG, "cacheNewData, key=" + key);
        httpMethod.cache(data, key);
    }

    /**
     * One constant key is shared by cache reads and writes, so only one navigation payload is
     * stored.
     */
    private String getKey() {
        //基础的key
        String naviKey = "NavigateData";
        return naviKey;
    }
}
