package com.obvevo.home.navigate.old;

import com.obvevo.home.navigate.icon.NavigateIconData;

/**
 * UI层关注的API,通知UI刷新数据
 */
public interface INavigateManager {
    /**
     * 数据加载回调
     *
     * @param data        数据
     * @param isNewData   是否是新数据
     * @param isError     是否加载失败
     * @param isLocalData 是否是本地默认数据
     */
    void onNavigateDataLoaded(NavigateData data, boolean isNewData, boolean isError, boolean isLocalData);

    /**
     * 导航图标数据加载回调
     */
    void onNavigateIconDataLoaded(NavigateIconData locationData);
}
