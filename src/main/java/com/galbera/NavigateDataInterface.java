/*
 * Contract for the tab store: keeps a tab list, exposes position-keyed sub-tab, has-sub and window
 * maps, and maps tag ids to tabs.
 */
package com.galbera;

import android.util.SparseArray;

import com.obvevo.home.navigate.v2.TabItemData;

import java.util.List;

public interface NavigateDataInterface {
    void holdDataList(List<TabItemData> list);

    List<TabItemData> getItemDataList();

    SparseArray<Boolean> getSubDataList();

    SparseArray<String> getActiveWindowList();

    SparseArray<Boolean> getHasSubNormalDataList();

    SparseArray<TabItemData> getTagIdDataMap();
}
