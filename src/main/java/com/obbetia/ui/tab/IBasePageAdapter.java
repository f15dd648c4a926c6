/*
 * Declares item lookup by position and back, item equality, the item view and the full data list.
 */
package com.obbetia.ui.tab;

import com.obbetia.ui.tab.pager.IPageItemView;

import java.util.List;

public interface IBasePageAdapter<T> {

    IPageItemView<T> getPageItemView();

    T getItemData(int pos);

    int getDataPosition(T content);

    boolean dataEquals(T objOne, T objTwo);

    List<T> getData();
}
