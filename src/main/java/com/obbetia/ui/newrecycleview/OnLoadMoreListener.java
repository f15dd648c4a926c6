package com.obbetia.ui.newrecycleview;

import android.view.View;

/**
 * 加载下一页或上一页数据的回调
 */
public interface OnLoadMoreListener {
	/**
	 * 加载更多
	 * 
	 * @param view
	 *            滑动控件本身
	 * @param position
	 *            拖动进度的位置
	 * @param count
	 *            总个数
	 */
	void onLoadMore(View view, int position, int count);

	/**
	 * 加载上一页
	 * 
	 * @param position
	 *            拖动进度的位置
	 * @param view
	 *            滑动控件本身
	 * @param count
	 *            总个数
	 */
	void onLoadPre(View view, int position, int count);
}
