/*
 * Builds one focusable row for a slide-in menu: a centered horizontal layout with a bold
 * single-line title and an optional corner icon, all sized through ScreenAdapter design pixels.
 * Data comes in through onUpdateData, which sets the title and shows the corner icon when the data
 * carries one. Focus and selection only recolor the title between c_4a and c_4c, and focus also
 * switches the title to a scrolling marquee and adds a rounded background. SkySecondMenu creates
 * these rows and calls setFocus and setSelectState from its focus listener.
 */
package com.obbetia.ui.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ScreenAdapter;

import com.obbetia.commen.ui.R;

public class SkyMenuItem_2 extends FrameLayout {

	public Context mContext;

	public TextView itemTextView;

	public ImageView itemCornerIconView;

	public LinearLayout contentLayout;

	public SkyMenuData currentData;

	public boolean isSelect = false;

	public SkyMenuItem_2(Context context) {
		super(context);
		this.mContext = context;
		initView();
		// Clickable and focusable so D-pad navigation can land on the row and OK or touch reaches
		// the click listener the container sets.
		setClickable(true);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/**
	 * Measures text with a fresh Paint at the same size the title uses, since setTextSize below
	 * also reads dpToPx(36) as sp; the float width is cut down to an int.
	 */
	private int getTextViewStringWidth(String text) {
		Paint mPaint = new Paint();
		float textSize = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, ScreenAdapter.dpToPx(36),
				getResources().getDisplayMetrics());
		mPaint.setTextSize(textSize);
		int width = (int) (mPaint.measureText(text));
		return width;
	}

	private void initView() {
		contentLayout = new LinearLayout(mContext);
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		contentLayout.setGravity(Gravity.CENTER);

		itemTextView = new TextView(mContext);
		itemTextView.setSingleLine(true);
		itemTextView.getPaint().setFakeBoldText(true); // 加粗
		itemTextView.getPaint().setAntiAlias(true);// 抗锯齿
		itemTextView.setSingleLine();
		itemTextView.setEllipsize(TruncateAt.END);
		// A limit of -1 repeats forever, but the marquee only runs while setFocus has switched
		// ellipsize to MARQUEE and selected the view.
		itemTextView.setMarqueeRepeatLimit(-1);
		itemTextView.setGravity(Gravity.CENTER);
		// setTextSize takes sp by default, so the dp-scaled number is read as sp.
		itemTextView.setTextSize(ScreenAdapter.dpToPx(36));
		itemTextView.setTextColor(getResources().getColor(R.color.c_4c));
		// Width wraps the text so the corner icon sits right after it, and the pair is centered by
		// contentLayout's gravity.
		LinearLayout.LayoutParams textViewparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		contentLayout.addView(itemTextView, textViewparams);

		itemCornerIconView = new ImageView(mContext);
		// Starts hidden; only setCornerIconPosition makes it visible.
		itemCornerIconView.setVisibility(View.GONE);
		LinearLayout.LayoutParams cornerIconViewparams = new LinearLayout.LayoutParams(
				ScreenAdapter.scaleDesignPx(38), ScreenAdapter.scaleDesignPx(90));
		cornerIconViewparams.leftMargin = ScreenAdapter.scaleDesignPx(10);
		contentLayout.addView(itemCornerIconView, cornerIconViewparams);

		// Same 264x120 design-pixel box that SkySecondMenu gives each row.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ScreenAdapter.scaleDesignPx(264),
				ScreenAdapter.scaleDesignPx(120));
		addView(contentLayout, params);
	}

	/**
	 * An icon id of -1 means the data has no corner icon; an empty title also leaves the icon as
	 * it is.
	 */
	private void setCornerIconPosition(SkyMenuData data) {
		if (itemCornerIconView != null && !TextUtils.isEmpty(data.getItemTitle())) {
			// 如果右角角标的icon不为空才显示
			if (data.getItemCornerIcon() != -1) {
				itemCornerIconView.setBackgroundResource(data.getItemCornerIcon());
				if (this.itemCornerIconView.getVisibility() != View.VISIBLE) {
					itemCornerIconView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Null data returns early and keeps the previous state, and a null title keeps the previous
	 * text.
	 */
	public void onUpdateData(SkyMenuData menuData, int id) {
		if (menuData == null)
			return;
		currentData = menuData;
		if (menuData.getItemTitle() != null) {
			itemTextView.setText(menuData.getItemTitle());
		}
		setCornerIconPosition(menuData);
	}

	public void refreshOnThemeChanged() {
		if (hasFocus()) {
			itemTextView.setTextColor(getResources().getColor(R.color.c_4a));
		} else {
			itemTextView.setTextColor(getResources().getColor(R.color.c_4c));
		}
	}

	/**
	 * A TextView marquee only scrolls while it is selected, so focus turns on MARQUEE and
	 * setSelected together; losing focus goes back to end ellipsizing.
	 */
	public void setFocus(boolean focus) {
		if (focus) {
			itemTextView.setEllipsize(TruncateAt.MARQUEE);
			itemTextView.setSelected(true);
			itemTextView.setTextColor(getResources().getColor(R.color.c_4a));
			setBackgroundResource(R.drawable.b_1a_round);
		} else {
			itemTextView.setSelected(false);
			itemTextView.setEllipsize(TruncateAt.END);
			itemTextView.setTextColor(getResources().getColor(R.color.c_4c));
			setBackgroundColor(Color.TRANSPARENT);
		}
	}

	/**
	 * Changes only the text color, so a selected but unfocused row shows the focus color without
	 * the rounded background.
	 */
	public void setSelectState(boolean isSelect) {
		if (isSelect) {
			itemTextView.setTextColor(getResources().getColor(R.color.c_4a));
		} else {
			itemTextView.setTextColor(getResources().getColor(R.color.c_4c));
		}

	}

}
