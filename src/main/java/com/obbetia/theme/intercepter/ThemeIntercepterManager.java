package com.obbetia.theme.intercepter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.ConstantState;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.LongSparseArray;

import com.obbetia.theme.ThemeDebug;
import com.obbetia.theme.intercepter.color.ColorCacheProxyAndroidM;
import com.obbetia.theme.intercepter.color.ColorPreloadIntercepterAndroidM;
import com.obbetia.theme.intercepter.drawable.ColorDrawableCacheProxyAndroidN;
import com.obbetia.theme.intercepter.drawable.DrawableCacheProxyAndroidN;
import com.obbetia.theme.intercepter.drawable.DrawablePreloadIntercepter;
import com.obbetia.theme.resources.SkyResourcesManager;

import java.lang.reflect.Field;

/**
 * Puts the color and drawable preload interceptors in place of the framework's static preload
 * caches, registers the themeable resource ids with them and answers them from the theme
 * resources. Where the framework's fields can't be reached, the interceptors stay uninstalled and
 * resources load as usual.
 */
public class ThemeIntercepterManager implements IIntercepterCallback {

    public Context mContext;
    public Resources mResources;
    public DrawablePreloadIntercepter drawableIntercepter;
    public ColorPreloadIntercepterAndroidM colorIntercepter;

    public ThemeIntercepterManager(Context context) {
        mContext = context;
    }

    @SuppressWarnings("unchecked")
    public void init(Resources res, String pkg) {
        mResources = res;
        try {
            Class<?> impl = Class.forName("android.content.res.ResourcesImpl");
            Field drawables = impl.getDeclaredField("sPreloadedDrawables");
            drawables.setAccessible(true);
            LongSparseArray<Drawable.ConstantState>[] old = (LongSparseArray<Drawable.ConstantState>[]) drawables.get(null);
            drawableIntercepter = new DrawablePreloadIntercepter(this, old);
            old[0] = drawableIntercepter;
            old[1] = drawableIntercepter;

            Field colors = impl.getDeclaredField("sPreloadedComplexColors");
            colors.setAccessible(true);
            colorIntercepter = new ColorPreloadIntercepterAndroidM(this,
                    (LongSparseArray<ConstantState<ColorStateList>>) colors.get(null));
            colors.set(null, colorIntercepter);
            ThemeDebug.d("intercepters installed for " + pkg);
        } catch (Exception | LinkageError e) {
            ThemeDebug.w("intercepters not installed: " + e);
        }
    }

    /** Registers every color and drawable of the package's R class as themeable. */
    public void updateIntercepterRes(Context ctx, Resources res, String entryName) {
        for (String type : new String[]{"color", "drawable"}) {
            try {
                for (Field f : Class.forName(entryName + ".R$" + type).getFields()) {
                    if (f.getType() == int.class) {
                        int id = f.getInt(null);
                        if (type.equals("color")) {
                            appendThemeableColor(id);
                        } else {
                            appendThemeableDrawable(id);
                        }
                    }
                }
            } catch (Exception e) {
                ThemeDebug.w("no " + type + " resources in " + entryName);
            }
        }
    }

    public void appendThemeableDrawable(int resId) {
        if (drawableIntercepter != null) {
            drawableIntercepter.registerRes(mResources, resId);
        }
    }

    public void appendThemeableColor(int resId) {
        if (colorIntercepter != null) {
            colorIntercepter.add(mResources, resId);
        }
    }

    public void notifyRefresh() {
        if (mResources != null) {
            clearResourcesCache(mResources);
        }
    }

    /** Drops the resources' own drawable and color caches so themed values load again. */
    public void clearResourcesCache(Resources resources) {
        try {
            Field implField = Resources.class.getDeclaredField("mResourcesImpl");
            implField.setAccessible(true);
            Object impl = implField.get(resources);
            DrawableCacheProxyAndroidN.getInstance().clearDrawableCache(cacheField(impl, "mDrawableCache"));
            ColorDrawableCacheProxyAndroidN.getInstance().clearColorDrawableCache(cacheField(impl, "mColorDrawableCache"));
            ColorCacheProxyAndroidM.getInstance().clearColorCache(cacheField(impl, "mComplexColorCache"));
        } catch (Exception e) {
            ThemeDebug.w("clearResourcesCache failed: " + e);
        }
    }

    private static Object cacheField(Object impl, String name) throws Exception {
        Field f = impl.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(impl);
    }

    @Override
    public ColorStateList onColorIntercpeted(int resId) {
        int color = SkyResourcesManager.getInstance().getExternalColor(resId);
        return color == Integer.MIN_VALUE ? null : ColorStateList.valueOf(color);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ConstantState<ColorStateList> onColorIntercpetedAndroidN(int resId) {
        ColorStateList list = onColorIntercpeted(resId);
        return list == null ? null : (ConstantState) list.getConstantState();
    }

    @Override
    public Drawable.ConstantState onColorDrawableIntercepted(int resId) {
        int color = SkyResourcesManager.getInstance().getExternalColor(resId);
        return color == Integer.MIN_VALUE ? null : new ColorDrawable(color).getConstantState();
    }

    @Override
    public Drawable.ConstantState onDrawableIntercepted(int resId) {
        return SkyResourcesManager.getInstance().getConstantState(resId, false);
    }
}
