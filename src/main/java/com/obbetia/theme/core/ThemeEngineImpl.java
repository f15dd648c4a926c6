/*
 * Implements the engine API by wiring one application context to an intercepter manager, the theme
 * refresher and the resources manager. init must run first: it records the context and application
 * Resources, creates the manager and registers resource names with it, and manager stays null
 * until then. resourcesList tracks the application Resources plus one entry per distinct activity
 * Resources. Dark-series tinting of drawables and bitmaps uses the shared filters from
 * ThemeColorFilter. Package and debug settings are written to static config classes shared by all
 * engines.
 */
package com.obbetia.theme.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.obbetia.theme.ThemeColorSeriesEnum;
import com.obbetia.theme.ThemeDebug;
import com.obbetia.theme.compat.ThemeCompat;
import com.obbetia.theme.config.ThemeColorFilter;
import com.obbetia.theme.config.ThemeColorSeries;
import com.obbetia.theme.config.ThemeConfig;
import com.obbetia.theme.config.ThemeDisableConfig;
import com.obbetia.theme.config.ThemeOverlayConfig;
import com.obbetia.theme.intercepter.ThemeIntercepterManager;
import com.obbetia.theme.lazy.SkyThemeRefresher;
import com.obbetia.theme.resources.SkyResourcesManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThemeEngineImpl implements ThemeEngineInterface {

	/**
	 * Set once by init and never cleared, not even by unInit; addResEntryName checks it.
	 */
	public boolean isAlreadyInitialized = false;
	public String mPkgName;
	public Context applicationContext;
	public Resources applicationResources;
	public ThemeIntercepterManager manager;
	/**
	 * Holds the application Resources first, followed by each distinct activity Resources added by
	 * registerActivity.
	 */
	public List<Resources> resourcesList = new ArrayList<Resources>();
	
	@Override
	public int getCompatColor(int colorId) {
		return ThemeCompat.getCompatColor(applicationContext, colorId);
	}
	
	private Drawable getTargetDrawable(Drawable drawable, boolean flag) {
		if (drawable == null)
			return null;
		
		// mutate gives this drawable its own state, so the filter set below does not spread to
		// other drawables loaded from the same resource.
		drawable = drawable.mutate();
		
		// Cleared first so that in a non-dark series the drawable comes back unfiltered, even if
		// an earlier call had tinted it.
		drawable.setColorFilter(null);
		
		if (ThemeColorSeries.isDarkColorSeries()) {
			// flag picks the additive filter when true and the scaling filter when false.
			drawable.setColorFilter(flag ? ThemeColorFilter.addColorCF : ThemeColorFilter.mulColorCF);
		}
		
		return drawable;
	}
	
	@Override
	@Deprecated
	public Drawable getDrawable(int drawableID) {
		// Unlike the flag variants, this applies no dark-series filter; the drawable is only
		// mutated and cleared.
		if (applicationResources == null || drawableID == 0)
			return null;
		
		Drawable drawable = applicationResources.getDrawable(drawableID);
		if (drawable == null)
			return null;
		
		drawable = drawable.mutate();
		
		if (drawable != null) {
			drawable.setColorFilter(null);
		}
		
		return drawable;
	}
	
	@Override
	public Drawable getDrawable(int drawableID, boolean flag) {
		if (applicationResources == null || drawableID == 0)
			return null;
		
		Drawable drawable = applicationResources.getDrawable(drawableID);
		
		return getTargetDrawable(drawable, flag);
	}
	
	@Override
	@Deprecated
	public Drawable getDrawable(Context context, int drawableID, boolean flag) {
		if (context == null || drawableID == 0)
			return null;
		
		Drawable drawable = context.getResources().getDrawable(drawableID);
		
		return getTargetDrawable(drawable, flag);
	}
	
	@Override
	@Deprecated
	public Drawable getDrawable(Bitmap bitmap, boolean flag) {
		if (bitmap == null)
			return null;
		
		Drawable drawable = new BitmapDrawable(bitmap);
		
		return getTargetDrawable(drawable, flag);
	}
	
	@Override
	@Deprecated
	public Bitmap getBitmap(Bitmap bitmap, boolean flag) {
		if (bitmap == null)
			return null;
		
		// Draws into a new ARGB_8888 bitmap of the same size, leaving the source bitmap unchanged;
		// in a non-dark series the result is a plain copy.
		Bitmap outputbitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(outputbitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		if (ThemeColorSeries.isDarkColorSeries()) {
			paint.setColorFilter(flag ? ThemeColorFilter.addColorCF : ThemeColorFilter.mulColorCF);
		}
		
		canvas.drawBitmap(bitmap, 0, 0, paint);
		
		return outputbitmap;
	}
	
	@Override
	public int getThemeColorSeriesValue() {
		return ThemeColorSeries.getColorSeries();
	}
	
	@Override
	public void unInit() {
		// Only logs; the engine stays initialized and keeps its manager and lists.
		ThemeDebug.d("unInit");
	}
	
	@Override
	public ThemeEngineInterface init(Context cxt, boolean isMaster) {
		// A second call returns at once, even with a different isMaster, so needOverlay keeps its
		// first value.
		if (isAlreadyInitialized) {
			return this;
		}
		
		ThemeConfig.needOverlay = isMaster;
		
		// Must be set before addResEntryName runs below, which otherwise logs an error and does
		// nothing.
		isAlreadyInitialized = true;
		
		long oldTime = System.currentTimeMillis();
		
		try {
			// Debug logging is switched on when a "cc7_theme_debug_flag" entry exists in the app's
			// cache directory; any failure here is ignored.
			String flagDir = cxt.getCacheDir().getAbsolutePath() + File.separator + "cc7_theme_debug_flag";
			File flagDirFile = new File(flagDir);
			if (flagDirFile.exists()) {
				ThemeDebug.DBG =  true;
			}
		} catch(Exception e) {}
		
		if(ThemeDebug.DBG){
			ThemeDebug.i("SkyThemeEngine init, needOverlay=" + isMaster + ", version=" + ThemeConfig.themeVersion);
		}
		
		applicationContext = cxt.getApplicationContext();
		
		SkyThemeRefresher.getInstance().registerBroadcastReceiver();
		
		mPkgName = cxt.getPackageName();
		applicationResources = cxt.getResources();
		resourcesList.add(applicationResources);
		
		ThemeDebug.d("SkyThemeEngine applicationResources=" + applicationResources.hashCode());
		
		manager = new ThemeIntercepterManager(applicationContext);
		
		manager.init(applicationResources, mPkgName);
		
		// Both names go to the manager with the application Resources, and the fixed name is
		// registered before the app's own package name.
		addResEntryName("com.obbetia.commen.ui");
		
		addResEntryName(mPkgName);
		
		SkyResourcesManager.getInstance().init(cxt);
		
		long newTime = System.currentTimeMillis();
		
		if (ThemeDebug.DBG) {
			ThemeDebug.i("SkyThemeEngine init cost : " + (newTime - oldTime) + " ms.");
		}
		
		return this;
	}

	@Override
	public void notifyRefresh(Context cxt) {
		// refresh all resources
		ThemeDebug.d("notifyRefresh");
		// Refreshes the manager before the resources manager; manager is null if init has not run.
		manager.notifyRefresh();
		SkyResourcesManager.getInstance().notifyRefresh(cxt);
	}

	@Override
	public Context getApplicationContext() {
		return applicationContext;
	}
	
	@Override
	public List<Resources> getResourcesList() {
		return resourcesList;
	}
	
	public int getCompatDrawable(String drawableEntryName) {
		return 0;
	}
	
	@Override
	public ThemeEngineInterface addResEntryName(String resEntryName) {
		if (!isAlreadyInitialized) {
			ThemeDebug.e("addResEntryName() must be called after init()");
			return this;
		}
		
		// Passes the application Resources, not an activity's, together with the given name.
		manager.updateIntercepterRes(applicationContext, applicationResources, resEntryName);
		return this;
	}
	
	@Override
	public ThemeEngineInterface appendThemeableDrawable(int resID) {
		manager.appendThemeableDrawable(resID);
		return this;
	}
	
	@Override
	@Deprecated
	public ThemeEngineInterface appendThemeableColor(int resID) {
		manager.appendThemeableColor(resID);
		return this;
	}
	

	@Override
	public void registerDialog(Dialog dialog) {
		SkyThemeRefresher.getInstance().registerDialog(dialog);
	}

	@Override
	public ThemeEngineInterface addSelfTheme(String pkg) {
		ThemeOverlayConfig.addPkg(pkg);
		return this;
	}

	@Override
	public ThemeEngineInterface disablePkg(String pkg) {
		ThemeDisableConfig.disablePkg(pkg);
		return this;
	}

	@Override
	public ThemeEngineInterface removeSelfTheme(String pkg) {
		ThemeOverlayConfig.removePkg(pkg);
		return this;
	}
	
	@Override
	public void clearResourcesCache(Resources resources) {
		manager.clearResourcesCache(resources);
	}
	
	@Override
	public ThemeEngineInterface withDebugMode(boolean isDebug) {
		ThemeDebug.DBG = isDebug;
		return this;
	}

	@Deprecated
	@Override
	public ThemeColorSeriesEnum getThemeColorSeries() {
		// Only the dark series maps to DARK; every other value reports LIGHT.
		if (ThemeColorSeries.isDarkColorSeries()) {
			return ThemeColorSeriesEnum.E_THEME_COLOR_SERIES_DARK;
		}
		return ThemeColorSeriesEnum.E_THEME_COLOR_SERIES_LIGHT;
	}

	@Override
	public ThemeEngineInterface init(Context context) {
		// This base engine passes isMaster false, while the Ccos7 variant passes true.
		return init(context, false);
	}

	@Override
	public boolean isSupportFocusLight() {
		return ThemeConfig.isSupportFocusLight;
	}

	@Override
	public void registerActivity(Activity activity) {
		registerActivity(activity, false);
	}

	@Override
	public void unRegisterDialog(Dialog dialog) {
		SkyThemeRefresher.getInstance().unRegisterDialog(dialog);
	}

	@Override
	public void registerActivity(Activity activity, boolean isMaster) {
		if (activity == null) {
			return;
		}
		
		// Retries the broadcast registration when an earlier attempt did not succeed.
		if (!SkyThemeRefresher.isRegisterRefreshSuccess) {
			SkyThemeRefresher.getInstance().registerBroadcastReceiver();
		}
		
		Resources resources = activity.getResources();
		// Each Resources instance is added only once. unRegisterActivity removes it again.
		if (!resourcesList.contains(resources)) {
			ThemeDebug.d("**** add activity resources : " + resources.hashCode() + ", activity=" + activity.getClass().getSimpleName());
			resourcesList.add(resources);
		}
		
		SkyThemeRefresher.getInstance().registerActivity(activity, isMaster);
	}

	@Override
	public void unRegisterActivity(Activity activity) {
		// The application Resources is compared by identity and never removed, so it stays first
		// in resourcesList; the refresher is told in every case.
		if (activity != null && activity.getResources() != applicationResources) {
			resourcesList.remove(activity.getResources());
		}
		SkyThemeRefresher.getInstance().unRegisterActivity(activity);
	}

	@Override
	public Resources getResources() {
		return applicationResources;
	}
}
