/*
 * A horizontal grid for key-driven navigation, built on FrameLayout: adapter positions fill a
 * column from top to bottom and then move one column right, and each child is placed by its left
 * and top margins. Left and right key presses pass from dispatchKeyEvent to executeKeyEvent and
 * then arrowScroll, which picks the next focus target and starts the OverScroller. On each frame
 * computeScroll calls trackMotionScroll, which detaches views outside a one-column margin into
 * RecycleBin and adds columns through fillLeft or fillRight and obtainView. The attached window is
 * the position range from mFirstPostion to mLastPosition, and lookups use findViewById(position),
 * so each child's id must equal its adapter position. The grid reads that id but never assigns it.
 * Rows, item size, grid size and spacing must be set before setAdapter, because resetGrid and
 * getColumn divide by values derived from them.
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
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewHorizontalGridView extends FrameLayout implements OnFocusChangeListener, OnClickListener, OnKeyListener {

    /**
     * Duration in milliseconds that the one-argument doScrollX passes to startScroll;
     * setScrollDuration replaces it.
     */
    public int SCROLL_DURING = 250;
    /**
     * computeScroll reads this scroller every frame, and the key-up handler in executeKeyEvent can
     * abort it early.
     */
    public OverScroller mOverScroller = null;
    public BaseAdapter mAdapter; //Adapter
    /**
     * Only onFocusChange sets this, from the focused child's id, so it changes only once a child
     * actually gains focus; resetGrid sets it back to 0.
     */
    public int mCurSelectPosition; //当前选中的View的ID（跟数据集position相对应）
    public OnHItemSelectedListener mItemSelectListener; //onSelectListener / unSelectListener
    public OnHItemOnKeyListener mItemOnKeyListener; //onKeyListener
    public OnHItemClickListener mItemClickListener; //onClickListener
    public OnHScrollStateListener mScrollListener; //onScrollListener
    public int mHorizontalSpace = 0; // 水平间距
    public int mVerticalSpace = 0; //垂直间距
    /**
     * getColumn divides by this, so it must be non-zero before any layout or key handling.
     * Position p sits in row p % mNumRows of column p / mNumRows.
     */
    public int mNumRows = 0; //行数
    public int mChildHeight = 0; //子项高
    public int mChildWidth = 0; //子项宽
    public int mGridHeight = 0;       //View高
    public int mGridWidth = 0;        //View宽
    /**
     * fillLeft lowers this and trackMotionScroll raises it; together with mLastPosition it bounds
     * the attached views.
     */
    public int mFirstPostion = 0;//当前列表的第一个View的ID（跟数据集position相对应）
    /**
     * fillRight raises this, while trackMotionScroll and rememberSyncState lower it when they
     * detach trailing views.
     */
    public int mLastPosition = 0;//当前列表的最后一个View的ID（跟数据集position相对应）
    public int mItemCount;//Adapter数据集总数
    /**
     * AdapterDataObserver compares the previous count held here with the new mItemCount to choose
     * how to react.
     */
    public int mOldItemCount;
    /**
     * fillRightFirstScreen sets this to the first-screen item count plus one more column; fillGap
     * adds nothing once the child count exceeds it.
     */
    public int maxScreenChildCount = 0;//屏幕内最多可以容纳的ChildView数目
    /**
     * resetGrid computes this by integer division. For example, a grid 1000 wide with items 180
     * wide and 20 spacing gives 1000 / 200 = 5.
     */
    public int mOneScreenLineCount = 0; //屏幕内最多可以容纳的列数
    public RecycleBin mRecycleBin; //View缓存池
    public Rect mTempRect = new Rect();
    /**
     * computeScrollDeltaToGetChildRectOnScreen widens every positive scroll delta by this many
     * pixels.
     */
    public int scrollOffset = 0; //滑动时附加的偏移值（等于垂直间距）
    /**
     * Maps each attached position to its view. Entries are removed when a view is detached into
     * the recycle bin.
     */
    public Map<Integer, View> mViewLists;//存储创建过的View对象
    /**
     * Views added since the last refresh pass. Each pass calls refreshItemUI on every entry and
     * then empties the list.
     */
    public List<View> mNeedRefreshViews;//存储需要刷新的View对象
    /**
     * Width left over after whole columns. For example, width 1050 with a 200-pixel column pitch
     * and 5 columns leaves 50. trackMotionScroll lowers its fill threshold by this amount.
     */
    public int mInitOffset = 0;//屏幕宽度中放不下一整列的剩余宽度
    /**
     * Read only in setSelectionNeedFocus, where it shifts a target that lies left of the first
     * visible column by one column.
     */
    public boolean isScrollBarScroll = false;//判断是否走scrollBar滑动
    /**
     * Set when a scroll starts. When the scroller finishes, computeScroll uses it to post one
     * refresh and one onHScrollEnd, then clears it.
     */
    public boolean doScroll = false; //是否进行了滚动
    /**
     * Single-element out parameter for obtainView. It is true when the adapter reused the recycled
     * view, so the caller must reattach that view rather than add it.
     */
    public boolean[] mIsScrap = new boolean[1]; //标记缓存池里是否有此View
    /**
     * Time of the last accepted left or right press; executeKeyEvent ignores presses that arrive
     * within 80 ms of it.
     */
    public long lastOnKeyTime = 0L;
    /**
     * Repeat count of the latest key-down. Key-up uses it to tell a held key from a single tap.
     */
    public int downRepeatCount = 0;
    /**
     * Cleared for 300 ms after a held arrow key is released, so during that time left and right
     * presses inside the grid are swallowed.
     */
    public boolean mCanScroll = true; //是否可以滚动
    public boolean isScrollInMiddle = false; //是否将选中项滚动到中间
    /**
     * Created once and re-registered on every adapter passed to setAdapter.
     */
    public AdapterDataObserver mDataSetObserver;

    /**
     * Only a Context constructor is shown; init creates the scroller and the recycle bin before
     * any adapter is set.
     */
    public NewHorizontalGridView(Context context) {
        super(context);
        init();
    }

    /**
     * Reacts to adapter notifications in three ways. A first fill (old count 0, new count above 0)
     * builds the first screen. An unchanged count rebinds the attached range in place. Any other
     * change goes to rememberSyncState. setAdapter relies on the first case, because resetGrid
     * zeroes mItemCount just before it notifies.
     */
    public class AdapterDataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            mOldItemCount = mItemCount;
            mItemCount = mAdapter.getCount();
            if (mOldItemCount == 0 && mItemCount > 0) {
                fillRightFirstScreen();
            } else {
                if (mOldItemCount == mItemCount) {
                    for (int i = mFirstPostion; i <= mLastPosition && i < mItemCount; i++) {
                        // The attached view is passed as convertView with a null parent, so the
                        // adapter must rebind that same view, which must be a NewAdapterItem. The
                        // returned view is never attached here.
                        NewAdapterItem item = (NewAdapterItem) mAdapter.getView(i, mViewLists.get(i), null);
                        item.refreshItemUI();
                    }
                } else {
                    rememberSyncState();
                }
            }
        }
    }

    /**
     * set rowCount
     *
     * @param rows
     */
    public void setRows(int rows) {
        mNumRows = rows;
    }

    /**
     * set horizontalSpacing
     *
     * @param horizontalSpace
     */
    public void setHorizontalSpace(int horizontalSpace) {
        mHorizontalSpace = horizontalSpace;
    }

    /**
     * set VerticalSpacing
     *
     * @param verticalSpace
     */
    public void setVerticalSpace(int verticalSpace) {
        // Besides the row gap, this value also becomes the extra scroll padding.
        mVerticalSpace = verticalSpace;
        /** 将垂直空隙值赋值给滑动偏移 */
        scrollOffset = verticalSpace;
    }

    /**
     * set itemHeight
     *
     * @param itemHeight
     */
    public void setItemHeight(int itemHeight) {
        mChildHeight = itemHeight;
    }

    /**
     * set itemWidth
     *
     * @param itemWidth
     */
    public void setItemWidth(int itemWidth) {
        mChildWidth = itemWidth;
    }

    /**
     * set GridViewHeight
     *
     * @param GridHeight
     */
    public void setGridHeight(int GridHeight) {
        mGridHeight = GridHeight;
    }

    /**
     * set GridViewWidth
     *
     * @param GridWidth
     */
    public void setGridWidth(int GridWidth) {
        mGridWidth = GridWidth;
    }

    /**
     * Runs from the constructor, so the scroller and recycle bin exist before setAdapter calls
     * resetGrid and clear.
     */
    private void init() {
        mOverScroller = new OverScroller(getContext(), new DecelerateInterpolator());
        mRecycleBin = new RecycleBin();
    }

    /**
     * Clears all children, scroll, positions and bookkeeping before a new adapter fills the grid.
     * Zeroing mItemCount makes the notify that follows look like a change from 0 to n, which
     * triggers fillRightFirstScreen.
     */
    @SuppressLint("UseSparseArrays")
    private void resetGrid() {
        removeAllViews();
        scrollTo(0, 0);
        // Throws ArithmeticException when item width plus horizontal space is 0, which is why the
        // sizes must be set before setAdapter.
        mOneScreenLineCount = mGridWidth / (mChildWidth + mHorizontalSpace);
        mFirstPostion = 0;
        mLastPosition = 0;
        mCurSelectPosition = 0;
        mItemCount = 0;
        mOldItemCount = 0;
        // On the first setAdapter the bin still has viewTypeCount 0, so clear takes its multi-type
        // branch and loops zero times.
        mRecycleBin.clear();
        if (mViewLists != null) {
            mViewLists.clear();
            mViewLists = null;
        }
        mViewLists = new HashMap<Integer, View>();
        if (mNeedRefreshViews != null) {
            mNeedRefreshViews.clear();
            mNeedRefreshViews = null;
        }
        mNeedRefreshViews = new ArrayList<View>();
    }

    /**
     * Returns the view for a position, offering the newest recycled view of the matching type as
     * convertView. If the adapter returns a different view, the unused recycled view goes back to
     * the bin and isScrap stays false, so the caller must addView the result. If the adapter
     * returns that same view, isScrap is true and the caller reattaches it.
     */
    private View obtainView(int position, boolean[] isScrap) {
        View recycledView;
        View child;
        isScrap[0] = false;
        recycledView = mRecycleBin.getRecycledView(position);
        if (recycledView != null) {
            child = mAdapter.getView(position, recycledView, this);
            if (child != recycledView) {
                // The recycled view must be a NewBaseItem, because its mViewType chooses the bin
                // list it returns to.
                mRecycleBin.addRecycledView(((NewBaseItem) recycledView).mViewType, recycledView);
            } else {
                isScrap[0] = true;
            }
        } else {
            child = mAdapter.getView(position, null, this);
        }
        return child;
    }

    /**
     * RecycleBin Utils
     */
    public class RecycleBin {
        public ArrayList<View>[] typedViews; // 用来存放具有不同类型ID的View
        public ArrayList<View> singleTypeViews; // 用来存放单类型View
        public int viewTypeCount;//viewType数量

        /**
         * Which lists are cleared depends on the current viewTypeCount.
         */
        public void clear() {
            if (viewTypeCount == 1) {
                singleTypeViews.clear();
            } else {
                for (int i = 0; i < viewTypeCount; i++) {
                    typedViews[i].clear();
                }
            }
        }

        /**
         * Replaces every list with a fresh empty one, so views cached for the previous adapter are
         * dropped. A count below 1 throws.
         */
        public void setViewTypeCount(int viewTypeCount) {
            if (viewTypeCount < 1)
                throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
            @SuppressWarnings("unchecked")
            ArrayList<View>[] typedViews = (ArrayList<View>[]) new ArrayList[viewTypeCount];
            for (int i = 0; i < viewTypeCount; i++) {
                typedViews[i] = new ArrayList<View>();
            }
            // singleTypeViews refers to the same list as typedViews[0], so the single-type and
            // multi-type paths share storage.
            this.singleTypeViews = typedViews[0];
            this.viewTypeCount = viewTypeCount;
            this.typedViews = typedViews;
        }

        /**
         * With several types, viewType indexes typedViews directly. A null value fails on
         * unboxing, and an out-of-range value throws ArrayIndexOutOfBoundsException.
         */
        public void addRecycledView(Integer viewType, View view) {
            if (viewTypeCount == 1) {
                singleTypeViews.add(view);
            } else {
                typedViews[viewType].add(view);
            }
        }

        /**
         * Takes the view type from the adapter for the requested position. A type outside 0 to
         * viewTypeCount - 1, or an empty list, yields null, and the caller then builds a new view.
         */
        public View getRecycledView(int position) {
            if (viewTypeCount == 1) {
                ArrayList<View> arraysView = singleTypeViews;
                int size = arraysView.size();
                if (size > 0) {
                    return arraysView.remove(size - 1);
                }
            } else {
                int whichType = mAdapter.getItemViewType(position);
                if (whichType >= 0 && whichType < typedViews.length) {
                    ArrayList<View> arraysView = typedViews[whichType];
                    int size = arraysView.size();
                    if (size > 0) {
                        return arraysView.remove(size - 1);
                    }
                }
            }
            return null;
        }
    }

    public BaseAdapter getAdapter() {
        return this.mAdapter;
    }

    /**
     * Steps run in this order: detach the observer from the old adapter, reset the grid, size the
     * bin for the new view types, register the observer, then notify. BaseAdapter notifies
     * synchronously, so onChanged builds the first screen before this method returns.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (adapter == null)
            throw new NullPointerException("adapter is null !!!!!");
        if (this.mAdapter != null && mDataSetObserver != null) {
            this.mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        this.mAdapter = adapter;
        resetGrid();
        // This must follow resetGrid, because resetGrid clears the bin using the old type count
        // before the bin is resized here.
        mRecycleBin.setViewTypeCount(this.mAdapter.getViewTypeCount());
        if (mDataSetObserver == null) {
            mDataSetObserver = new AdapterDataObserver();
        }
        this.mAdapter.registerDataSetObserver(mDataSetObserver);
        this.mAdapter.notifyDataSetChanged();
    }

    /**
     * 计算第一个可见View在Window中的位置
     *
     * @return
     */
    private int[] getFirstViewLocation() {
        int[] location = new int[2];
        getFirstVisibleView().getLocationInWindow(location);
        return location;
    }

    /**
     * 计算第一个可见View（左边大于等于0）所在列的第一个位置
     *
     * @return
     */
    public int getFirstPosition() {
        int firstIndex = 0;
        if (NewHorizontalGridView.this.mNumRows == 0) {
            return firstIndex;
        }
        if (NewHorizontalGridView.this.getFirstVisibleView() != null) {
            firstIndex = NewHorizontalGridView.this.getFirstVisibleView().getId();
        } else {
            firstIndex = mFirstPostion;
        }
        if (firstIndex % NewHorizontalGridView.this.mNumRows != 0) {
            return firstIndex - firstIndex % NewHorizontalGridView.this.mNumRows;
        } else {
            return firstIndex;
        }
    }

    /**
     * Sorts the attached ids in ascending order and returns the lowest-positioned child whose
     * window x is at least 0. The test uses window coordinates, not the grid's own, and the method
     * returns null when every child lies left of the window.
     */
    public View getFirstVisibleView() {
        int[] location;
        int count = getChildCount();
        int[] ids = new int[count];
        for (int i = 0; i < count; i++) {
            ids[i] = getChildAt(i).getId();
        }
        Arrays.sort(ids);
        for (int i = 0; i < count; i++) {
            View temp = findViewById(ids[i]);
            location = new int[2];
            temp.getLocationInWindow(location);
            if (location[0] >= 0) {
                return temp;
            }
        }
        return null;
    }

    /**
     * getSelectedItemPosition
     *
     * @return
     */
    public int getSelectedItemPosition() {
        return mCurSelectPosition;
    }

    public int getLastPosition() {
        return mLastPosition;
    }

    /**
     * getSelectedView
     *
     * @return
     */
    public View getSelectedView() {
        return getFocusedChild();
    }

    /**
     * 处理左右方向键事件
     *
     * @param event
     * @return
     */
    private boolean executeKeyEvent(KeyEvent event) {
        // 判断是否是按下事件
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            mTempRect.setEmpty();
            long currentTime = System.currentTimeMillis();
            // Saved so the matching key-up can tell whether the key was held.
            downRepeatCount = event.getRepeatCount();
            Log.i("lgx", "getChildCount------>  " + getChildCount());
            switch (event.getKeyCode()) {
                // 左方向键
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // 判断是否是第一列
                    if (getColumn(mCurSelectPosition) == 1) {
                    	for(int i=0,count=mNeedRefreshViews.size();i<count;i++){
                    		NewAdapterItem item = (NewAdapterItem) mNeedRefreshViews.get(i);
                            if (item != null) {
                            	item.refreshItemUI();
                            }
                    	}
                        mNeedRefreshViews.clear();
                        if (mItemOnKeyListener != null) {
                            return mItemOnKeyListener.onHBorderItemOnKeyEvent(getSelectedView(), event.getKeyCode(),
                                    mCurSelectPosition);
                        }
                        return true;
                    } else {
                        if (!mCanScroll) {
                            return true;
                        }
                        // Throttle: a press within 80 ms of the last accepted one is consumed
                        // without moving. For example, presses at 0, 50 and 90 ms move twice, at 0
                        // and 90.
                        if (Math.abs(currentTime - lastOnKeyTime) < 80) {
                            return true;
                        }
                        lastOnKeyTime = currentTime;
                        return arrowScroll(View.FOCUS_LEFT);
                    }
                    // 右方向键
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // 判断是否是最后一列
                    if (isLastColumn(mCurSelectPosition)) {
                    	
                    	for(int i=0,count=mNeedRefreshViews.size();i<count;i++){
                    		NewAdapterItem item = (NewAdapterItem) mNeedRefreshViews.get(i);
                            if (item != null) {
                            	item.refreshItemUI();
                            }
                    	}
                        mNeedRefreshViews.clear();
                        if (mItemOnKeyListener != null) {
                            return mItemOnKeyListener.onHBorderItemOnKeyEvent(getSelectedView(), event.getKeyCode(),
                                    mCurSelectPosition);
                        }
                        return true;
                    } else {
                        if (!mCanScroll) {
                            return true;
                        }
                        if (Math.abs(currentTime - lastOnKeyTime) < 80) {
                            return true;
                        }
                        lastOnKeyTime = currentTime;
                        return arrowScroll(View.FOCUS_RIGHT);
                    }

            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            // 抬起左右方向键之后执行
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                Log.w("lgx", "mOverScroller.isFinished()------>  " + mOverScroller.isFinished());
                Log.w("lgx", "downRepeatCount------>  " + downRepeatCount);
                // On releasing a held key while the scroller is still running, the grid jumps
                // straight to the scroll's end and adds one column on the side it was moving
                // toward. This covers columns that trackMotionScroll had no frames left to add.
                if (!mOverScroller.isFinished() && downRepeatCount > 1) {
                    // 强制完成本次滚动(最终的目的地)
                    mOverScroller.abortAnimation();
                    Log.w("lgx", "mOverScroller.getFinalX()------>  " + mOverScroller.getFinalX());
                    scrollTo(mOverScroller.getFinalX(), mOverScroller.getFinalY());
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        fillLeft();
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        fillRight();
                    }
                }
                // abortAnimation leaves the scroller finished, so after the branch above this
                // branch also runs and blocks scrolling for 300 ms.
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
        return false;
    }

    /**
     * fillGap
     *
     * @param down
     */
    private void fillGap(boolean down) {
        final int count = getChildCount();
        if (count > maxScreenChildCount) {
            return;
        }
        if (down) {
            fillLeft();
        } else {
            fillRight();
        }
    }

    /**
     * fillLeft
     */
    private void fillLeft() {
        Log.v("lgx", "fillLeft");
        int top = (mNumRows - 1) * (mChildHeight + mVerticalSpace);
        // 获取视图中最左边的View
        View firstChild = findViewById(mFirstPostion);
        // Without an attached view for mFirstPostion there is no anchor margin, so nothing is
        // added.
        if (firstChild == null) return;
        LayoutParams firstParams = (LayoutParams) firstChild.getLayoutParams();
        // 新一列的左边距
        int left = firstParams.leftMargin - (mChildWidth + mHorizontalSpace);
        for (int i = 0; i < mNumRows; i++) {
            // Stops when position 0 is already attached, so a partial column is possible only at
            // the start.
            if (mFirstPostion <= 0) {
                return;
            }
            mFirstPostion--;
            View child = obtainView(mFirstPostion, mIsScrap);
            child.setOnKeyListener(this);
            child.setOnClickListener(this);
            child.setOnFocusChangeListener(this);
            LayoutParams lp = new LayoutParams(mChildWidth, mChildHeight);
            lp.leftMargin = left;
            lp.topMargin = top;
            child.setLayoutParams(lp);
            top -= (mChildHeight + mVerticalSpace);
            Log.v("lgx", "mIsScrap[0]------> " + mIsScrap[0]);
            // Reattaches at index 0 so the child order still follows position order.
            // attachViewToParent does not request layout itself, hence the explicit requestLayout.
            if (mIsScrap[0]) {
                attachViewToParent(child, 0, lp);
                requestLayout();
            } else {
                addView(child, lp);
            }
            mViewLists.put(mFirstPostion, child);
            mNeedRefreshViews.add(child);
            Log.v("lgx", "upToAddViews position --------> " + child.getId());
        }
    }

    /**
     * fillRight
     */
    private void fillRight() {
        Log.v("lgx", "fillRight");
        //判断是否需要新起一列
        boolean isNewColumn = (mLastPosition + 1) % mNumRows == 0;
        //获取最后一个childView，放置新childView
        View bottomView = findViewById(mLastPosition);
        if (bottomView == null) return;
        LayoutParams bottomParams = (LayoutParams) bottomView.getLayoutParams();
        int top = 0;
        int left = 0;
        if (isNewColumn) {
            left = bottomParams.leftMargin + (mChildWidth + mHorizontalSpace);
        } else {
            top = bottomParams.topMargin + (mChildHeight + mVerticalSpace);
            left = bottomParams.leftMargin;
        }
        for (int i = 0; i < mNumRows; i++) {
            // Stops at the adapter's last item, so the final column may be partial.
            if (mLastPosition >= mAdapter.getCount() - 1) {
                return;
            }
            mLastPosition++;
            // The i > 0 guard is there because the first new item's column was already settled by
            // isNewColumn.
            if (i > 0 && mLastPosition % mNumRows == 0) {
                left += (mChildWidth + mHorizontalSpace);
                top = 0;
            }
            View child = obtainView(mLastPosition, mIsScrap);
            child.setOnKeyListener(this);
            child.setOnClickListener(this);
            child.setOnFocusChangeListener(this);
            LayoutParams lp = new LayoutParams(mChildWidth, mChildHeight);
            lp.leftMargin = left;
            lp.topMargin = top;
            top += (mChildHeight + mVerticalSpace);
            Log.v("lgx", "mIsScrap[0]------> " + mIsScrap[0]);
            if (mIsScrap[0]) {
                // Index -1 appends the view, keeping children in position order for the right
                // side.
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


    /**
     * Compares 1-based column numbers. For an empty adapter, getColumn(-1) is 0.
     */
    public boolean isLastColumn(int position) {
        return getColumn(position) == getColumn(getAdapter().getCount() - 1);
    }

    /**
     * 计算当前View处于第几列
     */
    public int getColumn(int position) {
        int count = position + 1;
        int column = 0;
        column = count / NewHorizontalGridView.this.mNumRows;
        if ((count % NewHorizontalGridView.this.mNumRows) != 0) {
            column += 1;
        }

        return column;
    }

    /**
     * 将View滚动到可见区域并使其获得焦点
     *
     * @param needFocusView
     */
    private void scrollToChild(View needFocusView, boolean needFocus) {
        if (needFocusView == null) {
            return;
        }
        needFocusView.getDrawingRect(mTempRect);
        offsetDescendantRectToMyCoords(needFocusView, mTempRect);
        // 将需要获取焦点的View滑到可见区域
        int scrollDelta = computeScrollDeltaToGetChildRectOnScreen(mTempRect);
        if (scrollDelta != 0) {
            doScrollX(scrollDelta);
        }
        if (!needFocusView.hasFocus() && needFocus) {
            needFocusView.requestFocus();
        }
    }

    /**
     * 计算让rect显示在屏幕内（或正中间）所需的横向滚动量
     *
     * @param rect
     * @return
     */
    public int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        if (getChildCount() == 0) {
            return 0;
        }
        int width = getWidth();
        int screenLeft = getScrollX();
        int screenRight = screenLeft + width;
        if (isScrollInMiddle) {
            // In middle mode width becomes half the grid width, and the later rect.width() > width
            // comparisons use that half.
            width = getWidth() / 2;
            screenLeft = getScrollX() + width - rect.width() / 2;
            screenRight = screenLeft + rect.width();
        }
        int fadingEdge = getHorizontalFadingEdgeLength();
        // 左右边缘渐变
        if (rect.left > 0) {
            screenLeft += fadingEdge;
        }
        // 右边部分是否显示完整
        if (rect.right < getChildAt(0).getWidth()) {
            screenRight -= fadingEdge;
        }
        int scrollXDelta = 0;
        // Rightward: align the right edges, or the left edges when the rect is wider than the
        // span. For example, span 0 to 1000 with rect 900 to 1100 gives a delta of 100.
        if (rect.right > screenRight && rect.left > screenLeft) {
            if (rect.width() > width) {
                // 横向向右滚动
                scrollXDelta += (rect.left - screenLeft);
            } else {
                // 横向向右滚动
                scrollXDelta += (rect.right - screenRight);
            }
        } else if (rect.left < screenLeft && rect.right < screenRight) {
            // 横向向左滚动，不附加滑动偏移
            if (rect.width() > width) {
                return -(screenRight - rect.right);
            } else {
                return -(screenLeft - rect.left);
            }
        }
        // Both rightward formulas give a positive delta, so the padding is added there. Leftward
        // results returned earlier without it.
        if (scrollXDelta > 0) {
            scrollXDelta += scrollOffset;
        } else if (scrollXDelta < 0) {
            scrollXDelta -= scrollOffset;
        }
        return scrollXDelta;
    }

    /**
     * 滑动过程中回收移出可见范围的ChildView并填充新的ChildView
     *
     * @param scrollX 相对滚动起点的偏移量
     */
    private void trackMotionScroll(int scrollX) {
        /** 判断滚动方向 */
        final boolean down = scrollX > 0;
        final int headerViewsCount = 0;
        /** 获取ChildView的数量 */
        final int childCount = getChildCount();
        final int movedDistance = Math.abs(scrollX);
        /** 检查是否有足够的空间去填充 */
        boolean enoughToFillSpace = movedDistance >= mChildWidth + mHorizontalSpace;
        // Under one pitch of travel, a column is still added once the travel exceeds one item
        // width, as long as fillGap's child limit allows.
        if (!enoughToFillSpace || childCount == 0) {
            if (movedDistance > mChildWidth) {
                fillGap(down);
            }
            return;
        }
        // 判断mFirstPostion值为0(即第一项数据)不做操作
        if (mFirstPostion == headerViewsCount && down) {
            return;
        }
        // 判断mLastPosition值为最后一项不做操作
        if (mLastPosition == mItemCount - 1 && !down) {
            return;
        }
        /** 获取容器宽度 */
        final int width = mGridWidth;
        /** 保留区域：可见区域左右各多一列 */
        int leftBound = getScrollX() - (mChildWidth + mHorizontalSpace);
        int rightBound = width + leftBound + (mChildWidth + mHorizontalSpace) * 2;
        Rect rect = new Rect();
        if (down) {
            View nextChild;
            /** 回收右边超出保留区域的ChildView */
            for (int i = 0; i < childCount; i++) {
                // Only the view at the current window edge is examined. Detaching it moves the
                // edge inward, so a run of out-of-band views is detached one after another,
                // bounded by childCount checks.
                nextChild = findViewById(mLastPosition);
                if (nextChild == null) {
                    break;
                }
                nextChild.getDrawingRect(rect);
                offsetDescendantRectToMyCoords(nextChild, rect);
                if (rect.left > rightBound) {
                	//移除View
                    nextChild.setOnClickListener(null);
                    nextChild.setOnKeyListener(null);
                    nextChild.setOnFocusChangeListener(null);
                    mViewLists.remove(mLastPosition);
                    mNeedRefreshViews.remove(nextChild);
                    // The id is reset so the detached view no longer answers to its old position
                    // while it waits in the bin.
                    nextChild.setId(-1);
                    // The view is detached rather than removed so that fillLeft or fillRight can
                    // later put it back with attachViewToParent.
                    detachViewFromParent(nextChild);
                    mRecycleBin.addRecycledView(((NewBaseItem) nextChild).mViewType, nextChild);
                    mLastPosition--;
                }
            }
        } else {
            View nextChild;
            /** 回收左边超出保留区域的ChildView */
            for (int i = 0; i < childCount; i++) {
                nextChild = findViewById(mFirstPostion);
                if (nextChild == null) {
                    break;
                }
                nextChild.getDrawingRect(rect);
                offsetDescendantRectToMyCoords(nextChild, rect);
                if (rect.right < leftBound) {
                    //移除View
                    nextChild.setOnClickListener(null);
                    nextChild.setOnKeyListener(null);
                    nextChild.setOnFocusChangeListener(null);
                    mViewLists.remove(mFirstPostion);
                    mNeedRefreshViews.remove(nextChild);
                    nextChild.setId(-1);
                    detachViewFromParent(nextChild);
                    mRecycleBin.addRecycledView(((NewBaseItem) nextChild).mViewType, nextChild);
                    mFirstPostion++;
                }
            }
        }
        // The fill threshold is lowered by the leftover width. For example, width 180 with offset
        // 50 fills once travel reaches 130.
        if (movedDistance >= mChildWidth - mInitOffset) {
            fillGap(down);
        }
    }

    /**
     * 按方向移动焦点，必要时滚动
     *
     * @param direction 方向
     * @return True
     */
    public boolean arrowScroll(int direction) {
        // 获得正在拥有焦点的View
        View currentFocused = findFocus();
        if (currentFocused == this) {
            currentFocused = null;
        }
        // 依照方向从currentFocused查找下一个可获得焦点的View
        View nextFocused = FocusFinder.getInstance().findNextFocus(this, currentFocused, direction);
        if (nextFocused != null) {
            doScroll = true;
            nextFocused.getDrawingRect(mTempRect);
            offsetDescendantRectToMyCoords(nextFocused, mTempRect);
            // 计算需要的滚动量
            int scrollDelta = computeScrollDeltaToGetChildRectOnScreen(mTempRect);
            // A zero delta only moves focus and clears doScroll, so computeScroll sends no end
            // callback for this move.
            if (scrollDelta == 0) {
                doScroll = false;
                nextFocused.requestFocus(direction);
                return true;
            }
            doScrollX(scrollDelta);

            // Focus is requested right after the animation starts, while the target may still be
            // partly off screen.
            nextFocused.requestFocus(direction);
        }
        return true;
    }

    /**
     * Starts a horizontal-only animation from the current scroll position. invalidate makes the
     * next draw call computeScroll, which drives the animation.
     */
    private void doScrollX(int scrollDeltaX) {
        if (scrollDeltaX != 0) {
            doScroll = true;
        }
        mOverScroller.startScroll(getScrollX(), 0, scrollDeltaX, 0, SCROLL_DURING);
        invalidate();
    }

    /**
     * Unlike the one-argument form, this does not set doScroll, so on its own it produces no end
     * refresh or onHScrollEnd.
     */
    private void doScrollX(int scrollDeltaX, int duration) {
        mOverScroller.startScroll(getScrollX(), 0, scrollDeltaX, 0, duration);
        invalidate();
    }

    /**
     * 数据集数量变化后同步列表状态
     */
    private void rememberSyncState() {
        int dx = 0;

        if (mOldItemCount > mItemCount) {
            int exceed = mLastPosition - (mItemCount - 1);
            if (mLastPosition > mItemCount - 1) {
                // While a scroll animates, nothing is removed and the rebind loop is skipped too;
                // the old count is kept so a later notify removes them.
                if (!mOverScroller.isFinished()) {
                    mItemCount = mOldItemCount;
                    return;
                }
                int count = 0;
                for (int i = 0; i < exceed; i++) {
                    //移除View
                    View temp = mViewLists.get(mLastPosition);
                    temp.setOnClickListener(null);
                    temp.setOnKeyListener(null);
                    temp.setOnFocusChangeListener(null);
                    mViewLists.remove(mLastPosition);
                    if (mNeedRefreshViews.contains(temp)) {
                    	mNeedRefreshViews.remove(temp);
                    }
                    temp.setId(-1);
                    detachViewFromParent(temp);
                    mRecycleBin.addRecycledView(((NewBaseItem) temp).mViewType, temp);
                    if (mLastPosition % mNumRows == 0) {
                        count++;
                    }
                    mLastPosition--;
                }
                dx = -(mChildWidth + mHorizontalSpace) * count;
                // With no column emptied there is no scroll to trigger a redraw, so layout is
                // requested explicitly.
                if (dx == 0 || mLastPosition <= 0) {
                    requestLayout();
                }
            }
        } else {
            if ((mOldItemCount < mItemCount) && getChildCount() < maxScreenChildCount + NewHorizontalGridView.this.mNumRows) {
                //在右边插入一个或多个child
                fillRight();
            }
        }

        // Rebinds every attached position in place, as the same-count case in onChanged does.
        for (int i = mFirstPostion; i <= mLastPosition; i++) {
            NewAdapterItem item = (NewAdapterItem) mAdapter.getView(i, mViewLists.get(i), null);
            item.refreshItemUI();
        }
        // The back scroll is dropped while the first visible column is column 0.
        if (getFirstPosition() == 0) {
            dx = 0;
        }
        if (dx != 0) {
            doScrollX(dx, 50);
        }
        
    }

	/**
	 * Builds the first screen. It lays out the visible columns plus two more, starting from 0, or
	 * from mFirstPostion as chosen by setAdapter(adapter, position), and adds a column before that
	 * start when there is one. A refresh of the new views is then posted. For example, width 1000,
	 * pitch 200 and 3 rows give 7 columns, 21 items and a maxScreenChildCount of 24.
	 */
	private void fillRightFirstScreen() {
        int count = mAdapter.getCount();
        //初始化界面显示宽屏上显示的item数，横向列数(屏幕内的宽度/每一格宽度+水平间隔)+2
        final int columnCount = this.mGridWidth / (this.mChildWidth + this.mHorizontalSpace) + 2;
        //初始化界面显示宽屏上显示的item数，横向列数*纵向行数
        final int n = columnCount * mNumRows;
        //当前大屏最多可以容纳的个数
        maxScreenChildCount = n + NewHorizontalGridView.this.mNumRows;
        //取屏幕内最多可以容纳的ChildView数目与数据集Count的最小值作为循环次数
        int fillCount = Math.min(count, n);
        //当前View集合最后一个View的位置
        this.mLastPosition = fillCount - 1;
        int x = 0;
        int y = 0;
        //初始化时左偏移值
        this.mInitOffset = mGridWidth - mOneScreenLineCount * (mChildWidth + mHorizontalSpace);
        //当前View集合第一个View的位置为0
        if (mFirstPostion == 0) {
            for (int i = 0; i < fillCount; i++) {
                // From position 0 every view is created with a null convertView and no recycle-bin
                // lookup.
                View child = mAdapter.getView(i, null, this);
                child.setOnClickListener(this);
                child.setOnKeyListener(this);
                child.setOnFocusChangeListener(this);
                LayoutParams lp = new LayoutParams(mChildWidth, mChildHeight);
                lp.leftMargin = x;
                lp.topMargin = y;
                y += mChildHeight + mVerticalSpace;
                // Move to the next column once the bottom row is filled.
                if ((i + 1) % NewHorizontalGridView.this.mNumRows == 0) {
                    x += mChildWidth + mHorizontalSpace;
                    y = 0;
                }
                child.setLayoutParams(lp);
                this.addView(child);
                mViewLists.put(i, child);
                mNeedRefreshViews.add(child);
            }
        } else {
            // Clamps the fill to the adapter's end. For example, with count 30, first 21 and
            // fillCount 21, last becomes 29 and fillCount 9.
            this.mLastPosition = mFirstPostion + fillCount - 1;
            if (this.mLastPosition >= mAdapter.getCount() - 1) {
                fillCount = mAdapter.getCount() - (mFirstPostion);
                this.mLastPosition = mFirstPostion + fillCount - 1;
            }
            //遍历界面上第一页或最后一页View
            for (int i = 0; i < fillCount; i++) {
            	// Views here go through addView directly, not obtainView, so the scrap flag plays
            	// no part.
            	View child = mAdapter.getView(mFirstPostion + i, mRecycleBin.getRecycledView(mFirstPostion + i), this);
                child.setOnClickListener(this);
                child.setOnKeyListener(this);
                child.setOnFocusChangeListener(this);
                LayoutParams lp = new LayoutParams(mChildWidth, mChildHeight);
                lp.leftMargin = x;
                lp.topMargin = y;
                y += mChildHeight + mVerticalSpace;
                if ((i + 1) % NewHorizontalGridView.this.mNumRows == 0) {
                    x += mChildWidth + mHorizontalSpace;
                    y = 0;
                }
                child.setLayoutParams(lp);
                this.addView(child);
                mViewLists.put(mFirstPostion + i, child);
                //将View添加到刷新集合
                mNeedRefreshViews.add(child);
            }
            // Adds the column before mFirstPostion, if one exists, so there is an attached view to
            // the left for focus to move to.
            fillLeft();
        }
        
        // Runs later on the UI thread, after this method returns, and refreshes every view added
        // above.
        this.post(new Runnable(){

			@Override
			public void run() {
				for(int i=0,count=mNeedRefreshViews.size();i<count;i++){
            		NewAdapterItem item = (NewAdapterItem) mNeedRefreshViews.get(i);
                    if (item != null) {
                    	item.refreshItemUI();
                    }
            	}
                mNeedRefreshViews.clear();
			}
        	
        });
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setOnHScrollStateListener(OnHScrollStateListener scrollListener) {
        this.mScrollListener = scrollListener;
    }

    /**
     * Called during drawing. While the scroller runs, it recycles and fills columns for the travel
     * so far before moving to the new x. super.scrollTo invalidates when the position changes,
     * which schedules the next frame. After the scroll ends, doScroll makes the refresh and the
     * end callback happen only once.
     */
    @Override
    public void computeScroll() {
        // 是否还处在滚动阶段
        Log.e("lgx", "computeScroll mOverScroller.isFinished()  == " + mOverScroller.isFinished());
        Log.e("lgx", "doScroll == " + doScroll);
        if (mOverScroller.computeScrollOffset()) {
            // X轴坐标
            int x = mOverScroller.getCurrX();
            // Y轴坐标
            int y = mOverScroller.getCurrY();
            // 相对滚动起点的偏移量
            int scrollDelta = mOverScroller.getStartX() - x;
            mOverScroller.getFinalY();
            trackMotionScroll(scrollDelta);
            super.scrollTo(x, y);
        } else {
            if (doScroll) {
            	// Pending views are refreshed 200 ms after the scroll stops, not on every frame.
            	postDelayed(new Runnable(){
					@Override
					public void run() {
						for(int i=0,count=mNeedRefreshViews.size();i<count;i++){
		            		NewAdapterItem item = (NewAdapterItem) mNeedRefreshViews.get(i);
		                    if (item != null) {
		                    	item.refreshItemUI();
		                    }
		            	}
		                mNeedRefreshViews.clear();
					}
                }, 200);
                doScroll = false;
                if (mScrollListener != null) {
                    mScrollListener.onHScrollEnd(NewHorizontalGridView.this, mFirstPostion, mLastPosition);
                }
            }
        }
    }

    /**
     * 摁壓方向鍵(遙控器)
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event) ? true : executeKeyEvent(event);
    }

    /**
     * 设置Item选中与反选中时的监听接口
     *
     * @param itemSelectListener
     */
    public void setOnHItemSelectedListener(OnHItemSelectedListener itemSelectListener) {
        this.mItemSelectListener = itemSelectListener;
    }

    /**
     * 设置Item按键监听接口
     *
     * @param itemOnKeyListener
     */
    public void setOnHItemOnKeyListener(OnHItemOnKeyListener itemOnKeyListener) {
        this.mItemOnKeyListener = itemOnKeyListener;
    }

    /**
     * 设置Item点击时的监听接口
     *
     * @param itemClickListener
     */
    public void setOnHItemClickListener(OnHItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Registered on each attached child. The child's id becomes the selected position.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            mCurSelectPosition = v.getId();
            if (mItemSelectListener != null) {
                mItemSelectListener.onHItemSelected(NewHorizontalGridView.this, v, mCurSelectPosition);
            }
        } else {
            if (mItemSelectListener != null) {
                mItemSelectListener.onHItemUnSelected(NewHorizontalGridView.this, v);
            }
        }
    }

    /**
     * onHItemOnKeyEvent receives key-down keys other than up and down. onHBorderItemOnKeyEvent
     * receives presses at a grid edge and can decide whether focus leaves.
     */
    public interface OnHItemOnKeyListener {
        boolean onHItemOnKeyEvent(View view, int keyCode, int position);

        boolean onHBorderItemOnKeyEvent(View view, int keyCode, int position);
    }

    /**
     * The clicked child's id is reported as its adapter position.
     */
    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            mItemClickListener.onHItemClick(NewHorizontalGridView.this, v, v.getId());
        }

    }

    public interface OnHItemClickListener {
        void onHItemClick(NewHorizontalGridView parent, View view, int position);
    }

    public interface OnHItemSelectedListener {
        void onHItemSelected(NewHorizontalGridView parent, View view, int position);

        void onHItemUnSelected(NewHorizontalGridView parent, View view);
    }

    /**
     * computeScroll calls onHScrollEnd with the attached position range once an animated scroll
     * has finished.
     */
    public interface OnHScrollStateListener {
        void onHScrollStart();

        void onHScrollEnd(NewHorizontalGridView parent, int firstPosition, int lastPosition);
    }


    /**
     * Detects the vertical border from the row index position % mNumRows. Up on row 0, or down on
     * the bottom row or the adapter's last item, goes to the border listener. For example, with 3
     * rows position 5 is bottom-row because (5 + 1) % 3 == 0. With one row, every up or down press
     * is a border press.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int position = v.getId();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Clearing doScroll means a scroll still animating ends without the delayed
                    // refresh or onHScrollEnd.
                    doScroll = false;
                    if (mNumRows == 1 && mItemOnKeyListener != null) {
                        return mItemOnKeyListener.onHBorderItemOnKeyEvent(v, keyCode, position);

                    }
                    if (position % mNumRows == 0) {
                        if (mItemOnKeyListener != null) {
                            return mItemOnKeyListener.onHBorderItemOnKeyEvent(v, keyCode, position);

                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    doScroll = false;
                    if (mNumRows == 1 && mItemOnKeyListener != null) {
                        return mItemOnKeyListener.onHBorderItemOnKeyEvent(v, keyCode, position);
                    }

                    if ((position + 1) % mNumRows == 0 || (position == mAdapter.getCount() - 1)) {
                        if (mItemOnKeyListener != null) {
                            return mItemOnKeyListener.onHBorderItemOnKeyEvent(v, keyCode, position);
                        }
                    }
                    break;
                default:
                    if (mItemOnKeyListener != null) {
                        return mItemOnKeyListener.onHItemOnKeyEvent(v, keyCode, position);
                    }
            }
        }
        return false;
    }

    /**
     * 选中指定位置的View并使其获得焦点
     *
     * @param scrollBar
     */
    public void setSelection(final int scrollBar) {
        setSelectionNeedFocus(scrollBar, true, 0);
    }

    /**
     * 设置是否将选中项滚动到中间
     *
     * @param bool true 滚动在中间
     *             false 滚动在边缘
     */
    public void setScrollInMiddle(boolean bool) {
        isScrollInMiddle = bool;
    }

    /**
     * 设置滚动时间
     *
     * @param during
     */
    public void setScrollDuration(int during) {
        SCROLL_DURING = during;
    }

    /**
     * setSelectionNeedFocus
     *
     * @param scrollBarPosition  选中的view位置
     * @param needFocus          选中的view是否需要获得焦点
     * @param controlOnkeyUpdown 滚动时长，为0时使用默认时长
     */
    private void setSelectionNeedFocus(final int scrollBarPosition, final boolean needFocus, final int controlOnkeyUpdown) {
        final int position = scrollBarPosition;
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            throw new UnsupportedOperationException("Adapter is null!!!");
        }
        if (position > mAdapter.getCount() - 1 || position < 0) {
            throw new IndexOutOfBoundsException("Invalid index " + position + ", size is " + (mAdapter.getCount() - 1));
        }
        int selorChildId = 0;
        selorChildId = position;
        final int offs = selorChildId - getFirstPosition();
        int tmpId = position;
        boolean ISScrollRowChange = false;
        /**
         *scrollBar 走scrollBar  给个标志位
         **/
        if (position < getFirstPosition() && isScrollBarScroll) {
            ISScrollRowChange = true;
            tmpId = position + NewHorizontalGridView.this.mNumRows;
        }
        int n = tmpId;
        // Targets in the first column count as mNumRows, so the column estimate starts from 1.
        if (position < NewHorizontalGridView.this.mNumRows) {
            n = NewHorizontalGridView.this.mNumRows;
        }
        int scrollColumn = Math.abs(n - getFirstPosition());
        scrollColumn = getColumn(scrollColumn);
        if (offs > 0) {
            // Starting from getColumn's 1-based count, one column is taken back for forward moves
            // unless the scroll-bar shift already applied.
            if (scrollColumn >= NewHorizontalGridView.this.mNumRows && !ISScrollRowChange) {
                scrollColumn = scrollColumn - 1;
            }
        }
        int lastRow = getColumn(getAdapter().getCount() - 1);
        lastRow = lastRow * NewHorizontalGridView.this.mNumRows;
        int currentMaxRow = lastRow - (NewHorizontalGridView.this.mNumRows * mOneScreenLineCount);
        // Near the end the list cannot scroll a full screen further, so the columns that are
        // already visible are taken off.
        if (position > currentMaxRow) {
            scrollColumn = scrollColumn - (mOneScreenLineCount - 1);
        }
        View controlView = null;
        int[] location = new int[2];
        int[] winLocation = new int[2];
        getLocationInWindow(winLocation);
        controlView = NewHorizontalGridView.this.findViewById(selorChildId);
        if (controlView != null) {
            controlView.getLocationInWindow(location);
            // Window x plus item width. The target counts as fully shown when this is at most the
            // grid width.
            int left = location[0] + mChildWidth;
            if (offs > 0) {
                if (left <= NewHorizontalGridView.this.getWidth() && !controlView.hasFocus() && needFocus) {
                    controlView.requestFocus();
                }
            } else if (offs < 0) {
                if (location[0] >= 0) {
                    if (!controlView.hasFocus() && needFocus) {
                        controlView.requestFocus();
                    }
                }
            } else {
                if (!controlView.hasFocus() && needFocus) {
                    controlView.requestFocus();
                }
                // A target in the first visible column needs no scroll, only focus.
                return;
            }

            /**
             * 将需要获取焦点的View滑到可见区域
             */
            scrollToChild(controlView, needFocus);
            return;
        }

        /**
         *滑到需要选中的ChildView
         */
        int scrollX = 0;
        if (offs > 0) {
            int rightX = (mChildWidth + mHorizontalSpace) * scrollColumn;
            scrollX += rightX;
        } else if (offs < 0) {
            int leftX = -(mChildWidth + mHorizontalSpace) * scrollColumn;

            // When the first visible view starts right of the grid's window x, that gap plus one
            // space is added to the leftward move.
            if (getFirstViewLocation()[0] > winLocation[0]) {
                leftX = leftX + (getFirstViewLocation()[0] - winLocation[0]) + mHorizontalSpace;
            }
            scrollX += leftX;
        } else {
            return;
        }

        /**
         * 跨度过大时直接按目标位置重新设置Adapter
         */
        if (scrollColumn > 8) {
            setAdapter(mAdapter, position);
        } else {
            if (controlOnkeyUpdown != 0) {
                doScrollX(scrollX, controlOnkeyUpdown);
            } else {
                doScrollX(scrollX);
            }
        }

        // After 300 ms the target is focused if it is attached by then, by which time the default
        // scroll has normally ended.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                View controlView = mViewLists.get(position);
                if ((controlView != null) && !controlView.hasFocus() && needFocus) {
                    controlView.requestFocus();
                }
            }
        }, 300);
    }

    /**
     * @see #setAdapter(BaseAdapter)
     */
    public void setAdapter(BaseAdapter adapter, int scrollBar) {
        if (adapter == null)
            throw new NullPointerException("adapter is null !!!!!");
        if (this.mAdapter != null && mDataSetObserver != null) {
            this.mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        this.mAdapter = adapter;
        resetGrid();
        mRecycleBin.setViewTypeCount(this.mAdapter.getViewTypeCount());
        int px = scrollBar;
        mFirstPostion = px - px % mNumRows;
        int currentMaxColumn = mOneScreenLineCount * mNumRows;
        int lastColumn = getColumn(getAdapter().getCount() - 1);
        if (mFirstPostion + currentMaxColumn >= mAdapter.getCount() - 1) {
            int tmp = mFirstPostion - (mOneScreenLineCount - (lastColumn - getColumn(mFirstPostion)) - 1) * NewHorizontalGridView.this.mNumRows;
            mFirstPostion = Math.max(tmp, 0);
        }
        if (mDataSetObserver == null) {
            mDataSetObserver = new AdapterDataObserver();
        }
        this.mAdapter.registerDataSetObserver(mDataSetObserver);
        // The resulting onChanged sees a change from 0 to the new count and runs
        // fillRightFirstScreen, which builds from mFirstPostion when that is above 0.
        this.mAdapter.notifyDataSetChanged();
    }
}
