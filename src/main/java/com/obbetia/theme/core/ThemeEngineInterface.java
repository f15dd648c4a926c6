/*
 * Declares the theme engine contract: initialization, lookups of tinted drawables, bitmaps and
 * compat colors, registration of activities and dialogs for refresh, and per-package theme
 * settings. Methods returning ThemeEngineInterface return the engine itself in ThemeEngineImpl, so
 * calls can be chained. ThemeEngineImpl expects init before addResEntryName and the manager-based
 * calls.
 */
package com.obbetia.theme.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.obbetia.theme.ThemeColorSeriesEnum;

import java.util.List;

public interface ThemeEngineInterface {

	public abstract ThemeEngineInterface init(Context cxt);
	
	/**
	 * ThemeEngineImpl stores isMaster as ThemeConfig.needOverlay, and the one-argument form picks
	 * a default per implementation.
	 */
	public abstract ThemeEngineInterface init(Context cxt, boolean isMaster);
	

	public abstract void notifyRefresh(Context context);
	
	public abstract Context getApplicationContext();
	
	// add a resources to intercepter
	public abstract ThemeEngineInterface addResEntryName(String resourceName);
	
	public abstract int getThemeColorSeriesValue();

	public abstract int getCompatColor(int colorId);
	
	@Deprecated
	public abstract Drawable getDrawable(int drawableID);
	
	/**
	 * In ThemeEngineImpl, flag chooses the additive filter when true and the scaling one when
	 * false, applied only in the dark series.
	 */
	@Deprecated
	public abstract Drawable getDrawable(int drawableID, boolean flag);
	
	@Deprecated
	public abstract Drawable getDrawable(Context context, int drawableID, boolean flag);

	@Deprecated
	public abstract Drawable getDrawable(Bitmap bitmap, boolean flag);
	
	@Deprecated
	public abstract Bitmap getBitmap(Bitmap bitmap, boolean flag);
	
	@Deprecated
	public abstract ThemeEngineInterface appendThemeableDrawable(int drawable_id);
	
	@Deprecated
	public abstract ThemeEngineInterface appendThemeableColor(int color_id);
	
	public abstract void registerDialog(Dialog dialog);
	
	/**
	 * flag is forwarded to the refresher as isMaster.
	 */
	public abstract void registerActivity(Activity activity, boolean flag);
	
	public abstract void registerActivity(Activity activity);
	
	public abstract void unRegisterActivity(Activity activity);

	public abstract void unRegisterDialog(Dialog dialog);

	/**
	 * ThemeEngineImpl returns its live list, not a copy.
	 */
	public abstract List<Resources> getResourcesList();
	
	public abstract ThemeEngineInterface addSelfTheme(String pkg);
	
	public abstract ThemeEngineInterface disablePkg(String pkg);
	
	public abstract ThemeEngineInterface removeSelfTheme(String pkg);

	public abstract void clearResourcesCache(Resources resources);
	
	@Deprecated
	public abstract ThemeColorSeriesEnum getThemeColorSeries();
	
	public abstract ThemeEngineInterface withDebugMode(boolean isDebug);
	
	public abstract void unInit();

	public abstract boolean isSupportFocusLight();

	
	
	public abstract Resources getResources();
}
