package com.galbera;

/**
 * Receives video window size changes and info panel visibility changes.
 */
public interface IHomeTabPluginVideoCallback {
	
	/**
	 * 大小窗切换
	 * @param isFullScreen true=全屏,false=小窗
	 */
	void onVideoSizeChanged(boolean isFullScreen);

    /**
     * 视频信息面板显示变化
     * @param isShow true=显示
     */
    void onVideoInfoLayoutChanged(boolean isShow);
}
