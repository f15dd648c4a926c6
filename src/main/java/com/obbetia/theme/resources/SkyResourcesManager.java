/*
 * Process-wide singleton that maps an app's own resource ids to resources with the same entry name
 * in the theme package held by ThemeResourcesCc7. init must run first: it stores the context,
 * builds the theme resources and sets the global color series. notifyRefresh clears every cache,
 * rebuilds or refreshes the theme resources, and resets the series. getConstantState and
 * getExternalColor turn an app id into its entry name and ask the theme for it. Failed ids are
 * recorded in drawableFlag or colorFlag so later calls skip the lookup. Integer.MIN_VALUE means no
 * theme color.
 */
package com.obbetia.theme.resources;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.util.TypedValue;

import com.obbetia.theme.SkyThemeEngine;
import com.obbetia.theme.ThemeDebug;
import com.obbetia.theme.compat.ThemeCompat;
import com.obbetia.theme.config.ThemeColorFilter;
import com.obbetia.theme.config.ThemeColorSeries;
import com.obbetia.theme.config.ThemeConfig;
import com.obbetia.theme.lazy.ThemeResourcesCc7;

import java.util.HashMap;
import java.util.Map;

public class SkyResourcesManager {

    public static SkyResourcesManager instance = new SkyResourcesManager();
    /**
     * 背景色缓存， key：资源id，value：颜色值
     */
    public SparseArray<Integer> colorCache = new SparseArray<Integer>();

    /**
     * 背景色缓存， key：资源名称，value：颜色值
     */
    public Map<String, Integer> colorCahceOfName = new HashMap<String, Integer>();

    /**
     * drawable是否有效的标志, key：资源id，value：true表示有效，false表示无效
     */
    public SparseArray<Boolean> drawableFlag = new SparseArray<Boolean>();

    /**
     * color是否有效的标志, key：资源id，value：true表示有效，false表示无效
     */
    public SparseArray<Boolean> colorFlag = new SparseArray<Boolean>();

    /**
     * Set by init and used to turn app resource ids into entry names.
     */
    public Context appContext;

    public ThemeResourcesCc7 themeResources;

    /**
     * Returns null when no theme is loaded. mutated is passed through to the theme lookup
     * unchanged.
     */
    private Drawable.ConstantState getExternalDrawableConstantState(String name, boolean mutated) {
        if (themeResources == null) {
            return null;
        }
        Drawable.ConstantState constantState = themeResources.getDrawableConstantState(name, mutated);
        if (constantState != null) {
            ThemeDebug.d("get Drawable.ConstantState from theme success");
        }
        return constantState;
    }

    public static SkyResourcesManager getInstance() {
        return instance;
    }

    /**
     * Integer.MIN_VALUE is the "not found" result, so a theme integer equal to that value is
     * treated as absent by callers.
     */
    private int getIntValue(String name) {
        int rid = this.themeResources.getResId(name, "integer");
        int value = Integer.MIN_VALUE;
        if (rid != 0 && this.themeResources.getResContext() != null) {
            value = this.themeResources.getResContext().getResources().getInteger(rid);
        }
        return value;
    }

    /**
     * Any RuntimeException thrown while building or reading the theme leaves themeResources null,
     * so isThemeLoaded reports false.
     */
    private void initThemeResources(Context ctx) {
        try {
            this.themeResources = new ThemeResourcesCc7(ctx);
            if (this.themeResources != null) {
                boolean flag = this.themeResources.getResContext() != null;
                if (flag) {
                    // The focus-light flag and the engine cache reset are applied only when the
                    // theme package context exists.
                    ThemeConfig.isSupportFocusLight = themeResources.getBoolean("theme_support_focus_light", false);
                    ThemeDebug.d("themeResources==" + this.themeResources.getResContext().getResources());
                    SkyThemeEngine.getInstance().clearResourcesCache(themeResources.getResContext().getResources());
                }
            }
        } catch (RuntimeException e) {
            ThemeDebug.e("initThemeResources Exception :  " + e.toString());
            if (ThemeDebug.DBG) {
                for (StackTraceElement element : e.getStackTrace()) {
                    ThemeDebug.e("\tat :  " + element);
                }
            }

            this.themeResources = null;
            ThemeDebug.e("init theme resources fail : " + e.toString());
        }

    }

    /**
     * The defaults are used unless the theme's theme_support_color_filter bool is true. Each of
     * the four theme integers then overrides its own default on its own.
     */
    private void setColorFilter() {
        int tid = themeResources != null ? themeResources.getResId("theme_support_color_filter", "bool") : 0;
        int a = 0xFFFFFFFF, ab = 0x909090, m = 0xFF7F7F7F, mb = 0;

        if (tid != 0 && themeResources.getResContext() != null && themeResources.getResContext().getResources().getBoolean(tid)) {
            int rid;
            rid = getIntValue("theme_color_filter_add_color_mul");
            if (rid != Integer.MIN_VALUE) {
                a = rid;

            }

            rid = getIntValue("theme_color_filter_add_color_add");
            if (rid != Integer.MIN_VALUE) {
                ab = rid;

            }

            rid = getIntValue("theme_color_filter_mul_color_mul");
            if (rid != Integer.MIN_VALUE) {
                m = rid;

            }

            rid = getIntValue("theme_color_filter_mul_color_add");
            if (rid != Integer.MIN_VALUE) {
                mb = rid;
            }

        }

        ThemeColorFilter.build(a, ab, m, mb);
    }

    /**
     * With no theme, or a theme that lacks theme_global_color_series, the series is cleared rather
     * than left at an earlier value.
     */
    private void setThemeColorSeries() {
        boolean finded = false;
        int tid;
        if (this.themeResources != null) {

            tid = this.themeResources.getResId("theme_global_color_series", "integer");
            if (tid != 0 && this.themeResources.getResContext() != null) {
                int colorSeries = this.themeResources.getResContext().getResources().getInteger(tid);
                ThemeColorSeries.setColorSeries(colorSeries);
                ThemeDebug.d("theme_global_color_series ==== " + colorSeries);
                finded = true;
            }
        }

        if (!finded) {
            ThemeColorSeries.clear();
        }
    }

    /**
     * 取得相关资源ID的constantState
     *
     * @param appResId App端的资源Id
     * @return ConstantState
     */
    public Drawable.ConstantState getConstantState(int appResId, boolean isFocusState) {
        if (themeResources == null || themeResources.getResContext() == null) {
            return null;
        }
        Drawable.ConstantState constantState = null;

        try {
            TypedValue value = new TypedValue();
            // 取得对应appResId的值，资源无效时抛出异常
            appContext.getResources().getValue(appResId, value, true);

            // Only false is ever stored in drawableFlag, so a present entry means an earlier
            // lookup failed and null is returned at once.
            if (drawableFlag.get(appResId) != null) {
                boolean notTheme = drawableFlag.get(appResId).booleanValue();
                // 先从标志中取。
                if (!notTheme) {
                    ThemeDebug.d("flag found invalid resId :  0x" + Integer.toHexString(appResId));
                    return constantState;
                }
            }

            // The theme is searched by entry name, so an app id for drawable "bg" maps to the
            // theme's "bg".
            String arName = appContext.getResources().getResourceEntryName(appResId);
            constantState = getExternalDrawableConstantState(arName, isFocusState);
            if (constantState == null) {
                // Records the miss so later calls for this id skip the name lookup.
                drawableFlag.put(appResId, false);
            }

        } catch (Exception e) {
            // An invalid appResId throws from getValue before any flag is written, so it is tried
            // again on every call.
            ThemeDebug.d(e.toString());
        }
        return constantState;
    }

    /**
     * @param appResId R.color.xxx
     * @return int
     */
    public int getExternalColor(int appResId) {

        // Returns Integer.MIN_VALUE when no theme is loaded, when the id failed before, or when
        // the lookup fails.
        if (themeResources == null || themeResources.getResContext() == null) {
            return Integer.MIN_VALUE;
        }

        int color = Integer.MIN_VALUE;
        try {
            if (colorFlag.get(appResId) != null) {
                // 查找资源失败时不用继续执行了。
                if (!colorFlag.get(appResId)) {
                    return Integer.MIN_VALUE;
                }
            }

            String arName = appContext.getResources().getResourceEntryName(appResId);
            color = getExternalColor(appResId, arName);
        } catch (Exception e) {
            // Exceptions, such as an unknown id in getResourceEntryName, are logged, and MIN_VALUE
            // is returned.
            ThemeDebug.w(e.toString());
        }
        return color;
    }

    /**
     * 获取主题资源。 注意：不允许长期缓存，不利于主题更换。
     *
     * @return ThemeResourcesCc7
     */
    public ThemeResourcesCc7 getThemeResources() {
        return themeResources;
    }

    public void init(Context ctx) {
        // Falls back to ctx when there is no application context. initThemeResources still
        // receives the original ctx.
        this.appContext = ctx.getApplicationContext();
        if (this.appContext == null) {
            this.appContext = ctx;
        }

        if (this.appContext == null) {
            return;
        }

        initThemeResources(ctx);

        setThemeColorSeries();
    }

    public boolean isThemeLoaded() {
        return themeResources != null;
    }

    /** 通知资源刷新 */
    public void notifyRefresh(Context context) {
        ThemeDebug.d("Resources notifyRefresh");

        // 清空缓存数据
        drawableFlag.clear();
        // The caches are emptied before the theme reloads, so no color or flag from the old theme
        // survives.
        colorFlag.clear();
        colorCache.clear();
        colorCahceOfName.clear();
        ThemeColorSeries.clear();
        // 清除ThemeCompat的缓存
        ThemeCompat.clearCache();

        // A missing theme is built fresh, and an existing one is refreshed in place. Either
        // failure leaves themeResources null.
        if (themeResources == null) {
            try {
                themeResources = new ThemeResourcesCc7(context);
            } catch (RuntimeException e) {
                themeResources = null;
                ThemeDebug.e("refresh theme fail : " + e.toString());
            }
        } else {
            try {
                themeResources.notifyRefresh(context);
            } catch (RuntimeException e) {
                ThemeDebug.e("refresh theme fail : " + e.toString());
                themeResources.clear();
                themeResources = null;
            }
        }
        if (themeResources == null) {
            ThemeDebug.d("theme is null or default, cannot load");
        }
        setThemeColorSeries();

    }

    private int getExternalColor(int appResId, String arName) {

        // A cached name returns at once, without asking the theme again.
        if (colorCahceOfName.get(arName) != null) {
            return colorCahceOfName.get(arName);
        }

        int color = Integer.MIN_VALUE;
        boolean findSuccess = false;

        if (themeResources != null) {
            try {
                // getColor throws when the theme has no color of this name, so findSuccess stays
                // false.
                color = themeResources.getColor(arName);
                findSuccess = true;
            } catch (RuntimeException e) {
                if (ThemeDebug.DBG) {
                    ThemeDebug.e("get color from theme fail : " + e.toString());
                }
            }
        }

        if (findSuccess) {
            if (ThemeDebug.DBG) {
                ThemeDebug.d("getColor, resId=" + appResId + ", resName=" + arName + ", color=" + Integer.toHexString(color));
            }

            colorCahceOfName.put(arName, color);
        } else {
            if (ThemeDebug.DBG) {
                ThemeDebug.e("get color from external fail : " + arName);
            }

            // A miss is recorded by id rather than by name, so the public getExternalColor skips
            // this id from then on.
            colorFlag.put(appResId, false);
        }

        return color;
    }
}
