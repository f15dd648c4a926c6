/*
 * Builds a status bar pill holding one marquee text line with optional left and right icons, each
 * in a focused and an unfocused version. Focus changes swap the background, icons and text colour
 * and run the press animation. Setters let owners change the text, icons and the text's layout
 * params afterwards.
 */
package com.obvevo.home.ui.statusbar.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ScreenAdapter;

import com.obvevo.home.R;
import com.obvevo.home.ui.widget.AlwaysMarqueeTextView;

public class StatusBarTextItemView extends FocusableItemView {

	public TextView textView;

	public Drawable focusIconLeftRes = null;
	public Drawable unfocusIconLeftRes = null;
	public Drawable focusIconRightRes = null;
	public Drawable unfocusIconRightRes = null;
	public FrameLayout.LayoutParams txtParams;

	public StatusBarTextItemView(Context context) {
		super(context);
		setClipChildren(false);
		setClipToPadding(false);
		initView(context);
	}

	/**
	 * 初始化view
	 */
	private void initView(Context context) {
		setBackgroundResource(R.drawable.home_tip_item_unselect);

		textView = new AlwaysMarqueeTextView(context);
		textView.setSingleLine(true);
		textView.setTextSize(ScreenAdapter.dpToPx(24));
		textView.setTextColor(getResources().getColor(R.color.cms_tab));
		textView.getPaint().setFakeBoldText(true);

		// The text params are created only when none exist yet; the text is vertically centred
		// with a 23 design px left margin.
		if (txtParams == null) {
			txtParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					Gravity.CENTER_VERTICAL);
		}
		txtParams.leftMargin = ScreenAdapter.scaleDesignPx(23);

		textView.setCompoundDrawablePadding(ScreenAdapter.scaleDesignPx(10));
		addView(textView, txtParams);
	}

	/**
	 * 更新左边图标
	 */
	private void updateLeftIcon(boolean isFocusable) {
		// Both icon updaters set all four compound drawables at once, so either call refreshes the
		// left and right icons together. An icon that has not been set yet is null and is simply
		// not drawn.
		if (isFocusable)
			textView.setCompoundDrawablesWithIntrinsicBounds(focusIconLeftRes, null, focusIconRightRes, null);
		else
			textView.setCompoundDrawablesWithIntrinsicBounds(unfocusIconLeftRes, null, unfocusIconRightRes, null);
	}

	/**
	 * 更新右边图标
	 */
	private void updateRightIcon(boolean isFocusable) {
		if (isFocusable)
			textView.setCompoundDrawablesWithIntrinsicBounds(focusIconLeftRes, null, focusIconRightRes, null);
		else
			textView.setCompoundDrawablesWithIntrinsicBounds(unfocusIconLeftRes, null, unfocusIconRightRes, null);
	}

	public TextView getTxtView() {
		return textView;
	}

	/**
	 * 设置文字
	 */
	public void setText(String text) {
		textView.setText(text);
	}

	/**
	 * 设置文字
	 */
	public void setText(int resId) {
		textView.setText(resId);
	}

	/**
	 * 设置文字颜色
	 */
	public void setTextColor(int color) {
		textView.setTextColor(color);
	}

	/**
	 * 设置文字大小
	 */
	public void setTextSize(int size) {
		textView.setTextSize(size);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// When focused it shows the selected background, the focused icons and black text. When
		// unfocused it shows the unselect background, the unfocused icons and the cms_tab colour
		// used at creation.
		setBackgroundResource(hasFocus ? R.drawable.home_tip_item_select : R.drawable.home_tip_item_unselect);
		updateLeftIcon(hasFocus);
		textView.setTextColor(getResources().getColor(hasFocus ? R.color.black : R.color.cms_tab));
		ScreenAdapter.animatePress(v, hasFocus);
		textView.setSelected(hasFocus);
	}

	public void setLeftIcon(int unfocusedId, int focusedId) {
		focusIconLeftRes = getResources().getDrawable(focusedId);
		unfocusIconLeftRes = getResources().getDrawable(unfocusedId);
		// The matching pair is applied right away based on current focus, so icons set while the
		// item is focused do not wait for the next focus change.
		updateLeftIcon(hasFocus());
	}

	public void setLeftMargin(int leftMargin) {
		// This changes the params object the text view was added with. No relayout is requested
		// here, so the new margin shows on the next layout pass.
		txtParams.leftMargin = leftMargin;
	}

	public void setRightIcon(int unfocusedId, int focusedId) {
		focusIconRightRes = getResources().getDrawable(focusedId);
		unfocusIconRightRes = getResources().getDrawable(unfocusedId);
		updateRightIcon(hasFocus());
	}

	public void setTxtParams(FrameLayout.LayoutParams txtParams) {
		this.txtParams = txtParams;
		// The caller's left margin is always replaced with 23 design px before the params are
		// applied.
		this.txtParams.leftMargin = ScreenAdapter.scaleDesignPx(23);
		textView.setLayoutParams(this.txtParams);
	}

	@Override
	public void updateSize(int w, int h) {
		super.updateSize(w, h);
	}
}
