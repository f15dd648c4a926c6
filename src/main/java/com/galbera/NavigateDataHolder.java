/*
 * Sends every static call to one NavigateDataInterface instance, created as a NavigateDataImpl
 * when the class loads. Callers use these static methods instead of holding the instance
 * themselves.
 */
package com.galbera;

import android.util.SparseArray;

import com.obvevo.home.navigate.v2.TabItemData;
import com.galbera.impl.NavigateDataImpl;

import java.util.List;

public class NavigateDataHolder {
    /**
     * Public and non-final, so it can be swapped out; getImpl returns whatever is assigned at the
     * time.
     */
    public static NavigateDataInterface rawDataImpl;

    static {
        rawDataImpl = new NavigateDataImpl();
    }

    public static NavigateDataInterface getImpl() {
        return rawDataImpl;
    }

    public static void holdDataList(List<TabItemData> list) {
        getImpl().holdDataList(list);
    }

    public static List<TabItemData> getItemDataList() {
        return getImpl().getItemDataList();
    }

    public static SparseArray<Boolean> getSubDataList() {
        return getImpl().getSubDataList();
    }

    public static SparseArray<String> getActiveWindowList() {
        return getImpl().getActiveWindowList();
    }

    public static SparseArray<Boolean> getHasSubNormalDataList() {
        return getImpl().getHasSubNormalDataList();
    }

    public static SparseArray<TabItemData> getTagIdDataMap() {
        return getImpl().getTagIdDataMap();
    }
}
