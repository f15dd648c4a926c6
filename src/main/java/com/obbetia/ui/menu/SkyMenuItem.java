/*
 * Draws one focusable menu row: an icon followed by a single-line bold title inside a 344 by 120
 * row. Its look depends on whether it has focus, on the current data's isLayoutFocus flag, and on
 * the icon resource IDs copied in onUpdateData. onFocusChange and refreshOnThemeChanged apply the
 * same alpha rule: 1.0 when focused, otherwise 0.8 or 0.6 by isLayoutFocus. setItemStateForSecond
 * overrides this to show the unfocused icon at full alpha with the highlight text color.
 */
package com.obbetia.ui.menu;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ScreenAdapter;

import com.obbetia.commen.ui.R;

/**
 * 菜单条目
 */
public class SkyMenuItem extends FrameLayout implements View.OnFocusChangeListener {

	public TextView itemTextView;
	public ImageView itemFocusView;
	public Context mContext;
	public LinearLayout contentLayout;

	/**
	 * These stay -1 until onUpdateData copies IDs from a SkyMenuData.
	 */
	public int focusIconID = -1;
	public int unFocusIconID = -1;
	public int iconBgID = -1;
	public int textSize = 0;
	
	/**
	 * Holds the data last passed to onUpdateData. Its isLayoutFocus flag picks the icon's dim
	 * level when the row lacks focus.
	 */
	public SkyMenuData currentData;

	public SkyMenuItem(Context context) {
		super(context);
		mContext = context;
		initView();
		this.setClickable(true);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.setOnFocusChangeListener(this);
	}

	private void initView() {
		contentLayout = new LinearLayout(mContext);
		contentLayout.setGravity(Gravity.CENTER_VERTICAL);
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);

		itemFocusView = new ImageView(mContext);
		LinearLayout.LayoutParams mFocusParams = new LinearLayout.LayoutParams(
				ScreenAdapter.scaleDesignPx(60),
				ScreenAdapter.scaleDesignPx(60));
		mFocusParams.leftMargin = ScreenAdapter.scaleDesignPx(60);
		contentLayout.addView(itemFocusView, mFocusParams);

		itemTextView = new TextView(mContext);
		itemTextView.setSingleLine(true);
		itemTextView.getPaint().setFakeBoldText(true);
		itemTextView.getPaint().setAntiAlias(true);
		itemTextView.setEllipsize(TextUtils.TruncateAt.END);
		// Once MARQUEE is set on focus, -1 repeats the scrolling indefinitely; unfocused titles
		// are cut with an ellipsis instead.
		itemTextView.setMarqueeRepeatLimit(-1);
		itemTextView.setGravity(Gravity.CENTER_VERTICAL);
		itemTextView.setTextSize(ScreenAdapter.dpToPx(36));
		itemTextView.setTextColor(getResources().getColor(R.color.c_4c));
		LinearLayout.LayoutParams mTextParams = new LinearLayout.LayoutParams(
				ScreenAdapter.scaleDesignPx(144), LinearLayout.LayoutParams.MATCH_PARENT);
		mTextParams.gravity = Gravity.CENTER_HORIZONTAL;
		mTextParams.leftMargin = ScreenAdapter.scaleDesignPx(20);
		contentLayout.addView(itemTextView, mTextParams);

		LayoutParams mContentParams = new LayoutParams(
				ScreenAdapter.scaleDesignPx(344),
				ScreenAdapter.scaleDesignPx(120));
		this.addView(contentLayout, mContentParams);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		itemFocusView.setBackgroundResource(focusIconID);
		if (hasFocus) {
			// A marquee only scrolls while the TextView is selected, so setSelected follows the
			// ellipsize mode both ways.
			itemTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			itemTextView.setSelected(true);
			itemTextView.setTextColor(getResources().getColor(R.color.c_4a));
			itemFocusView.setAlpha(1.0f);
			this.setBackgroundResource(R.drawable.b_1a_round);
		} else {
			itemTextView.setSelected(false);
			itemTextView.setEllipsize(TextUtils.TruncateAt.END);
			if (currentData != null && currentData.isLayoutFocus) {
				itemTextView.setTextColor(getResources().getColor(
						R.color.c_4c));
				itemFocusView.setAlpha(0.8f);
			} else {
				itemTextView.setTextColor(getResources().getColor(
						R.color.c_4c));
				itemFocusView.setAlpha(0.6f);
			}
			// Color 0 is fully transparent, which removes the rounded focus background.
			this.setBackgroundColor(0);
		}
	}

	/**
	 * 更新数据状态
	 */
	public void onUpdateData(SkyMenuData data, int postion) {
		currentData = data;
		// Null data still replaces currentData but leaves the icons and title from the previous
		// data.
		if (data == null)
			return;
		iconBgID = data.getItemIconBg();
		focusIconID = data.getItemFocusIcon();
		unFocusIconID = data.getItemUnFocusIcon();
		if (data.getItemTitle() != null) {
			itemTextView.setText(data.getItemTitle());
		}
		refreshOnThemeChanged();
	}

	/**
	 * 主题颜色更改
	 */
	public void refreshOnThemeChanged() {
		if (currentData != null && currentData.isLayoutFocus) {
			itemTextView.setTextColor(getResources().getColor(R.color.c_4c));
			itemFocusView.setAlpha(0.8f);
		} else {
			itemTextView.setTextColor(getResources().getColor(R.color.c_4c));
			itemFocusView.setAlpha(0.6f);
		}
		//重新写图标焦点
		if (hasFocus()) {
			// A focused row keeps full icon alpha regardless of isLayoutFocus.
			itemFocusView.setAlpha(1.0f);
		}
		itemFocusView.setBackgroundResource(focusIconID);
	}
	
	/**
	 * 设置当前item的状态，用于第二列弹出的时候刷新item的状态
	 */
	public void setItemStateForSecond() {
		// Posted, so it runs after the work already queued on the UI thread. A focus change
		// handled in the same key event would otherwise reset the alpha and color it sets.
		post(new Runnable() {
			@Override
			public void run() {
				itemFocusView.setAlpha(1.0f);
				itemFocusView.setBackgroundResource(unFocusIconID);
				itemTextView.setTextColor(getResources().getColor(R.color.c_4a));
			}
		});
	}

}
