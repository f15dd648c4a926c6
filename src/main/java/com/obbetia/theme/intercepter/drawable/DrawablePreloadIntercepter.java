/*
 * Replaces a drawable preload cache so that registered resources can be supplied by the callback
 * instead of the original entries. registerRes resolves each id to a cache key and files color
 * values and other values in separate maps. get consults those maps and asks the callback for a
 * replacement. It falls back to the first original cache when nothing is registered or the
 * callback returns null.
 */
package com.obbetia.theme.intercepter.drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.LongSparseArray;
import android.util.TypedValue;

import com.obbetia.theme.ThemeDebug;
import com.obbetia.theme.intercepter.IIntercepterCallback;

import java.util.HashMap;
import java.util.Map;

public class DrawablePreloadIntercepter extends LongSparseArray<Drawable.ConstantState> {

    public IIntercepterCallback mIntercepterCallback;
    public LongSparseArray<Drawable.ConstantState>[] mOldPreloadCache;
    // Resource id override cache
    public LongSparseArray<Integer> overrideResMap = new LongSparseArray<>();
    // Resource id override cache for ColorDrawable
    public LongSparseArray<Integer> colorDrawableOverrideResMap = new LongSparseArray<>();
    // Cache key mapping to resource id
    public Map<Long, Integer> keyToResIdMap = new HashMap<>();

    public DrawablePreloadIntercepter(IIntercepterCallback intercepterCallback,
                                      LongSparseArray<Drawable.ConstantState>... oldPreloadCache) {
        mIntercepterCallback = intercepterCallback;
        mOldPreloadCache = new LongSparseArray[oldPreloadCache.length];
        // The array is copied, but the caches inside it are shared, not cloned. get only reads
        // index 0, so at least one cache must be passed.
        System.arraycopy(oldPreloadCache, 0, mOldPreloadCache, 0, oldPreloadCache.length);
    }

    /**
     * Color values key on their raw color data. Other values key on cookie and data, but only when
     * value.string is set; otherwise the key is 0. For example, cookie 1 with data 5 gives
     * 0x100000005.
     */
    private long getKey(TypedValue value, boolean colorDrawable) {
        long key = 0;
        if (colorDrawable) {
            key = value.data;
        } else {
            if (value.string != null) {
                key = (((long) value.assetCookie) << 32) | value.data;
            }
        }
        return key;
    }

    private boolean isColorDrawable(TypedValue value) {
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
    }

    public void registerRes(Resources res, int id) {
        if (id == 0)
            return;

        // Any NotFoundException or NullPointerException, including one from the entry-name lookup,
        // drops the id silently.
        try {
            TypedValue value = new TypedValue();
            res.getValue(id, value, true);
            boolean colorDrawable = isColorDrawable(value);
            long key = getKey(value, colorDrawable);

            // debug
            if (res.getResourceEntryName(id).equals("ui_sdk_main_page_bg_theme_2")) {
                ThemeDebug.d("registeDrawable  ui_sdk_main_page_bg_theme_2, key=" + key + ", resId=" + id);
            }

            // A zero key means there is no usable key, so the id is not registered; a color
            // resource whose data is 0 is skipped the same way. A repeated key overwrites the
            // earlier id.
            if (key != 0) {
                if (colorDrawable) {
                    colorDrawableOverrideResMap.put(key, id);
                } else {
                    keyToResIdMap.put(key, id);
                }
            }
        } catch (Resources.NotFoundException | NullPointerException e) {
        }
    }

    @Override
    public Drawable.ConstantState get(long key) {

        // Color keys take precedence: when both maps hold the key, only the color callback is
        // asked before falling back.
        if (colorDrawableOverrideResMap.get(key) != null) {
            Drawable.ConstantState bgState = mIntercepterCallback.onColorDrawableIntercepted(colorDrawableOverrideResMap.get(key));
            if (bgState != null) {
                return bgState;
            }
        } else if (keyToResIdMap.get(key) != null) {
            Drawable.ConstantState bgState = mIntercepterCallback.onDrawableIntercepted(keyToResIdMap.get(key));
            if (bgState != null) {
                return bgState;
            }
        }
        return mOldPreloadCache[0].get(key);
    }

    @Override
    public Drawable.ConstantState get(long key, Drawable.ConstantState valueIfKeyNotFound) {
        return get(key);
    }

    /**
     * Both ConstantState methods are stubbed, newDrawable returning null and
     * getChangingConfigurations returning 0, so subclasses override whichever they need.
     */
    public static abstract class ThemeConstantState extends Drawable.ConstantState {

        @Override
        public Drawable newDrawable() {
            return null;
        }

        @Override
        public int getChangingConfigurations() {
            return 0;
        }
    }
}
