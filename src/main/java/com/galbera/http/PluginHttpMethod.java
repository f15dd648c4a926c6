/*
 * Loads home-screen page data over HTTP through the PluginHttpService endpoints and turns it into
 * Container trees for display. Each network loader runs inside a background task. It checks the
 * response code and body, and for user-triggered loads compares the response with its cache to
 * choose between a refresh and sameWithCache. It then sends the raw JSON through combineMainData
 * and callbackContainer, which prepares the container with ModelRegistry before calling back. The
 * WithCache variants rebuild MainData from the disk cache under the key the network loaders use
 * for page 1, and getFirstWithCache can instead hand over focusMainData, coordinating with an
 * outside loader through lock and isLoadMainData.
 */
package com.galbera.http;

import android.text.TextUtils;
import android.util.Log;

import app.ui.CsLogger;
import app.plugin.config.PluginConstants;
import home.helper.BackgroundRunner;
import app.MemoryInfo;
import app.ScreenAdapter;
import model.callback.ContainerCallback;
import model.registry.ListUtil;
import model.registry.ModelRegistry;

import com.alibaba.fastjson.JSON;
import com.obvevo.home.navigate.v2.PanelTitleInfo;
import com.obvevo.home.navigate.v2.RawMainData;
import com.obvevo.home.navigate.v2.RawPanelData;
import com.obvevo.home.navigate.v2.RecLogHelper;
import com.obvevo.home.navigate.v2.RecPanelData;
import com.obvevo.home.navigate.v2.Util.ContainerUtil;
import com.selsarix.app.core.utils.FuncKt;
import com.rentator.model.AppendData;
import com.rentator.model.Container;
import com.rentator.model.MainData;
import com.rentator.model.Panel;
import com.rentator.model.SeckillData;
import com.galbera.Android;
import com.galbera.HttpThreadPool;
import com.galbera.http.core.HttpCallback;
import com.galbera.http.core.HttpExecption;
import com.galbera.http.core.HttpMethod;
import com.galbera.http.core.HttpResult;
import com.galbera.http.core.IDefaultData;
import com.obbetia.framework.skysdk.ipc.SkyContext;

import kotlin.Unit;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;

/**
 * Singleton reached through Holder, typed with PluginHttpService so getService() returns that
 * Retrofit interface; map, cacheCompareCache, diskCacheByDefault and getCacheData are inherited.
 */
public class PluginHttpMethod extends HttpMethod<PluginHttpService> {
    public final String TAG = "PluginHttpMethod";
    public static final String MALL_SERVER = "http://api.mall.shop.example/";
    public static final int FIRST_PAGE_SIZE = 3;

    /**
     * Nine items per request on devices MemoryInfo reports as high-memory, six otherwise; fixed
     * once when the class loads.
     */
    public static final int PAGE_REQUEST_SIZE = MemoryInfo.isHighMemory() ? 9 : 6;//一般页面请求的数目
    /**
     * Shared, mutable callback passed to ModelRegistry.prepareContainer by getFirst,
     * getFirstWithCache, getEightTabContent, getEightTabContentWithCache and
     * getVideoDetailContent.
     */
    public static ContainerCallback homeConfig = new ContainerCallback();
    /**
     * Used only through the four-argument callbackContainer, which only getSecondCategory calls.
     */
    public static ContainerCallback defaultConfig = new ContainerCallback();

    /**
     * The instance is created when Holder is first loaded, so creation waits for the first call
     * and is guarded by JVM class initialisation.
     */
    public static PluginHttpMethod getInstance() {
        return Holder.mHolder;
    }

    public static final class Holder {
        public static PluginHttpMethod mHolder = new PluginHttpMethod();
    }

    /**
     * Public, so instances other than the Holder one can also be made; it does no setup of its
     * own.
     */
    public PluginHttpMethod() {

    }

    /**
     * Five minutes in milliseconds (1000 × 60 × 5 = 300000), the fallback in getDelayDuring.
     */
    public static final long DEFAULT_DELAY_TIME = 1000 * 60 * 5;
    /**
     * Page number in the cache keys read by loadCacheData and loadEightTabContentCacheData, so
     * only page-1 keys are ever read back from cache.
     */
    public static final int PAGE_INDEX = 1;
    /**
     * Set from outside; getFirstWithCache hands focusMainData over directly when asked for
     * focusTagId. Volatile so values written on another thread are seen by the pool thread.
     */
    public volatile MainData focusMainData = null;
    public volatile int focusTagId = 0;
    /**
     * Starts true, so a focus-tag request made before the main load finishes waits on lock.
     */
    public volatile boolean isLoadMainData = true;
    /**
     * NavigateDataLoader clears isLoadMainData and notifies this object when it finishes, which
     * wakes a waiter in getFirstWithCache; otherwise the wait lasts 10 seconds.
     */
    public Object lock = new Object();

    /**
     * Static and returned as-is by getHeaders, so entries placed here go with every request of
     * every instance.
     */
    public static Map<String, String> headers = new HashMap<>();

    public static final String SECKILL_INTERFACE = "mall/activity/getActivityInfoByGoodsId?";
    /**
     * Built by the first getSeckillData call and reused afterwards, so later changes to the mall
     * server are not picked up.
     */
    public String seckillUrl = null;

    @Override
    public int getTimeOut() {
        return 10;
    }

    @Override
    public String getBaseUrl() {
        // Base URL for every relative endpoint in PluginHttpService; getSeckillData passes a full
        // URL instead.
        return HomeServer.getHomepageServer();
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public Class<PluginHttpService> getServiceClazz() {
        return PluginHttpService.class;
    }

    /**
     * Reads the whole testAuthor.json asset into a string, returning an empty string when the
     * asset cannot be opened or read.
     */
    private String initShortcutData() {
        String json = "";
        try {
            InputStream is = SkyContext.getContext().getAssets().open("testAuthor.json");

            CsLogger.info(TAG, "initShortcutData is = " + is);
            int lenght = is.available();
            byte[] buffer = new byte[lenght];
            is.read(buffer);
            is.close();
            // Decoded with the platform default charset.
            json = new String(buffer);
        } catch (IOException ex) {
            CsLogger.info(TAG, "initShortcutData IOException = " + ex.getMessage());
            ex.printStackTrace();
        }
        return json;
    }

    /**
     * Rebuilds eight-tab MainData for type from disk cache and delivers it through
     * callbackContainer. On the main thread the work goes to HttpThreadPool, otherwise it runs
     * inline, so the callback may arrive on the calling thread.
     */
    public void getEightTabContentWithCache(final HttpCallback<MainData> callback, final String type,
                final Class<? extends IDefaultData> clazz, final boolean isUserCallback) {
        final Runnable realRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // mainData is null when loading throws or the cached data has no panels.
                    MainData mainData = loadEightTabContentCacheData(type, clazz);
                    HttpResult<MainData> result = new HttpResult<>();
                    result.data = mainData;
                            // The type becomes the container's tag id: "up" gives retryErrorCode,
                            // anything else, null included, gives fatalErrorCode. This is the same
                            // mapping as in getEightTabContent and loadEightTabContentCacheData.
                            int flag = "up".equals(type) ?PluginConstants.retryErrorCode:PluginConstants.fatalErrorCode;
                    callbackContainer(callback, flag, result, ModelRegistry.buildAppendData(mainData), homeConfig);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    callback.error(ex);
                }
            }
        };
        if (Android.isRunOnMainThread()) {
            HttpThreadPool.execute(realRunnable);
        } else {
            realRunnable.run();
        }
    }

    /**
     * Treats cycle_time as minutes and converts it to milliseconds, replacing values below 5
     * (including 0 and negatives) with the five-minute default. For example, 10 gives 10 × 60 ×
     * 1000 = 600000, while 3 gives 300000.
     */
    public long getDelayDuring(final MainData data) {
        final long host = data.cycle_time;
        final long during = (host < 5) ? DEFAULT_DELAY_TIME : host * 60 * 1000;
        return during;
    }

    /**
     * Fetches one page of eight-tab content for type. It reports an error for a non-zero code, an
     * empty body, missing panels or any exception. It calls sameWithCache when a user-triggered
     * comparison finds no change, and otherwise delivers the prepared MainData.
     */
    public void getEightTabContent(final PluginHttpCallback<MainData> callback, String type, int page, int pageSize, boolean isUserCallback) {
        CsLogger.info(TAG, "getEightTabContent type = "+type+"-- page = "+page);
        final String typeTmp = type;
        final int pageTmp = page;
        final int pageSizeTmp = pageSize;
        // Same pattern as the key in loadEightTabContentCacheData, which it matches only when page
        // is 1.
        final String cacheKey = "getEightTabContentWithCache" + "_" + type + "_page_" + page;
        Function0<Unit> realRunnable = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                try {
                    HttpResult<String> http = getService().getEightTabContent(typeTmp, pageTmp, pageSizeTmp);
                    if (http.code != 0) {
                        callback.error(new HttpExecption("server execption", http.code));
                        return Unit.INSTANCE;
                    }

                    HttpResult<MainData> result = new HttpResult<>();
                    String data = map(http);
                    if (TextUtils.isEmpty(data)) {
                        callback.error(new HttpExecption("server execption, http.data is null.", 0));
                        return Unit.INSTANCE;
                    }

                    // Only user-triggered loads can skip the refresh; for the rest the comparison
                    // still runs but shouldRefresh stays true, so every valid response is
                    // delivered.
                    boolean shouldRefresh = true;
                    if (isUserCallback) {
                        shouldRefresh = cacheCompareCache(http, cacheKey);
                    } else {
                        cacheCompareCache(http, cacheKey);
                    }
                    Log.i("refresh", "the type " + typeTmp + " need refresh=" + shouldRefresh);

                    // Parsed before the refresh check, even when sameWithCache follows, so a
                    // malformed body ends in the catch and is reported as an error.
                    RawMainData rawMainData = JSON.parseObject(data, RawMainData.class);
                    int flag = "up".equals(typeTmp) ?PluginConstants.retryErrorCode:PluginConstants.fatalErrorCode;
                    if (shouldRefresh) {
                        // 校验数据
                        MainData mainData = combineMainData(flag, rawMainData, false);
                        if (mainData == null) {
                            callback.error(new HttpExecption("panels is null.", 0));
                            return Unit.INSTANCE;
                        }
                        result.data = mainData;
                        AppendData appendData = ModelRegistry.buildAppendData(mainData);

                        final HttpResult<MainData> httpTmp = result;
                        final AppendData tmpData = appendData;
                        callbackContainer(callback, flag, httpTmp, tmpData, homeConfig);
                    } else {
                        callback.sameWithCache();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.error(e);
                }
                return Unit.INSTANCE;
            }
        };
        // All network work and callbacks happen inside this task handed to FuncKt.runAsync.
        FuncKt.runAsync(realRunnable);
    }

    /**
     * Serves the first page of tag_id from memory or disk without a network request, using the
     * same thread choice as getEightTabContentWithCache.
     */
    public void getFirstWithCache(final HttpCallback<MainData> callback, final int tag_id,
                final Class<? extends IDefaultData> clazz, final boolean isUserCallback) {
        final int tagIdTmp = tag_id;
        final Runnable realRunnable = new Runnable() {
            @Override
            public void run() {
                final String key = "getFirstWithCache_" + tag_id + "_page_" + 1;
                try {
                    // For the focus tag it waits for the main load and hands over focusMainData as
                    // it is, skipping callbackContainer. If focusMainData is still null, it falls
                    // through to the disk cache.
                    if (tagIdTmp == focusTagId) {
                        boolean success = true;
                        synchronized (lock) {
                            if (isLoadMainData) {// 主数据仍在加载时，最多等待10秒
                                // wait releases lock while blocked, so the loader can enter the
                                // same monitor to clear the flag and notify; a notify or the 10000
                                // ms timeout ends the wait.
                                lock.wait(10 * 1000);
                            }
                        }

                        if (focusMainData != null) {
                            callback.callback(focusMainData);
                            success = true;
                        } else {
                            success = false;
                        }
                        if (success) {
                            return;
                        }
                    }
                    // loadCacheData builds its key with PAGE_INDEX, the same key getFirst builds
                    // for page 1.
                    MainData mainData = loadCacheData(tagIdTmp, clazz);
                    HttpResult<MainData> result = new HttpResult<>();
                    result.data = mainData;
                    callbackContainer(callback, tagIdTmp, result, ModelRegistry.buildAppendData(mainData), homeConfig);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    callback.error(ex);
                }
            }
        };
        if (Android.isRunOnMainThread()) {
            HttpThreadPool.execute(realRunnable);
        } else {
            realRunnable.run();
        }
    }

    /**
     * Fetches one page of a tab from the network and delivers it like getEightTabContent, but uses
     * tag_id itself as the container's tag id.
     */
    public void getFirst(final PluginHttpCallback<MainData> callback, final int tag_id, final int page, final int pageSize, boolean isUserCallback) {
        Log.d("majorplugin","getFirst : "+tag_id+", isFirst="+isUserCallback);
        // Negative ids are rejected before any task is queued, except -101. For example, -5 fails
        // with code -1, while -101 and 0 go ahead.
        if (tag_id < 0 && tag_id != -101) {
            callback.error(new HttpExecption("tag execption", -1));
            return;
        }
        // Matches the key in loadCacheData only when page is 1 (PAGE_INDEX).
        final String key = "getFirstWithCache" + "_" + tag_id + "_page_" + page;
        final Function0<Unit> realRunnable = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                try {
                    HttpResult<String> http = getService().getFirst(tag_id, page, pageSize);
                    if (http.code != 0) {
                        callback.error(new HttpExecption("server execption", http.code));
                        return Unit.INSTANCE;
                    }

                    HttpResult<MainData> result = new HttpResult<>();
                    String data = map(http);
                    if (TextUtils.isEmpty(data)) {
                        callback.error(new HttpExecption("server execption, http.data is null.", 0));
                        return Unit.INSTANCE;
                    }

                    boolean shouldRefresh = true;
                    if (isUserCallback) {
                        shouldRefresh = cacheCompareCache(http, key);
                    } else {
                        cacheCompareCache(http, key);
                    }

                    Log.i("refresh", "the tag id " + tag_id + " need refresh=" + shouldRefresh);

                    RawMainData rawMainData = JSON.parseObject(data, RawMainData.class);
                    if (shouldRefresh) {
                        // 校验数据
                        MainData mainData = combineMainData(tag_id, rawMainData, false);
                        if (mainData == null) {
                            callback.error(new HttpExecption("panels is null.", 0));
                            return Unit.INSTANCE;
                        }
                        result.data = mainData;
                        AppendData appendData = ModelRegistry.buildAppendData(mainData);

                        final HttpResult<MainData> httpTmp = result;
                        final AppendData tmpappendData = appendData;
                        callbackContainer(callback, tag_id, httpTmp, tmpappendData, homeConfig);
                    } else {
                        callback.sameWithCache();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    callback.error(ex);
                }
                return Unit.INSTANCE;
            }
        };
        FuncKt.runAsync(realRunnable);
    }

    /**
     * Rebuilds the cached first page of a tab. Any exception while reading or parsing returns
     * null, and so does a cache with no panels.
     */
    public MainData loadCacheData(int tag_id, Class<? extends IDefaultData> clazz) {
        String key = "getFirstWithCache" + "_" + tag_id + "_page_" + PAGE_INDEX;
        try {
            HttpResult<String> httpCache = diskCacheByDefault(String.class, key, clazz, true);
            Log.d("Umajorplugin","loadCacheData tag_id="+tag_id+", clazz="+clazz);
            RawMainData rawMainData = JSON.parseObject(map(httpCache), RawMainData.class);
            return combineMainData(tag_id, rawMainData, false);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Like loadCacheData but keyed by type, with type turned into the same flag getEightTabContent
     * uses as the tag id.
     */
    public MainData loadEightTabContentCacheData(String type,  Class<? extends IDefaultData> clazz) {
        String key = "getEightTabContentWithCache" + "_" + type + "_page_" + PAGE_INDEX;
        try {
            HttpResult<String> httpCache = diskCacheByDefault(String.class, key, clazz, true);
            int flag = "up".equals(type) ?PluginConstants.retryErrorCode:PluginConstants.fatalErrorCode;
            Log.d("Umajorplugin","loadCacheData tag_id="+flag+", clazz="+clazz);
            RawMainData rawMainData = JSON.parseObject(map(httpCache), RawMainData.class);
            return combineMainData(flag, rawMainData, false);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Turns raw panels into one expander Container whose formId is tag_id, with one child per
     * usable panel. It copies md5, bg, top_blank_size and count onto a new MainData, and returns
     * null when the raw data or its panel list is null or empty.
     */
    private MainData combineMainData(int tag_id, RawMainData rawMainData, boolean isSecondCategory) {
        if (rawMainData == null || ListUtil.isEmpty(rawMainData.panels)) {
            return null;
        }
        Container container = null;
        container = ContainerUtil.createExpander(1, ScreenAdapter.scaleDesignPx(40));
        container.formId = tag_id;
        int size = rawMainData.panels.size();
        for (int i = 0; i < size; i ++) {
            // Ordinary panels parse their own contents; a null result drops the panel.
            if (!TextUtils.equals(rawMainData.panels.get(i).panel_type, "recommend")) {
                Container cItem = rawMainData.panels.get(i).parseContents();
                if (cItem != null) {
                    container.contents.add(cItem);
                }
            } else {
                // A recommend panel is kept only when it is the last panel. For example, with
                // panels [banner, recommend, grid] it is dropped, but in [banner, grid, recommend]
                // it becomes a Rec_Panel block.
                if (i != size - 1) {
                    continue;
                }
                PanelTitleInfo pTmp = rawMainData.panels.get(i).title_info;
                String title = "";
                // The title is kept only when title_info exists, show_title is set and the title
                // is non-empty; otherwise the block gets an empty title.
                if (pTmp != null && pTmp.show_title && !TextUtils.isEmpty(pTmp.title)) {
                    title = pTmp.title;
                }
                Container cItem = ContainerUtil.createBlockItem("Rec_Panel", title, "");
                // The cast requires createBlockItem to put a RecPanelData in contentObject for
                // "Rec_Panel". Any other type throws ClassCastException, which every caller except
                // testContainer catches and handles.
                RecPanelData data = (RecPanelData)cItem.contentObject;
                cItem.type = "recommend";
                data.titleStr = title;
                data.layout = rawMainData.panels.get(i).layout;
                // The raw panel id becomes the item id as a decimal string.
                cItem.id = String.valueOf(rawMainData.panels.get(i).panel_id);
                container.contents.add(cItem);
            }
        }
        // When count is above the number of raw panels in this response, a load-next item is
        // appended. For example, 6 panels with count 20 adds it, and 20 with count 20 does not.
        if (rawMainData.panels.size() < rawMainData.count) {
            Container load = null;
            load = ContainerUtil.createLoadNext();
            container.contents.add(load);
        }
        MainData mainData = new MainData();
        mainData.content = container;
        mainData.md5 = rawMainData.md5;
        mainData.bg = rawMainData.bg;
        mainData.top_blank_size = rawMainData.top_blank_size;
        mainData.count = rawMainData.count;
        // Always a fresh empty PanelTitleInfo, not taken from the raw data.
        mainData.panel_title = new Panel.PanelTitleInfo();
        return mainData;
    }

    /**
     * Loads a second-level category page through the same getTabContent endpoint as getFirst, with
     * no cache comparison, and prepares the result with defaultConfig instead of homeConfig.
     */
    public void getSecondCategory(final HttpCallback<MainData> callback, String tagId, int page, int pageSize) {
        Function0<Unit> realRunnable = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                try {
                    try {
                        // A non-numeric tagId reaches callback.error through the inner catch
                        // before any request is made.
                        int tag_id = Integer.valueOf(tagId);
                        HttpResult<String> http = getService().getFirst(tag_id, page, pageSize);
                        if (http.code != 0) {
                            callback.error(new HttpExecption("server execption", http.code));
                            return Unit.INSTANCE;
                        }

                        HttpResult<MainData> result = new HttpResult<>();
                        String data = map(http);
                        if (TextUtils.isEmpty(data)) {
                            callback.error(new HttpExecption("server execption, http.data is null.", 0));
                            return Unit.INSTANCE;
                        }

                        RawMainData rawMainData = JSON.parseObject(data, RawMainData.class);
                        MainData mainData = combineMainData(tag_id, rawMainData, true);
                        result.data = mainData;
                        AppendData appendData = ModelRegistry.buildAppendData(mainData);
                        callbackContainer(callback, tag_id, result, appendData);
                    } catch (NumberFormatException ex) {
                        callback.error(ex);
                        ex.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    callback.error(ex);
                }
                return Unit.INSTANCE;
            }
        };
        FuncKt.runAsync(realRunnable);
    }

    /**
     * Fetches content for a video and author with no cache key or comparison, so every valid
     * response is delivered; the container is tagged -1.
     */
    public void getVideoDetailContent(final PluginHttpCallback<MainData> callback, final String videoId,
                       final String authorId, int page, int pageSize) {
        CsLogger.info(TAG, "getVideoDetailContent videoId = "+videoId+"--page = "+page);
        final int pageTmp = page;
        final int pageSizeTmp = pageSize;
        Function0<Unit> realRunnable = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                try {
                    HttpResult<String> http = getService().getVideoDetailContent(videoId, authorId, pageTmp, pageSizeTmp);
                    if (http.code != 0) {
                        callback.error(new HttpExecption("server execption", http.code));
                        return Unit.INSTANCE;
                    }

                    HttpResult<MainData> result = new HttpResult<>();
                    String data = map(http);
                    if (TextUtils.isEmpty(data)) {
                        callback.error(new HttpExecption("server execption, http.data is null.", 0));
                        return Unit.INSTANCE;
                    }

                    RawMainData rawMainData = JSON.parseObject(data, RawMainData.class);
                    int flag = -1;
                    MainData mainData = combineMainData(flag, rawMainData, false);
                    if (mainData == null) {
                        callback.error(new HttpExecption("getVideoDetailContent panels is null.", 0));
                        return Unit.INSTANCE;
                    }
                    result.data = mainData;
                    AppendData appendData = ModelRegistry.buildAppendData(mainData);

                    final HttpResult<MainData> httpTmp = result;
                    final AppendData tmpData = appendData;
                    callbackContainer(callback, flag, httpTmp, tmpData, homeConfig);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    callback.error(ex);
                }
                return Unit.INSTANCE;
            }
        };
        FuncKt.runAsync(realRunnable);
    }
    
    /**
     * Parses the content and registers it with ModelRegistry under tag_id before calling back, so
     * the callback sees non-null content already prepared. A null result is delivered as
     * callback(null), not as an error.
     */
    private void callbackContainer(final HttpCallback<MainData> callback, final int tag_id, final HttpResult<MainData> http, final AppendData appendData, final ContainerCallback containerCallback) {
        final MainData resultData = map(http);
        if (resultData != null) {
            if (resultData.content != null) {
                resultData.content.parseContent();
                ModelRegistry.prepareContainer(resultData.content, tag_id, ModelRegistry.buildAppendData(resultData), containerCallback);
            }
            callback.callback(resultData);
        } else {
            callback.callback(null);
        }
    }
    /**
     * Overload for callers without their own config; it uses the shared defaultConfig.
     */
    private void callbackContainer(final HttpCallback<MainData> callback, final int tag_id, final HttpResult<MainData> http, final AppendData appendData) {
        callbackContainer(callback, tag_id, http, appendData, defaultConfig);
    }

    /**
     * Builds and prepares a container straight from a JSON string, with no network or cache, using
     * tag id -1 and a fresh ContainerCallback instead of the shared ones. Returns null when the
     * JSON has no panels.
     */
    public Container testContainer(String jsonData) {
        RawMainData rawMainData = JSON.parseObject(jsonData, RawMainData.class);
        int tag_id = -1;
        MainData testMainData = combineMainData(tag_id, rawMainData, false);
        if (testMainData == null) {
            return null;
        }
        if (testMainData.content != null) {
            testMainData.content.parseContent();
            AppendData appendData = ModelRegistry.buildAppendData(testMainData);
            ContainerCallback callback = new ContainerCallback();
            callback.flags = 32;
            ModelRegistry.prepareContainer(testMainData.content, tag_id, appendData, callback);
        }

        return testMainData.content;
    }

    /**
     * Returns the md5 of the MainData cached under cacheKey, or an empty string when nothing is
     * cached.
     */
    private String getMd5(final String cacheKey) {
        String md5 = "";
        MainData data = getCacheData(cacheKey, MainData.class);
        if (data != null) {
            md5 = data.md5;
        }
        return md5;
    }

    /**
     * Loads one page of a recommendation panel on the IO runner. The after-filter data in
     * RecLogHelper is cleared on every call, and page 0 also clears every recorded content id.
     */
    public void getRecContent(final HttpCallback callback, final int panel_id, final int page, final int page_size) {
        BackgroundRunner.runOnIo(new Runnable() {
            @Override
            public void run() {
                RecLogHelper recLogHelper = RecLogHelper.INSTANCE;
                recLogHelper.clearAfterFilterData();
                if (page == 0) {
                    recLogHelper.clearAllContentId();
                }
                HttpResult<RawPanelData> mRecContent = getService().getRecContent(panel_id, page, page_size);
                // A null response and a response with null data both become an error.
                if (mRecContent != null && mRecContent.data != null) {
                    callback.callback(mRecContent.data);
                } else {
                    callback.error(new Exception("mRecContent is Null"));
                }
            }
        });
    }

    public void getRecommendAuthor(final HttpCallback callback , final int panel_id ){
        BackgroundRunner.runOnIo(new Runnable() {
            @Override
            public void run() {
                HttpResult<RawPanelData> rawPanelDatas = getService().getChangeAuthorPanelContent(panel_id);
                CsLogger.info(TAG, "getRecommendAuthor mRawPanelDatas = "+rawPanelDatas);
                // Only a null response is an error; a response whose data is null is passed to
                // callback as null.
                if (rawPanelDatas != null) {
                    callback.callback(rawPanelDatas.data);
                } else {
                    callback.error(new Exception("mRecContent is Null"));
                }
            }
        });
    }

    /**
     * Looks up seckill info for one goods id. The endpoint is built on the first call from the
     * configured mall server, or MALL_SERVER when none is set, plus SECKILL_INTERFACE.
     */
    public void getSeckillData(final HttpCallback<SeckillData> callback, String id) {
        if (TextUtils.isEmpty(seckillUrl)) {
            String mallHost = HomeServer.getServer(HomeServerEntry.MALL_SERVER);
            if (TextUtils.isEmpty(mallHost)) {
                mallHost = MALL_SERVER;
            }
            seckillUrl = mallHost + SECKILL_INTERFACE;
        }
        // Appended after the trailing "?" of SECKILL_INTERFACE, so id "42" requests the mall host
        // followed by mall/activity/getActivityInfoByGoodsId?goodsId=42.
        final String param = "goodsId=" + id;
        Function0<Unit> realRunnable = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                String url = seckillUrl + param;
                final HttpResult<SeckillData> http = getService().getSeckillData(url);
                // Whatever map returns is passed straight to callback with no error path; a null
                // callback just skips delivery.
                SeckillData data = map(http);
                if (callback != null) {
                    callback.callback(data);
                }
                return Unit.INSTANCE;
            }
        };
        FuncKt.runAsync(realRunnable);
    }
}
