/*
 * Wraps a host Context so that code loaded from a plugin archive sees its own class loader,
 * resources, assets and package name instead of the host's. The constructor stores the base
 * context and class loader, then builds a ContextHolder whose Resources come either from the
 * archive at dexPath or from resources handed in by the host, and finally reads the package name
 * from that archive. The overridden getters only return these stored values, so they stay fixed
 * after construction. getResId is a separate static helper that resolves an R field by name
 * through reflection.
 */
package com.galbera;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 这个插件上下文可以加载指定的classloader和资源，取代context
 *
 */
public class PluginContext extends ContextWrapper {

	public static final String TAG = "HomePlugin";
	
	/**
	 * 使用插件内部的资源
	 */
	public static final int USE_PLUGIN_RESOURCES_ONLY = 1;
	/**
	 * 使用插件内部的资源，并与桌面资源放在一起
	 */
	public static final int USE_HOME_PLUGIN_RESOURCES_BOTH = 2;
	/**
	 * 使用桌面的资源 
	 */
	public static final int USE_HOME_RESOURCES_ONLY = 3;
	
	/**
	 * Returned by getBaseContext, which lets callers such as BaseMajorPluginLayout.getColor reach
	 * the host context behind this wrapper.
	 */
	public Context mBase;
	public ClassLoader mClassLoader;
	public String mPkgName;
	public ContextHolder mHolder;
	
	public PluginContext(Context base, int unused, String dexPath,
                         ClassLoader classloader, Resources homeResources,
                         int resourcesType) {
		super(base);
		this.mBase = base;
		this.mClassLoader = classloader;
		// The two steps share only the base context and dexPath; getResources and getAssets read
		// mHolder from here on.
		createContextHolder(base, dexPath, homeResources, resourcesType);
		createPkgName(base, dexPath);
	}
	
	@Override
	public Context getBaseContext() {
		return mBase;
	}
	
	@Override
	public Resources getResources() {
		return mHolder.mResources;
	}
	
	@Override
	public AssetManager getAssets() {
		return mHolder.mResources.getAssets();
	}
	
	@Override
	public ClassLoader getClassLoader() {
		return mClassLoader;
	}
	
	@Override
	public String getPackageName() {
		return mPkgName;
	}
	
	public static class ContextHolder {
		public Resources mResources;
	}
	
	private void createPkgName(Context base, String dexPath) {
		PackageManager pm = base.getPackageManager();
        // Parses the archive at dexPath. A null result leaves mPkgName unset, so the check below
        // falls back to the host package name.
        PackageInfo packageInfo = pm.getPackageArchiveInfo(dexPath, PackageManager.GET_ACTIVITIES);//GET_ACTIVITIES=1
        if (packageInfo != null) {
        	mPkgName = packageInfo.packageName;
        }
        if (TextUtils.isEmpty(mPkgName)) {
        	mPkgName = base.getPackageName();
        }
        
        Log.d(TAG, "createPkgName : " + mPkgName);
	}
	
	private void createContextHolder(Context baseContxt, String dexPath,
                                     Resources homeResources, int resourcesType) {
		Log.d(TAG, "create PluginContext : " + dexPath + ", type=" + resourcesType);
		if (mHolder == null) {
			mHolder = new ContextHolder();
		}
		
		// Types 1 and 2 and any unknown value all build resources from dexPath alone. Only
		// USE_HOME_RESOURCES_ONLY reuses the homeResources passed in.
		switch(resourcesType) {
		case USE_PLUGIN_RESOURCES_ONLY: 
			mHolder.mResources = createResourcesFromPaths(baseContxt, dexPath);
			break;
		case USE_HOME_PLUGIN_RESOURCES_BOTH: 
			mHolder.mResources = createResourcesFromPaths(baseContxt, dexPath);
			break;
		case USE_HOME_RESOURCES_ONLY: 
			mHolder.mResources = homeResources;
			break;
		default: //如果找不到就当作使用自身的资源来查找
			mHolder.mResources = createResourcesFromPaths(baseContxt, dexPath);
			break;
		}
		
	}
	
	private Resources.Theme createTheme() {
		 Resources.Theme theme = mHolder.mResources.newTheme();
         theme.applyStyle(PluginContext.getResId("com.android.internal.R.style.Theme"), true);
         return theme;
	}
	
	private Resources createResourcesFromPaths(Context context, String... assetPaths) {
        Resources ret = null;
        // The do/while(false) lets each failed step break out early, so the method returns null
        // when assetPaths is null or no AssetManager could be made.
        do {
            if (assetPaths == null) {
                break;
            }
            AssetManager assetManager = createAssetManager(assetPaths);
            if (assetManager == null) {
                break;
            }
            // Display metrics and configuration come from the given context, so plugin resources
            // are chosen for the host's current screen and locale.
            ret = new Resources(assetManager,
                    context.getResources().getDisplayMetrics(),
                    context.getResources().getConfiguration());
            Log.d(TAG, "createResourcesFromPaths success !");
        } while (false);
        return ret;
    }
	
	private AssetManager createAssetManager(String... assetPaths) {
        AssetManager assetManager = null;
        try {
            // The AssetManager is created reflectively, and each path is added through its
            // addAssetPath method, which is also found by reflection. Errors are printed and
            // swallowed, so the caller may get a manager with only some of the paths added, or
            // none.
            assetManager = AssetManager.class.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Method method = assetManager.getClass().getMethod("addAssetPath", String.class);
            for (String assetPath : assetPaths) {
                int ret = (Integer) method.invoke(assetManager, assetPath);
                Log.d(TAG, "addAssetManager, path = " + assetPath + ", ret=" + ret);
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
        return assetManager;
    }
	
	public static int getResId(String className) {
        int resId = -1;
        try {
            // For "com.android.internal.R.style.Theme", cls becomes "com.android.internal.R" and
            // field becomes "Theme". The trimmed name "com.android.internal.R.style" gives resType
            // "style", and the static int is then read from com.android.internal.R$style.
            String cls  = className.substring(0, className.indexOf(".R.") + 2);
            int filedIndex = className.lastIndexOf(".");
            String field = className.substring(filedIndex + 1, className.length());
            className = className.substring(0, filedIndex);
            filedIndex = className.lastIndexOf(".");
            String resType = className.substring(filedIndex + 1, className.length());
            StringBuffer buffer = new StringBuffer();
            buffer.append(cls);
            buffer.append("$");
            buffer.append(resType);
            resId = Class.forName(buffer.toString()).getDeclaredField(field).getInt(null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return resId;
    }
}
