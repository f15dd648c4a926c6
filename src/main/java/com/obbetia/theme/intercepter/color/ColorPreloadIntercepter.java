/*
 * Stands in for a color preload cache. Keys recorded by add are answered by the callback, and all
 * other keys by a snapshot of the original cache. isOverrided reports which ids were recorded, and
 * get never reads this array's own storage.
 */
package com.obbetia.theme.intercepter.color;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.LongSparseArray;
import android.util.TypedValue;

import com.obbetia.theme.ThemeDebug;
import com.obbetia.theme.intercepter.IIntercepterCallback;

import java.util.HashSet;
import java.util.Set;

public class ColorPreloadIntercepter extends LongSparseArray<Object> {
    public LongSparseArray<ColorStateList> mOldPreloadCache;
    public LongSparseArray<Integer> overrideResMap = new LongSparseArray<>();
    public Set<Integer> resIdMap;
    public IIntercepterCallback mCallback;

    public ColorPreloadIntercepter(IIntercepterCallback callback,
                                   LongSparseArray<ColorStateList> oldPreloadCache) {
        mCallback = callback;
        // clone takes a snapshot, so entries added to the passed cache after construction are
        // never seen by get.
        mOldPreloadCache = oldPreloadCache.clone();
        resIdMap = new HashSet<Integer>();
    }

    public void add(Resources res, int id) {
        if (id == 0)
            return;

        try {
            TypedValue value = new TypedValue();
            res.getValue(id, value, true);
            // Values inside the color-int type range get no override entry and are never reported
            // by isOverrided.
            if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                    && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                // color resource, ignore
            } else {
                // The asset cookie fills the high 32 bits and the data the low bits, so cookie 2
                // with data 0x10 gives key 0x200000010. A later add that yields the same key
                // replaces the stored id.
                long key = (((long) value.assetCookie) << 32) | value.data;
                overrideResMap.put(key, id);
                resIdMap.add(id);
                if (ThemeDebug.DBG) {
                    ThemeDebug.d("ColorPreloadIntercepter add success, key=" + key);
                }
            }
        } catch (Resources.NotFoundException e) {
            ThemeDebug.d("color intercepter not found resource : " + id);
        }
    }

    public boolean isOverrided(int id) {
        return resIdMap.contains(id);
    }

    @Override
    public Object get(long key) {
        if (overrideResMap.get(key) == null) {
            return mOldPreloadCache.get(key);
        }
        return mCallback.onColorIntercpeted(overrideResMap.get(key));
    }

    /**
     * The default argument is ignored; a missing key yields whatever get(long) returns, null
     * included.
     */
    public Object get(long key, ColorStateList valueIfKeyNotFound) {
        return this.get(key);
    }
}
