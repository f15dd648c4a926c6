/*
 * Turns loader results into listener notifications. startLoadNavigateData picks a load path, and
 * NaviHttpCallback receives callback, sameData or error. parseData records accepted data in
 * currentNavigateData and snapshots it into PreNaviDataLoader, then onThemeDataLoaded reports to
 * the INavigateManager listener. The singleton's currentNavigateData and currentResult are shared
 * by every load and changed by each callback. initFocusIndex separately picks the starting tab
 * from AppConfig values and the tab list, then stores its choice in AppConfig and shared
 * preferences.
 */
package com.obvevo.home.navigate.old;

import android.content.Context;

import app.cheese.base.AppConfig;
import app.cheese.base.CheeseLog;
import app.cheese.base.device.EmptyHolder;
import app.storage.SharedPrefsUtil;

import com.obvevo.home.navigate.loader.NavigateHttpCallback;
import com.obvevo.home.navigate.loader.PreNaviDataLoader;
import com.obvevo.home.navigate.v2.TabItemData;
import com.galbera.NavigateDataHelper;
import com.galbera.NavigateDataHolder;

import java.util.List;

/**
 * 导航数据管理类, 负责加载导航数据并通知监听者.
 */
public class NavigateDataManager {
    public final String TAG = "UNavi";

    public static NavigateDataManager instance = new NavigateDataManager();
    /**
     * 根据请求而来的最新的导航数据生成的最新的导航对象
     * 从缓存读取与更新导航成功时，才有值
     */
    public NavigateData currentNavigateData;

    /**
     * Reused for every callback rather than created per load; each callback sets its flags before
     * parseData and onThemeDataLoaded read them.
     */
    public NavigateDataParseResult currentResult = new NavigateDataParseResult();
    /**
     * 最低支持的首页版本
     */
    public String minVersion = "";

    /**
     * 导航数据加载结果的监听者
     */
    public INavigateManager listener;
    public EmptyHolder macAddressFix = new EmptyHolder();

    /**
     * Appends fakeItem unless a tab with the same tab_id is already present, so repeated calls add
     * it at most once; data.tabs must be non-null.
     */
    private void addFakeData(NavigateData data, TabItemData fakeItem) {
        for (TabItemData item : data.tabs) {
            if (item.tab_id == fakeItem.tab_id) {
                return;
            }
        }
        data.tabs.add(fakeItem);
    }

    public static NavigateDataManager getInstance() {
        return instance;
    }

    /**
     * 加载导航数据
     */
    public void startLoadNavigateData(Context context, final INavigateManager listener, boolean loadCacheData) {
        CheeseLog.debug(TAG, "startLoadNavigateData, needCache=" + loadCacheData);
        NaviHttpCallback httpCallback = new NaviHttpCallback();
        this.listener = listener;
        if (loadCacheData) {
            // Retained data is replayed synchronously through the callback first, then the network
            // load runs without rereading the cache. With nothing retained, the full getContents
            // path is requested instead.
            if (currentNavigateData != null) {
                CheeseLog.debug(TAG, "guess it's recreate homepage, use callback cache data and get new date");
                httpCallback.callback(currentNavigateData);
                NavigateHttpMethod.getInstance().getContentsWithoutCache(httpCallback);
            } else {
                NavigateHttpMethod.getInstance().getContents(httpCallback);
            }
        } else {
            NavigateHttpMethod.getInstance().getContentsWithoutCache(httpCallback);
        }
    }


    public static void startGetNavigateIconData(String highMd5, INavigateManager listener) {
        NavigateIconDataManager.startGetNavigateIconData(highMd5, listener);
    }

    public String getMinVersion() {
        return minVersion;
    }

    public class NavigateDataParseResult {
        public boolean isNewData = false;
        public boolean isError = false;
    }

    /***
     * 处理从缓存或者网络读取到的数据
     */
    private synchronized void parseData(NavigateData newData, final NavigateDataParseResult result) {
        CheeseLog.debug(TAG, "parseData : " + newData);
        // isNewData is reset first. On error it stays false and currentNavigateData is kept.
        // Otherwise newData replaces the held data in both branches and isNewData becomes true.
        result.isNewData = false;
        if (!result.isError) {
            CheeseLog.debug(TAG, "isNavigateDataEmpty=" + isNavigateDataEmpty(newData));
            if (isNavigateDataEmpty(currentNavigateData)) {
                CheeseLog.debug(TAG, "first time get navi data.");
                currentNavigateData = newData;
                result.isNewData = true;
            } else {
                CheeseLog.debug(TAG, "new data with cache data.");
                currentNavigateData = newData;
                result.isNewData = true;
            }
        }


        // Only accepted data is copied into PreNaviDataLoader, which stores a shallow clone.
        if (result.isNewData) {
            PreNaviDataLoader.getInstance().setData(currentNavigateData);
        }
        CheeseLog.debug(TAG, "isNewData=" + result.isNewData);
    }

    private void onThemeDataLoaded(NavigateData data, final NavigateDataParseResult result) {
        CheeseLog.debug(TAG, "onThemeDataLoaded : isError=" + result.isError + ", isNewData=" + result.isNewData);
        // The listener receives currentNavigateData rather than the data argument, and isLocalData
        // is always false here. With no listener set, the result is dropped.
        if (listener != null) {
            listener.onNavigateDataLoaded(currentNavigateData, result.isNewData, result.isError, false);
        }
    }

    public List<TabItemData> getNavigateDataArray() {
        return NavigateDataHolder.getItemDataList();
    }

    /**
     * 初始化焦点tab的位置
     *
     * @return 焦点tab的位置
     */
    public int initFocusIndex(List<TabItemData> tabDatas) {
        //由外部指定焦点tab的情况
        if (AppConfig.currentIndex == -101 || AppConfig.currentIndex >= 0) {
            // Focus is chosen in priority order. First comes a tab whose tab_id equals
            // AppConfig.currentIndex when that value is -101 or non-negative, and its position is
            // returned. Next comes AppConfig.lastIndex used as a position, then the first tab with
            // is_focus == 1. Last is position 1 when there are at least two tabs, else 0.
            if (tabDatas != null && tabDatas.size() > 0) {
                for (int i = 0; i < tabDatas.size(); i++) {
                    TabItemData item = tabDatas.get(i);
                    if (AppConfig.currentIndex == item.tab_id) {
                        AppConfig.pollInterval = i;
                        CheeseLog.info(TAG, "initFocusIndex FOCUS_ID_FROM_INTENT = " + AppConfig.currentIndex);
                        CheeseLog.info(TAG, "initFocusIndex INIT_FOCUS_INDEX = " + AppConfig.pollInterval);
                        return AppConfig.pollInterval;
                    }
                }
            }
        }

        //初始化默认index问题
        if (AppConfig.lastIndex >= 0) {
            // lastIndex is returned as it is, without a check against the list size and without
            // being written to preferences.
            AppConfig.pollInterval = AppConfig.lastIndex;
            CheeseLog.info(TAG, "initFocusIndex INIT_FOCUS_INDEX = " + AppConfig.pollInterval);
            return AppConfig.pollInterval;
        }

        //默认值处理
        if (tabDatas == null) {
            // A null list with no matching external or last index gives 0, without setting
            // AppConfig.pollInterval.
            return 0;
        }
        int focusIndex = -1;
        for (int i = 0, size = tabDatas.size(); i < size; i++) {
            TabItemData item = tabDatas.get(i);
            if (item.is_focus == 1) {
                focusIndex = i;
                CheeseLog.debug(TAG, "initFocusIndex to " + focusIndex + ", by web data config");
                break;
            }
        }
        if (focusIndex == -1) {
            // Example: three tabs with none focused gives 1; a single unfocused tab gives 0.
            focusIndex = tabDatas.size() > 1 ? 1 : 0;
            CheeseLog.debug(TAG, "initFocusIndex to " + focusIndex + ", by default");
        }
        // When NavigateDataHelper.isSubData reports this index, it is replaced by
        // findPreNormalIndex's result, unless that result is -1.
        if (NavigateDataHelper.isSubData(focusIndex)) {
            int preNormalIndex = NavigateDataHelper.findPreNormalIndex(focusIndex);
            if (preNormalIndex != -1) {
                CheeseLog.debug(TAG, "initFocusIndex is subData, reset it to normal data " + preNormalIndex);
                focusIndex = preNormalIndex;
            }
        }
        AppConfig.pollInterval = focusIndex;
        // The chosen tab's tab_id, not its position, is saved under focusTagKey. The guard skips
        // saving for an empty list, where the default 0 is out of range.
        if (focusIndex < tabDatas.size()) {
            SharedPrefsUtil.putHomeInt(AppConfig.focusTagKey, tabDatas.get(focusIndex).tab_id);
        }
        return focusIndex;
    }

    public boolean isNavigateDataEmpty(NavigateData data) {
        // Null data, null tabs and an empty tab list all count as empty.
        return data == null || data.tabs == null || data.tabs.isEmpty();
    }

    /**
     * Each callback updates the shared currentResult before notifying. An error reaches the
     * listener only while no data is held, so a failed refresh after a successful load produces no
     * notification.
     */
    public class NaviHttpCallback implements NavigateHttpCallback<NavigateData> {
        @Override
        public void error(Throwable e) {
            CheeseLog.debug("loadNavigateDataOnline onError !! " + e.toString());
            e.printStackTrace();
            if (currentNavigateData != null) {
                CheeseLog.debug(TAG, "use currentNavigateData instead.");
            } else {
                currentResult.isError = true;
                // With nothing loaded, parseData keeps currentNavigateData null, and the listener
                // is told isError with null data.
                parseData(null, currentResult);
                onThemeDataLoaded(null, currentResult);
            }
        }

        @Override
        public void sameData(NavigateData data) {
            CheeseLog.debug("loadNavigateDataOnline sameData");
            // sameData ignores its argument and repeats the held currentNavigateData with
            // isNewData false.
            currentResult.isError = false;
            currentResult.isNewData = false;
            onThemeDataLoaded(currentNavigateData, currentResult);
        }

        @Override
        public void callback(NavigateData data) {
            CheeseLog.debug("loadNavigateDataOnline onNext !! data== null ? " + (data == null));
            // Any delivered data, cached or fresh, is accepted by parseData as new data.
            currentResult.isError = false;
            parseData(data, currentResult);
            onThemeDataLoaded(data, currentResult);
        }
    }
}
