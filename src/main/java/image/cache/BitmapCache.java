/*
 * A process-wide bitmap cache keyed by URL, wrapped around an LruCache whose limit is counted in
 * bytes. get and put are synchronized on the single shared instance. A URL keeps the first bitmap
 * stored under it until LruCache evicts that entry.
 */
package image.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 缓存管理
 */
public class BitmapCache {
    public LruCache<String, Bitmap> cache;

    public static BitmapCache instance = new BitmapCache();

    public static BitmapCache getInstance() {
        return instance;
    }

    public BitmapCache() {
        // One sixteenth of the heap limit in bytes, for example 256 MB max memory gives a budget
        // of 16 MB.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 16);

        cache = new LruCache<String, Bitmap>(cacheSize) {

            @Override
            public int sizeOf(String key, Bitmap value) {
                // Each entry is weighed by its pixel byte count, so the limit above is in bytes
                // and not in entries.
                return value.getByteCount();
            }

        };
    }

    public synchronized Bitmap get(String url) {
        return cache.get(url);
    }

    public synchronized void put(String url, Bitmap bitmap) {
        // The nested get re-enters the same monitor; an existing entry is never replaced, and
        // LruCache.put rejects a null key or bitmap with NullPointerException.
        Bitmap cached = get(url);

        if (cached == null) {
            cache.put(url, bitmap);
        }
    }
}
