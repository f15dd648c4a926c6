/*
 * Empties a framework color resource cache in place by reflection. The shared static instance
 * resolves, once, the superclass of android.content.res.ConfigurationBoundResourceCache.
 * clearColorCache then reads three entry fields declared on that superclass from a given cache
 * object. It clears each field that holds the expected collection type.
 */
package com.obbetia.theme.intercepter.color;

import android.util.ArrayMap;
import android.util.LongSparseArray;

import com.obbetia.theme.ThemeDebug;

import java.lang.reflect.Field;

/**
 * Clears the entries of a color resource cache through reflection.
 */
public class ColorCacheProxyAndroidM {


    // superclass of ConfigurationBoundResourceCache
    public Class<?> realColorCache = null;

    /**
     * Runs once, when the static instance is created. If the class is missing, the exception is
     * only logged and realColorCache stays null, so every later clearColorCache call just logs and
     * returns.
     */
    public ColorCacheProxyAndroidM() {
        try {
            // getDeclaredField only sees fields declared directly on a class. The lookups below
            // therefore depend on the three entry fields being declared on this superclass itself,
            // not inherited by it.
            realColorCache = Class.forName("android.content.res.ConfigurationBoundResourceCache")
                    .getSuperclass();
        } catch (ClassNotFoundException e) {
            ThemeDebug.w("cound not find"
                    + " android.content.res.ConfigurationBoundResourceCache class for Android N");
            e.printStackTrace();
        }
    }

    public static ColorCacheProxyAndroidM instance = new ColorCacheProxyAndroidM();

    public static ColorCacheProxyAndroidM getInstance() {
        return instance;
    }

    /**
     * Clears the themed, unthemed and null-themed entries of the given cache.
     * @param obj  ConfigurationBoundResourceCache instance
     */
    public void clearColorCache(Object obj) {
        ThemeDebug.d("clearColorCache Android N");
        // Guards against a failed lookup in the constructor; without it, getDeclaredField would be
        // called on null.
        if (realColorCache == null) {
            ThemeDebug.w("realColorCache == null");
            return;
        }

        // obj must be a non-null instance of the resolved class. The fields are handled in order,
        // so if a later field is missing, the earlier ones stay cleared when the exception is
        // caught.
        try {
            Field themedEntriesField = realColorCache.getDeclaredField("mThemedEntries");
            themedEntriesField.setAccessible(true);
            Object themedEntries = themedEntriesField.get(obj);
            // The instanceof test also rejects null, so a field that is unset or holds another
            // type is left untouched.
            if (themedEntries != null && themedEntries instanceof ArrayMap) {
                ThemeDebug.w("clearColorCache Android N  : clear mThemedEntries");
                ((ArrayMap) themedEntries).clear();
            }

            Field unthemedEntriesField = realColorCache.getDeclaredField("mUnthemedEntries");
            unthemedEntriesField.setAccessible(true);
            Object unthemedEntries = unthemedEntriesField.get(obj);
            if (unthemedEntries != null && unthemedEntries instanceof LongSparseArray) {
                ThemeDebug.w("clearColorCache Android N  : clear mUnthemedEntries");
                ((LongSparseArray) unthemedEntries).clear();
            }

            Field nullThemedEntriesField = realColorCache.getDeclaredField("mNullThemedEntries");
            nullThemedEntriesField.setAccessible(true);
            Object nullThemedEntries = nullThemedEntriesField.get(obj);
            if (nullThemedEntries != null && nullThemedEntries instanceof LongSparseArray) {
                ThemeDebug.w("clearColorCache Android N  : clear mNullThemedEntries");
                ((LongSparseArray) nullThemedEntries).clear();
            }

        } catch (NoSuchFieldException e) {
            ThemeDebug.w("clearColorCache Android N error : " + e.toString());
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            ThemeDebug.w("clearColorCache Android N error : " + e.toString());
            e.printStackTrace();
        }
    }
}
