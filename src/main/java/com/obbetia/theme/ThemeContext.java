/*
 * Wraps a base Context so that resources, assets, package name and class loader come from a theme
 * package file rather than the host. In most modes the constructor creates an AssetManager by
 * reflection, adds the given path to it, and builds a Resources object with the base context's
 * display metrics and configuration. In USE_HOME_RESOURCES_ONLY mode it reuses the Resources
 * passed in. The package name is read from the archive at the same path, falling back to the base
 * package. getResources and getAssets both read from mHolder, so the two always agree.
 */
package com.obbetia.theme;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 主题ContextWrapper
 * 作用：从外部资源包的Asset路径中加载资源
 */
public class ThemeContext extends ContextWrapper {

    /**
     * Set once by createContextHolder during construction; getResources, getAssets and createTheme
     * all go through it.
     */
    public ContextHolder mHolder;//持有者
    /**
     * Returned by getClassLoader in place of the base context's loader.
     */
    public ClassLoader mClassLoader;

    /**
     * Returned by getBaseContext; it is the same object handed to super.
     */
    public Context mBase;
    public String mPkgName;

    /**
     * Of the three resMode values, only USE_HOME_RESOURCES_ONLY keeps origResources; the other two
     * and any unknown value load the theme package.
     */
    public static final int USE_PLUGIN_RESOURCES_ONLY = 1;
    public static final int USE_HOME_PLUGIN_RESOURCES_BOTH = 2;
    public static final int USE_HOME_RESOURCES_ONLY = 3;

    public static class ContextHolder {
        public Resources mResources;
    }

    public ThemeContext(Context base,
                        int mode,
                        String newAssetPath,
                        ClassLoader newClassLoader,
                        Resources origResources,
                        int resMode) {
        super(base);
        mBase = base;
        mClassLoader = newClassLoader;
        createContextHolder(base, newAssetPath, origResources, resMode); //构建资源的持有者
        createPkgName(base, newAssetPath);
    }

    /**
     * 初始化mHolder
     *
     * @param base
     * @param newAssetPath
     * @param origResources
     * @param resMode
     */
    private void createContextHolder(Context base, String newAssetPath, Resources origResources, int resMode) {
        if (mHolder == null) {
            mHolder = new ContextHolder();//创建持有者
        }
        // Example: resMode 3 keeps origResources, while 1, 2 or 0 all build Resources from
        // newAssetPath.
        switch (resMode) {
            case USE_PLUGIN_RESOURCES_ONLY: {
                mHolder.mResources = createResourcesFromPaths(base, newAssetPath);//直接使用主题包中的资源
                break;
            }
            case USE_HOME_PLUGIN_RESOURCES_BOTH: {
                mHolder.mResources = createResourcesFromPaths(base, newAssetPath);//同样使用主题包中的资源
                break;
            }
            case USE_HOME_RESOURCES_ONLY: {
                mHolder.mResources = origResources;
                break;
            }
            default: {
                mHolder.mResources = createResourcesFromPaths(base, newAssetPath);//默认使用主题包中的资源
                break;
            }

        }
    }

    /**
     * 初始化package Name
     *
     * @param base
     * @param newAssetPath
     */
    private void createPkgName(Context base, String newAssetPath) {
        // If the archive cannot be parsed, pi is null and mPkgName stays null, so the check below
        // falls back to the base context's package name.
        PackageInfo pi = base.getPackageManager()
                .getPackageArchiveInfo(newAssetPath, PackageManager.GET_ACTIVITIES);
        if (pi != null) {
            mPkgName = pi.packageName;
        }
        if (TextUtils.isEmpty(mPkgName)) {
            mPkgName = base.getPackageName();
        }
    }

    /**
     * 加载ASSET
     *
     * @param assetPaths
     * @return
     */
    private AssetManager createAssetManager(String... assetPaths) {
        AssetManager assets = null;
        try {
            // Creates an empty AssetManager through its no-argument constructor; the paths are
            // then added to it.
            assets = AssetManager.class.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
            assets = null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            assets = null;
        }
        try {
            // addAssetPath is found by reflection and each path is added in order, with the
            // returned cookie ignored; if the lookup or a call fails, the AssetManager filled so
            // far is still returned.
            Method addAssetPath = assets.getClass().getMethod("addAssetPath", String.class);
            for (String assetPath : assetPaths) {
                int cookie = (Integer) addAssetPath.invoke(assets, assetPath);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return assets;
    }

    /**
     * 加载Resources
     *
     * @param ctx
     * @param assetPaths
     * @return
     */
    private Resources createResourcesFromPaths(Context ctx, String... assetPaths) {
        Resources customResource = null;
        if (assetPaths != null) {
            // Resources is built through its (AssetManager, DisplayMetrics, Configuration)
            // constructor, using the base context's current metrics and configuration; any
            // reflection failure leaves customResource null, and that null is returned.
            AssetManager asset = createAssetManager(assetPaths);
            if (asset != null) {
                Class<?> resourcesClass = Resources.class;
                @SuppressWarnings("rawtypes") Class[] cArg = new Class[]{AssetManager.class, DisplayMetrics.class, Configuration.class};
                try {
                    customResource = (Resources) resourcesClass
                            .getConstructor(cArg)
                            .newInstance(asset,
                                    ctx.getResources().getDisplayMetrics(),
                                    ctx.getResources().getConfiguration());
                    ThemeDebug.d("createResourcesFromPaths success !");
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        return customResource;
    }

    @Override
    public AssetManager getAssets() {
        // Assets come from the held Resources, so they belong to the theme package, not the base
        // context.
        return mHolder.mResources.getAssets();
    }

    private Resources.Theme createTheme() {
        Resources.Theme theme = null;
        theme = mHolder.mResources.newTheme();
        // The platform's internal Theme style is resolved by name; if resolution fails, getResId
        // returns -1 and that id is passed to applyStyle.
        theme.applyStyle(getResId("com.android.internal.R.style.Theme"), true);
        return theme;
    }

    /**
     * 通过String获取resource id
     *
     * @param key
     * @return resource id
     */
    public static int getResId(String key) {
        int resid = -1;
        try {
            String className, resoureceName;

            // Example: "com.android.internal.R.style.Theme" gives rPath "com.android.internal.R",
            // resource name "Theme" and class "style", then loads "com.android.internal.R$style"
            // and reads its field Theme; any failure is caught as Throwable and -1 is returned.
            String rPath = key.substring(0, key.indexOf(".R.") + 2);

            int framePos = key.lastIndexOf(".");
            resoureceName = key.substring(framePos + 1,
                    key.length());
            className = key.substring(0, framePos);
            framePos = className.lastIndexOf(".");
            className = className.substring(framePos + 1,
                    className.length());
            Class<?> clz = Class.forName(rPath + "$" + className);
            Field field = clz.getDeclaredField(resoureceName);

            // A null receiver works because fields of R classes are static.
            resid = field.getInt(null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return resid;
    }

    @Override
    public Context getBaseContext() {
        return mBase;
    }

    @Override
    public ClassLoader getClassLoader() {
        return mClassLoader;
    }

    @Override
    public String getPackageName() {
        // Either the theme archive's package name or the base package name, as chosen by
        // createPkgName.
        return mPkgName;
    }

    @Override
    public Resources getResources() {
        return mHolder.mResources;
    }
}
