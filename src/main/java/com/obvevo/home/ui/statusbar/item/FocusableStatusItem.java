/*
 * Turns a status bar item into a focusable, clickable one. getView lets the base class build the
 * view, then attaches the key, click and touch listeners to it. Key presses and clicks both reach
 * the item's callback through onStatusItemKeyDown, so the owner handles remote keys and taps in
 * one place.
 */
package com.obvevo.home.ui.statusbar.item;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import model.registry.TouchModeConfig;

import com.obvevo.home.ui.statusbar.item.moviesource.StatusBarMovieSourceItemView;

public class FocusableStatusItem extends StatusItem {
	
	/**
	 * Only ACTION_DOWN is forwarded. The callback's return value decides whether the key is
	 * consumed, and with no callback the view handles the key normally.
	 */
	public View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN && callback != null) {
				return callback.onStatusItemKeyDown(FocusableStatusItem.this, event.getKeyCode());
			}
			return false;
		}
	};
	
	public FocusableStatusItem(Context context) {
		super(context);
	}

	public void setFocusableState(boolean focusable){
		if(itemView != null) {
			itemView.setFocusable(focusable);
			itemView.setFocusableInTouchMode(focusable);
		}
	}
	
	/*
	 * (非 Javadoc) 
	 * @see com.obvevo.home.ui.statusbar.item.StatusItem#getView()
	 */
	@Override
	public View getView() {
		super.getView();
		itemView.setOnKeyListener(keyListener);
		itemView.setOnClickListener(clickListener);
		setFocusableState(true);
		
		// 触摸模式下点击即获取焦点
		if (!(itemView instanceof StatusBarMovieSourceItemView) && TouchModeConfig.touchMode) {
			itemView.setOnClickListener(clickListener);
			itemView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_UP){
						itemView.requestFocus();
					}
					return false;
				}
			});
		}
		
		return itemView;
	}
	
	/*
	 * (非 Javadoc) 
	 * @see com.obvevo.home.ui.statusbar.item.StatusItem#obtainFocus()
	 */
	@Override
	public boolean obtainFocus() {
		if(itemView != null && itemView.isFocusable()){
			return itemView.requestFocus();
		}else{
			return false;
		}
	}

	
	/**
	 * Clicks are reported as KEYCODE_DPAD_CENTER, so to the callback a tap looks like pressing OK
	 * on the remote.
	 */
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(callback != null) {
				callback.onStatusItemKeyDown(FocusableStatusItem.this, KeyEvent.KEYCODE_DPAD_CENTER);
			}
		}
	};
}
