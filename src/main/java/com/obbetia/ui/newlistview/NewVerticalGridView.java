/*
 * Lays out adapter item views as an absolutely positioned grid inside a FrameLayout, scrolls its
 * own content with an OverScroller, and reuses views that leave the laid-out band. setAdapter
 * resets state and registers an AdapterDataSetObserver whose onChanged builds the first screen,
 * rebinds items, or trims and extends rows when the item count changes. D-pad up and down go
 * through dispatchKeyEvent, executeKeyEvent and arrowScroll to doScrollY; computeScroll then steps
 * the scroller each frame, and trackMotionScroll detaches rows outside the band into the
 * RecycleBin while fillUp and fillDown attach rows at the edges. Views for positions
 * mFirstPostion..mLastPosition are kept in mViewLists, and each child's view id is read as its
 * adapter position. Column count, item size and spacing must be set before setAdapter, because
 * resetGrid and the fill methods divide by them and place every child with margins derived from
 * them.
 */
package com.obbetia.ui.newlistview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.obbetia.ui.api.OverScroller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * 纵向滚动、复用子 View 的网格控件.
 */
public class NewVerticalGridView extends FrameLayout implements
		View.OnFocusChangeListener, View.OnClickListener, View.OnKeyListener,
		OverScroller.OnScollStateListener {

    /**
     * 滑动时长
     */
	public int SCROLL_DURING = 250;

    /**
     * scroller 实例
     */
	public OverScroller mOverScroller = null;

    /**
     * GridView 水平间距
     */
	public int mHorizontalSpace = 0;

    /**
     * GridView 垂直间距
     */
	public int mVerticalSpace = 0;

    /**
     * 列数
     */
	public int mNumColumns = 0;

    /**
     * item 高度
     */
	public int mChildHeight = 0;

    /**
     * item 宽度
     */
	public int mChildWidth = 0;

    /**
     * Grid 高度
     */
	public int mGridHeight = 0;

    /**
     * Grid 宽度
     */
	public int mGridWidth = 0;

    /**
     * 内容数据适配器
     */
	public BaseAdapter mAdapter;

    /**
     * 数据变化监听
     */
	public AdapterDataSetObserver mDataSetObserver;

    /**
     * 第一个可见位置
     */
	public int mFirstPostion = 0;

    /**
     * 最后一个可见位置
     */
	public int mLastPosition = 0;

    /**
     * 当前屏幕元素
     */
	public Map<Integer, View> mViewLists;

    /**
     * 最后焦点的位置
     */
	public int mCurSelectPosition;

    /**
     * 屏幕中最大显示个数 最后一行不够完全显示，但是占用行数
     */
	public int maxScreenChildCount = 0;

    /**
     * 一屏最大适应行数
     */
	public int mOneScreenLineCount = 0;

	/**
	 * Per-view-type stacks of detached children, filled when rows are trimmed and drained by
	 * obtainView; created in init, so init must run before any fill.
	 */
	public RecycleBin mRecycleBin;

	/**
	 * Scratch rectangle shared by arrowScroll and scrollToChild to hold a child's bounds in this
	 * grid's content coordinates.
	 */
	public Rect mTempRect = new Rect();

	public OnScrollStateListener mScrollListener;
	public OnItemOnKeyListener mItemOnKeyListener;
	public OnItemClickListener mItemClickListener;
	public OnItemSelectedListener mItemSelectListener;

	/**
	 * Extra pixels added to any nonzero delta from computeScrollDeltaToGetChildRectOnScreen, in
	 * the direction of travel; setVerticalSpace keeps it equal to the vertical spacing.
	 */
	public int scrollOffset = 0;

    /**
     * 一屏排满整行后剩余的高度
     */
	public int mInitOffset = 0;

    /**
     * 滚动事件标识，true 表示由滚动条触发滚动
     */
	public boolean isScrollBarScroll = false;

    /**
     * 滚动状态监控
     */
	public boolean doScroll = false;

    /**
     * 焦点方向
     */
	public int mDirection = FOCUS_DOWN;

	// old ItemCount
	public int mOldItemCount;
	// Current ItemCount
	public int mItemCount;

	// 新加入的元素
	public List<View> mNeedRefreshViews;

    /**
     * 判断是新创建 还是 复用
     */
	public boolean[] mIsScrap = new boolean[1];

	/**
	 * Optional scroll bar; every use checks for null, so the grid works without one.
	 */
	public NewVerticalGridScrollBar mScrollBar;

	/**
	 * Time of the last accepted up/down press; presses less than 80 ms later are swallowed by
	 * executeKeyEvent.
	 */
	public long lastOnKeyTime = 0;

	/**
	 * Repeat count of the latest key-down, read on key-up to tell a held key from a single press.
	 */
	public int downRepeatCount = 0;

	/**
	 * Cleared for 300 ms after a held up/down key is released with the scroller idle; while false,
	 * up/down presses are consumed without moving.
	 */
	public boolean mCanScroll = true;

	/**
	 * When true, computeScrollDeltaToGetChildRectOnScreen aims to centre the target rect
	 * vertically instead of just bringing it on screen.
	 */
	public boolean isScrollInMiddle = false;

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

    /**
     *  滚动操作，使用scroller 滚动
     * @param dis 滚动距离
     */
	private void doScrollY(int dis) {
		// Marks that an animated scroll has started, so computeScroll schedules the refresh of
		// newly added views once the scroller finishes.
		if (dis != 0)
			doScroll = true;
		// Scrolls from the current scrollY by dis over SCROLL_DURING ms; invalidate makes the
		// framework call computeScroll, which drives each frame.
		mOverScroller.startScroll(0, getScrollY(), 0, dis, SCROLL_DURING);
		invalidate();
	}

    /**
     *  使用指定时长滚动
     * @param dis
     * @param duration
     */
	private void doScrollY(int dis, int duration) {
		// Unlike the one-argument form this does not set doScroll, so finishing this scroll
		// schedules no refresh unless doScroll was already set.
		mOverScroller.startScroll(0, getScrollY(), 0, dis, duration);
		invalidate();
	}

	
	/**
	 * executeKeyEvent:  按键事件处理.
	 * @param event        
	 * @return
	 */
	private boolean executeKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			mTempRect.setEmpty();
			long currentTimeMillis = System.currentTimeMillis();
			// Stored here because the matching key-up reads it to decide whether a held key's
			// animation should be cut short.
			downRepeatCount = event.getRepeatCount();
			Log.i("lgx", "getChildCount------>  " + getChildCount());

			// 拉住OnKey消息，不让自己先处理，去找下个焦点
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_UP:
				// getRow is 1-based, so row 1 is the top row: pressing up there refreshes the
				// queued views and reports a border event instead of scrolling.
				if (getRow(mCurSelectPosition) == 1) {
                    // Each view queued by the fill methods gets refreshItemUI before the border
                    // listener runs, and the queue is then emptied.
                    int refreshSize = mNeedRefreshViews.size();
                    for (int i = 0; i < refreshSize; i++){
                        NewAdapterItem item = (NewAdapterItem) mNeedRefreshViews.get(i);
                        if (item != null){
                            item.refreshItemUI();
                        }
                    }
                    mNeedRefreshViews.clear();
					if (mItemOnKeyListener != null)
						mItemOnKeyListener.onBorderItemOnKeyEvent(
								getSelectedView(), event.getKeyCode(),
								mCurSelectPosition);
					// Consumed even without a listener, so focus does not leave the grid upward
					// through the framework's focus search.
					return true;
				} 
				if (!mCanScroll)
					return true;
				// Throttle: with an accepted press at 1000 ms, a press at 1050 ms is dropped (50 <
				// 80) and one at 1090 ms is accepted.
				if (Math.abs(currentTimeMillis - lastOnKeyTime) < 80)
					return true;
				lastOnKeyTime = currentTimeMillis;
				return arrowScroll(FOCUS_UP);

			case KeyEvent.KEYCODE_DPAD_DOWN:
				// Row of the current selection compared with the row of the adapter's last item;
				// at the bottom row down becomes a border event.
				if (isLastRow(mCurSelectPosition)) {
                    int refreshSize = mNeedRefreshViews.size();
                    for (int i = 0; i < refreshSize; i++){
                        NewAdapterItem item = (NewAdapterItem) mNeedRefreshViews.get(i);
                        if (item != null){
                            item.refreshItemUI();
                        }
                    }
                    mNeedRefreshViews.clear();
					if (mItemOnKeyListener != null)
						mItemOnKeyListener.onBorderItemOnKeyEvent(
								getSelectedView(), event.getKeyCode(),
								mCurSelectPosition);
					return true;
				} 
				if (!mCanScroll)
					return true;
				if (Math.abs(currentTimeMillis - lastOnKeyTime) < 80)
					return true;
				lastOnKeyTime = currentTimeMillis;
				return arrowScroll(FOCUS_DOWN);
			default:
				break;
			}
		} else if (event.getAction() == KeyEvent.ACTION_UP) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
					|| event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
				Log.w("lgx", "mOverScroller.isFinished()------>  "
						+ mOverScroller.isFinished());
				Log.w("lgx", "downRepeatCount------>  " + downRepeatCount);

				// Releasing a held key while the animation still runs jumps straight to the final
				// offset, moves the scroll bar there and fills one row on the side of travel,
				// since the skipped frames never called trackMotionScroll for that distance.
				if (!mOverScroller.isFinished() && downRepeatCount > 1) {
					mOverScroller.abortAnimation();
					Log.w("lgx", "mOverScroller.getFinalY()------>  "
							+ mOverScroller.getFinalY());
					setScrollBarPosition(mOverScroller.getFinalY(), false);
					scrollTo(mOverScroller.getFinalX(),
							mOverScroller.getFinalY());

					if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
						fillUp();
					} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
						fillDown();
					}
				}

				// Releasing a held key after the animation ended blocks up/down for 300 ms through
				// mCanScroll.
				if (mOverScroller.isFinished() && downRepeatCount > 1) {
					mCanScroll = false;
					postDelayed(new Runnable() {

						@Override
						public void run() {
							mCanScroll = true;
						}
					}, 300);
				}
			}
		}
		// Other keys and actions are left unconsumed.
		return false;
	}

	/**
	 * rememberSyncState:  数据数量变化时进行重构.
	 */
	private void rememberSyncState() {
		// Scroll correction in pixels; negative values scroll the content back up after trailing
		// rows were removed.
		int yHeight = 0;
		if (mOldItemCount > mItemCount) {
			// Only when the laid-out range reaches past the new end is anything trimmed.
			if (mLastPosition > (mItemCount - 1)) {
				// While an animation runs, nothing is trimmed or refreshed; the old count is kept
				// so the next change notification trims.
				if (!mOverScroller.isFinished()) {
					mItemCount = mOldItemCount;
					return;
				}
				// Number of trailing views to drop, e.g. mLastPosition 23 and a new count of 20
				// gives 4 (positions 23 down to 20).
				int removeChildCount = mLastPosition - (mItemCount - 1);
				int rowCount = 0;
				for (int j = 0; j < removeChildCount; j++) {
					// Views are taken from the end of the range, their listeners cleared, removed
					// from both lists, given id -1 so findViewById by position no longer matches
					// them, and detached into the bin.
					View child = mViewLists.get(Integer.valueOf(mLastPosition));
					child.setOnClickListener(null);
					child.setOnKeyListener(null);
					child.setOnFocusChangeListener(null);
					mViewLists.remove(Integer.valueOf(mLastPosition));
                    if (mNeedRefreshViews.contains(child)){
                        mNeedRefreshViews.remove(child);
                    }
					child.setId(-1);
					detachViewFromParent(child);
					mRecycleBin.addScrapView(((NewBaseItem) child).mViewType, child);
					// Counts removed positions that start a row; with 4 columns, removing 23..20
					// counts only 20, so rowCount is 1.
					if (mLastPosition % mNumColumns == 0) {
						rowCount++;
					}
					mLastPosition--;
				}
				// One row pitch (item height plus vertical spacing) of upward scroll per emptied
				// row.
				yHeight = -(mChildHeight + mVerticalSpace) * rowCount;
				if (yHeight == 0 || mLastPosition <= 0) {
					requestLayout();
				}
			}

		} else if (mOldItemCount < mItemCount) {
			// Growth adds at most one row, and only while fewer than maxScreenChildCount plus one
			// row of children are attached.
			if (getChildCount() < maxScreenChildCount + mNumColumns) {
				fillDown();
			}
		}
		// Every laid-out position is rebound by passing its existing view back to getView, then
		// redrawn with refreshItemUI.
		for (int i = mFirstPostion; i <= mLastPosition; i++) {
			NewAdapterItem item = (NewAdapterItem) mAdapter.getView(i, mViewLists.get(i), null);
			item.refreshItemUI();
		}

		// No correcting scroll when the first visible row is the top of the data.
		if (getFirstPosition() == 0) {
			yHeight = 0;
		}
		if (yHeight != 0) {
			// Short 50 ms scroll so the content settles quickly after rows disappear.
			doScrollY(yHeight, 50);
		}
	}

	/**
	 * getSelectedItemPosition:  获取当前选中元素位置.
     * @return
     */
	public int getSelectedItemPosition() {
		return mCurSelectPosition;
	}

	/**
	 * getRow:   获取某个position在第几行.
	 * @param position  
	 * @return
	 */
	public int getRow(int position) {
		// 1-based row of a 0-based position; with 4 columns, position 0 gives 1/4 = 0 plus 1 for
		// the remainder = row 1, position 3 gives 4/4 = 1 with no remainder = row 1, and position
		// 4 gives row 2. Zero columns makes this division throw.
		int row = (position + 1) / mNumColumns;
		if ((position + 1) % mNumColumns != 0)
			row++;
		return row;
	}

	/**
	 * getFirstPosition:  获取第一个显示位置.
	 * @return
	 */
	public int getFirstPosition() {
		// Guards the modulo below against zero columns.
		if (mNumColumns == 0)
			return 0;
		int result = 0;
		// Prefers the id of the first child whose top is on screen, falling back to the tracked
		// first laid-out position.
		if (getFirstVisibleView() != null) {
			result = getFirstVisibleView().getId();
		} else {
			result = this.mFirstPostion;
		}
		// Rounds down to the start of that row, e.g. with 4 columns id 6 becomes 4.
		if ((result % mNumColumns) == 0)
			return result;
		return result - (result % mNumColumns);
	}

	/**
	 * getFirstVisibleView:   获取第一个显示的元素.
	 * @return
	 */
	public View getFirstVisibleView() {
		// Child ids are gathered and sorted so the lowest position is checked first, whatever the
		// child order in the layout.
		int count = getChildCount();
		int[] index = new int[count];
		for (int i = 0; i < count; i++) {
			index[i] = getChildAt(i).getId();
		}
		Arrays.sort(index);
		// Ids are checked in ascending order, and the first view whose window top is not above the
		// grid's window top is returned. Returns null when there are no children or none qualify.
		int[] parentLocation = new int[2];
		getLocationInWindow(parentLocation);
		for (int id : index) {
			View v = findViewById(id);
			int[] location = new int[2];
			v.getLocationInWindow(location);
			if (location[1] >= parentLocation[1]) {
				return v;
			}
		}
		return null;
	}

	public int getLastPosition() {
		return this.mLastPosition;
	}

	/**
	 * Compares the 1-based row of position with the row of the adapter's last item.
	 */
	public boolean isLastRow(int position) {
		return getRow(position) == getRow(getAdapter().getCount() - 1);
	}

	/**
	 * init:  初始化操作.
	 */
	private void init() {
		// The scroller reports start and stop to this view, which forwards them through
		// onScrollStart and onScrollStop.
		mOverScroller = new OverScroller(getContext(),
				new DecelerateInterpolator());
		mOverScroller.setScrollStateListener(this);
		mRecycleBin = new RecycleBin();
	}

	/**
	 * obtainView:  获取 position 对应的 View，优先复用回收的 View.
	 * @param position
	 * @param isScrap  isScrap[0] 为 true 表示复用了回收的 View
	 * @return
	 */
	private View obtainView(int position, boolean[] isScrap) {
		// Flag is reset on every call so callers never see a value from an earlier position.
		isScrap[0] = false;
		// Takes a detached view of the matching view type from the bin, or null when none is
		// stored.
		View scrapView = mRecycleBin.getScrapView(position);
		View child;
		if (scrapView != null) {
			child = mAdapter.getView(position, scrapView, this);
			// If the adapter built a new view instead of reusing the scrap, the scrap goes back
			// into the bin and the child is treated as new.
			if (child != scrapView) {
				mRecycleBin.addScrapView(((NewBaseItem) scrapView).mViewType, scrapView);
			} else {
				// A reused scrap was only detached, so callers reattach it with attachViewToParent
				// rather than addView.
				isScrap[0] = true;
			}
		} else {
			child = mAdapter.getView(position, null, this);
		}
		return child;
	}

	/**
	 * Forwarded scroller callbacks; onScrollEnd receives the bounds of the laid-out range kept in
	 * mViewLists.
	 */
	public interface OnScrollStateListener {
		void onScrollStart(NewVerticalGridView gview);

		void onScrollEnd(NewVerticalGridView gview, int first, int last);
	}

	public void setOnScrollStateListener(OnScrollStateListener listener) {
		mScrollListener = listener;
	}

	@Override
	public void onScrollStart() {
		if (mScrollListener != null) {
			mScrollListener.onScrollStart(this);
		}
	}

	@Override
	public void onScrollStop() {
		if (mScrollListener != null) {
			mScrollListener.onScrollEnd(this, mFirstPostion, mLastPosition);
		}
	}

	private void setScrollBarPosition(float firstChildStartY, boolean isFirst) {
		// Without a bound scroll bar there is nothing to move.
		if (mScrollBar == null) {
			return;
		}
		// Track travel is the bar height minus the thumb height.
		int scrollBarHeight = mScrollBar.getScrollBarHeight()
				- mScrollBar.getScrollBarViewHeight();
		// Maps a scroll offset proportionally onto the track: the divisor is the full content
		// height (rows times item height plus gaps between rows) minus one screen of row pitches.
		// For example 10 rows of 100 px with 10 px gaps and 4 rows per screen give 1090 − 440 =
		// 650, so offset 325 on a 300 px track gives 150.
		int position = (int) (firstChildStartY * scrollBarHeight / (mChildHeight * getRow(mAdapter.getCount() - 1)
				+ mVerticalSpace * (getRow(mAdapter.getCount() - 1) - 1) - mOneScreenLineCount
				* (mChildHeight + mVerticalSpace)));
		// isFirst is used when placing the thumb for an initial position rather than during
		// scrolling.
		if (isFirst) {
			mScrollBar.setFirstScrollBarPosition(position);
		} else {
			mScrollBar.setScrollBarPosition(position);
		}
	}

	/**
	 * setScrollBarView:  绑定的scrollBar.
	 * @param scrollBar        
	 * @return void
	 */
	public void setScrollBarView(NewVerticalGridScrollBar scrollBar) {
		mScrollBar = scrollBar;
		// Paging keys are handled only when the bar itself can take focus.
		if (mScrollBar.getScrollBarFocusBle()) {
			mScrollBar.getScrollBarView().setOnKeyListener(scrollBarKeyListener);
		}
	}

    /**
     * scrollBarKeyListener 滚动条按键监听
     */
	public OnKeyListener scrollBarKeyListener = new OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Up and down page the grid by one screen while the scroller is idle; presses during
			// an animation are still consumed.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					if (mOverScroller.isFinished()) {
						// This flag makes setSelectionNeedFocus add one row to targets above the
						// first visible row.
						isScrollBarScroll = true;

						// One screen up from the first visible row, clamped at 0; e.g. first 20
						// with 4 rows of 4 columns gives 4.
						int scrollPosition = getFirstPosition()
								- mOneScreenLineCount * mNumColumns;

						if (scrollPosition < 0) {
							scrollPosition = 0;
						}

						// needFocus false only scrolls; focus stays on the scroll bar.
						setSelectionNeedFocus(scrollPosition, false, 0);
						isScrollBarScroll = false;
					}
					return true;
				}
				if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
					if (mOverScroller.isFinished()) {
						isScrollBarScroll = true;
						// Targets the last position of the next screen: with first 0 and 4 rows of
						// 4 columns, 0 + 16 − 1 + 16 = 31, clamped to the adapter's last index.
						int scrollPosition = getFirstPosition()
								+ mOneScreenLineCount * mNumColumns - 1
								+ mOneScreenLineCount * mNumColumns;
						if (scrollPosition > mAdapter.getCount() - 1) {
							scrollPosition = mAdapter.getCount() - 1;
						}
						setSelectionNeedFocus(scrollPosition, false, 0);
						isScrollBarScroll = false;
					}
					return true;
				}
				// Right is consumed so focus cannot move past the bar.
				if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					return true;
				}
			}
			return false;
		}

	};

	/**
	 * setAdapter:   重置Adapter以及所有设置
	 * @param adapter        
	 * @return void
	 */
	public void setAdapter(BaseAdapter adapter) {
		// A null adapter is rejected before any state is reset.
		if (adapter == null) {
			throw new NullPointerException("adapter is null !!!!!");
		}
		// The shared observer is detached from the old adapter so its changes stop reaching this
		// grid.
		if (mAdapter != null) {
			if (mDataSetObserver != null)
				mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		// Removes all children, scrolls to the top and zeroes the counts, so the next onChanged
		// sees an old count of 0 and builds the first screen.
		resetGrid();
		if (mScrollBar != null) {
			mScrollBar.resetScrollBar();
		}
		// Bins are sized before any view is obtained, since addScrapView and getScrapView index
		// them by type.
		mRecycleBin.setViewTypeCount(mAdapter.getViewTypeCount());
		if (mDataSetObserver == null)
			mDataSetObserver = new AdapterDataSetObserver();
		mAdapter.registerDataSetObserver(mDataSetObserver);
		// BaseAdapter notifies observers synchronously, so onChanged fills the first screen before
		// this returns.
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * setAdapter:   重置Adapter定位到某个位置
	 * @param adapter        
	 * @param position        
	 * @return void
	 */
	public void setAdapter(BaseAdapter adapter, int position) 
	{
		if (adapter == null) {
			throw new NullPointerException("adapter is null !!!!!");
		}
		if (mAdapter != null) {
			if (mDataSetObserver != null)
				mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		resetGrid();
		mRecycleBin.setViewTypeCount(mAdapter.getViewTypeCount());
		// Rounds the requested position down to its row start, e.g. 13 with 4 columns becomes 12.
		mFirstPostion = position
				- (position % mNumColumns);

		int oneScreenCount = mOneScreenLineCount * mNumColumns;
		// Despite its name this is the 1-based row of the adapter's last item.
		int lastPosition = (getRow(getAdapter().getCount() - 1));
		// When one screen from the requested row would run past the data, the start moves up so
		// the last row sits at the bottom. For 30 items, 4 columns and 4 rows per screen: 8 rows;
		// position 25 starts at 24 (row 7), 4 − (8 − 7) − 1 = 2 rows back gives 16.
		if ((mFirstPostion + oneScreenCount) >= mAdapter.getCount() - 1) 
		{
			mFirstPostion = Math.max(mFirstPostion - (mOneScreenLineCount - (lastPosition - getRow(mFirstPostion)) - 1)
							* mNumColumns, 0);
		}

		// Places the thumb for the pixel offset of the new first row before the grid is built.
		setScrollBarPosition(
				(getRow(mFirstPostion) - 1) * mChildHeight
						+ (getRow(mFirstPostion) - 2) * mVerticalSpace, true);
		if (mScrollBar != null) {
			mScrollBar.setIsNomalState(false);
		}

		if (mDataSetObserver == null)
			mDataSetObserver = new AdapterDataSetObserver();
		mAdapter.registerDataSetObserver(mDataSetObserver);
		// onChanged then runs fillDownFirstScreen with a nonzero mFirstPostion, building the grid
		// from that row.
		mAdapter.notifyDataSetChanged();
	}

	public BaseAdapter getAdapter() {
		return mAdapter;
	}

	@SuppressLint("UseSparseArrays")
    private void resetGrid() {
		// Children are removed and the scroll reset so a new adapter starts at the top.
		removeAllViews();
		scrollTo(0, 0);
		// Whole rows that fit in the grid height, e.g. 450 / (100 + 10) = 4; item height plus
		// spacing must be nonzero.
		mOneScreenLineCount = mGridHeight / (mChildHeight + mVerticalSpace);
		mFirstPostion = 0;
		mLastPosition = 0;
		mCurSelectPosition = 0;
		mItemCount = 0;
		mOldItemCount = 0;
		// Before the first setViewTypeCount the bin's type count is 0, so this clears nothing.
		mRecycleBin.clear();
		if (mViewLists != null) {
			mViewLists.clear();
			mViewLists = null;
		}
		mViewLists = new HashMap<Integer, View>();
		if(mNeedRefreshViews != null){
            mNeedRefreshViews.clear();
			mNeedRefreshViews = null;
		}
		mNeedRefreshViews = new ArrayList<View>();
	}

	public class AdapterDataSetObserver extends DataSetObserver {

		@Override
		public void onChanged() 
		{
			// The previous count is kept so rememberSyncState can tell shrinking from growth.
			mOldItemCount = mItemCount;
			mItemCount = mAdapter.getCount();
			// Going from no items to some builds the first screen from mFirstPostion.
			if (mOldItemCount == 0 && mItemCount > 0) 
			{
				fillDownFirstScreen();
			} 
			else if (mOldItemCount == mItemCount) 
			{
				// Same count: laid-out positions are rebound in place, skipped for redraw while
				// the scroller is still animating.
				for (int i = mFirstPostion; i <= mLastPosition && i < mItemCount; i++) 
				{
					NewAdapterItem item = (NewAdapterItem) mAdapter.getView(i, mViewLists.get(i), null);
                    if (!mOverScroller.computeScrollOffset())
					    item.refreshItemUI();
				}
			} 
			else 
			{
				// Count changed with views already present: trim or extend the laid-out rows.
				rememberSyncState();
			}
			// The scroll bar update is posted to the first child so it runs on a later message,
			// reading child heights from that pass.
			if (getChildAt(0) != null) 
			{
				getChildAt(0).post(new Runnable() 
				{
					@Override
					public void run() 
					{
						resetScrollBarPosition();
					}
				});
			}
		}
	}

	private void resetScrollBarPosition() 
	{
		if (mScrollBar != null && getChildAt(0) != null) 
		{
			View child = getChildAt(0);
			// Row height is the first child's measured height, without vertical spacing.
			int oneLineChildFirstY = child.getHeight();
			// Approximate scroll offset: row index of the first visible position times the row
			// height.
			int childScrollY = getFirstPosition() / mNumColumns * oneLineChildFirstY;
			int scrollBarMoveY = mScrollBar.getScrollBarHeight() - mScrollBar.getScrollBarViewHeight();
			// A first child with zero height makes this integer division throw.
			int oneScreenLineCount = mGridHeight / getChildAt(0).getHeight(); // 一屏显示多少行
			// Pixel height of the rows that do not fit on one screen; zero or less means
			// everything fits.
			int dataCount = getRow(mAdapter.getCount() - 1) * getChildAt(0).getHeight() - oneScreenLineCount
					* getChildAt(0).getHeight(); // Adapter数据占有屏幕数量情况
			// With 10 rows of 100 px and 4 fitting, dataCount is 600; first position 8 with 4
			// columns gives 200, and a 300 px track gives 200 * 300 / 600 − 0.5 = 99.5, cast to
			// 99.
			if (dataCount > 0) 
			{
				if (mScrollBar.getVisibility() != View.VISIBLE) 
				{
					mScrollBar.setVisibility(View.VISIBLE);
				}
				int y = (int) ((float) (childScrollY * scrollBarMoveY) / dataCount - 0.5f);
				mScrollBar.setScrollBarToPosition(y);
			} 
			else if (dataCount <= 0) 
			{
				// Content that fits on one screen hides the bar.
				if (mScrollBar.getVisibility() == View.VISIBLE) 
				{
					mScrollBar.setVisibility(View.GONE);
				}
			}
		}
	}

	private int[] getFirstViewLocation() {
		// Window coordinates of the first visible child; expects at least one such child.
		int[] result = new int[2];
		View v = getFirstVisibleView();
		v.getLocationInWindow(result);
		return result;
	}

	private void setSelectionNeedFocus(final int position,
			final boolean needFocus, int scrollDuring) {
		// Selection needs a non-empty adapter.
		if (mAdapter == null || mAdapter.getCount() <= 0) {
			throw new UnsupportedOperationException("Adapter is null!!!");
		}

		// Valid targets are 0 to count − 1.
		if (position > (mAdapter.getCount() - 1) || position < 0) {
			throw new IndexOutOfBoundsException("Invalid index " + position
					+ ", size is " + (mAdapter.getCount() - 1));
		}

		// Signed distance in positions from the first visible row start; positive means the target
		// lies below it.
		int rowDis = position - getFirstPosition();
		// During scroll-bar paging, targets above the first row count one row lower; positions in
		// the top row use mNumColumns.
		int currentPos = position < getFirstPosition() && isScrollBarScroll ? (position + mNumColumns) : position;
		if(position < mNumColumns) {
			currentPos = mNumColumns;
		}
		// Row count of the position offset, e.g. offset 17 with 4 columns gives getRow(17) = 5.
		int scrollByRow = getRow(Math.abs(currentPos
				- getFirstPosition()));
		
		if (rowDis > 0 && scrollByRow >= mNumColumns) {
			scrollByRow--;
		}
		int lastPosition = (getRow(getAdapter().getCount() - 1));
		// Targets within the last screen of rows scroll that many rows fewer, so the last row does
		// not move above the bottom. With 8 rows, 4 columns and 4 rows per screen the limit is 32
		// − 16 = 16; target 17 reduces 5 rows to 2.
		if (position > (lastPosition * mNumColumns - mOneScreenLineCount * mNumColumns)) {
			scrollByRow = scrollByRow - (mOneScreenLineCount - 1);
		}
		// Children are looked up by id, which is their position; null means the target is not laid
		// out.
		View view = this.findViewById(position);
		int [] location = new int[2];
		int [] parentLocation = new int[2];
		this.getLocationInWindow(parentLocation);
		if (view != null) {
			view.getLocationInWindow(location);
			// The target's window bottom is compared with this view's height to decide whether it
			// is already fully shown.
			int childBottom = location[1] + mChildHeight;
			if(rowDis > 0){// after the first visible row
				if(childBottom <= getHeight()){
					if (!view.hasFocus() && needFocus) {
						view.requestFocus();
					}
				}
			} else if(rowDis < 0){ // before the first visible row
				if(location[1] < 0){
					// above the visible area: scrollToChild below handles it
				} else {
					if (!view.hasFocus() && needFocus) {
						view.requestFocus();
					}
				}
			} else {
				// Target in the first visible row: focus only, no scrolling.
				if (!view.hasFocus() && needFocus) {
					view.requestFocus();
				}
				return;
			}
			// Brings the laid-out target on screen and focuses it.
			scrollToChild(view, needFocus);
		} else {
			// A target that is not laid out is reached by scrolling whole row pitches, which lets
			// the fill methods create it.
			int scrollDis = 0;
			if(rowDis > 0){
				scrollDis =(mChildHeight + mVerticalSpace) * scrollByRow;
			} else if(rowDis < 0){
				scrollDis = (-(mChildHeight + mVerticalSpace) * scrollByRow);
				// When the first visible child sits below the grid top, the upward distance grows
				// by that gap plus one spacing.
				if(getFirstViewLocation()[1] > parentLocation[1]){
					scrollDis += getFirstViewLocation()[1] - parentLocation[1] + mVerticalSpace;
				}
			} else {
				return;
			}
			// Jumps of more than 8 rows rebuild the grid at the target through setAdapter instead
			// of animating.
			if(scrollByRow > 8){
				setAdapter(mAdapter, position);
			} else {
				if(scrollDuring != 0){
					doScrollY(scrollDis, scrollDuring);
				} else {
					doScrollY(scrollDis);
				}
			}
			// After 300 ms the target is focused if scrolling has laid it out by then.
			postDelayed(new Runnable() {

				@Override
				public void run() {
					View delayView = mViewLists.get(position);
					if(delayView != null){
						if (!delayView.hasFocus() && needFocus) {
							delayView.requestFocus();
						}
					}
				}
			}, 300);
		}
	}

    /**
     * setVerticalSpace:   设置竖直间距.
     * @param verticalSpace        
     * @return void
     */
	public void setVerticalSpace(int verticalSpace)
	{
		mVerticalSpace = verticalSpace;
		// Keeps the extra scroll padding equal to the row spacing.
		scrollOffset = mVerticalSpace;
	}

	public void setHorizontalSpace(int horizontalSpace)
	{
		mHorizontalSpace = horizontalSpace;
	}

	public void setColumns(int columnCount)
	{
		// Layout sizes are only read when rows are placed, so later changes affect only rows added
		// afterwards until setAdapter is called again.
		mNumColumns = columnCount;
	}

	public void setItemHeight(int itemHeight)
	{
		mChildHeight = itemHeight;
	}
	
	public void setItemWidth(int itemWidth)
	{
		mChildWidth = itemWidth;
	}

	public void setGridHeight(int gridHeight)
	{
		mGridHeight = gridHeight;
	}

	public void setGridWidth(int gridWidth)
	{
		mGridWidth = gridWidth;
	}

	public NewVerticalGridView(Context context)
	{
		super(context);
		// Creates the scroller and recycle bin used by every other method.
		init();
	}

	private void fillGap(boolean down)
	{
		// No filling while more children than maxScreenChildCount are attached.
		if (getChildCount() > maxScreenChildCount)
			return;
		// A positive scroll delta moves content toward the top, so the gap opens above and rows
		// are added there.
		if (down)
		{
			fillUp();
		}
		else
			fillDown();
	}

    /**
     * trackMotionScroll:   滚动相关计算.
     * 整理位置，添加到adapter 的view ，然后删除划出屏幕边界的view
     * @param incrementalDeltaY ：滚动距离
     */
	private void trackMotionScroll(int incrementalDeltaY) {
		int childCount = getChildCount();
		int absIncrementalDeltaY = Math.abs(incrementalDeltaY);
		// The delta is measured from the scroll's start; movements smaller than one row pitch, or
		// an empty grid, change nothing.
		if (absIncrementalDeltaY < (mChildHeight + mVerticalSpace) || childCount == 0)
			return;
		boolean down = false;
		if (incrementalDeltaY > 0)
			down = true;

		// 最顶部不在滚
		if (mFirstPostion == 0 && down) {
			return;
		}
		// 在最底部
		if (mLastPosition == mItemCount - 1 && !down)
			return;
		View child = null;
		// Band kept in content coordinates: from one row pitch above scrollY to one pitch below
		// the screen bottom; e.g. scrollY 500, pitch 110, height 450 gives 390 to 1060.
		int addViewY = getScrollY() - (mChildHeight + mVerticalSpace);
		int removeView = mGridHeight + addViewY
				+ (mChildHeight + mVerticalSpace) * 2;
		Rect removRect = new Rect();
		if (down) { // 向下滑动
			// Moving toward the top: the view at mLastPosition is recycled while its top lies
			// below the band, stopping when no view has that id.
			for (int i = 0; i < childCount; i++) {
				child = findViewById(mLastPosition);
				if (child == null)
					break;
				child.getDrawingRect(removRect);
				// Converts the child's bounds to this grid's content coordinates, matching the
				// band limits.
				offsetDescendantRectToMyCoords(child, removRect);
				Log.i("lgx", "removRect.top ---> " + removRect.top + "   screenBottom ---> "
						+ removeView);
				if (removRect.top > removeView) {
					// ViewPool
					child.setOnClickListener(null);
					child.setOnKeyListener(null);
					child.setOnFocusChangeListener(null);
					mViewLists.remove(Integer.valueOf(mLastPosition));
                    if (mNeedRefreshViews.contains(child)){
                        mNeedRefreshViews.remove(child);
                    }
					// Id -1 stops findViewById by position from finding the recycled view.
					child.setId(-1);
					// Detached rather than removed so obtainView can reattach it without a full
					// addView.
					detachViewFromParent(child);
					mRecycleBin.addScrapView(((NewBaseItem) child).mViewType, child);
					mLastPosition--;
				}
			}
		} else {
			// Moving toward the bottom: the view at mFirstPostion is recycled while its bottom
			// lies above the band.
			for (int i = 0; i < childCount; i++) {
				child = findViewById(mFirstPostion);
				if (child == null)
					break;
				child.getDrawingRect(removRect);
				offsetDescendantRectToMyCoords(child, removRect);
				if (removRect.bottom < addViewY) {
					child.setOnClickListener(null);
					child.setOnKeyListener(null);
					child.setOnFocusChangeListener(null);
					mViewLists.remove(Integer.valueOf(mFirstPostion));
                    if (mNeedRefreshViews.contains(child)){
                        mNeedRefreshViews.remove(child);
                    }
					child.setId(-1);
					detachViewFromParent(child);
					mRecycleBin.addScrapView(((NewBaseItem) child).mViewType, child);
					mFirstPostion++;
				}
			}
		}
		Log.i("lgx", "absIncrementalDeltaY ---> " + absIncrementalDeltaY);
		Log.i("lgx", "mInitOffset ---> " + mInitOffset);
		Log.i("lgx", "(mChildHeight - mInitOffset) ---> " + (mChildHeight - mInitOffset));
		// A row is filled once the delta reaches the item height less the leftover height below
		// the last full row.
		if (absIncrementalDeltaY >= (mChildHeight - mInitOffset)) {
			fillGap(down);
		}
	}

	private void fillUp() {
		Log.i("lgx", "fillUp");
		// Starts at the last column and walks left, since positions decrease while filling upward.
		int posX = (mNumColumns - 1) * (mChildWidth + mHorizontalSpace);
		// The current first view anchors the new row; without it nothing is added.
		View v = this.findViewById(mFirstPostion);
		if (v == null)
			return;
		FrameLayout.LayoutParams lp = (LayoutParams) v.getLayoutParams();
		// New row sits one row pitch above the anchor.
		int posYPre = lp.topMargin - (mChildHeight + mVerticalSpace);
		for (int i = 0; i < mNumColumns; i++) {
			// Stops at position 0, so a partial row is never created above the data.
			if (mFirstPostion <= 0) {
				return;
			}
			mFirstPostion--;
			final View child = obtainView(mFirstPostion, mIsScrap);
			child.setOnKeyListener(this);
			child.setOnClickListener(this);
			child.setOnFocusChangeListener(this);
			lp = new LayoutParams(mChildWidth, mChildHeight);
			lp.leftMargin = posX;
			lp.topMargin = posYPre;
			child.setLayoutParams(lp);
			posX -= (mChildWidth + mHorizontalSpace);
			Log.i("lgx", "mIsScrap[0]------> " + mIsScrap[0]);
			if (mIsScrap[0]) {
				// Reattached at index 0, before the existing children.
				attachViewToParent(child, 0, lp);
				requestLayout();
			} else {
				addView(child, lp);
			}
			mViewLists.put(mFirstPostion, child);

            // Queued so refreshItemUI runs once scrolling settles.
            mNeedRefreshViews.add(child);
			Log.v("lgx", "upToAddViews position --------> " + child.getId());
		}
	}

	private void fillDown() {
		Log.i("lgx", "fillDown");
		boolean isNext = false;
		// If mLastPosition ends a row, the next item starts column 0 of the next row; otherwise it
		// continues to the right. With 4 columns, 7 starts a new row while 5 continues beside
		// position 5.
		if ((mLastPosition + 1) % mNumColumns == 0) {
			isNext = true;
		}
		int xPos = 0;
		int yPos = 0;
		View currentView = this.findViewById(mLastPosition);
		if (currentView == null)
			return;
		LayoutParams lp = (LayoutParams) currentView.getLayoutParams();
		if (isNext) {
			yPos = lp.topMargin + (mChildHeight + mVerticalSpace);
		} else {
			xPos = lp.leftMargin + (mChildWidth + mHorizontalSpace);
			yPos = lp.topMargin;
		}
		for (int i = 0; i < mNumColumns; i++) {
			// Stops at the adapter's last item, so the final row can be partial.
			if (mLastPosition >= mAdapter.getCount() - 1)
				return;
			mLastPosition++;
			// Wraps to column 0 of the next row when a later item in this pass starts a row.
			if (i > 0 && mLastPosition % mNumColumns == 0) {
				xPos = 0;
				yPos += (mChildHeight + mVerticalSpace);
			}
			final View child = obtainView(mLastPosition, mIsScrap);
			child.setOnKeyListener(this);
			child.setOnClickListener(this);
			child.setOnFocusChangeListener(this);
			lp = new LayoutParams(mChildWidth, mChildHeight);
			lp.leftMargin = xPos;
			lp.topMargin = yPos;
			xPos += (mChildWidth + mHorizontalSpace);
			Log.i("lgx", "mIsScrap[0]------> " + mIsScrap[0]);
			if (mIsScrap[0]) {
				// Reattached at the end of the child list.
				attachViewToParent(child, -1, lp);
				requestLayout();
			} else {
				addView(child, lp);
			}
			mViewLists.put(mLastPosition, child);
            mNeedRefreshViews.add(child);
			Log.v("lgx", "downToAddViews position --------> " + child.getId());
		}
	}

	public boolean arrowScroll(int direction) {
		mDirection = direction;
		View currentFocused = findFocus();
		// Focus on the grid itself is treated as no focused child.
		if (currentFocused == this) {
			currentFocused = null;
		}
		// Searches for the next focusable view within this grid only.
		View nextFocused = FocusFinder.getInstance().findNextFocus(this,
				currentFocused, direction);
		// Consumed even when no target exists, so focus stays inside the grid.
		if (nextFocused == null)
			return true;
		else {
			doScroll = true;
			nextFocused.getDrawingRect(mTempRect);
			offsetDescendantRectToMyCoords(nextFocused, mTempRect);
			final int scrollDelta = computeScrollDeltaToGetChildRectOnScreen(mTempRect);
			// Target already on screen: move focus without scrolling and clear doScroll.
			if (scrollDelta == 0) {
				doScroll = false;
				nextFocused.requestFocus(direction);
				return true;
			}
			// Starts the animated scroll and moves focus at once, without waiting for the
			// animation.
			doScrollY(scrollDelta);
			nextFocused.requestFocus(direction);
		}

		return true;
	}

	public int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		if (getChildCount() == 0)
			return 0;
		int height = getHeight();
		// Visible band in content coordinates is scrollY to scrollY plus the view height.
		int screenTop = getScrollY();
		int screenBottom = screenTop + height;
		
		// Middle mode shrinks the band to the rect's own height centred in the view: height 600,
		// scrollY 0 and a 100 px rect give 250..350, so a rect at 400..500 yields 150 plus
		// scrollOffset.
		if(isScrollInMiddle){
			height = getHeight() / 2;
			screenTop = getScrollY() + height - rect.height() / 2;
			screenBottom = screenTop + rect.height();
		}
		int fadingEdge = getVerticalFadingEdgeLength();
		if (rect.top > 0) {
			screenTop += fadingEdge;
		}

		// Bottom fading edge shrinks the band unless the rect reaches the first child's height.
		if (rect.bottom < getChildAt(0).getHeight()) {
			screenBottom -= fadingEdge;
		}

		int scrollYDelta = 0;

		// Rect below the band: scroll down to align its bottom, or its top when the rect is taller
		// than the band.
		if (rect.bottom > screenBottom && rect.top > screenTop) {
			if (rect.height() > height) {
				scrollYDelta += (rect.top - screenTop);
			} else {
				scrollYDelta += (rect.bottom - screenBottom);
			}
		} else if (rect.top < screenTop && rect.bottom < screenBottom) {
			if (rect.height() > height) {
				scrollYDelta -= (screenBottom - rect.bottom);
			} else {
				scrollYDelta -= (screenTop - rect.top);
			}
		}
		// Padding is added only to a nonzero delta, keeping its sign.
		if (scrollYDelta > 0) {
			scrollYDelta += scrollOffset;
		} else {
			if (scrollYDelta < 0) {
				scrollYDelta -= scrollOffset;
			}
		}
		return scrollYDelta;
	}

	private void scrollToChild(View child, boolean focus) {
		// A null child does nothing.
		if (child == null)
			return;
		child.getDrawingRect(mTempRect);
		offsetDescendantRectToMyCoords(child, mTempRect);
		int scrollDelta = computeScrollDeltaToGetChildRectOnScreen(mTempRect);
		if (scrollDelta != 0) {
			doScrollY(scrollDelta);
		}
		if (!child.hasFocus() && focus) {
			child.requestFocus();
		}
	}

	@Override
	public void computeScroll() {
		// While the scroller runs, each frame recycles and fills rows, moves the thumb, then moves
		// the content.
		if (mOverScroller.computeScrollOffset()) {
			int x = mOverScroller.getCurrX();
			int y = mOverScroller.getCurrY();
			// Distance from the start Y to the current Y, positive when moving toward the top:
			// start 440, current 330 gives 110.
			int incrementalDeltaY = mOverScroller.getStartY() - y;
			mOverScroller.getFinalY();
			Log.i("lgx", "incrementalDeltaY------> " + incrementalDeltaY);
			trackMotionScroll(incrementalDeltaY);
			setScrollBarPosition(y, false);
			super.scrollTo(x, y);
		} else {
			// Once finished after an animated scroll, queued views are refreshed 200 ms later and
			// the flag is cleared so this runs once.
			if (doScroll) {
				postDelayed(new Runnable() {
					@Override
					public void run() {
						int refreshSize = mNeedRefreshViews.size();
						for (int i = 0; i < refreshSize; i++){
				            NewAdapterItem item = (NewAdapterItem) mNeedRefreshViews.get(i);
				            if (item != null){
				                item.refreshItemUI();
				            }
				        }
				        mNeedRefreshViews.clear();
					}
				}, 200);
				doScroll = false;
			}
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Grid size follows the view's size; resetGrid and fillDownFirstScreen read it.
		setGridWidth(w);
		setGridHeight(h);
	}

	/**
	 * fillDownFirstScreen:  初始化第一屏.
	 * @return void
	 */
	private void fillDownFirstScreen() 
	{
		int tempItemCount = mAdapter.getCount();
		// Rows to build: those that fit plus two spare, e.g. 450 / 110 = 4 gives 6.
		int oneScreenCount = mGridHeight / (mChildHeight + mVerticalSpace) + 2;
		// Child limit checked by fillGap and rememberSyncState: the built rows plus one.
		maxScreenChildCount = oneScreenCount * mNumColumns + mNumColumns;
		int addCount = Math.min(tempItemCount, oneScreenCount * mNumColumns);
		mLastPosition = addCount - 1;
		// Height left below the last full row, e.g. 450 − 4 × 110 = 10; trackMotionScroll uses it
		// as a fill threshold.
		mInitOffset = mGridHeight - (mOneScreenLineCount * (mChildHeight + mVerticalSpace));
		// Zero starts at the top; a nonzero value comes from setAdapter with a position.
		if(mFirstPostion == 0)
		{
			int startX = 0;
			int startY = 0;
			int count = 0;
			for (int i = 0; i < addCount; i++) 
			{
				// No view is reused here, since resetGrid has just emptied the bin.
				View child = mAdapter.getView(i, null, this);
				child.setOnClickListener(this);
				child.setOnKeyListener(this);
				child.setOnFocusChangeListener(this);
				LayoutParams lp = new LayoutParams(mChildWidth, mChildHeight);
				lp.leftMargin = startX;
				lp.topMargin = startY;
				startX += (mChildWidth + mHorizontalSpace);
				// After item i is placed, a multiple of the column count means that row is
				// complete and the next item starts a new row.
				int index = i + 1;// 后加得，会差一个
				count = index % mNumColumns;
				if (count == 0) 
				{
					startY += (mChildHeight + mVerticalSpace);
					startX = 0;
				}
				child.setLayoutParams(lp);
				addView(child);
				mViewLists.put(i, child);

                mNeedRefreshViews.add(child);
			}
		}
		else
		{
			// Clamped to the data end: count 30, first 16 and 24 to add gives last 39, so 14 are
			// added and last becomes 29.
			mLastPosition = mFirstPostion + addCount - 1;
			if (mLastPosition >= (mAdapter.getCount() - 1))
			{
				addCount = (mAdapter.getCount()) - mFirstPostion;
				mLastPosition = mFirstPostion + addCount - 1;
			}
			// The first built row sits at y 0 because resetGrid scrolled to the top.
			int startX = 0;
			int startY = 0;
			int count = 0;
			for (int i = 0; i < addCount; i++)
			{
				View child = mAdapter.getView(mFirstPostion + i ,
											  mRecycleBin.getScrapView(mFirstPostion + i),this);
				child.setOnClickListener(this);
				child.setOnKeyListener(this);
				child.setOnFocusChangeListener(this);
				LayoutParams lp = new LayoutParams(mChildWidth, mChildHeight);
				lp.leftMargin = startX;
				lp.topMargin = startY;
				startX += (mChildWidth + mHorizontalSpace);
				int index = i + 1;// 后加得，会差一个
				count = index % mNumColumns;
				if (count == 0)
				{
					startY += (mChildHeight + mVerticalSpace);
					startX = 0;
				}
				child.setLayoutParams(lp);
				addView(child);
				mViewLists.put(mFirstPostion + i, child);

                mNeedRefreshViews.add(child);
			}
			// One row above the start is added so upward scrolling has views ready.
			fillUp();
		}
		// Posted so queued views refresh after being attached in this pass.
		post(new Runnable() {
            @Override
            public void run() {
                int refreshSize = mNeedRefreshViews.size();
                for (int i = 0; i < refreshSize; i++){
                    NewAdapterItem item = (NewAdapterItem) mNeedRefreshViews.get(i);
                    if (item != null){
                        item.refreshItemUI();
                    }
                }
                mNeedRefreshViews.clear();
            }
        });
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The focused child's listeners see keys first; only unconsumed events reach
		// executeKeyEvent, before the framework's own focus search.
		return super.dispatchKeyEvent(event) || executeKeyEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) 
	{
		if (hasFocus) 
		{
			// Selection is the focused child's id, used as its position.
			mCurSelectPosition = v.getId();
			if (mItemSelectListener != null) 
			{
				mItemSelectListener.onItemSelected(this, v, v.getId());
			}
		}
		else
		{
			if (mItemSelectListener != null) 
			{
				mItemSelectListener.onItemUnSelected(this, v);
			}
		}
	}

	@Override
	public void onClick(View v) 
	{
		if (mItemClickListener != null) 
		{
			mItemClickListener.onItemClick(this, v, v.getId());
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) 
	{
		if (event.getAction() == KeyEvent.ACTION_DOWN) 
		{
			// The key's item position is its view id.
			int position = v.getId();
			switch (keyCode) 
			{
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// Horizontal moves clear doScroll so no delayed refresh is scheduled for them.
				doScroll = false;
				// With one column every left press is a border event.
				if(mNumColumns == 1)
				{
					if (mItemOnKeyListener != null) 
					{
						return mItemOnKeyListener
								.onBorderItemOnKeyEvent(v, keyCode, position);
					}
				}
				// First column: left reports a border.
				if (position % mNumColumns == 0) 
				{
					if (mItemOnKeyListener != null) 
					{
						return mItemOnKeyListener
								.onBorderItemOnKeyEvent(v, keyCode, position);
					}
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				doScroll = false;
				// With one column, right moves focus to a focusable scroll bar and reports a
				// border.
				if(mNumColumns == 1 && mItemOnKeyListener != null)
				{
					if (mScrollBar != null && mScrollBar.getScrollBarFocusBle()) 
					{
						mScrollBar.requestFocus();
						mItemOnKeyListener.onBorderItemOnKeyEvent(v, keyCode, position);
						return true;
					}
					return mItemOnKeyListener
							.onBorderItemOnKeyEvent(v, keyCode, position);
				}
				// Last column, or the last item in a partial row, is the right border.
				if ((position + 1) % mNumColumns == 0
						|| position == mAdapter.getCount() - 1) 
				{
					if (mScrollBar != null && mScrollBar.getScrollBarFocusBle()) 
					{
						mScrollBar.requestFocus();
						if (mItemOnKeyListener != null) 
						{
							mItemOnKeyListener.onBorderItemOnKeyEvent(v, keyCode, position);
						}
						return true;
					} 
					else 
					{
						if (mItemOnKeyListener != null) 
						{
							return mItemOnKeyListener.onBorderItemOnKeyEvent(v, keyCode, position);
						}
					}
				}
				break;
			default:
				// Up, down and other keys go to onItemOnKeyEvent; a true result consumes them
				// before executeKeyEvent sees them.
				if (mItemOnKeyListener != null) 
				{
					return mItemOnKeyListener.onItemOnKeyEvent(v, keyCode, position);
				}
			}
		}
		return false;
	}
	
	/**
	 * setScrollDuration:  设置Scroller 滑动时长.
	 * @param duration        
	 * @return void
	 */
	public void setScrollDuration(int duration)
	{
		// Applies to the one-argument doScrollY only.
		SCROLL_DURING=duration;
	}

	public void setSelection(int position) 
	{
		// Selects and focuses with the default scroll duration.
		setSelectionNeedFocus(position, true, 0);
	}

	public void setOnItemClickListener(OnItemClickListener l) 
	{
		mItemClickListener = l;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener l) 
	{
		mItemSelectListener = l;
	}
	
	public void setOnItemOnKeyListener(OnItemOnKeyListener listener) 
	{
		mItemOnKeyListener = listener;
	}

	public void setClipState(boolean ableClip) 
	{
		setClipChildren(ableClip);
	}

	
	public View getSelectedView() 
	{
		// Focused direct child, or null when focus is elsewhere.
		return getFocusedChild();
	}

	/**
	 * Stacks of detached views, one per adapter view type.
	 */
	public class RecycleBin 
	{
		public int viewTypeCount;
        public ArrayList<View>[] typedScrapViews;
        public ArrayList<View> scrapViews;

		public void clear() 
		{
			// Single-type bins clear the one list; otherwise each typed list is cleared.
			int result = viewTypeCount;
			if (result == 1)
			{
				scrapViews.clear();
			}
			else
				for (int i = 0; i < result; i++)
				{
					typedScrapViews[i].clear();
				}
		}

		public void setViewTypeCount(int viewTypeCount) 
		{
			if (viewTypeCount < 1) 
			{
				throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
			}
			// A fresh list per type replaces any views held before.
			ArrayList<View>[] scrapViews = new ArrayList[viewTypeCount];
			for (int i = 0; i < viewTypeCount; i++) 
			{
				scrapViews[i] = new ArrayList<View>();
			}

			// The single-type path uses the first list directly.
			this.scrapViews = scrapViews[0];
			this.viewTypeCount = viewTypeCount;
			typedScrapViews = scrapViews;
		}

		public void addScrapView(Integer viewType, View scrap)
		{
			if (viewTypeCount == 1) 
			{
				scrapViews.add(scrap);
			} 
			else 
			{
                // Index comes from the item's mViewType and must lie within the type count.
                typedScrapViews[viewType].add(scrap);
			}
		}

		public View getScrapView(int position) 
		{
			if (viewTypeCount == 1) 
			{
				final ArrayList<View> scrapHeap = scrapViews;
				final int size = scrapHeap.size();
				if (size > 0) 
				{
					// Last-in, first-out: the most recently stored view is reused first.
					return scrapHeap.remove(size - 1);
				} 
				else 
				{
					return null;
				}
			} 
			else 
			{
				// Types outside the bin's range give null, so obtainView builds a new view.
				int whichScrap = mAdapter.getItemViewType(position);
				if (whichScrap >= 0 && whichScrap < typedScrapViews.length) 
				{
					ArrayList<View> scrapHeap = typedScrapViews[whichScrap];
					int size = scrapHeap.size();
					if (size > 0) 
					{
						return scrapHeap.remove(size - 1);
					} 
					else 
					{
						return null;
					}
				}
				return null;
			}
		}
	}

	public interface OnItemClickListener 
	{
		/**
		 * childIndex is the child's view id, used as its adapter position.
		 */
		void onItemClick(NewVerticalGridView parent, View child, int childIndex);
	}

	public interface OnItemSelectedListener 
	{
		void onItemSelected(NewVerticalGridView parent, View child,	int childIndex);
		void onItemUnSelected(NewVerticalGridView parent, View child);
	}
	
	public interface OnItemOnKeyListener 
	{ 
		
		/**
		 * onBorderItemOnKeyEvent:    到达边界时候事件处理.
		 * @param v        
		 * @param keyCode        
		 * @param childIndex        
		 * @return boolean
		 */
		boolean onBorderItemOnKeyEvent(View v, int keyCode, int childIndex); 
		
		/**
		 * onItemOnKeyEvent:    非边界时事件处理.
		 * @param v        
		 * @param keyCode        
		 * @param childIndex        
		 * @return boolean
		 */
		boolean onItemOnKeyEvent(View v, int keyCode, int childIndex);
	}
	
	public void setScrollInMiddle(boolean inMiddle) 
	{
		// Read by computeScrollDeltaToGetChildRectOnScreen on the next focus or selection scroll.
		this.isScrollInMiddle = inMiddle;
	}
}
