/*
 * Hosts a list of SubjectListItem rows and turns the list widget's callbacks into
 * OnSubjectListEventListener calls for the presenter. initListData builds a new adapter over the
 * given data, and updataListData and notifyItemState report changes to it. Focus changes restyle
 * the rows and report the focused item as the selection. Edge presses either shake the row (right,
 * down) or go to the listener (left, up). A scroll started by scrollToPostion can trigger one
 * load-more request.
 */
package com.obvevo.movie.subpage.videolist.subjectlist.view;

import android.content.Context;
import android.support.v7.widget.NewRecycleAdapter;
import android.support.v7.widget.NewRecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.cheese.base.CheeseLog;
import app.ScreenAdapter;

import com.obvevo.movie.subpage.videolist.subjectlist.bean.SubjectListBean;
import com.obbetia.ui.newrecycleview.NewRecycleAdapterItem;
import com.obbetia.ui.newrecycleview.NewRecycleLayout;
import com.obbetia.ui.newrecycleview.OnBoundaryListener;
import com.obbetia.ui.newrecycleview.OnItemClickListener;
import com.obbetia.ui.newrecycleview.OnItemFocusChangeListener;
import com.obbetia.ui.newrecycleview.OnLoadMoreListener;
import com.obbetia.ui.newrecycleview.OnScrollStateListener;

import java.util.List;

public class SubjectListLayout extends FrameLayout implements 
	OnItemClickListener, OnBoundaryListener,OnScrollStateListener,OnItemFocusChangeListener,OnLoadMoreListener{

	public static interface OnSubjectListEventListener{
		public boolean onSubjectListBoundEvent(View view, int boundary, int selectPos);
		public boolean onSubjectListOtherKeyEvent(View view, int selectPos, int keycode);
		public void onSubjectListItemSelect(int seselectPos, SubjectListBean.SubjectInfo curData);
		public void onSubjectListLoadMore(int curPageStartIndex,int curPageEndIndex);
		public void onSubjectListItemClick(View view, int selectPos, SubjectListBean.SubjectInfo curData);
		public void onSubjectListScrollEnd(String show_type,int currentFocus,int shouldScrollPos);
	}

	public OnSubjectListEventListener mListener;
	public NewRecycleAdapter<SubjectListBean.SubjectInfo> mAdapter;
	public NewRecycleLayout<SubjectListBean.SubjectInfo> mListView;
	/**
	 * Static so that every SubjectListItem can read which position is selected. It is shared by
	 * every instance of this layout.
	 */
	public static int mSelectIndex = 0;
	/**
	 * Set by scrollToPostion and cleared at the next scroll end, so the near-end load-more check
	 * runs once per programmatic scroll.
	 */
	public boolean needScrollEndCallback = false;
	/**
	 * Holds the last vertical direction key seen, "upper" or "down", and is passed along with
	 * scroll-end events. It stays empty until one of those keys is pressed.
	 */
	public String show_type="";

	public SubjectListLayout(Context context) {
		super(context);
		initView();
		setClipChildren(false);
	}

	private void initView() {
		mListView = new NewRecycleLayout<>(getContext(), 1, 1);
		mListView.setItemSpace(0, ScreenAdapter.scaleDesignPx(40), false);

		mListView.setMiddleScroll(true);
		mListView.setClipChildren(false);
		mListView.setClipToPadding(false);
		mListView.setPadding(ScreenAdapter.scaleDesignPx(24), 0, ScreenAdapter.scaleDesignPx(24), 0);
		addView(mListView, new LayoutParams(ScreenAdapter.scaleDesignPx(235) + ScreenAdapter.scaleDesignPx(10), ScreenAdapter.scaleDesignPx(920)));

        setPadding(0,ScreenAdapter.scaleDesignPx(20), 0, 0);
		mListView.setFadingEdgeLength(ScreenAdapter.scaleDesignPx(60));
		mListView.setVerticalFadingEdgeEnabled(true);

		mListView.setmItemClickListener(this);
		mListView.setmItemFocusChangeListener(this);
		mListView.setmBoundaryListener(this);
		mListView.setmLoadMoreListener(this);
		mListView.setmScrollStateListener(this);
	}

	@Override
	public void click(View v, int position) {
        if(mListener != null){
            mListener.onSubjectListItemClick(v, position, mAdapter.getItem(position));
        }
	}

	@Override
	public void focusChange(View view, int position, boolean hasFocus) {
		// Padding is first reset to its normal values, which undoes the last-row adjustment below.
		if (mListView.getPaddingBottom() != 0) {
			mListView.setPadding(ScreenAdapter.scaleDesignPx(24), 0, ScreenAdapter.scaleDesignPx(24), 0);
		}
		if (getPaddingTop() != ScreenAdapter.scaleDesignPx(20)) {
			setPadding(0, ScreenAdapter.scaleDesignPx(20), 0, 0);
		}
		// On the first row, clipping is off so the focused row can draw outside the padding. On
		// the last row of a list with 10 or more items, the list gets bottom padding, this frame
		// loses its padding, and clipping is off. Every other row clips to padding.
		if (mListView.isFirstRow(position)) {
			setClipToPadding(false);
		} else if (mListView.isLastRow(position) && mAdapter.getItemCount() >= 10) {
			mListView.setPadding(ScreenAdapter.scaleDesignPx(24), 0, ScreenAdapter.scaleDesignPx(24), ScreenAdapter.scaleDesignPx(24));
			setPadding(0, 0, 0, 0);
			setClipToPadding(false);
		} else {
			setClipToPadding(true);
		}

		// Only gaining focus reports a selection; losing focus just restyles the row.
		if(view instanceof SubjectListItem){
			((SubjectListItem)view).setFocusState(hasFocus);
			if(mListener != null){
				if(hasFocus){
					mListener.onSubjectListItemSelect(position, mAdapter.getItem(position));
				}
			}
		}
	}

	public void initListData(List<SubjectListBean.SubjectInfo> datas) {
		if(datas == null) return;
		// Each call replaces the adapter, so the list restarts from the given data. A null list
		// leaves the current adapter in place.
		mAdapter = new NewRecycleAdapter<SubjectListBean.SubjectInfo>(datas, 1) {
			@Override
			public NewRecycleAdapterItem<SubjectListBean.SubjectInfo> onCreateItem(Object type) {
				return new SubjectListItem(SubjectListLayout.this.getContext());
			}
		};
		mListView.setRecyclerAdapter(mAdapter);
	}

	public void notifyItemState(int lastPos, int curPos) {
		// Rebinding both rows lets each one read the current mSelectIndex.
		mListView.notifyItemChanged(lastPos);
		mListView.notifyItemChanged(curPos);
	}

	public void notifyItemState(int pos) {
		mListView.notifyItemChanged(pos);
	}

	public void onDestroy(){
		// Listeners are cleared before the widget is destroyed, so the widget keeps no reference
		// to this layout.
		mListView.setmItemClickListener(null);
		mListView.setmItemFocusChangeListener(null);
		mListView.setmBoundaryListener(null);
		mListView.setmLoadMoreListener(null);
		mListView.setmScrollStateListener(null);
		mListView.onDestroy();
	}

	@Override
	public boolean onDownBoundary(View itemView, int position) {
		// Down and right edges are absorbed with a shake and never reach the listener.
		ScreenAdapter.getInstance().shakeVertical(itemView).start();
		return true;
	}

	@Override
	public boolean onLeftBoundary(final View view, final int position) {
		if(mListener != null){
			// The boundary is reported as a D-pad key code. The listener's result is ignored and
			// the event is always consumed.
			mListener.onSubjectListBoundEvent(view, KeyEvent.KEYCODE_DPAD_LEFT, position);
		}
		return true;
	}

	@Override
	public void onLoadMore(View view, int start, int end) {
		if(mListener != null){
			// The presenter uses end as the start of the next page.
			mListener.onSubjectListLoadMore(start, end);
		}
	}

	@Override
	public void onLoadPre(View view, int start, int end) {
	}

	@Override
	public boolean onOtherKeyEvent(View view, int position, int keyCode) {
		// Only up and down update show_type; other keys keep the previous value.
		if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
			show_type = "upper";
		}else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
			show_type = "down";
		}

		if(mListener != null){
			return mListener.onSubjectListOtherKeyEvent(view, position, keyCode);
		}
		return false;
	}

	@Override
	public boolean onRightBoundary(View itemView, int position) {
		ScreenAdapter.getInstance().shakeHorizontal(itemView).start();
		return true;
	}


	@Override
	public void onScrollEnd(NewRecyclerView recyclerView, int currentFocus, int shouldScrollPos) {
		if(mListener != null){
			mListener.onSubjectListScrollEnd(show_type,currentFocus,shouldScrollPos);
		}

		// after an initial scroll, request more data once if the target is near the end of the list
		if (mListener != null && needScrollEndCallback){
			needScrollEndCallback = false;
			// With 20 items, a target of 16 or more (20 minus 4) requests more data. The presenter
			// then loads starting from shouldScrollPos.
			if (shouldScrollPos >= mAdapter.getItemCount() - 4) {
				mListener.onSubjectListLoadMore(currentFocus,shouldScrollPos);
			}
		}
	}

	@Override
	public void onScrollStart() {
	}

	@Override
	public void onScrollby(int selectPosition) {
		CheeseLog.info2("lgx", "onScrollby--selectPosition-->"+selectPosition);
	}

	@Override
	public boolean onTopBoundary(View view, int position) {
		if(mListener != null){
			mListener.onSubjectListBoundEvent(view, KeyEvent.KEYCODE_DPAD_UP, position);
		}
		return true;
	}

	public void scrollToPostion(int postion){
		needScrollEndCallback = true;
		// The flag is set before scrolling so that the scroll end this causes gets checked.
		mListView.scrollToPosition(postion);
	}

	public void setItemFocus(int postion){
		// Moves focus to the row; the presenter's restoreFocus uses this.
		mListView.setSelection(postion);
	}

	public void setOnSubjectListEventListener(OnSubjectListEventListener listener) {
		mListener = listener;
	}

	public void updataListData(int startIndex, int itemAddSize) {
		mListView.notifyItemRangeInserted(startIndex,itemAddSize);
	}
}
