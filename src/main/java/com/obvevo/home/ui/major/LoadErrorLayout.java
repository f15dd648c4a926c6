/*
 * Panel that shows a bold failure message above a refresh button, all drawn inside one focusable
 * frame. The whole frame takes focus. Its focus listener restyles the refresh button's text and
 * background. Its key listener sends D-pad presses to an OnBoundaryListener and Enter or center
 * presses to a ReloadCallback, passing the stored layout id. The reload callback comes in through
 * the constructor and the boundary listener through a setter. Either one may be null, and then
 * those keys go unhandled here.
 */
package com.obvevo.home.ui.major;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.home.ui.UiStyleHelper;
import app.ScreenAdapter;

import com.obvevo.home.R;
import com.rentator.presenter.OnBoundaryListener;

public class LoadErrorLayout extends FrameLayout {

	/**
	 * Id handed back through ReloadCallback.reload so the receiver can tell which layout asked; it
	 * stays -1 until set.
	 */
	public int layoutId = -1;
	public TextView failTips = null;
	public TextView refreshTips = null;
	public ReloadCallback mCallback = null;
	public OnBoundaryListener mBoundaryListener = null;
	
	public LoadErrorLayout(Context context, int layoutID, String str, ReloadCallback callback) {
		super(context);
		this.layoutId = layoutID;
		setFocusable(true);
		setFocusableInTouchMode(true);
		// Field initializers run after super() returns, so keyListener and focusListener are
		// already built when they are registered here.
		setOnKeyListener(keyListener);
		setBackground(null);
		setOnFocusChangeListener(focusListener);
		// Fixed width of 1746 design pixels scaled to the screen, with the parent's full height.
		setLayoutParams(new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(1746), FrameLayout.LayoutParams.MATCH_PARENT));
		initErrorTips();
		initRefreshTips();
		setReloadCallBack(callback);
	}
	
	private void initErrorTips() {
		failTips = new TextView(getContext());
		failTips.setTextColor(getResources().getColor(R.color.margin_decor_decent_color));
		failTips.setTextSize(ScreenAdapter.dpToPx(40));
		failTips.setGravity(Gravity.CENTER);
		failTips.setText(R.string.tips_page_failure);
		UiStyleHelper.applyBoldTypeface(failTips);
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		param.leftMargin = ScreenAdapter.scaleDesignPx(753);
		param.topMargin = ScreenAdapter.scaleDesignPx(300);
		addView(failTips, param);
	}
	
	private void initRefreshTips() {
		refreshTips = new TextView(getContext());
		// Picks the starting colors from the current focus state; later changes come only from
		// focusListener.
		if (isFocused()) {
			refreshTips.setTextColor(getResources().getColor(R.color.bright_highcolor));
		} else {
			refreshTips.setTextColor(getResources().getColor(R.color.margin_decor_decent_color));
		}
		refreshTips.setText(R.string.tips_page_refresh);
		refreshTips.setTextSize(ScreenAdapter.dpToPx(32));
		refreshTips.setGravity(Gravity.CENTER);
		refreshTips.setBackgroundResource(R.drawable.shape_origin);
		UiStyleHelper.applyBoldTypeface(refreshTips);
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(420), ScreenAdapter.scaleDesignPx(90));
		param.leftMargin = ScreenAdapter.scaleDesignPx(663);
		param.topMargin = ScreenAdapter.scaleDesignPx(430);
		addView(refreshTips, param);
	}
	
	/**
	 * Always returns true, whether or not the request actually moved focus.
	 */
	public boolean obtainFocus() {
		requestFocus();
		return true;
	}

	public void setLayoutId(int id) {
		layoutId = id;
	}

	public void setTitle(String title) {
		
	}

	public void setOnBoundaryListener(OnBoundaryListener listener) {
		this.mBoundaryListener = listener;
	}
	
	public void setReloadCallBack(ReloadCallback callback) {
		this.mCallback = callback;
	}

	public View getTopFirstView() {
		return this;
	}
	
	/**
	 * Only ACTION_DOWN is handled. Each D-pad direction returns the boundary listener's answer, so
	 * the listener decides whether the key is consumed; with no listener the key falls through.
	 * Enter and center call reload but still return false, so the event is not consumed here.
	 */
	public OnKeyListener keyListener = new OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_UP:
					if (mBoundaryListener != null) {
						return mBoundaryListener.onTopBoundary(LoadErrorLayout.this, null, 0);
					}
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					if (mBoundaryListener != null) {
						return mBoundaryListener.onDownBoundary(LoadErrorLayout.this, null, 0);
					}
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					if (mBoundaryListener != null) {
						return mBoundaryListener.onLeftBoundary(LoadErrorLayout.this, null, 0);
					}
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					if (mBoundaryListener != null) {
						return mBoundaryListener.onRightBoundary(LoadErrorLayout.this, null, 0);
					}
					break;
				case KeyEvent.KEYCODE_ENTER:
				case KeyEvent.KEYCODE_DPAD_CENTER:
					if (mCallback != null) {
						mCallback.reload(layoutId);
					}
					break;
				}
				
			}
			return false;
		}
	};
	
	public interface ReloadCallback {
		void reload(int layoutId);
	}
	
	/**
	 * Swaps the refresh button between its focused and normal background and text color.
	 */
	public OnFocusChangeListener focusListener = new OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				refreshTips.setBackgroundResource(R.drawable.shape_focused);
				refreshTips.setTextColor(getResources().getColor(R.color.bright_highcolor));
			} else {
				refreshTips.setBackgroundResource(R.drawable.shape_origin);
				refreshTips.setTextColor(getResources().getColor(R.color.margin_decor_decent_color));
			}
		}
	};
}
