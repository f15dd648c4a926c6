/*
 * Empties a framework drawable cache in place by reflection, including the per-theme arrays nested
 * in its themed map. The static instance resolves the superclass of
 * android.content.res.DrawableCache once. clearDrawableCache reads three entry fields declared on
 * that superclass from the given cache, logs their sizes and keys at warning level, then clears
 * them. A failed class lookup leaves realDrawableCache null, and clearDrawableCache then only logs
 * and returns.
 */
package com.obbetia.theme.intercepter.drawable;

import android.util.ArrayMap;
import android.util.LongSparseArray;

import com.obbetia.theme.ThemeDebug;

import java.lang.reflect.Field;

public class DrawableCacheProxyAndroidN {

    public Class<?> realDrawableCache = null;

    public DrawableCacheProxyAndroidN() {
        try {
            // getDeclaredField only finds fields declared on this exact class. Each lookup below
            // throws NoSuchFieldException if the field is declared elsewhere, and that exception
            // is caught after any earlier fields were already cleared.
            realDrawableCache = Class.forName("android.content.res.DrawableCache").getSuperclass();
        } catch (ClassNotFoundException e) {
            ThemeDebug.w("cound not find"
                    + " android.content.res.DrawableCache class for Android N");
            e.printStackTrace();
        }

    }

    public static DrawableCacheProxyAndroidN instance = new DrawableCacheProxyAndroidN();

    public static DrawableCacheProxyAndroidN getInstance(){
        return instance;
    }

    /**
     * me must be a non-null instance of the resolved class; the instanceof checks below also skip
     * fields that are null or of another type.
     */
    public void clearDrawableCache(Object me) {
        ThemeDebug.d("clearDrawableCache Android N");

        if (realDrawableCache == null) {
            ThemeDebug.w("realDrawableCache == null");
            return;
        }

        try {
            Field themedEntriesField =
                    realDrawableCache.getDeclaredField("mThemedEntries");
            themedEntriesField.setAccessible(true);
            Object themedEntries = themedEntriesField.get(me);
            if(themedEntries != null && themedEntries instanceof ArrayMap) {
                ThemeDebug.w("clearDrawableCache Android N  : clear mThemedEntries");
                ArrayMap arrayMap = (ArrayMap) themedEntries;
                ThemeDebug.w("clearDrawableCache Android N  : clear mThemedEntries.size = " + arrayMap.size());
                // Each nested array is emptied before the map is cleared, so any other holder of
                // the same array object also sees it empty. Values that are not LongSparseArray
                // are only dropped from the map.
                for (Object key : arrayMap.keySet()) {
                    ThemeDebug.w("clearDrawableCache Android N  : clear mThemedEntries, clear key=" + key);
                    if (arrayMap.get(key) instanceof LongSparseArray) {
                        ((LongSparseArray) arrayMap.get(key)).clear();
                    }
                }
                // Clearing after the loop keeps the key set unchanged while it is being iterated.
                arrayMap.clear();
            }

            Field unthemedEntriesField =
                    realDrawableCache.getDeclaredField("mUnthemedEntries");
            unthemedEntriesField.setAccessible(true);
            Object unthemedEntries = unthemedEntriesField.get(me);
            if(unthemedEntries != null && unthemedEntries instanceof LongSparseArray) {
                LongSparseArray longSparseArray = (LongSparseArray) unthemedEntries;
                ThemeDebug.w("clearDrawableCache Android N  : clear mUnthemedEntries, size=" + longSparseArray.size());
                // This loop only logs the keys; nothing is removed until the clear that follows
                // it.
                for (int i = 0; i < longSparseArray.size(); i++) {
                    ThemeDebug.w("clearDrawableCache Android N  : clear mUnthemedEntries, key=" + longSparseArray.keyAt(i));
                }
                longSparseArray.clear();
            }

            Field nullThemedEntriesField =
                    realDrawableCache.getDeclaredField("mNullThemedEntries");
            nullThemedEntriesField.setAccessible(true);
            Object nullThemedEntries = nullThemedEntriesField.get(me);
            if(nullThemedEntries != null && nullThemedEntries instanceof LongSparseArray) {
                LongSparseArray longSparseArray = (LongSparseArray) nullThemedEntries;
                ThemeDebug.w("clearDrawableCache Android N  : clear mNullThemedEntries, size=" + longSparseArray.size());
                for (int i = 0; i < longSparseArray.size(); i++) {
                    ThemeDebug.w("clearDrawableCache Android N  : clear mNullThemedEntries, key=" + longSparseArray.keyAt(i));
                }
                longSparseArray.clear();
            }

        } catch (NoSuchFieldException e) {
            ThemeDebug.w("clearDrawableCache Android N error : " + e.toString());
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            ThemeDebug.w("clearDrawableCache Android N error : " + e.toString());
            e.printStackTrace();
        }
    }

}
