package com.obbetia.util.imageloader;

import android.graphics.Bitmap;

/**
 * 加载最终结果回调
 * 
 */
public interface OnBitmapLoadListener {

	/**
	 * 最终回调
	 * 
	 * @param url
	 * @param bitmap
	 */
	void loadSuccess(Bitmap bitmap, String url);
	/**
	 * This is the failure path of getBitmap. Only the url is passed, with no Throwable, unlike
	 * FinalCallback.onFailed.
	 */
	void loadFailed(String url);
}
