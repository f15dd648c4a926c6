/*
 * Remembers, for each parent tab index, the sub-tab index last chosen, keeping it both in a
 * SparseIntArray and in the "remember_sub_navi" SharedPreferences file. In that file, keys
 * parentIndex_N hold sub-indexes and keys parent_tag_id_N map a parent tag to its index.
 * checkTagId keeps the stored data consistent when a tag's index or its sub-tab count changes, and
 * disableIndex drops a parent from remembering. Index 0 doubles as "nothing remembered". isEnabled
 * returns false, so rememberSubIndex stores nothing and the read methods return 0 or false, while
 * checkTagId, clearParentIndex and disableIndex still write.
 */
package com.galbera.theme.view.subnavi;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.galbera.NavigateDataHelper;
import com.galbera.theme.IHomePageTheme;

/**
 * 管理二级导航缓存
 */
public class SubNaviHelper {

    public static SubNaviHelper instance;

    static {
        // Created eagerly when the class loads and returned by getInstance.
        instance = new SubNaviHelper();
    }

    public static SubNaviHelper getInstance() {
        return instance;
    }

    public final String TAG = "HomeSubNavi";

    public IHomePageTheme naviPlugin;

    public SparseIntArray rememberSubIndexArray = new SparseIntArray();
    public SparseBooleanArray disableSubArray = new SparseBooleanArray();

    public boolean isEnabled() {
        // Checked by hasRememberedSubIndex, getRememberedSubIndex and rememberSubIndex.
        return false;
        // 要打开二级导航缓存，修改这里。
    }

    public SubNaviHelper() {

    }

    public void checkTagId(Context context, int parentIndex, int parent_tag_id, int subSize) {
        Log.i(TAG, "checkTagId, parent_tag_id=" + parent_tag_id + ", parentIndex=" + parentIndex + ", subSize=" + subSize);

        // -1 when the tag has never been saved.
        int rememberParentIndex = getParentIndexByParentTagId(context, parent_tag_id);
        // Looked up under the current parentIndex, not the remembered one, and 0 whenever
        // remembering is off.
        int rememberSubIndex = getRememberedSubIndex(context, parentIndex);

        Log.i(TAG, "checkTagId, rememberParentIndex=" + rememberParentIndex + ", rememberSubIndex=" + rememberSubIndex);

        if (rememberParentIndex != parentIndex) {
            Log.i(TAG, "checkTagId, remember parent index changed, clear.");
            // A tag seen before at another index has its old entry cleared; an unseen tag gives
            // -1, which clearParentIndex ignores. Example: tag 7 saved at 2 and now at 4 clears
            // index 2 and saves 4.
            if (rememberSubIndex >= 0) {
                clearParentIndex(context, rememberParentIndex);
            }
            saveParentIndexByParentTagId(context, parent_tag_id, parentIndex);
        } else {
            // A remembered sub-index past the current sub-tab count is dropped: with 3 sub-tabs, a
            // remembered 5 is cleared.
            if (rememberSubIndex >= subSize) {
                Log.i(TAG, "checkTagId, remember subIndex OutOfIndex, clear.");
                clearParentIndex(context, parentIndex);
            } else {
                Log.i(TAG, "checkTagId, remember ok.");
            }
        }
    }

    private int getParentIndexByParentTagId(Context context, int parent_tag_id) {
        String key = "parent_tag_id_" + parent_tag_id;
        return getSharedValue(context, key, -1);
    }

    private void saveParentIndexByParentTagId(Context context, int parent_tag_id, int parentIndex) {
        String key = "parent_tag_id_" + parent_tag_id;
        setSharedValue(context, key, parentIndex);
    }

    public void clearParentIndex(Context context, int parentIndex) {
        Log.i(TAG, "clearParentIndex, parentIndex=" + parentIndex);
        // Negative indexes, such as the -1 for an unseen tag, are ignored. Writing 0 into memory
        // instead of deleting works because 0 means nothing remembered.
        if (parentIndex < 0) {
            return;
        }
        // memory cache
        rememberSubIndexArray.put(parentIndex, 0);
        // disk cache
        String key = "parentIndex_" + parentIndex;
        clearSharedValue(context, key);
    }

    public void disableIndex(Context context, int parentIndex) {
        Log.i(TAG, "disableIndex, parentIndex=" + parentIndex);
        clearParentIndex(context, parentIndex);
        // Nothing in this class clears the flag again.
        disableSubArray.put(parentIndex, true);
        rememberSubIndexArray.put(parentIndex, 0);
    }

    private boolean isParentDisabled(int parentIndex) {
        return disableSubArray.get(parentIndex);
    }

    public void initSubNaviView(IHomePageTheme plugin) {
        naviPlugin = plugin;

    }

    /**
     * 是否已记住subIndex。
     */
    public boolean hasRememberedSubIndex(Context context, int parentIndex) {
        if (!isEnabled()) {
            return false;
        }

        if (isParentDisabled(parentIndex)) {
            return false;
        }

        return getRememberedSubIndex(context, parentIndex) != 0;
    }

    public int getRememberedSubIndex(Context context, int parentIndex) {
        if (!isEnabled()) {
            return 0;
        }

        if (isParentDisabled(parentIndex)) {
            return 0;
        }

        // mem
        int memCacheSubIndex = rememberSubIndexArray.get(parentIndex);
        Log.i(TAG, "getRememberedSubIndex parentIndex:" + parentIndex + "; " + "mem cache subIndex:" + memCacheSubIndex);
        // Memory wins, and the disk value is read only when memory holds 0, as after a new process
        // starts.
        if (memCacheSubIndex != 0) { // 内存值优先
            return memCacheSubIndex;
        }

        // disk cache
        String key = "parentIndex_" + parentIndex;
        int diskCacheSubIndex = getSharedValue(context, key, 0);
        Log.d(TAG, "disk cache subIndex=" + diskCacheSubIndex);
        return diskCacheSubIndex;
    }

    public void rememberSubIndex(Context context, int subIndex) {
        if (!isEnabled()) {
            return;
        }
        // 0 is the "nothing remembered" value, so it is never stored.
        if (subIndex == 0) {
            return;
        }

        if (NavigateDataHelper.isSubData(subIndex)) {
            int parentIndex = NavigateDataHelper.findPreNormalIndex(subIndex);

            if (isParentDisabled(parentIndex)) {
                return;
            }

            // A negative parent index is not stored.
            if (parentIndex >= 0) {
                Log.d(TAG, "remember subIndex, parentIndex=" + parentIndex + ", subIndex=" + subIndex);

                // mem
                rememberSubIndexArray.put(parentIndex, subIndex);
                // disk
                String key = "parentIndex_" + parentIndex;
                setSharedValue(context, key, subIndex);
            }
        }
    }

    public int getSharedValue(Context context, String key, int defaultValue) {
        // The three shared-value methods use the same private preferences file.
        SharedPreferences sharedPreferences = context.getSharedPreferences("remember_sub_navi", Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, defaultValue);
    }

    public void setSharedValue(Context context, String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("remember_sub_navi", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        // 提交,应避免频繁调用commit()函数
        editor.apply(); // 异步写入磁盘
        // commit after apply writes synchronously, so the caller waits for the disk write.
        editor.commit();// 同步写入磁盘
    }

    public void clearSharedValue(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("remember_sub_navi", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        // Synchronous removal; removing a missing key changes nothing.
        editor.commit();
    }
}
