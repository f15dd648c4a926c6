/*
 * A load-more footer that centres a full-size loading view. When its layout params are set, it
 * stretches the axis across the parent's orientation and adds a scaled top margin.
 */
package com.rentator.view.loadmore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import model.registry.DeviceUtil;

import com.obbetia.ui.api.SkyWithBGLoadingView;

public class LoadMoreView extends FrameLayout {
	public SkyWithBGLoadingView mLoadView;
	/**
	 * Defaults to 0, which equals RecyclerView.HORIZONTAL, so the height is stretched until
	 * setParentOrientation says otherwise; call it before params are assigned.
	 */
	public int mOrientation;
	public float scale = 1f;

	public LoadMoreView(Context context) {
		super(context);

		mLoadView = new SkyWithBGLoadingView(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
		addView(mLoadView, lp);
	}

	public void startLoading() {
		mLoadView.showLoading();
	}

	public void stopLoading() {
		mLoadView.dismissLoading();
	}

	public void setParentOrientation(int orientation) {
		mOrientation = orientation;
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		// The passed params object itself is modified before being stored.
		if (mOrientation == RecyclerView.VERTICAL) {
			params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		} else if (mOrientation == RecyclerView.HORIZONTAL) {
			params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		}
		if(params instanceof MarginLayoutParams) {
			((MarginLayoutParams) params).topMargin = DeviceUtil.scaleSize(70, scale);
		}
		super.setLayoutParams(params);
	}
}
