/*
 * Stands in for a preload cache of color ConstantState entries. get answers keys recorded by add
 * through the callback's onColorIntercpetedAndroidN. Every other key is answered from a clone of
 * the original cache taken at construction. isOverrided reports the ids that add recorded.
 */
package com.obbetia.theme.intercepter.color;

import android.content.res.ColorStateList;
import android.content.res.ConstantState;
import android.content.res.Resources;
import android.util.LongSparseArray;
import android.util.TypedValue;

import com.obbetia.theme.ThemeDebug;
import com.obbetia.theme.intercepter.IIntercepterCallback;

import java.util.HashSet;
import java.util.Set;

public class ColorPreloadIntercepterAndroidM extends LongSparseArray<ConstantState<ColorStateList>> {

    public LongSparseArray<ConstantState<ColorStateList>> mOldPreloadCache;
    public LongSparseArray<Integer> overrideResMap = new LongSparseArray<>();
    public Set<Integer> resIdMap;
    public IIntercepterCallback mCallback;

    public ColorPreloadIntercepterAndroidM(IIntercepterCallback callback,
                                           LongSparseArray<ConstantState<ColorStateList>> oldPreloadCache) {
        mCallback = callback;
        mOldPreloadCache = oldPreloadCache.clone();
        resIdMap = new HashSet<Integer>();
    }

    /**
     * Id 0 is ignored. Ids whose lookup throws NotFoundException are logged and skipped, so
     * isOverrided never reports them.
     */
    public void add(Resources res, int id) {
        if (id == 0)
            return;

        try {
            TypedValue value = new TypedValue();
            res.getValue(id, value, true);
            if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                    && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                // color resource, ignore
            } else {
                // The cookie goes in the high 32 bits and the data in the low bits, so cookie 1
                // with data 0x7F gives key 0x10000007F.
                long key = (((long) value.assetCookie) << 32) | value.data;
                overrideResMap.put(key, id);
                resIdMap.add(id);
            }
        } catch (Resources.NotFoundException e) {
            ThemeDebug.d("color intercepter not found resource : " + id);
        }
    }

    public boolean isOverrided(int id) {
        return resIdMap.contains(id);
    }

    @Override
    public ConstantState<ColorStateList> get(long key) {
        // A recorded key always goes to the callback, and a null result is returned as is rather
        // than falling back to the snapshot.
        if (overrideResMap.get(key) == null) {
            return mOldPreloadCache.get(key);
        }
        return mCallback.onColorIntercpetedAndroidN(overrideResMap.get(key));
    }

    @Override
    public ConstantState<ColorStateList> get(long key, ConstantState<ColorStateList> valueIfKeyNotFound) {
        // The caller's default is discarded, so an absent key returns null from the snapshot
        // instead.
        return get(key);
    }
}
