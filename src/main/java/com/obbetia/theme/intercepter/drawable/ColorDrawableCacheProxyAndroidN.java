/*
 * Empties a framework drawable cache in place by reflection. The shared static instance resolves
 * the superclass of android.content.res.DrawableCache once. clearColorDrawableCache then reads
 * three entry fields declared on that superclass from the given cache and clears each one holding
 * the expected collection type. Unlike clearDrawableCache, it does not empty the arrays nested in
 * the themed map; it only clears the map itself.
 */
package com.obbetia.theme.intercepter.drawable;

import android.util.ArrayMap;
import android.util.LongSparseArray;

import com.obbetia.theme.ThemeDebug;

import java.lang.reflect.Field;

/**
 * Clears the entries of a color drawable cache through reflection.
 */

public class ColorDrawableCacheProxyAndroidN {

    // superclass of DrawableCache
    public Class<?> realColorDrawableCache = null;

    /**
     * Runs once, when the static instance is created. A missing class is only logged and leaves
     * realColorDrawableCache null, so every later clear call just logs and returns.
     */
    public ColorDrawableCacheProxyAndroidN() {
        try {
            // getDeclaredField only finds fields declared directly on a class, so the lookups
            // below need the entry fields to be declared on this superclass, not inherited.
            realColorDrawableCache = Class.forName("android.content.res.DrawableCache").getSuperclass();
        } catch (ClassNotFoundException e) {
            ThemeDebug.w("cound not find"
                    + " android.content.res.DrawableCache class for Android N");
            e.printStackTrace();
        }
    }

    public static ColorDrawableCacheProxyAndroidN instance = new ColorDrawableCacheProxyAndroidN();

    public static ColorDrawableCacheProxyAndroidN getInstance(){
        return instance;
    }

    /**
     * Clears the themed, unthemed and null-themed entries of the given cache.
     * @param obj DrawableCache Instance
     */
    public void clearColorDrawableCache(Object obj) {
        ThemeDebug.d("clearColorDrawableCache Android N");
        // Guards against a failed lookup in the constructor; without it, getDeclaredField would be
        // called on null.
        if (realColorDrawableCache == null) {
            ThemeDebug.w("realColorDrawableCache == null");
            return;
        }

        // obj must be a non-null instance of the resolved class. The fields are cleared in order,
        // so a NoSuchFieldException on a later field leaves the earlier ones already emptied.
        try {
            Field themedEntriesField = realColorDrawableCache.getDeclaredField("mThemedEntries");
            themedEntriesField.setAccessible(true);
            Object themedEntries = themedEntriesField.get(obj);
            // Clearing the map only drops its references to the per-theme values, whose own
            // contents stay intact for anything else holding them.
            if(themedEntries != null && themedEntries instanceof ArrayMap) {
                ThemeDebug.w("clearColorDrawableCache Android N  : clear mThemedEntries");
                ((ArrayMap)themedEntries).clear();
            }

            Field unthemedEntriesField = realColorDrawableCache.getDeclaredField("mUnthemedEntries");
            unthemedEntriesField.setAccessible(true);
            Object unthemedEntries = unthemedEntriesField.get(obj);
            if(unthemedEntries != null && unthemedEntries instanceof LongSparseArray) {
                ThemeDebug.w("clearColorDrawableCache Android N  : clear mUnthemedEntries");
                ((LongSparseArray)unthemedEntries).clear();
            }

            Field nullThemedEntriesField = realColorDrawableCache.getDeclaredField("mNullThemedEntries");
            nullThemedEntriesField.setAccessible(true);
            Object nullThemedEntries = nullThemedEntriesField.get(obj);
            if(nullThemedEntries != null && nullThemedEntries instanceof LongSparseArray) {
                ThemeDebug.w("clearColorDrawableCache Android N  : clear mNullThemedEntries");
                ((LongSparseArray)nullThemedEntries).clear();
            }

        } catch (NoSuchFieldException e) {
            ThemeDebug.w("clearColorDrawableCache Android N error : " + e.toString());
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            ThemeDebug.w("clearColorDrawableCache Android N error : " + e.toString());
            e.printStackTrace();
        }
    }
}
