/*
 * Frame-based IPluginViewContainer whose plugin views are its direct children, with clipping off
 * so children can draw past its bounds.
 */
package com.obvevo.home.ui.major;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rentator.presenter.IPresenter;

public class PluginViewContainerLayout extends FrameLayout implements IPluginViewContainer{

	public PluginViewContainerLayout(Context context) {
		super(context);
		setClipChildren(false);
		setClipToPadding(false);
	}
	
	@Override
	public IPresenter getIPresenterAt(int index) {
		// Every child read this way must implement IPresenter, or the cast throws
		// ClassCastException.
		return (IPresenter)getChildAt(index);
	}
	
	@Override
	public int getPluginViewCount() {
		return getChildCount();
	}
	
	@Override
	public View getViewAt(int index) {
		return getChildAt(index);
	}
	
	@Override
	public void removeAllChild() {
		removeAllViews();
	}
	
	@Override
	public ViewGroup getContainerView() {
		return this;
	}
}
