/*
 * Loads the bitmaps used for block focus frames, looking in the shared BitmapCache first and
 * otherwise fetching through the app image loader without animation and with center crop. Fetched
 * bitmaps go through cacheBitmap, which holds both the instance monitor and the static lock. If
 * another load cached the same URL first, the cached bitmap wins and the new one is not stored.
 * Callbacks run synchronously on a cache hit, or later from the loader listener.
 */
package com.rentator.view.block;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import image.cache.BitmapCache;
import app.imageloader.ImageLoaderManager;

import com.obbetia.util.imageloader.OnBitmapLoadListener;

public class FocusImageManager {
    public static final Object lock = new Object();
    /**
     * Single shared instance that the focus views use through getInstance.
     */
    public static FocusImageManager instance = new FocusImageManager();

    public static void cacheFor(FocusImageManager manager, Bitmap bitmap, String url, FocusImageCallback callback) {
        manager.cacheBitmap(bitmap, url, callback);
    }

    public static FocusImageManager getInstance() {
        return instance;
    }

    /**
     * The cache check and the put happen under one lock, so two loads of the same URL cannot both
     * store a bitmap. The callback gets whichever bitmap ends up cached. On an exception, onFail
     * is called only if a callback was given.
     */
    public final synchronized void cacheBitmap(Bitmap drawingCache, String url, FocusImageCallback callback) {
        synchronized (lock) {
            try {
                Bitmap bitmap = BitmapCache.getInstance().get(url);
                if (bitmap != null) {
                    callback.onSuccess(bitmap, url);
                } else {
                    Bitmap newBitmap = Bitmap.createBitmap(drawingCache);
                    BitmapCache.getInstance().put(url, newBitmap);
                    callback.onSuccess(newBitmap, url);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onFail(url);
                }
            }
        }
    }

    /**
     * Returns without calling back when the context or callback is null or the URL is empty.
     */
    public void loadBitmap(Context context, String url, final FocusImageCallback callback) {
        if (context == null || TextUtils.isEmpty(url) || callback == null) {
            return;
        }
        Bitmap bitmap = BitmapCache.getInstance().get(url);
        if (bitmap != null) {
            callback.onSuccess(bitmap, url);
        } else {
            ImageLoaderManager.getImageLoader().with(context).showAnimation(false).load(Uri.parse(url)).setScaleType(ImageView.ScaleType.CENTER_CROP).getBitmap(new OnBitmapLoadListener() {
                @Override
                public void loadFailed(String failedUrl) {
                    Log.d("FocusImageManager", "loadFailed url=" + failedUrl);
                    callback.onFail(failedUrl);
                }

                @Override
                public void loadSuccess(Bitmap loadedBitmap, String loadedUrl) {
                    Log.d("FocusImageManager", "onFocusBitmapLoadSuccess, bitmap=" + loadedBitmap + "url=" + loadedUrl);
                    // The bitmap goes into the cache before the callback sees it.
                    FocusImageManager.cacheFor(FocusImageManager.this, loadedBitmap, loadedUrl, callback);
                }
            });
        }
    }

    public interface FocusImageCallback {
        void onSuccess(Bitmap bitmap, String url);

        void onFail(String url);
    }
}
