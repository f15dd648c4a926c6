package cn.braletor.sdk.advert.cache;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** String cache of the ad SDK on disk: one file per key, size and count limited, optional expiry header. */
public class AdCache {

    private static final long MAX_SIZE = 50L * 1024 * 1024;
    private static final int MAX_COUNT = Integer.MAX_VALUE;

    private final FileCache fileCache;

    private AdCache(File dir) {
        dir.mkdirs();
        fileCache = new FileCache(this, dir, MAX_SIZE, MAX_COUNT);
    }

    public static AdCache of(Context context) {
        return new AdCache(new File(context.getCacheDir(), "AdCache"));
    }

    public static FileCache getFileCache(AdCache cache) {
        return cache.fileCache;
    }

    /** The value, or null when missing or expired (an expired entry is removed). */
    public String get(String key) {
        File file = FileCache.touch(fileCache, key);
        if (!file.exists()) {
            return null;
        }
        String data;
        try {
            data = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
        if (ImageCodec.isExpired(data)) {
            remove(key);
            return null;
        }
        return ImageCodec.stripTimestamp(data);
    }

    public void put(String key, String value) {
        // The old file of the key leaves the cache's totals before it is written over.
        remove(key);
        File file = FileCache.getFile(fileCache, key);
        try (CacheOutputStream out = new CacheOutputStream(this, file)) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            cn.braletor.sdk.advert.helper.AdLogger.logError("cache put: " + e);
        }
    }

    public boolean remove(String key) {
        return FileCache.remove(fileCache, key);
    }
}
