/*
 * A recycler item that shows one MajorPluginData plugin's view as its only child and forwards
 * show, hide, refresh, destroy and scroll-reset calls to that plugin. onUpdateData binds data and
 * clearItem unbinds the view, while the remaining methods expose the children through the
 * plugin-container interface.
 */
package com.obvevo.home.ui.major.viewpager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.home.plugin.data.MajorPluginData;

import com.obvevo.home.ui.major.IPluginViewContainer;
import com.rentator.presenter.IPresenter;
import com.obbetia.ui.newrecycleview.NewRecycleAdapterItem;

public class PluginItemView extends FrameLayout implements IPluginViewContainer,
        NewRecycleAdapterItem<MajorPluginData> {

    public MajorPluginData mCurData;

    public PluginItemView(Context context) {
        super(context);
        setClipChildren(false);
        setClipToPadding(false);
        setFocusable(false);
    }

    @Override
    public void clearItem() {
        // The plugin is told it is hidden and its view is detached, but mCurData is kept, so a
        // later refreshUI or destroy still reaches the same plugin.
        if (mCurData != null && mCurData.plugin != null) {
            mCurData.plugin.onLayoutHide(false);
            removeView(mCurData.plugin.getView());
        }
    }

    @Override
    public void destroy() {
        mCurData.plugin.onDestroy();
    }

    @Override
    public IPresenter getIPresenterAt(int index) {
        // The child is cast, so each child must implement IPresenter or a ClassCastException
        // follows.
        return (IPresenter) getChildAt(index);
    }

    @Override
    public int getPluginViewCount() {
        return getChildCount();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public View getViewAt(int index) {
        return getChildAt(index);
    }

    @Override
    public void onUpdateData(MajorPluginData data, int pos) {
        if (data != null) {
            if (data.plugin != null) {
                // New data is taken only when nothing is bound yet or its label matches the bound
                // one; data with another label leaves the current plugin in place. On a match, all
                // children are cleared before onLayoutShow and the re-add, so the plugin view ends
                // up as the only child.
                if (mCurData == null || TextUtils.equals(mCurData.label, data.label)) {
                    mCurData = data;
                    removeView(mCurData.plugin.getView());
                    removeAllViews();
                    mCurData.plugin.onLayoutShow();
                    addView(mCurData.plugin.getView());
                }
            }
        }
    }

    @Override
    public void refreshUI() {
        mCurData.plugin.refresh();
    }

    @Override
    public void removeAllChild() {
        removeAllViews();
    }

    public void resetDefaultScrollState() {
        mCurData.plugin.resetDefaultScrollState();
    }

    @Override
    public ViewGroup getContainerView() {
        return this;
    }
}
