/*
 * Adapter contract: build item holders per type key and expose typed data.
 */
package com.obbetia.ui.newlistview;

import java.util.List;

public interface INewAdapter<T> {
	NewAdapterItem<T> onCreateItem(Object type);

	Object getItemType(T data);

	List<T> getData();

	T getItem(int position);
	
}
