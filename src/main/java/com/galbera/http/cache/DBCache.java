/*
 * Persists each cache entry as one database row of key and text: strings are stored as given,
 * other objects as fastjson JSON. Reads parse the row back into the requested class. The MD5
 * variants record a hash of the stored text in the inherited map, so putCompareCache can skip
 * writes whose content has not changed. Each cache operation synchronizes on the instance.
 */
package com.galbera.http.cache;

import com.alibaba.fastjson.JSON;
import com.obbetia.framework.skysdk.ipc.SkyContext;
import util.digest.Md5Utils;

import net.tsz.afinal2.FinalDb;

public class DBCache extends Cache {

    public FinalDb db;

    public DBCache() {
        super();
        // Opens or creates a database named "cache" with the shared context as it is at
        // construction time.
        db = FinalDb.create(SkyContext.context, "cache");
    }

    @Override
    public synchronized void clearDiskCache() {
        try {
            db.deleteAll(DBCacheBean.class);
            // Hashes are cleared only after the row delete succeeds; if deleteAll throws, they are
            // kept.
            md5Cache.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized <T> T get(String key, Class<T> clazz) {
        // The base lookup returns null, so the value is always read from the row; the super.put
        // below likewise stores nothing.
        Object obj = super.get(key, clazz);
        if (null != obj) {
            return (T) obj;
        }

        DBCacheBean bean = db.findById(key, DBCacheBean.class);
        if (bean != null && bean.getData() != null) {
            T data;
            if (clazz.isAssignableFrom(String.class)) {
                data = (T) bean.getData();
            } else {
                // Other classes are rebuilt from the JSON that put wrote, e.g. a row holding
                // {"id":1} read with a bean class yields that bean.
                data = JSON.parseObject(bean.getData(), clazz);
            }
            super.put(key, data);
            return data;
        }
        return null;
    }

    @Override
    public synchronized <T> T getWithCacheMd5(String key, Class<T> clazz) {
        Object obj = super.get(key, clazz);
        if (null != obj) {
            return (T) obj;
        }
        DBCacheBean bean = db.findById(key, DBCacheBean.class);
        if (bean != null && bean.getData() != null) {
            T data;
            // The hash is taken over the stored text, matching what putCompareCache computes, so a
            // later write of identical content is skipped.
            md5Cache.put(key, Md5Utils.md5(bean.getData()));
            // raw strings are stored as-is by put, so they are returned without JSON parsing
            if (clazz.isAssignableFrom(String.class)) {
                data = (T) bean.getData();
            } else {
                data = JSON.parseObject(bean.getData(), clazz);
            }
            super.put(key, data);
            return data;
        }
        return null;
    }

    @Override
    public synchronized boolean isCached(String key) {
        DBCacheBean bean = db.findById(key, DBCacheBean.class);
        return bean != null;
    }

    @Override
    public synchronized <T> boolean put(String key, T data) {
        String result = data instanceof String ? (String) data : JSON.toJSONString(data);
        DBCacheBean bean = new DBCacheBean();
        bean.setKey(key);
        bean.setData(result);
        // Deleting first makes save act as a replace, leaving one row per key.
        db.deleteById(DBCacheBean.class, key);
        db.save(bean);
        return true;
    }

    @Override
    public synchronized <T> boolean putCompareCache(String key, T data) {
        String result = data instanceof String ? (String) data : JSON.toJSONString(data);
        String md5 = Md5Utils.md5(result);
        // Hashes are filled only here and by getWithCacheMd5, so after a fresh start or
        // clearMemoryCache the first compare-write for a key always reaches the database.
        if (isChange(key, md5)) {
            md5Cache.put(key, md5);
            DBCacheBean bean = new DBCacheBean();
            bean.setKey(key);
            bean.setData(result);
            db.deleteById(DBCacheBean.class, key);
            db.save(bean);
            return true;
        }
        return false;
    }

    @Override
    public void rmCachedByKey(String key) {
        synchronized (this) {
            md5Cache.remove(key);
            // The row is looked up first so a missing key skips the delete; the hash is dropped
            // either way.
            DBCacheBean bean = db.findById(key, DBCacheBean.class);
            if (bean != null) {
                try {
                    // escape quotes so the key cannot break out of the SQL literal
                    db.deleteByWhere(DBCacheBean.class, "key = '" + key.replace("'", "''") + "'");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
