/*
 * Declares storage for major plugin data: a current list that is set directly or initialized from
 * TabItemData, plus a map keyed by layout id, with clear and destroy operations.
 */
package com.obvevo.home.plugin.data;

import app.home.plugin.data.MajorPluginData;

import com.obvevo.home.navigate.v2.TabItemData;

import java.util.List;

public interface MajorPluginDataInterface {
    void clearCurData();

    void destroy();

    List<MajorPluginData> getCurDataList();

    MajorPluginData getDataFromMap(int layoutId);

    void initData(List<TabItemData> list);

    void rubbishPreviousData();

    void saveToMap(int layoutId, MajorPluginData majorPluginData);

    void setData(List<MajorPluginData> list);
}
