/*
 * Status bar item that shows the feedback request view, built as StatusBarFeedbackItemView. It is
 * placed on the left, and isFocusable always returns true.
 */
package com.obvevo.home.ui.statusbar.item.feedback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.ScreenAdapter;

import com.obvevo.home.ui.statusbar.item.FocusableStatusItem;
import com.obvevo.home.ui.statusbar.item.StatusItemView;

/**
 * 状态栏官方求片item
 */
public class StatusBarFeedbackItem extends FocusableStatusItem {

	public StatusBarFeedbackItemView feedbackItemView = null;

	public StatusBarFeedbackItem(Context context) {
		super(context);
	}

	@Override
	public void setData(Object info) {
		super.setData(info);
	}

	@Override
	public StatusItemView createItemView(Context context, boolean focusable) {
		return new StatusBarFeedbackItemView(context);
	}

	@Override
	public View getView() {
		super.getView();
		// Keeps a typed reference to the view the base class created or cached, refreshed on each
		// getView call.
		feedbackItemView = (StatusBarFeedbackItemView) itemView;
		return itemView;
	}

	@Override
	public int getViewWidth() {
		// Returns the WRAP_CONTENT constant, -2, rather than a measured pixel width.
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	@Override
	public int getViewHeight() {
		// The height is 60 design px of pill plus 8 more, each scaled separately.
		return ScreenAdapter.scaleDesignPx(60) + ScreenAdapter.scaleDesignPx(8)  ;
	}

	@Override
	public boolean isFocusable() {
		return true;
	}

	@Override
	public boolean locationIsLeft() {
		return true;
	}
}
