/*
 * Builds the left category column: a title icon above a vertical ScrollView whose LinearLayout
 * holds one type-0 ClassifyBaseItemView per category. setLeftValue rebuilds the items and tags
 * each with its index, and that index drives onKey, which moves focus up and down by hand, scrolls
 * to the target item and shakes at either end. Focus changes update the item's look, remember the
 * last item in mPreSelectItem for setDefultLeftFocus, and report gains and clicks through
 * OnLeftEventListener. A right key is handed to the listener as a boundary event.
 */
package com.obvevo.movie.subpage.knowledge.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ScreenAdapter;

import com.obvevo.movie.R;
import com.obvevo.movie.dataloader.classify.ClassifyClassListItemData;
import com.obbetia.ui.api.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeLeftLayout extends FrameLayout implements
		View.OnFocusChangeListener, View.OnClickListener, View.OnKeyListener {
	public View mTitleIconView;

	public LinearLayout mContentLayout;

	public ScrollView mScrollView;

	/**
	 * Items in display order; each item's tag holds its index into this list.
	 */
	public List<ClassifyBaseItemView> mItemViews;

	/**
	 * Last item whose focus changed, whether gained or lost; setDefultLeftFocus returns focus to
	 * it.
	 */
	public ClassifyBaseItemView mPreSelectItem;

	public OnLeftEventListener mListener;

	/**
	 * 监听变化事件
	 * 
	 * 
	 */
	public interface OnLeftEventListener {
		/**
		 * 左侧listview点击
		 * 
		 * @param data
		 */
		public void onLeftItemClick(ClassifyClassListItemData data);

		/**
		 * 左侧listview获取焦点
		 * 
		 * @param data
		 */
		public void onLeftItemSelect(ClassifyClassListItemData data);

		/**
		 * Called with the item and key code when the right key is pressed on an item; onKey
		 * ignores its return value.
		 */
		public boolean onLeftBoundEvent(View v, int keyCode);
	}

	public KnowledgeLeftLayout(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		mTitleIconView = new View(getContext());
		mTitleIconView.setBackgroundResource(R.drawable.movie_ktr_renticon);
		LayoutParams pT = new LayoutParams(
				ScreenAdapter.scaleDesignPx(192),
				ScreenAdapter.scaleDesignPx(100));
		pT.leftMargin = ScreenAdapter.scaleDesignPx(53);
		pT.topMargin = ScreenAdapter.scaleDesignPx(30);
		addView(mTitleIconView, pT);

		mScrollView = new ScrollView(getContext());
		mScrollView.setScrollInMiddle(true);
		mScrollView.setClipToPadding(false);
		mScrollView.setClipChildren(false);
		mScrollView.setVerticalFadingEdgeEnabled(true);
		mScrollView.setFadingEdgeLength(ScreenAdapter.scaleDesignPx(100));
		LayoutParams pC = new LayoutParams(LayoutParams.WRAP_CONTENT,
				ScreenAdapter.scaleDesignPx(920));
		pC.leftMargin = ScreenAdapter.scaleDesignPx(17);
		pC.topMargin = ScreenAdapter.scaleDesignPx(160);
		addView(mScrollView, pC);

		mContentLayout = new LinearLayout(getContext());
		mContentLayout.setOrientation(LinearLayout.VERTICAL);
		mScrollView.addView(mContentLayout);
	}

	// 让上次选中的item获取焦点
	public void setDefultLeftFocus() {
		if (mPreSelectItem != null) {
			mPreSelectItem.requestFocus();
		}
	}

	@Override
	public void onClick(View v) {
		if (mListener != null) {
			mListener.onLeftItemClick(((ClassifyBaseItemView) v).getItemData());
		}
	}

	@Override
	public void onFocusChange(View v, boolean focus) {
		// Only ClassifyBaseItemView instances register this listener, through setLeftValue, so the
		// cast holds.
		ClassifyBaseItemView tv = (ClassifyBaseItemView) v;
		tv.setFocus(focus);

		// Only the previous item's flag is cleared here; its look changes the next time doSelect
		// runs on it.
		if (mPreSelectItem != null) {
			mPreSelectItem.setIsSelect(false);
		}
		mPreSelectItem = tv;
		
		// The listener hears focus gains only, not losses.
		if (mListener != null && focus) {
			mListener.onLeftItemSelect(tv.getItemData());
		}
	}

	// 上下键切换焦点并滚动列表，左键抖动，右键交给监听处理
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			ClassifyBaseItemView view2 = (ClassifyBaseItemView) view;
			// The tag set in setLeftValue gives the item's index in mItemViews.
			int position = (Integer) view.getTag();
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				ScreenAdapter.getInstance().shakeHorizontal(view).start();

				// Returning true consumes the key, so the default focus search does not run.
				return true;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (mListener != null) {
					mListener.onLeftBoundEvent(view, keyCode);
				}
				return true;
			case KeyEvent.KEYCODE_DPAD_UP:
				// Example: with three items, UP on index 0 shakes the item, while UP on index 2
				// scrolls to index 1 and focuses it.
				if (position == 0) {
					ScreenAdapter.getInstance().shakeVertical(view).start();
				} else {
					mScrollView.smoothScrollToChild(mItemViews.get(position - 1));
					mItemViews.get(position - 1).requestFocus();
				}
				return true;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (position == mItemViews.size() - 1) {
					ScreenAdapter.getInstance().shakeVertical(view).start();
				} else {
					mScrollView.smoothScrollToChild(mItemViews.get(position + 1));
					mItemViews.get(position + 1).requestFocus();
				}
				return true;
			}

		}
		// Key releases and other keys fall through to default handling.
		return false;
	}

	/**
	 * KnowledgeMainLayout calls this with false when the video grid takes focus, so the left items
	 * cannot take focus until it is called again with true.
	 */
	public void setLeftItemFocusble(boolean isExpand) {
		if (mItemViews != null && mItemViews.size() > 0) {
			for (int i = 0; i < mItemViews.size(); i++) {
				mItemViews.get(i).setFocusable(isExpand);
			}
		}
	}

	/**
	 * Rebuilds the column from list, reusing mItemViews once it exists. When pos is -1, item 0 is
	 * read, so the list must not be empty; any other pos must be a valid index.
	 */
	public void setLeftValue(List<ClassifyClassListItemData> list, int pos) {

		if (mItemViews != null) {
			mItemViews.clear();
			mContentLayout.removeAllViews();
		} else {
			mItemViews = new ArrayList<ClassifyBaseItemView>();
		}
		for (int i = 0; i < list.size(); i++) {
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			p.topMargin = ScreenAdapter.scaleDesignPx(5);
			ClassifyBaseItemView tv = new ClassifyBaseItemView(getContext(), 0);
			tv.setItemData(list.get(i));
			tv.setTag(i);

			tv.setIsSelect(false);

			tv.setOnFocusChangeListener(this);
			tv.setOnClickListener(this);
			tv.setOnKeyListener(this);
			mContentLayout.addView(tv, p);
			mItemViews.add(tv);
		}
		// With a position, that item is marked selected and focused; with -1, item 0 is only
		// marked selected and left unfocused.
		if (pos != -1) {
			mPreSelectItem = mItemViews.get(pos);
			setLeftItemSelect(mItemViews.get(pos), true);
			mItemViews.get(pos).requestFocus();
		} else {
			mPreSelectItem = mItemViews.get(0);
			setLeftItemSelect(mItemViews.get(0), true);
		}
	}

	public void setLeftItemSelect(ClassifyBaseItemView view, boolean select) {
		view.setIsSelect(select);
		view.doSelect();
	}

	public void setOnLeftEventListener(OnLeftEventListener listener) {
		mListener = listener;
	}

	public void onDestroy() {

	}

}
