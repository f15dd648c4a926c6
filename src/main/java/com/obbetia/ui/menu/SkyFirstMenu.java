/*
 * Builds a vertical, scrollable first-level menu column over a fixed background and turns
 * remote-control keys on its rows into listener callbacks. It creates one SkyMenuItem per
 * SkyMenuData. showFitstMenu rebuilds the rows and slides the column in. Each row's tag is its
 * index into both mDatas and mItemViews, which stay parallel. Up and down move focus between rows
 * directly, while select and right act on key release only after a matching press was seen.
 * Callers record the last focused row with setLastFocusItemID and later restore it through
 * setMenuItemFocus.
 */
package com.obbetia.ui.menu;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ScreenAdapter;

import com.obbetia.commen.ui.R;
import com.obbetia.ui.api.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class SkyFirstMenu extends FrameLayout implements View.OnKeyListener,
		View.OnClickListener {
	public ScrollView mScorllView;
	public LinearLayout mContentLayout;
	/**
	 * Parallel to mDatas after setMenuAdapter: index i holds the row built from mDatas.get(i), and
	 * that row's tag is i.
	 */
	public List<SkyMenuItem> mItemViews;
	public List<SkyMenuData> mDatas;

	/**
	 * -1 means no row has been recorded; setMenuItemFocus treats it as the first row.
	 */
	public int lastFocusItemID = -1;// 上次焦点条目的位置
	public boolean endDismiss = true;
	public boolean isShowingSecondMenu = false;// 第二列是否展开

	/**
	 * Set by any key press on a row and cleared by the next release, so onKey can ignore a release
	 * whose press it never saw. It is shared by all rows, so a press on one row and a release on
	 * another still pair up.
	 */
	public boolean isOnKeyDown = false;

	// 点击和按键事件接口
	public interface OnItemOnkeyListener {

		// 右键回调
		public boolean onItemOnKeyRight(int position, View mItemView,
				SkyMenuData data);

		// 左键回调
		public boolean onItemOnKeyLeft(int position, View mItemView);

		// 回退回调
		public boolean onItemOnKeyBack(int position, View mItemView);

		// 点击回调
		public boolean onItemOnClick(int position, View mItemView,
				SkyMenuData data);

		// 其它按键
		public boolean onItemOnKeyOther(int position, View mItemView, int keyCode);

	}

	private void initView() {
		// 背景
		View lcontentBackground = new View(getContext());
		lcontentBackground
				.setBackgroundResource(R.drawable.b_1);
		// The background spans the full design height of 1080. The scroll area starts 160 lower
		// and is 920 tall, so both end at the same bottom edge.
		this.addView(lcontentBackground, new FrameLayout.LayoutParams(
				ScreenAdapter.scaleDesignPx(344),
				ScreenAdapter.scaleDesignPx(1080)));

		mDatas = new ArrayList<SkyMenuData>();

		mItemViews = new ArrayList<SkyMenuItem>();

		mScorllView = new ScrollView(getContext());
		LayoutParams mScrollParams = new LayoutParams(
				ScreenAdapter.scaleDesignPx(344),
				ScreenAdapter.scaleDesignPx(920));
		mScrollParams.topMargin = ScreenAdapter.scaleDesignPx(160);
		this.addView(mScorllView, mScrollParams);

		mContentLayout = new LinearLayout(getContext());
		mContentLayout.setOrientation(LinearLayout.VERTICAL);
		mScorllView.addView(mContentLayout);

	}

	public SkyFirstMenu(Context context) {
		super(context);
		initView();
	}

	public void setOnItemOnkeyListener(OnItemOnkeyListener listener) {
		this.mListener = listener;
	}

	/**
	 * Keeps the caller's list itself as mDatas and rebuilds every row from it. Each datum is first
	 * marked layout-focused, so new rows draw unfocused icons at 0.8 alpha.
	 */
	private void setMenuAdapter(List<SkyMenuData> datas) {
		mDatas = datas;
		mContentLayout.removeAllViews();
		if (mItemViews != null)
			mItemViews.clear();
		for (int i = 0; i < mDatas.size(); i++) {
			mDatas.get(i).isLayoutFocus = true;
			SkyMenuItem mItem = new SkyMenuItem(getContext());// 主菜单的一个条目
			// onClick and onKey use this index tag to find the row's data and its neighbours.
			mItem.setTag(i);
			mItem.setOnKeyListener(this);
			mItem.setOnClickListener(this);
			mItem.onUpdateData(mDatas.get(i), i);
			mItemViews.add(mItem);
			mContentLayout.addView(mItem, new LinearLayout.LayoutParams(
					ScreenAdapter.scaleDesignPx(344),
					ScreenAdapter.scaleDesignPx(120)));
		}

		//处理焦点
		mContentLayout.post(new Runnable() {

			@Override
			public void run() {
				// Deferred through post so the first row is focused after the new rows are
				// attached. With an empty list nothing is focused.
				if (!mItemViews.isEmpty() && !mItemViews.get(0).hasFocus())
					mItemViews.get(0).requestFocus();
			}
		});
	}
	
	public int getLastFocusID() {
		return lastFocusItemID;
	}

	public OnItemOnkeyListener mListener;

	@Override
	public void onClick(View v) {
		// The tag is the row index set in setMenuAdapter.
		Integer tag = (Integer) v.getTag();
		if (mListener != null) {
			mListener.onItemOnClick(tag, v, mDatas.get(tag));
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		Integer tag = (Integer) v.getTag();
		// Select and right are only consumed on press and act on release. Left, back, up, down and
		// other keys act on press.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {// 按下
			isOnKeyDown = true;
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				return true;
			case KeyEvent.KEYCODE_DPAD_RIGHT: // 处理右键事件
				return true;
			case KeyEvent.KEYCODE_DPAD_LEFT: // 返回左侧
				if (mListener != null) {
					return mListener.onItemOnKeyLeft(tag, v);
				}
				// With no listener, left is still consumed.
				return true;
			case KeyEvent.KEYCODE_BACK: // 处理回退键
				if (mListener != null) {
					return mListener.onItemOnKeyBack(tag, v);
				}
				return false;
			// Focus moves by index instead of by the default focus search, and the listener is
			// told of the key either way. Example: up on tag 3 focuses row 2, while up on tag 0
			// leaves focus where it is.
			case KeyEvent.KEYCODE_DPAD_UP:
				if (tag == 0) {// 第一个
					if (mListener != null) {
						mListener.onItemOnKeyOther(tag, v, keyCode);
					}
				} else {
					mItemViews.get(tag - 1).requestFocus();
					if (mListener != null) {
						mListener.onItemOnKeyOther(tag, v, keyCode);
					}
				}
				return true;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// The last row's tag is mDatas.size() - 1; with 5 rows, down on tag 4 keeps focus
				// there.
				if (tag == mDatas.size() - 1) {// 最后一个
					if (mListener != null) {
						mListener.onItemOnKeyOther(tag, v, keyCode);
					}
				} else {
					mItemViews.get(tag + 1).requestFocus();
					if (mListener != null) {
						mListener.onItemOnKeyOther(tag, v, keyCode);
					}
				}
				return true;
			default:
				if (mListener != null) {
					if (mListener.onItemOnKeyOther(tag, v, keyCode))
						return true;
				}
				return false;
			}

		} else {// 抬起
			Log.v("SkyFirstMenu", "first on key up --isOnKeyDown--->" + isOnKeyDown);
			// A release with no press seen here is swallowed so that it triggers nothing; for
			// example, the key may have been pressed before focus arrived in this column.
			if (!isOnKeyDown) {
				return true;
			}
			isOnKeyDown = false;
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				Integer tag1 = (Integer) v.getTag();
				if (mListener != null) {
					mListener.onItemOnClick(tag1, v, mDatas.get(tag1));
				}
				return true;
			case KeyEvent.KEYCODE_DPAD_RIGHT: // 处理右键事件
				if (mListener != null) {
					// Right acts on release and hands the row's data to the listener, whose result
					// decides whether the key is consumed.
					return mListener.onItemOnKeyRight(tag, v, mDatas.get(tag));
				}
				return true;
			case KeyEvent.KEYCODE_BACK: // 处理回退键
			case KeyEvent.KEYCODE_DPAD_LEFT: // 返回左侧
				// Back and left were handled on press, so their release is not consumed.
				return false;
			}
		}

		// Releases of other keys, after isOnKeyDown is cleared, are not consumed either.
		return false;
	}

	/**
	 * 刷新条目
	 * 
	 * @param data
	 *            待刷新的数据
	 * @param position
	 *            哪个位置的条目
	 */
	public void refreshItemData(SkyMenuData data, int position) {

		// Ignores positions at or past the end of the data list. The row view is refreshed only if
		// checkItem finds it.
		if (mDatas != null && mDatas.size() > position) {
			mDatas.set(position, data);
			if (checkItem(position)) {
				mItemViews.get(position).onUpdateData(data, position);
			}
		}
	}

	/**
	 * 检查item条目
	 */
	private boolean checkItem(int position) {
		// True only for an index inside mItemViews whose entry is non-null.
		if (mItemViews == null)
			return false;
		if (position < mItemViews.size()) {
			if (mItemViews.get(position) == null)
				return false;
			else
				return true;
		}

		return false;
	}

	/**
	 * 展开一级菜单
	 */
	public void showFitstMenu(List<SkyMenuData> data) {
		setMenuAdapter(data);

		// Slides the column in from one column-width to the left over 200 ms; fill-after keeps it
		// at the end position.
		TranslateAnimation mAnimation = new TranslateAnimation(
				-ScreenAdapter.scaleDesignPx(344), 0, 0, 0);
		mAnimation.setDuration(200);
		mAnimation.setFillAfter(true);
		mAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		startAnimation(mAnimation);
	}

	/**
	 * 记录上次焦点条目的位置
	 */
	public void setLastFocusItemID(int lastFocusItemID) {
		Log.v("SkyFirstMenu", "setLastFocusItemID == " + lastFocusItemID);
		this.lastFocusItemID = lastFocusItemID;
	}

	/**
	 * 第二列是否正在弹出
	 */
	public void setShowingSecondMenu(boolean isShowingSecondMenu) {
		this.isShowingSecondMenu = isShowingSecondMenu;
		Log.v("SkyFirstMenu", "setShowingSecondMenu--->  " + isShowingSecondMenu);
	}

	/**
	 * 第二列是否正在弹出
	 */
	public boolean isShowingSecondMenu() {
		Log.v("SkyFirstMenu", "isShowingSecondMenu--->  " + isShowingSecondMenu);
		return isShowingSecondMenu;
	}

	/**
	 * 一级菜单获焦 只处理获焦的情况
	 */
	public void setMenuItemFocus(int id) {
		Log.v("SkyFirstMenu", "back focus!!!!!  id == " + id);
		// -1, the initial lastFocusItemID, falls back to the first row. requestFocus is skipped
		// when the target row already has focus.
		if (id == -1) {
			if (!mItemViews.get(0).hasFocus())
				mItemViews.get(0).requestFocus();
		} else {
			if (checkItem(id) && !mItemViews.get(id).hasFocus()) {
				mItemViews.get(id).requestFocus();
			}
		}
	}

	/**
	 * 设置整个一级菜单的layout状态，并刷新各条目
	 */
	public void setLayoutFocus(boolean focus) {
		// Marks every row's data and redraws the row, so unfocused icons switch between 0.8 alpha
		// (true) and 0.6 (false). mItemViews must be at least as long as mDatas.
		for (int i = 0; i < mDatas.size(); i++) {
			mDatas.get(i).isLayoutFocus = focus;
			mItemViews.get(i).refreshOnThemeChanged();
		}
	}
}
