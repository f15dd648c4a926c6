/*
 * Recycler adapter contract: item holders per type key plus typed data access.
 */
package com.obbetia.ui.newrecycleview;

import java.util.List;

public interface INewRecycleAdapter<T> {
	NewRecycleAdapterItem<T> onCreateItem(Object type);

	Object getItemType(T data);

	List<T> getData();

	T getItem(int position);
	
}
