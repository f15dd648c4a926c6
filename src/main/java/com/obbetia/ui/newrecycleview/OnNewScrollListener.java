package com.obbetia.ui.newrecycleview;

/**
 * 
 * recycleview自定义滑动监听类，避免onScrolled的返回值不好处理
 * 
 */
public interface OnNewScrollListener {
	
	/**
	 * 滑动监听
	 * 当前的位置与老位置之间的距离
	 * @param dx 水平方向上的偏移
	 * @param dy 竖直方向上的偏移
	 *          
	 */
	void onScrolled(int dx, int dy);
}
