package com.obbetia.util.imageloader;

/**
 * 加载最终结果回调
 * 
 */
public interface FinalCallback {

	/**
	 * 最终回调
	 * 
	 * @param uri
	 * @param width
	 * @param height
	 */
	void onFinal(String uri, final int width, final int height);

	/**
	 * Called instead of onFinal when loading uri fails, with the cause.
	 */
	void onFailed(String uri, Throwable throwable);


}
