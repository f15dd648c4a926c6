/*
 * Holder that owns an item view and binds, refreshes or resets it.
 */
package com.obbetia.ui.newlistview;

import android.view.View;

public interface NewAdapterItem<T> {
	View getLayout();

	void onUpdateItemValue(T data, int position, int type);
	
	void refreshItemUI();
	
	void clearItem();
}
