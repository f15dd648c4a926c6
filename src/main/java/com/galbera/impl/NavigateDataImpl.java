/*
 * Splits a flat, ordered list of home tabs into lookup structures. Each entry is either a
 * top-level tab (parentId -1) or a sub tab. A top-level tab counts as having sub tabs when the
 * entry right after it is a sub tab. holdDataList rebuilds every collection from scratch, and the
 * getters hand out the live collections themselves, so callers see each later rebuild.
 */
package com.galbera.impl;

import android.util.Log;
import android.util.SparseArray;

import com.obvevo.home.navigate.v2.TabItemData;
import com.galbera.NavigateDataInterface;

import java.util.ArrayList;
import java.util.List;

public class NavigateDataImpl implements NavigateDataInterface {

    public List<TabItemData> itemDataList  = new ArrayList<>();
    public SparseArray<Boolean> hasSubNormalDataList= new SparseArray<>();// 带二级tab的一级tab位置

    public List<TabItemData> parentDataList  = new ArrayList<>();  // 一级列表
    public SparseArray<Boolean> subDataList= new SparseArray<>();// 二级tab位置
    public SparseArray<String> activeWindowId = new SparseArray<>();//大小窗ID


    /**
     * Keyed by tab_id for both levels; when two entries share a tab_id, the later one replaces the
     * earlier.
     */
    public SparseArray<TabItemData> tagIdDataMap = new SparseArray<>();
    @Override
    public void holdDataList(List<TabItemData> datas) {
        parse(datas);
    }

    /**
     * 本地解析
     */
    private void parse(List<TabItemData> list) {
        // Everything is reset first, so a null list leaves all collections empty rather than
        // keeping the previous data.
        hasSubNormalDataList.clear();
        subDataList.clear();
        activeWindowId.clear();
        tagIdDataMap.clear();
        itemDataList.clear();
        parentDataList .clear();

        if(list==null) {
            return;
        }
        itemDataList.addAll (list);
        //生成数据
        int size = itemDataList.size();

        // Position keys are indices into the full list, not into parentDataList, and only
        // adjacency matters: parentId is never matched against the previous tab's id. Example:
        // parentIds [-1, 5, 5, -1] give sub positions 1 and 2, has-sub position 0, and
        // parentDataList holds entries 0 and 3.
        for (int i = 0; i < size; i++) {
            TabItemData data = itemDataList.get(i);

            tagIdDataMap.put(data.tab_id,data);
            boolean isSubData = data.parentId != -1;

            // 一级、二级tab都存一份在tagIdDataMap中
            if (isSubData) {
                // 二级tab
                subDataList.put(i,true);
            } else {
                parentDataList.add(data);

                // 是否有子数据
                if (i < size - 1 && itemDataList.get(i + 1).parentId != -1) {// 是一级
                    Log.d("HomeTab", "index : "+i+", name="+data.title+", has sub.");
                    hasSubNormalDataList.put(i,true);
                }

            }

        }
    }

    @Override
    public List<TabItemData> getItemDataList() {
        return itemDataList;
    }

    @Override
    public SparseArray<Boolean> getHasSubNormalDataList() {
        return hasSubNormalDataList;
    }

    @Override
    public SparseArray<Boolean> getSubDataList() {
        return subDataList;
    }

    @Override
    public SparseArray<String> getActiveWindowList() {
        return activeWindowId;
    }

    @Override
    public SparseArray<TabItemData> getTagIdDataMap() {
        return tagIdDataMap;
    }

}
