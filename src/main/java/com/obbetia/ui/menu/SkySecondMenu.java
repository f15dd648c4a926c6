/*
 * Shows a second-level menu as a panel that slides in from the left, holding a scrollable vertical
 * list of SkyMenuItem_2 rows built from a SkyMenuData list. setMenuAdapter rebuilds the rows,
 * slides the panel in and posts a focus request for the chosen index; dismissSecondMenu slides it
 * back out and makes it invisible. Each row carries its index as a tag, and the click, key and
 * focus handlers use it to index both mDatas and mItemViews, so the two lists must stay the same
 * length. mCurSelectIndex marks the chosen row, and key events go to an
 * OnSecondMenuItemOnkeyListener whose return value decides whether the event is consumed.
 */
package com.obbetia.ui.menu;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ScreenAdapter;

import com.obbetia.commen.ui.R;

import java.util.ArrayList;
import java.util.List;

public class SkySecondMenu extends FrameLayout implements View.OnFocusChangeListener,
		View.OnKeyListener, View.OnClickListener {

	public FrameLayout mLayout;

	public com.obbetia.ui.api.ScrollView mScorllView;

	public LinearLayout mContentLayout;

	/**
	 * After setMenuAdapter this is the caller's own list, so refreshItemData writes into that
	 * list.
	 */
	public List<SkyMenuData> mDatas;

	public List<SkyMenuItem_2> mItemViews;

	public Context mContext;

	/**
	 * Only stored and returned here; nothing in this class sets it on its own.
	 */
	public int lastFocusItemID = -1;

	/**
	 * -1 means no row is chosen, and checkItem rejects it.
	 */
	public int mCurSelectIndex = -1;

	public OnSecondMenuItemOnkeyListener mListener;
	public OnSecondItemAnimListener mAnimListener;

	/**
	 * isOut is true after the dismiss slide ends and false after the show slide ends.
	 */
	public interface OnSecondItemAnimListener {
		void onSecondItemAnimEnd(boolean isOut);
	}

	public interface OnSecondMenuItemOnkeyListener {

		/**
		 * 二级菜单OnClick
		 * 
		 * @param position
		 *            点击菜单位置
		 * @param view
		 *            菜单View
		 * @param data
		 *            菜单数据
		 */
		public boolean onSecondMenuItemOnClick(int position, View view,
				SkyMenuData data);

		/**
		 * 二级菜单右按键
		 * 
		 * @param position
		 *            右按键位置
		 * @param view
		 *            菜单View
		 * @param data
		 *            菜单数据
		 * @return true - 由外部处理消息; false - SkySecondMenu 内部消化
		 */
		public boolean onSecondMenuItemOnKeyRight(int position, View view,
				SkyMenuData data);

		/**
		 * 二级菜单左按键处理
		 * 
		 * @param position
		 *            左按键位置
		 * @param view
		 *            菜单View
		 * @return true - 由外部处理消息; false - SkySecondMenu 内部消化
		 */
		public boolean onSecondMenuItemOnKeyLeft(int position, View view);

		/**
		 * 二级菜单后退键处理
		 * 
		 * @param position
		 *            后退键在菜单的位置
		 * @param view
		 *            菜单View
		 * @return true - 由外部处理消息; false - SkySecondMenu 内部消化
		 */
		public boolean onSecondMenuItemOnKeyBack(int position, View view);

		/**
		 * 二级其他按键此路按键
		 * 
		 * @param position
		 *            按下按键位置
		 * @param view
		 *            菜单View
		 * @param keyCode
		 *            keyCode
		 * @return true - 由外部处理消息; false - SkySecondMenu 内部消化
		 */
		public boolean onSecondMenuOnKeyOther(int position, View view,
				int keyCode);
	}

	public SkySecondMenu(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	/**
	 * The scroll view is 920 tall with a top margin of 160, so it fills the 1080-tall panel below
	 * that margin.
	 */
	private void initView() {
		mLayout = new FrameLayout(getContext());
		mLayout.setBackgroundResource(R.drawable.b_2);
		FrameLayout.LayoutParams firstParams = new FrameLayout.LayoutParams(
				ScreenAdapter.scaleDesignPx(264),
				ScreenAdapter.scaleDesignPx(1080));
		addView(mLayout, firstParams);

		mDatas = new ArrayList<SkyMenuData>();
		mItemViews = new ArrayList<SkyMenuItem_2>();
		
		mScorllView = new com.obbetia.ui.api.ScrollView(getContext());

		FrameLayout.LayoutParams svParams = new FrameLayout.LayoutParams(
				ScreenAdapter.scaleDesignPx(264),
				ScreenAdapter.scaleDesignPx(920));
		svParams.topMargin = ScreenAdapter.scaleDesignPx(160);
		mLayout.addView(mScorllView, svParams);

		mContentLayout = new LinearLayout(getContext());
		mContentLayout.setOrientation(LinearLayout.VERTICAL);
		mScorllView.addView(mContentLayout);
	}

	/**
	 * The show flag is set at once, before the slide finishes, and all old rows are dropped and
	 * rebuilt from the new list.
	 */
	public void setMenuAdapter(List<SkyMenuData> datas, int curSelectIndex) {
		isSecondMenuShow = true;
		this.mDatas = datas;
		this.mCurSelectIndex = curSelectIndex;
		mContentLayout.removeAllViews();
		final int selectIndex = curSelectIndex;
		if (mItemViews != null) {
			mItemViews.clear();
		}
		for (int i = 0; i < mDatas.size(); i++) {
			final SkyMenuItem_2 item = new SkyMenuItem_2(getContext());
			// The boxed Integer index is what every handler casts back to find the row and its
			// data.
			item.setTag(i);
			item.setOnKeyListener(this);
			item.setOnClickListener(this);
			item.setOnFocusChangeListener(this);
			item.onUpdateData(mDatas.get(i), i);
			mItemViews.add(item);
			mContentLayout.addView(item, new LinearLayout.LayoutParams(
					ScreenAdapter.scaleDesignPx(264),
					ScreenAdapter.scaleDesignPx(120)));
		}
		// Cancels any slide still running, such as a dismiss, so the new slide starts from
		// off-screen.
		mLayout.clearAnimation();
		/** 实例化一个平移的动画 */
		TranslateAnimation slide = new TranslateAnimation(
				-ScreenAdapter.scaleDesignPx(264), 0, 0, 0);
		slide.setDuration(150);
		slide.setFillAfter(true);
		slide.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (getVisibility() != View.VISIBLE) {
					SkySecondMenu.this.setVisibility(View.VISIBLE);
				}
				if (mAnimListener != null) {
					mAnimListener.onSecondItemAnimEnd(false);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

		});
		// Made visible before starting so the slide is drawn while it runs.
		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
		}
		mLayout.startAnimation(slide);
		// Posted so the focus request runs after the new rows are attached; the hasFocus check
		// skips a repeat request.
		mContentLayout.post(new Runnable() {

			@Override
			public void run() {
				if (checkItem(selectIndex)
						&& !mItemViews.get(selectIndex).hasFocus()) {
					mItemViews.get(selectIndex).requestFocus();
				}
			}
		});
	}

	/**
	 * Bounds check on the row list: with 3 rows, 0 to 2 pass while -1 and 3 fail.
	 */
	private boolean checkItem(int position) {
		if (mItemViews == null || position < 0 || position >= mItemViews.size()
				|| mItemViews.get(position) == null) {
			return false;
		}
		return true;
	}

	public void setMenuItemFocus(int selectIndex) {
		if (checkItem(selectIndex)) {
			mItemViews.get(selectIndex).requestFocus();
		}
	}

	public void setSecondMenuOnItemOnkeyListener(
			OnSecondMenuItemOnkeyListener l) {
		mListener = l;
	}

	public void setOnSecondItemAnimListener(OnSecondItemAnimListener l) {
		this.mAnimListener = l;
	}

	/**
	 * Replaces the stored data and redraws the matching row; a position at or past the data size
	 * is ignored.
	 */
	public void refreshItemData(SkyMenuData data, int postion) {
		if (mDatas == null || mDatas.size() <= postion) {
			return;
		}
		mDatas.set(postion, data);
		if (checkItem(postion)) {
			mItemViews.get(postion).onUpdateData(data, postion);
		}
	}

	public void setLastFocusItemID(int lastFocusItemID) {
		this.lastFocusItemID = lastFocusItemID;
	}

	public int getLastFocusID() {
		return lastFocusItemID;
	}

	public boolean isSecondMenuShow = false;

	/**
	 * Clears the show flag at once; after the 150 ms slide to minus one panel width, the view
	 * becomes INVISIBLE, keeping its layout space, and the listener gets true.
	 */
	public void dismissSecondMenu() {
		isSecondMenuShow = false;
		mLayout.clearAnimation();
		/** 实例化一个平移的动画 */
		TranslateAnimation slide = new TranslateAnimation(0,
				-ScreenAdapter.scaleDesignPx(264), 0, 0);
		slide.setDuration(150);
		slide.setFillAfter(true);
		slide.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (getVisibility() == View.VISIBLE) {
					SkySecondMenu.this.setVisibility(View.INVISIBLE);
				}
				if (mAnimListener != null) {
					mAnimListener.onSecondItemAnimEnd(true);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

		});
		mLayout.startAnimation(slide);
	}

	// ---------------- Listener [Begin] -------------
	@Override
	public void onClick(View v) {
		// Clears the old row's mark but does not mark the new one; onFocusChange marks it when
		// focus leaves that row.
		int pos = (Integer) v.getTag();
		// 清除上次标记,重新标记
		if (checkItem(mCurSelectIndex) && mCurSelectIndex != pos) {
			mItemViews.get(mCurSelectIndex).setSelectState(false);
		}
		mCurSelectIndex = pos;

		if (mListener != null) {
			mListener.onSecondMenuItemOnClick(pos, v, mDatas.get(pos));
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// setFocus(false) resets the color to c_4c, so setSelectState must come after it for the
		// chosen row to keep c_4a.
		SkyMenuItem_2 item = (SkyMenuItem_2) v;
		item.setFocus(hasFocus);
		if (!hasFocus) {
			// 确认标记当前选中项
			int id = (Integer) v.getTag();
			if (id == mCurSelectIndex) {
				item.setSelectState(true);
			}

		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only key-down is handled; key-up always returns false.
		int key = event.getAction();
		if (key == KeyEvent.ACTION_DOWN) {
			Integer id = (Integer) v.getTag();
			switch (keyCode) {
			// With no listener, LEFT and RIGHT are consumed so focus stays in the menu, while BACK
			// returns false and is left to the system.
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (mListener != null) {
					return mListener.onSecondMenuItemOnKeyLeft(id, v);
				}
				return true;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (mListener != null) {
					return mListener.onSecondMenuItemOnKeyRight(id, v,
							mDatas.get(id));
				}
				return true;
			case KeyEvent.KEYCODE_BACK:
				if (mListener != null) {
					return mListener.onSecondMenuItemOnKeyBack(id, v);
				}
				return false;
			// OK and ENTER repeat the click path: clear the old mark, store the new index and
			// notify the listener, whose return value is not used.
			case KeyEvent.KEYCODE_ENTER:// ok
			case KeyEvent.KEYCODE_DPAD_CENTER:
				// 清除上次标记,重新标记
				if (checkItem(mCurSelectIndex) && mCurSelectIndex != id) {
					mItemViews.get(mCurSelectIndex).setSelectState(false);
				}
				mCurSelectIndex = id;

				if (mListener != null) {
					mListener.onSecondMenuItemOnClick(id, v, mDatas.get(id));
				}
				return true;
			// The top row consumes UP so focus cannot leave the list; otherwise focus moves by
			// hand to the row above, for example from 2 to 1, and then the listener is told.
			case KeyEvent.KEYCODE_DPAD_UP:
				if (id == 0) {
					return true;
				}
				mItemViews.get(id - 1).requestFocus();
				if (mListener != null) {
					mListener.onSecondMenuOnKeyOther(id, v, keyCode);
				}
				return true;
			// The last row consumes DOWN, for example index 4 of 5 rows; otherwise focus moves to
			// the next row.
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (id == mDatas.size() - 1) {
					return true;
				}
				mItemViews.get(id + 1).requestFocus();
				if (mListener != null) {
					mListener.onSecondMenuOnKeyOther(id, v, keyCode);
				}
				return true;
			// Other keys go to the listener; with none set they are left unhandled.
			default:
				if (mListener != null) {
					return mListener.onSecondMenuOnKeyOther(id, v, keyCode);
				}
				return false;
			}

		}
		return false;
	}

}
