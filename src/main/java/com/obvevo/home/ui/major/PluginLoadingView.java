/*
 * Loading placeholder made of an inner frame that is screen-wide and HEIGHT tall. The frame is
 * painted with MajorLoadingDrawableV2 and can be pushed down by a top margin. The inner frame, not
 * this view, takes focus and receives keys. For that reason obtainFocus and getTopFirstView both
 * point at it, and boundary callbacks report it as the source.
 */
package com.obvevo.home.ui.major;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.cheese.base.CheeseLog;
import app.home.ui.UiStyleHelper;
import app.ScreenAdapter;

import com.obvevo.home.ui.HomePageLayout;
import com.rentator.presenter.OnBoundaryListener;
import com.galbera.MajorLoadingDrawableV2;

public class PluginLoadingView extends FrameLayout {
	
    public final String TAG = "HomeLoading";
	/**
	 * Computed once when the class loads, from 1038 design pixels.
	 */
	public static final int HEIGHT = ScreenAdapter.scaleDesignPx(1038);

	public int layoutId = -1;
	public FrameLayout loadingContainer;
	public OnBoundaryListener boundaryListener = null;

	public PluginLoadingView(Context context, int layoutID, String str, boolean hasTopMargin) {
		super(context);
		this.layoutId = layoutID;
		loadingContainer = new FrameLayout(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				HomePageLayout.SCREEN_WIDTH, HEIGHT);
		if (hasTopMargin) {
			// Offsets the container 128 scaled design pixels below this view's top edge.
			params.topMargin = ScreenAdapter.scaleDesignPx(128);
		}
		loadingContainer.setBackground(new MajorLoadingDrawableV2());
		addView(loadingContainer, params);
		loadingContainer.setOnKeyListener(keyListener);
		loadingContainer.setFocusable(true);
		loadingContainer.setFocusableInTouchMode(true);
		loadingContainer.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				CheeseLog.debug(TAG, "loadingContainer onFocusChange, hasFocus=" + hasFocus + ", view=" + v);
			}
		});
	}

	public View getTopFirstView() {
		return loadingContainer;
	}

	/**
	 * Logs the layout id, requests focus on the container and always returns true.
	 */
	public boolean obtainFocus() {
		CheeseLog.debug(TAG, "PluginLoading At " + this.layoutId + " obtainFocus !");
		loadingContainer.requestFocus();
		return true;
	}

	public void setLayoutId(int id) {
		this.layoutId = id;
	}

	public void setTitle(String title) {

	}

	public void setOnBoundaryListener(OnBoundaryListener listener) {
		this.boundaryListener = listener;
	}

	/**
	 * Only ACTION_DOWN is handled. Up and right return the boundary listener's answer, or consume
	 * the key when no listener is set. Down never leaves; it plays a translateY animation on the
	 * container and consumes the key. Left returns the listener's answer, and with no listener it
	 * returns false, so the key is not consumed here.
	 */
	public OnKeyListener keyListener = new OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_UP:
					if (boundaryListener != null) {
						return boundaryListener.onTopBoundary(loadingContainer, null, 0);
					}
					return true;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					UiStyleHelper.getTranslateYAnimator(loadingContainer).start();
					return true;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					if (boundaryListener != null) {
						return boundaryListener.onLeftBoundary(loadingContainer, null, 0);
					}
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					if (boundaryListener != null) {
						return boundaryListener.onRightBoundary(loadingContainer, null, 0);
					}
					return true;
				}

			}
			return false;
		}
	};
}
