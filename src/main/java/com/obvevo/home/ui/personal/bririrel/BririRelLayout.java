/*
 * Builds a header row of focusable text tabs inside a horizontal scroll view, with a loading view
 * below it and an empty-state image that is created only when needed. The focus, click and key
 * listeners restyle the tabs and pass the chosen tab index to a ChangePanelCallback. Each tab's
 * view id equals its index in textList, so curFocusPanel is both the panel index and an index into
 * mTextViews. Two focus listeners take turns: firstFocusListener handles focus arriving from
 * outside the row and sends it to the current tab, and panelTitleOnFocusChangeListener then
 * switches panels as focus moves between tabs. refreshPanelList must run before anything that
 * indexes mTextViews.
 */
package com.obvevo.home.ui.personal.bririrel;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.cheese.base.CheeseLog;
import app.home.ui.UiStyleHelper;
import app.bririrel.data.BririRelDataLoader;
import app.ScreenAdapter;
import model.callback.ContainerCallback;
import model.registry.TouchModeConfig;

import com.obvevo.home.R;
import com.rentator.model.Container;
import com.rentator.model.Panel;
import com.rentator.view.panel.PanelLayout;
import com.obbetia.ui.api.HorizontalScrollView;
import com.obbetia.ui.api.SkyWithBGLoadingView;
import com.obbetia.ui.newrecycleview.OnBoundaryListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BririRelLayout extends PanelLayout {
	public String TAG = "BririRel";
	public OnBoundaryListener mBoundaryListener;
	/**
	 * Style codes for setTextViewStatus: focused gives the focus background with bold white text,
	 * selected gives the select-only background with bold red text, and normal gives no background
	 * with plain white text.
	 */
	public static final int setFocused = 0, setSelected = 1, setNormal = 2;
	/**
	 * Set by onDestory and cleared again by onResume.
	 */
	public boolean isDestroy = false;
	public HorizontalScrollView scrollView;
	public LinearLayout linearLayout;
	public ChangePanelCallback subPanelCallback;
	public FrameLayout.LayoutParams scrollParam;
	public float scale = 1;
	/**
	 * A title's position here becomes its tab's view id and the index sent to the callback; the
	 * Down-key check pairs index 0 with authorTotal and index 1 with videoTotal.
	 */
	public List<String> textList = new ArrayList<>(Arrays.asList("作者", "视频"));
	public List<TextView> mTextViews = new ArrayList<>();
	public SkyWithBGLoadingView skyLoadingView;
	/**
	 * refreshPanelList and onDestory reset both; curFocusPanel then follows the last tab that was
	 * focused or clicked.
	 */
	public int focusPanel = 0, curFocusPanel = 0;
	public ImageView noContentView;

	public void setSwitchSubPanelCallback(ChangePanelCallback tChangePanelCallback) {
		subPanelCallback = tChangePanelCallback;
	}

	public void removeSwitchSubPanelCallback() {
		subPanelCallback = null;
	}

	/**
	 * Attached only in touch mode; it marks the tapped tab as selected rather than focused, then
	 * reports its id.
	 */
	public OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			TextView textView = (TextView) view;
			scrollView.smoothScrollToChild(view);
			curFocusPanel = textView.getId();
			setTextViewStatus(textView, setSelected);
			if (subPanelCallback != null) {
				subPanelCallback.switchSubPanel(curFocusPanel);
			}
		}
	};

	/**
	 * Active while focus is inside the row, so each tab that gains focus reports its id at once
	 * and the content switches as the D-pad moves across tabs.
	 */
	public OnFocusChangeListener panelTitleOnFocusChangeListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean b) {
			TextView textView = (TextView) view;
			if (b) {
				scrollView.smoothScrollToChild(view);
				curFocusPanel = textView.getId();
				setTextViewStatus(textView, setFocused);
				if (subPanelCallback != null) {
					subPanelCallback.switchSubPanel(curFocusPanel);
				}
			} else {
				getViewListFocus(textView);
			}
		}
	};

	/**
	 * Installed while focus is outside the row. It first moves every tab to the in-row listener;
	 * if focus lands on a tab other than the current one, focus goes to the current tab instead,
	 * whose in-row listener then reports it.
	 */
	public OnFocusChangeListener firstFocusListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean b) {
			TextView textView = (TextView) view;
			if (b) {
				changeFocusListener(panelTitleOnFocusChangeListener);
				if (textView.getId() == curFocusPanel)
					setTextViewStatus(textView, setFocused);
				else
					mTextViews.get(curFocusPanel).requestFocus();
			} else {
				getViewListFocus(textView);
			}
		}
	};

	/**
	 * Puts the same listener on every tab, which is how the row switches between its two focus
	 * modes.
	 */
	private void changeFocusListener(OnFocusChangeListener panelTitleOnFocusChangeListener) {
		for (View item : mTextViews)
			item.setOnFocusChangeListener(panelTitleOnFocusChangeListener);
	}

	/**
	 * Runs when a tab loses focus. If another tab holds focus, the old tab goes back to normal and
	 * the in-row listener stays. If focus left the row, the old tab stays marked selected and
	 * firstFocusListener is put back for the next time focus enters. With no tabs, the flag stays
	 * false.
	 */
	public void getViewListFocus(TextView textView) {
		boolean isTopViewGetFocus = false;
		if (mTextViews != null && mTextViews.size() > 0)
			for (View item : mTextViews)
				if (item.hasFocus()) {
					isTopViewGetFocus = true;
				}
		changeFocusListener(isTopViewGetFocus ? panelTitleOnFocusChangeListener : firstFocusListener);
		setTextViewStatus(textView, isTopViewGetFocus ? setNormal : setSelected);
	}

	/**
	 * Keys on a tab: Left on the first tab, Right on the last and Up on any tab shake the tab and
	 * consume the key. Down does the same on a tab with no content, and otherwise lets focus move on.
	 */
	public View.OnKeyListener panelTitleOnKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View view, int keyCode, KeyEvent event) {
			TextView textView = (TextView) view;
			// Only key-down events are handled; key-up always returns false.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
					// Index 0 is the left edge, so the first tab shakes sideways instead of
					// letting focus leave.
					if (textView.equals(mTextViews.get(0))) {
						ObjectAnimator animator = UiStyleHelper.getTranslateXAnimator(view);
						animator.start();
						return true;
					}
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					if (textView.equals(mTextViews.get(mTextViews.size() - 1))) {
						ObjectAnimator animator = UiStyleHelper.getTranslateXAnimator(view);
						animator.start();
						return true;
					}
					break;
				case KeyEvent.KEYCODE_DPAD_UP:
					ObjectAnimator animatorUp = UiStyleHelper.getTranslateYAnimator(view);
					animatorUp.start();
					return true;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					// && binds tighter than ||, so this means tab 0 with no authors, or tab 1 with
					// no videos. With content, firstFocusListener is put back and false lets focus
					// move down; on return the row jumps to the current tab.
					if (curFocusPanel == 0 && BririRelDataLoader.getInstance().authorTotal == 0
							|| curFocusPanel == 1 && BririRelDataLoader.getInstance().videoTotal == 0) {
						ObjectAnimator animator = UiStyleHelper.getTranslateYAnimator(view);
						animator.start();
						return true;
					} else
						checkViewListFocus();
					break;
				default:
					break;
				}
			}
			return false;
		}
	};

	private void setTextViewStatus(TextView textView, int status) {
		// Outside touch mode only the given tab is restyled, and the other tabs are left for their
		// own focus events.
		if (TouchModeConfig.touchMode) {
			// in touch mode reset every tab before marking the new one
			for (TextView item : mTextViews) {
				item.setBackgroundResource(0);
				item.setTextColor(Color.parseColor("#FFFFFF"));
				item.getPaint().setFakeBoldText(false);
			}
		}
		switch (status) {
		case setFocused:
			textView.setBackgroundResource(R.drawable.home_tab_focus_bg);
			textView.setTextColor(Color.parseColor("#FFFFFF"));
			textView.getPaint().setFakeBoldText(true);
			break;
		case setSelected:
			textView.setBackgroundResource(R.drawable.home_tab_focus_only_select_bg);
			textView.setTextColor(getResources().getColor(R.color.red));
			textView.getPaint().setFakeBoldText(true);
			break;
		case setNormal:
			textView.setBackgroundResource(0);
			textView.setTextColor(Color.parseColor("#FFFFFF"));
			textView.getPaint().setFakeBoldText(false);
			break;
		}
	}

	/**
	 * Clipping is turned off here and on the scroll view and row, so children such as shaken tabs
	 * can draw outside their bounds.
	 */
	public BririRelLayout(Context context) {
		super(context);
		setClipChildren(false);
		setClipToPadding(false);
		// Sizes come from a 1920 x 1080 design grid scaled by ScreenAdapter; the tab row is 1540 x
		// 60, starts 400 from the left, and the loader sits 500 down, centred.
		setLayoutParams(new ViewGroup.LayoutParams(ScreenAdapter.scaleDesignPx(1920), ScreenAdapter.scaleDesignPx(1080)));

		setTitleHeight(ScreenAdapter.scaleDesignPx(80));
		setTitleSize(ScreenAdapter.dpToPx(60));

		scrollView = new HorizontalScrollView(getContext());
		scrollParam = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(1540),
				ScreenAdapter.scaleDesignPx(60));
		scrollParam.leftMargin = ScreenAdapter.scaleDesignPx(400);
		addView(scrollView, scrollParam);
		scrollView.setClipChildren(false);
		scrollView.setClipToPadding(false);
		scrollView.setScrollInMiddle(true);
		linearLayout = new LinearLayout(getContext());
		FrameLayout.LayoutParams linearLayoutParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		scrollView.addView(linearLayout, linearLayoutParam);
		linearLayout.setClipChildren(false);
		linearLayout.setClipToPadding(false);

		skyLoadingView = new SkyWithBGLoadingView(getContext());
		FrameLayout.LayoutParams skyLoadingParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		skyLoadingParam.gravity = Gravity.CENTER_HORIZONTAL;
		skyLoadingParam.topMargin = ScreenAdapter.scaleDesignPx(500);
		addView(skyLoadingView, skyLoadingParam);
	}

	@Override
	public void updateTitleVisible() {
	}

	@Override
	public int getTopOffset() {
		return -27;
	}

	/**
	 * The panel argument is ignored: the title text and size are fixed, and the height becomes 70,
	 * replacing the 80 set in the constructor.
	 */
	@Override
	public void setTitleValue(Panel panel) {
		mTitleLayout.setVisibility(VISIBLE);
		setTitleSize(ScreenAdapter.dpToPx(60));
		setTitle("我的关注");
		setTitleHeight(ScreenAdapter.scaleDesignPx(70));
	}

	/**
	 * Rebuilds every tab from textList with ids 0, 1, and so on. selectPosition must be below
	 * textList.size(), or the final get throws. Example: with two titles and selectPosition 1, the
	 * tabs get ids 0 and 1 and the second one turns red.
	 */
	public void refreshPanelList(int selectPosition) {
		linearLayout.removeAllViews();
		mTextViews.clear();
		focusPanel = selectPosition;
		curFocusPanel = selectPosition;
		int position = 0;
		for (String title : textList) {
			TextView textView = new TextView(getContext());
			textView.setFocusableInTouchMode(true);
			textView.setFocusable(true);
			textView.setText(title);
			textView.setTextSize(ScreenAdapter.dpToPx(36));
			textView.setTextColor(Color.parseColor("#FFFFFF"));
			textView.setGravity(Gravity.CENTER);
			textView.setId(position++);
			textView.setBackgroundResource(R.drawable.home_tab_focus_only_select_bg);
			textView.setOnFocusChangeListener(firstFocusListener);
			textView.setOnKeyListener(panelTitleOnKeyListener);
			// Click handling is only wired in touch mode; on the D-pad, focus alone switches
			// panels.
			if (TouchModeConfig.touchMode) {
				textView.setOnClickListener(onClickListener);
			}
			LinearLayout.LayoutParams textViewParam = new LinearLayout.LayoutParams(ScreenAdapter.scaleDesignPx(140),
					ScreenAdapter.scaleDesignPx(60));
			linearLayout.addView(textView, textViewParam);
			mTextViews.add(textView);
			textView.setBackgroundResource(0);
		}
		// Only the text colour marks the starting tab; every background was cleared in the loop.
		mTextViews.get(curFocusPanel).setTextColor(getResources().getColor(R.color.red));
	}

	/**
	 * scale changes only when the container has a config; otherwise it keeps its last value, which
	 * starts at 1.
	 */
	public void setContainer(Container container) {
		if (container.config != null) {
			ContainerCallback callBack = container.config;
			scale = callBack.scale;
		}
	}

	public void showLoading() {
		skyLoadingView.showLoading();
	}

	public void dismissLoading() {
		skyLoadingView.dismissLoading();
	}

	public void onLayoutShow() {
	}

	public void onLayoutHide(boolean hardwareHide) {
	}

	public void onPause() {
	}

	public void onResume() {
		if (isDestroy) {
			isDestroy = false;
		}

	}

	public void onStop() {
	}

	public void onNewIntent(Intent intent) {
	}

	/**
	 * Resets both indexes, runs PanelLayout's destroy, drops the tab views from the row, and marks
	 * the layout as destroyed.
	 */
	public void onDestory() {
		focusPanel = 0;
		curFocusPanel = 0;
		super.destroy();
		linearLayout.removeAllViews();
		isDestroy = true;
		recycle();
	}

	private void recycle() {
		CheeseLog.debug("bririrel_group", "recycle");
	}

	public void setOnBoundaryListener(OnBoundaryListener boundaryListener) {
		mBoundaryListener = boundaryListener;
	}

	/**
	 * Puts firstFocusListener back on every tab, so the next time focus enters the row it goes to
	 * the current tab.
	 */
	public void checkViewListFocus() {
		changeFocusListener(firstFocusListener);
	}

	/**
	 * The index must lie within mTextViews; the focus listener currently installed decides what
	 * happens next.
	 */
	public void setRequeatFocus(int focusPanel) {
		mTextViews.get(focusPanel).requestFocus();
	}

	/**
	 * Falls back to the first tab when curFocusPanel is out of range, so at least one tab must
	 * have been built.
	 */
	public View getmTopFirstView() {
		if (mTextViews != null)
			return mTextViews.size() > curFocusPanel ? mTextViews.get(curFocusPanel) : mTextViews.get(0);
		else
			return null;
	}

	/**
	 * The image is made once, at 646 x 367 and 180 down, and added only if it has no parent;
	 * hiding just sets it to GONE and leaves it attached.
	 */
	public void showEmptyData(boolean isVisible) {
		if (isVisible) {
			if (noContentView == null) {
				noContentView = new ImageView(getContext());
				FrameLayout.LayoutParams layoutparam = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(646),
						ScreenAdapter.scaleDesignPx(367));
				layoutparam.gravity = Gravity.CENTER_HORIZONTAL;
				layoutparam.topMargin = ScreenAdapter.scaleDesignPx(180);
				noContentView.setLayoutParams(layoutparam);
				noContentView.setBackgroundResource(R.drawable.not_browsered);
			}

			if (noContentView.getParent() == null) {
				addView(noContentView);
			}
			noContentView.setVisibility(View.VISIBLE);
		} else {
			if (noContentView != null && noContentView.getParent() != null) {
				noContentView.setVisibility(View.GONE);
			}
		}
	}
}
