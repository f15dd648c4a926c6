/*
 * Contract for a keyed cache storing objects as text, with plain and MD5-compared writes, and
 * reads that may record hashes.
 */
package com.galbera.http.cache;

public interface ICache {
    /**
     * 清除缓存
     */
    void clearMemoryCache();

    void clearDiskCache();

    <T> T get(String key, Class<T> clazz);

    <T> T getWithCacheMd5(String key, Class<T> clazz);

    void rmCachedByKey(String key);

    boolean isCached(String key);

    <T> boolean put(String key, T data);

    <T> boolean putCompareCache(String key, T data);
}
