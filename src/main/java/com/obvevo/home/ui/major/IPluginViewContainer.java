/*
 * Index-based access to plugin child views, as views or as presenters, plus clearing them and
 * reaching the host group.
 */
package com.obvevo.home.ui.major;

import android.view.View;
import android.view.ViewGroup;

import com.rentator.presenter.IPresenter;

public interface IPluginViewContainer {
	void removeAllChild();
	View getViewAt(int index);
	IPresenter getIPresenterAt(int index);
	int getPluginViewCount();
	ViewGroup getContainerView();
}
