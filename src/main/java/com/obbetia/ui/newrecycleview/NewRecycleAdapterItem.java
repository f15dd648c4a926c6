package com.obbetia.ui.newrecycleview;

import android.view.View;

/**
 * Holder that owns the single view returned by getView and binds item data to it.
 */
public interface NewRecycleAdapterItem<T> {
	/**
	 * 位置控件更新界面
	 * 
	 * @param data
	 *            位置控件所在的itme对应的数据
	 * @param position
	 *            位置控件所在的itme的位置
	 */
	void onUpdateData(T data, int position);

	/** 清空位置控件的数据 ,使view处于初始状态 */
	void clearItem();

	/** 返回当前位置控件的view实例对象 */
	View getView();

	/** 刷新位置控件界面 */
	void refreshUI();

	/** 销毁缓存 */
	void destroy();
}
