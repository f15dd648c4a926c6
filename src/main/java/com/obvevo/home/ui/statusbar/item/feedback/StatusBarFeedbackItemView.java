/*
 * Draws the feedback request pill: a rounded CCFocusDrawable background, the inherited icon on the
 * left and a text label. The constructor styles the background and calls refreshUI, which lays out
 * the icon and creates the label once. onFocusChange then switches the border, fill, text and icon
 * colours between the focused and idle looks.
 */
package com.obvevo.home.ui.statusbar.item.feedback;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ScreenAdapter;

import com.obvevo.home.R;
import com.obvevo.home.ui.statusbar.data.StatusBarItemType;
import com.obvevo.home.ui.statusbar.newitem.StatusBarItem;
import com.obbetia.ui.api.widget.CCFocusDrawable;

import java.util.Locale;

/**
 * （官方求片）View
 */
public class StatusBarFeedbackItemView extends StatusBarItem {

	public CCFocusDrawable bgDrawable;
	public TextView mFeedbackTextView;

	public StatusBarFeedbackItemView(Context context) {
		super(context, StatusBarItemType.ITEM_CONTACT_FEEDBACK);

		bgDrawable = new CCFocusDrawable(getContext(), false);
		bgDrawable.setBorderWidth(ScreenAdapter.scaleDesignPx(3));
		bgDrawable.setBorderColor(getResources().getColor(R.color.focus_color));
		bgDrawable.setGapWidth(ScreenAdapter.scaleDesignPx(2));
		// The idle fill is white with alpha 0x1A, about 10 percent. The border stays hidden until
		// focus, and the corners use a 30 design px radius.
		bgDrawable.setSolidColor(0x1AFFFFFF);
		bgDrawable.setBorderVisible(false);
		bgDrawable.setRadius(ScreenAdapter.scaleDesignPx(30));
		setPadding(ScreenAdapter.scaleDesignPx(4), ScreenAdapter.scaleDesignPx(0), ScreenAdapter.scaleDesignPx(4), ScreenAdapter.scaleDesignPx(0));
		setBackground(bgDrawable);
		refreshUI();
	}
	
	private void initView() {
		// The null check lets refreshUI run again without adding a second label.
		if(mFeedbackTextView == null){
			mFeedbackTextView = new TextView(getContext());
			// Locale equals compares both language and country, so zh_CN or zh_TW drop the font
			// padding while zh_HK or en_US keep it.
			if (Locale.CHINESE.equals(Locale.getDefault()) || Locale.CHINA.equals(Locale.getDefault())
					|| Locale.SIMPLIFIED_CHINESE.equals(Locale.getDefault())
					|| Locale.TRADITIONAL_CHINESE.equals(Locale.getDefault())) {
				mFeedbackTextView.setIncludeFontPadding(false);
			}
			mFeedbackTextView.setGravity(Gravity.CENTER_VERTICAL);
			mFeedbackTextView.setTextSize(ScreenAdapter.dpToPx(28));
			mFeedbackTextView.setTextColor(Color.parseColor("#CCFFFFFF"));
			FrameLayout.LayoutParams feedbackLp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					Gravity.CENTER_VERTICAL);
			// The 64 px left margin clears the icon, which starts 24 px in, is 34 px wide and so
			// ends at 58.
			feedbackLp.leftMargin = ScreenAdapter.scaleDesignPx(64);
			feedbackLp.rightMargin = ScreenAdapter.scaleDesignPx(20);
			addView(mFeedbackTextView, feedbackLp);
		}
	}
	
	private void refreshUI() {
		FrameLayout.LayoutParams iconLP = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(34),
				ScreenAdapter.scaleDesignPx(34));
		iconLP.leftMargin = ScreenAdapter.scaleDesignPx(24);
		iconLP.rightMargin = ScreenAdapter.scaleDesignPx(14);
		iconLP.gravity = Gravity.CENTER_VERTICAL;
		icon.setLayoutParams(iconLP);
		
		initView();
		mFeedbackTextView.setText(R.string.statusbar_feedback);
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		ScreenAdapter.animatePress(v, hasFocus);
		bgDrawable.setBorderVisible(hasFocus);
		bgDrawable.setSolidColor(hasFocus ? getResources().getColor(R.color.focus_color) : 0x1AFFFFFF );
		if (hasFocus) {
			bgDrawable.start();
		} else {
			bgDrawable.stop();
		}
		// Text goes from 80 percent white to opaque black on focus. The icon is tinted black or
		// white, and its alpha rises from 0.8 to 1.
		mFeedbackTextView.setTextColor(Color.parseColor(hasFocus ? "#FF000000" : "#CCFFFFFF"));
		ScreenAdapter.getInstance().tintDrawable(icon.getBackground(), hasFocus ? 0XFF000000 : 0XFFffffff);
		icon.setAlpha(hasFocus ? 1f : 0.8f);
	}
}
