/*
 * Engine variant whose one-argument init and registerActivity default isMaster to true, where the
 * base class passes false. appendThemeableColor does nothing here, and the remaining overrides
 * only forward to the base class.
 */
package com.obbetia.theme.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class Ccos7ThemeEngineImpl extends ThemeEngineImpl {
	@Override
	public ThemeEngineInterface init(Context context) {
		return init(context, true);
	}

	@Override
	public void registerActivity(Activity activity) {
		registerActivity(activity, true);
	}

	@Override
	@Deprecated
	public ThemeEngineInterface appendThemeableColor(int resID) {
		// Returns without touching the intercepter manager, so color registrations are dropped for
		// this engine.
		return this;
	}
	
	@Override
	@Deprecated
	public Drawable getDrawable(int resId, boolean flag) {
		return super.getDrawable(resId, flag);
	}
	
	@Override
	@Deprecated
	public Drawable getDrawable(Context context, int resId, boolean flag) {
		return super.getDrawable(context, resId, flag);
	}
	
	@Override
	@Deprecated
	public Drawable getDrawable(int resId) {
		return super.getDrawable(resId);
	}
	
	@Override
	public Bitmap getBitmap(Bitmap bitmap, boolean flag) {
		return super.getBitmap(bitmap, flag);
	}
	
	@Override
	@Deprecated
	public Drawable getDrawable(Bitmap bitmap, boolean flag) {
		return super.getDrawable(bitmap, flag);
	}
}
