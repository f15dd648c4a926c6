/*
 * Base ListView adapter over a replaceable list: each element's type object is mapped to a dense
 * view-type index, and item holders are kept as view tags for reuse. getItemViewType stores the
 * raw type in mViewType, which getView then passes to onCreateItem when no recycled view exists.
 * Each bind clears the holder, sets the view id to the position, then pushes the element into it.
 */
package com.obbetia.ui.newlistview;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class NewAdapter<T> extends BaseAdapter implements INewAdapter<T>{
	public List<T> mDataList;
	/**
	 * Must cover every distinct type object returned, since indices count up from zero.
	 */
	public int mViewTypeCount = 1;
	public Object mViewType;
	public ViewTypeIndexer util;

	public NewAdapter(List<T> item, int mViewTypeCount) {
		mDataList = item;
		this.mViewTypeCount = mViewTypeCount;
		util = new ViewTypeIndexer();
	}

	public void changeData(List<T> newData){
		mDataList = newData;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mDataList != null?mDataList.size():0;
	}

	@Override
	public List<T> getData() {
		return mDataList;
	}

	public T getItem(int position) {
		return mDataList != null?mDataList.get(position):null;
	}

	@Override
	public Object getItemType(T data) {
		return -1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		if(mDataList != null && mDataList.size() > position){
			mViewType = getItemType(mDataList.get(position));
		}
		else{
			// Out-of-range positions share the same Integer -1 type as the default getItemType.
			mViewType = -1;
		}
		// getViewTypeIndex compares with equals, so items share an index when they return equal
		// type objects, even if they are distinct instances.
		return util.getViewTypeIndex(mViewType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		NewAdapterItem<T> mHolder;
		View v;
		if (convertView == null) {
			// Relies on the getItemViewType call above having just set mViewType.
			mHolder = onCreateItem(mViewType);
			v = mHolder.getLayout();
			v.setTag(mHolder);
		} else {
			mHolder = (NewAdapterItem<T>) convertView.getTag();
			v = mHolder.getLayout();
		}
		mHolder.clearItem();
		v.setId(position);
		if(mDataList != null && mDataList.size() > position){
			mHolder.onUpdateItemValue(mDataList.get(position), position, type);
		}
		return v;
	}

	@Override
	public int getViewTypeCount() {
		return mViewTypeCount;
	}

	public class ViewTypeIndexer {

		public SparseArray<Object> viewTypeIds = new SparseArray<Object>();

		/**
		 * Unseen types get the next free index, so types A, B, A map to 0, 1, 0; a null type
		 * matches only null.
		 */
		public int getViewTypeIndex(Object type) {
			int index = -1;
			for (int i = 0; i < viewTypeIds.size(); i++) {
				Object v = viewTypeIds.valueAt(i);
				if (v == type || (v != null && v.equals(type))) {
					index = i;
					break;
				}
			}

			if (index == -1) {
				index = viewTypeIds.size();
				viewTypeIds.put(index, type);
			}

			return index;
		}

	}
}
