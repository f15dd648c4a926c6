/*
 * Keeps, for the whole process, the latest MainData per tag id together with its trailing LOADNEXT
 * container stored separately. When a cached reply read back has lost that last entry,
 * getCacheData appends the saved one to the cached list itself. Both maps are plain SparseArrays
 * keyed by tag id.
 */
package com.galbera;

import android.util.Log;
import android.util.SparseArray;

import com.rentator.model.Container;
import com.rentator.model.MainData;

/**
 * @description 大图Plugin数据加载
 */
public class MajorPluginDataLoader {
    public static MajorPluginDataLoader instance;
    public SparseArray<MainData> cacheDataMap = new SparseArray<>();

    /**
     * Holds only the trailing LOADNEXT container per tag, so it survives when the cached reply's
     * list has been trimmed.
     */
    public SparseArray<Container> cacheLoadMoreDataMap = new SparseArray<>();//用于缓存下一页数据，避免tag保持的时候下一页数据丢失.

    public String TAG = "majorplugin";

    public static MajorPluginDataLoader getInstance() {
        if (instance == null) {
            synchronized (MajorPluginDataLoader.class) {
                if (instance == null) {
                    instance = new MajorPluginDataLoader();
                }
            }
        }
        return instance;
    }


    /**
     * 更新Data
     */
    public void updateData(int id, MainData data) {
        Log.d(TAG, "cache data, tag_id=" + id);
        // A later reply for the same id replaces the earlier one, null included.
        cacheDataMap.put(id, data);

        //缓存load more data
        Container cacheLoadMoreData = getLoadMoreData(data);
        // A reply without a trailing LOADNEXT leaves any earlier saved entry for that id in place.
        if (null != cacheLoadMoreData) {
            Log.d(TAG, "cache load more data, tag_id=" + id);
            cacheLoadMoreDataMap.put(id, cacheLoadMoreData);
        }
    }

    public void clear(int id) {
        // Only the saved LOADNEXT entries are dropped; the cached replies in cacheDataMap remain.
        cacheLoadMoreDataMap.remove(id);
    }

    public void clearAll() {
        cacheLoadMoreDataMap.clear();
    }

    /**
     * 获取缓存Data
     */
    public MainData getCacheData(int id) {
        MainData cacheData = cacheDataMap.get(id);
        if (null != cacheData) {
            Container container = getLoadMoreData(cacheData);

            if (null == container) {
                Container cacheLoadMoreData = cacheLoadMoreDataMap.get(id);
                if (cacheLoadMoreData != null) {
                    Log.d(TAG,"append load more.");
                    // Appends to the cached list in place; the next read then finds LOADNEXT last
                    // and does not append it again.
                    cacheData.content.contents.add(cacheLoadMoreData);
                }
            }
        }
        return cacheData;
    }

    private Container getLoadMoreData(MainData mainData) {
        // Null content, a null list or an empty list (index -1) all end in the catch and give
        // null.
        try{
            int containersSize = mainData.content.contents.size();
            if (mainData.content.contents.get(containersSize - 1).getConfirmType().equals("LOADNEXT")) {
                return mainData.content.contents.get(containersSize - 1);
            }
            return null;
        }catch (Exception e){
            return null;
        }
    }
}
