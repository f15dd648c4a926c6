/*
 * A page item bound to data of type T that exposes its View and has hooks for refresh, show, hide
 * and destroy.
 */
package com.obbetia.ui.tab.pager;

import android.view.View;

public interface IPageItemView<T> {

    public void setPageData(T dataBean, int position);

    public void refreshPage();

    public void pageDestroy();

    public View getPageView();

    public void pageViewShow();

    public void pageViewHide();
}
