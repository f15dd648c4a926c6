/*
 * Base frame for status bar item views. It is not focusable by default, and it has a background
 * image plus an optional foreground ImageView that is added on first use. setIconResId drives
 * both, and destroy clears the images and ids and marks the view destroyed.
 */
package com.obvevo.home.ui.statusbar.item;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.cheese.base.CheeseLog;

/**
 * 状态栏item view
 */
public class StatusItemView<T> extends FrameLayout {

	public final String TAG = "HomeStatusBarItem";
	public int mBgResId = 0;
	public int mIconResId = 0;
	public View foreImageView;
	public boolean isDestroyed = false;

	public StatusItemView(Context context) {
		super(context);
		setClipChildren(false);
		setClipToPadding(false);
		setFocusable(false);
		setFocusableInTouchMode(false);
	}

	public void destroy() {
		CheeseLog.debug("HomeStatusBar", "destroy item");
		isDestroyed = true;
		mBgResId = 0;
		mIconResId = 0;
		setBackground(null);
		if(foreImageView instanceof ImageView){
			((ImageView) foreImageView).setImageDrawable(null);
			foreImageView.setBackground(null);
		}
	}

	public void initForeImageView() {
		foreImageView = new ImageView(getContext());
		FrameLayout.LayoutParams iconLP = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		foreImageView.setLayoutParams(iconLP);
		addView(foreImageView);
	}

	public void setBgDrawalbe(int resId) {
		setBackground((resId == 0) ? null : getResources().getDrawable(resId));
	}

	public void setImgDrawable(int resId) {
		// Zero clears the background of an existing foreground. A non-zero id creates the
		// foreground view on first use and sets the id as its background.
		if (resId == 0 && foreImageView != null) {
			foreImageView.setBackground(null);
		} else {
			if (foreImageView == null) {
				initForeImageView();
			}
			foreImageView.setBackgroundResource(resId);
		}
	}

	public void setIconResId(int resId) {
		setIconResId(resId, 0);
	}

	/**
	 * noLoginIconResId与loginIconResId分别对应着背景和icon
	 */
	public void setIconResId(int noLoginIconResId, int loginIconResId) {
		// The first id becomes this view's background and the second goes to the foreground.
		// setIconResId(id) passes 0 as the second, so it sets the background and clears any
		// existing foreground.
		mBgResId = noLoginIconResId;
		mIconResId = loginIconResId;
		setBgDrawalbe(mBgResId);
		setImgDrawable(mIconResId);
	}

	public void setIconUrl(String url) {
	}
}
