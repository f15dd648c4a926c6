/*
 * Base cache that remembers, per key, the MD5 of the last stored content in an in-memory map, and
 * gives inert defaults for the storage methods that subclasses override. isChange compares a new
 * hash with the remembered one.
 */
package com.galbera.http.cache;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public abstract class Cache implements ICache {

    public HashMap<String, String> md5Cache = new HashMap<>();

    @Override
    public synchronized void clearMemoryCache() {
        md5Cache.clear();
    }

    @Override
    public void clearDiskCache() {
    }

    @Override
    public synchronized <T> T get(String key, Class<T> clazz) {
        return null;
    }

    @Override
    public <T> T getWithCacheMd5(String key, Class<T> clazz) {
        return null;
    }

    @Override
    public boolean isCached(String key) {
        return false;
    }

    @Override
    public synchronized <T> boolean put(String key, T data) {
        return true;
    }

    @Override
    public synchronized <T> boolean putCompareCache(String key, T data) {
        return false;
    }

    public synchronized boolean isChange(String key, String md5) {
        String cacheMd5 = md5Cache.get(key);
        Log.i("cache", "key " + key + ", cached md5 : " + cacheMd5 + ", data md5 : " + md5);
        // Reports unchanged only when a non-empty hash is remembered and equal, e.g. with "a"
        // mapped to "x", ("a","x") gives false while any unknown key gives true.
        if (!TextUtils.isEmpty(cacheMd5) && cacheMd5.equals(md5)) {
            return false;
        } else {
            Log.i("cache", "the key " + key + " data is changed");
            return true;
        }
    }
}
