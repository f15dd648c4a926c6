/*
 * Wraps a NewRecyclerView and its NewLayoutManager in a FrameLayout for key-driven grids, adding a
 * focus frame view, an optional vertical scroll bar, arrow-key throttling and paged-loading hooks.
 * It registers itself as the adapter's click, focus, boundary and load listener and as the list's
 * scroll listener, then filters or forwards each event to the listeners callers set.
 * scrollToPosition and smoothScrollToPosition work out targetScrollPosition and may stretch the
 * list past this layout so off-screen rows lay out. They then post the task classes, which read
 * targetScrollPosition and other public fields when they run; setSelection queues a focus task
 * behind them.
 */
package com.obvevo.movie.subpage.enjoy.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.NewRecycleAdapter;
import android.support.v7.widget.NewRecyclerView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.obvevo.movie.R;

import c.g.d.holder.ItemViewHolder;
import c.g.d.holder.SpacingItemDecoration;

import com.obbetia.ui.newrecycleview.NewLayoutManager;
import com.obbetia.ui.newrecycleview.NewVerticalScrollBar;
import com.obbetia.ui.newrecycleview.OnBoundaryListener;
import com.obbetia.ui.newrecycleview.OnItemClickListener;
import com.obbetia.ui.newrecycleview.OnItemFocusChangeListener;
import com.obbetia.ui.newrecycleview.OnLoadMoreListener;
import com.obbetia.ui.newrecycleview.OnNewScrollListener;
import com.obbetia.ui.newrecycleview.OnScrollBarOnKeyListener;
import com.obbetia.ui.newrecycleview.OnScrollStateListener;

import java.util.List;

public class MyEnjoyRecycleLayout<T > extends FrameLayout implements OnItemFocusChangeListener, OnItemClickListener, OnBoundaryListener, OnScrollStateListener, OnNewScrollListener, OnLoadMoreListener {
    
    
    public static final String TAG = "MyEnjoyRecycleLayout";
    
    /**防连按**/
    public int DROP_KEY_TIME = 200;
    
    /**当前焦点View**/
    public View mFocusItem;
    
    /**焦点移动监听**/
    public OnItemFocusChangeListener mItemFocusChangeListener = null;
    /**item 点击监听**/
    public OnItemClickListener mItemClickListener = null;
    /**边界监听**/
    public OnBoundaryListener mBoundaryListener = null;
    /**滚动状态监听**/
    public OnScrollStateListener mScrollStateListener = null;
    /**分页加载监听**/
    public OnLoadMoreListener mLoadMoreListener = null;
    /**滑动条上下键**/
    public OnScrollBarOnKeyListener mScrollBarListener = null;
    
    /**使用聚焦框**/
    public boolean mNeedFocusBg = false;
    /**聚焦框view**/
    public View mItemFocusBgView;
    /**聚焦框相对于itemview 的左、上、右、下偏移**/
    public int mItemFocusBgLeftOffSet;
    public int mItemFocusBgTopOffSet;
    public int mItemFocusBgRightOffSet;
    public int mItemFocusBgBottomOffSet;
    /**聚焦框view布局属性**/
    public android.widget.FrameLayout.LayoutParams mItemFocusParams;
    
    
    /**默认的item子项长度(子项都一样长)**/
    public int mChildHeight = 0;
    /**纵向子项间隔**/
    public int mVSpace = 0;
    /**横向子项间隔**/
    public int mHSpace = 0;
    
    /**数据源**/
    public List<T> itemDatas;
    /**列表viewgroup**/
    public NewRecyclerView mRecyclerView;
    /**列表数据适配器**/
    public NewRecycleAdapter<T> mAdapter;
    /**控制单行数量**/
    public int mSpanCount = 1;
    /**列表布局属性**/
    public FrameLayout.LayoutParams recycleParams;
    /**列表布局管理器**/
    public NewLayoutManager mLayoutManager;
    /**混合布局的span大小规则**/
    public GridLayoutManager.SpanSizeLookup mSpanSizeLookup;
    /**移动中**/
    public boolean move = false;
    
    /**
     * Uptime in ms of the last arrow-key press that dispatchKeyEvent let through; presses closer
     * than DROP_KEY_TIME to it are swallowed.
     */
    public long lastOnKeyTime = 0l;
    
    public boolean isSmoothScroll = false;
    public int scrollToPosition = 0;
    
    /**
     * Center mode, kept in step with the layout manager by setMiddleScroll. It shifts scroll
     * targets by half the visible rows and keeps the focus frame centred in onScrolled and
     * FocusViewRunnable.
     */
    public boolean middleScroll = false;
    /**
     * Extra pixels the list is stretched by before a forward jump. Each scroll call sets it and
     * puts it back to 0, so it holds a value only during that call.
     */
    public int scrollOffset = 0;
    /**
     * Adjusted index that ScrollToPositionTask and SmoothScrollTask read when they run, not when
     * they are posted, so a scroll call made before they run changes where they go.
     */
    public int targetScrollPosition = 0;
    
    
    /**
     * The one spacing decoration on the list; setItemSpace removes it before adding a new one so
     * spacings never stack.
     */
    public SpacingItemDecoration mCurItemDecoration = null;
    
    /**是否允许选中后请求焦点**/
    public boolean canSelection = true;
    
    /**滚动条**/
    public NewVerticalScrollBar mScrollBar;
    
    public MyEnjoyRecycleLayout(Context context) {
        super(context);
        mSpanCount = 1;
        init(mSpanCount);
    }
    
    /**
     * Delegates first because mLayoutManager only exists after init has run.
     */
    public MyEnjoyRecycleLayout(final Context context, int spanCount, int orientation){
        this(context, spanCount);
        mLayoutManager.setOrientation(orientation);
    }
    public MyEnjoyRecycleLayout(final Context context, int spanCount){
        super(context);
        mSpanCount = spanCount;
        init(mSpanCount);
    }
    
    
    /**
     * Builds the children in a fixed order: the focus frame first, at child index 0, then the list
     * filling this layout with MATCH_PARENT params kept in recycleParams for later stretching. The
     * list's scroll callbacks are routed to this object.
     */
    public void init(int spanCount){
        mItemFocusBgView = new View(getContext());
        // Starts at 0x0; this same params object is later mutated in place and reapplied whenever
        // the frame moves.
        mItemFocusParams = new LayoutParams(0, 0);
        addView(mItemFocusBgView, mItemFocusParams);
        
        // getRecyclerView runs here during construction, so a subclass override runs before that
        // subclass's own field initializers.
        mRecyclerView = getRecyclerView();
        mRecyclerView.setOnScrolledListener(this);
        mRecyclerView.setOnNewScrollListener(this);
        mRecyclerView.setSpanCount(spanCount);
        
        recycleParams = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT ,FrameLayout.LayoutParams.MATCH_PARENT );
        addView(mRecyclerView, recycleParams);
        mLayoutManager = new NewLayoutManager(getContext(), spanCount);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }
    
    /**
     * 滑动到对应位置中间
     * @param middleScroll 是否居中
     */
    public void setMiddleScroll(boolean middleScroll){
        this.middleScroll = middleScroll;
        // The flag drives this class's target and frame maths; the manager gets the same value
        // through setCenterMode.
        mLayoutManager.setCenterMode(middleScroll);
    }
    
    public void setOnScrollBarOnKeyListener(OnScrollBarOnKeyListener onScrollBarListener){
        this.mScrollBarListener = onScrollBarListener;
    }
    
    /**
     * 重置滚动条
     */
    private void resetScrollBar(){
        // The bar only follows vertical lists; in horizontal ones nothing happens.
        if(mLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL){
            if(mScrollBar != null){
                // Posted so the list has a measured height when rows are counted; mChildHeight
                // must be non-zero by then because it is a divisor.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Whole rows on screen, then the scroll range in pixels. Height 600 and
                        // mChildHeight 200 give 3 visible rows; a last-item row of 5 gives 1000 -
                        // 600 = 400, so the bar is shown, while a last row of 3 gives 0 and hides
                        // it.
                        int scrollBarHeight = mRecyclerView.getHeight()/mChildHeight;
                        int exlistHeight = mRecyclerView.getRow(mAdapter.getItemCount()-1) * mChildHeight ;
                        int mVerticalScrollOffsetCompat = exlistHeight - scrollBarHeight * mChildHeight;
                        // The thumb goes back to the top on every reset, before visibility is
                        // decided.
                        setScrollBarPosition(0, true);
                        if(mVerticalScrollOffsetCompat <= 0){
                            if(mScrollBar.getVisibility() == View.VISIBLE){
                                mScrollBar.setVisibility(View.GONE);
                            }
                        }else{
                            if(mScrollBar.getVisibility() != View.VISIBLE){
                                mScrollBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        }
    }
    /**
     * 设置滚动条位置
     * @param pos
     */
    private void setScrollBarPosition(int pos, boolean reset){
        if(mScrollBar != null){
            // Thumb travel: track height minus thumb height.
            int scrollHeight = mScrollBar.getScrollBarHeight() - mScrollBar.getScrollBarViewHeight();
            int maxRow = mRecyclerView.getRow(mAdapter.getItemCount()-1);
            // Clamped to at least 1 so the division below never divides by zero.
            if(maxRow < 1){
                maxRow = 1;
            }
            int rowPos = mRecyclerView.getRow(pos);
            // Integer step per row, scaled by the item's row: track 500 and thumb 100 give 400,
            // and maxRow 7 gives 57 px per row, so row 3 sits at 171.
            int scrollBarRow = scrollHeight/maxRow;
            int barPostion = scrollBarRow * rowPos;
            // Row 1 is pinned to the top and the last row to the very bottom, so the truncated
            // step never leaves the thumb short of the end (57 * 7 = 399 becomes 400).
            if(rowPos == 1){
                barPostion = 0;
            }
            if(mRecyclerView.isLastRow(pos)){
                barPostion = scrollHeight;
            }
            // A reset uses the bar's first-position setter, as resetScrollBar does; moves during
            // scrolling use the normal setter.
            if(reset){
                mScrollBar.setFirstScrollBarPosition(barPostion);
            }else{
                mScrollBar.setScrollBarPosition(barPostion);
            }
        }
    }
    
    /**
     * 控制滚动条显示
     * @param scrollBar
     */
    public void setNewVerticalScrollBar(NewVerticalScrollBar scrollBar){
        // A null bar is ignored and any bar set before stays in place.
        if(scrollBar == null){
            return;
        }
        this.mScrollBar = scrollBar;
        resetScrollBar();
        // The bar's own view handles D-pad keys on key down. The caller's listener sees every such
        // key first; then up and down page the list and move the thumb.
        this.mScrollBar.getScrollBarView().setOnKeyListener(new OnKeyListener() {
            
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction() == KeyEvent.ACTION_DOWN){
                    if(mScrollBarListener != null){
                        mScrollBarListener.onScrollBarOnKey(v, keyCode);
                    }
                    switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // Up jumps two rows above the first visible item, clamped at 0: mSpanCount
                        // 3 and first visible 10 give 4.
                        int top = mLayoutManager.findFirstVisibleItemPosition() - mSpanCount * 2;
                        if(top < 0){
                            top = 0;
                        }
                        // Scrolls the list directly, so targetScrollPosition, center mode and the
                        // load checks take no part here.
                        mRecyclerView.smoothScrollToPosition(top);	
                        setScrollBarPosition(top, false);
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // Down jumps two rows past the last visible item, clamped to the last
                        // index.
                        int bottom = mLayoutManager.findLastVisibleItemPosition() + mSpanCount * 2;
                        if(bottom > mAdapter.getItemCount()-1){
                            bottom = mAdapter.getItemCount()-1;
                        }
                        mRecyclerView.smoothScrollToPosition(bottom);
                        setScrollBarPosition(bottom, false);
                        return true;
                    // Left only swaps the icon and falls through to return false, so focus can
                    // leave the bar.
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // 滚动条图标资源
                        mScrollBar.setScrollBarIcon(R.drawable.ic_custom_scrollbar_unfocus_icon);
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // Right is consumed, keeping focus on the bar.
                        return true;
                    }
                }
                return false;
            }
        });
    }
    
    /**
     * Factory for the list, called once by init. Each call makes a new list, so a later call does
     * not return the attached one.
     */
    public NewRecyclerView getRecyclerView(){
        return new NewRecyclerView(getContext(), 300);
    }
    
    public View getItemFocusBgView() {
        return mItemFocusBgView;
    }
    
    public NewLayoutManager getLayoutManager(){
        return mLayoutManager;
    }
    
    public void setLayoutManager(NewLayoutManager layoutManager){
        // Only this reference and the list's manager change; span count, span lookup, center mode
        // and adapter given earlier went to the replaced manager.
        this.mLayoutManager = layoutManager;
        mRecyclerView.setLayoutManager(layoutManager);
    }
    
    public void setOrientation(int orientation){
        mLayoutManager.setOrientation(orientation);
    }
    
    public void setSpanCount(int spanCount){
        // The count is held in this field, the list and the manager, and all three are updated
        // together. The field is the step used for key jumps and scroll targets.
        this.mSpanCount = spanCount;
        mRecyclerView.setSpanCount(mSpanCount);
        mLayoutManager.setSpanCount(mSpanCount);
    }
    
    public void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup spanSizeLookup){
        this.mSpanSizeLookup = spanSizeLookup;
        // The manager is attached to the list again after its lookup changes, and the list gets
        // the same lookup.
        mLayoutManager.setSpanSizeLookup(mSpanSizeLookup);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setSpanSizeLookup(mSpanSizeLookup);
    }
    
    public int getSpanCount(){
        return mSpanCount;
    }
    
    public void setScrollOffset(int xOffset, int yOffset){
        mLayoutManager.setScrollOffsets(xOffset, yOffset);
    }
    
    public void setScrollOfset(int offset){
        // Vertical-only shortcut: the x offset is always 0.
        setScrollOffset(0, offset);
    }
    
    public void setNeedSmoothScroll(boolean smoothScroll){
        if(mLayoutManager != null){
            mLayoutManager.setSmoothScrollEnabled(smoothScroll);
        }
    }
    /**
     * 得到该位置行
     */
    public int getRow(int position){
        return mRecyclerView.getRow(position);
    }
    /**
     * 得到该位置列
     */
    public int getCol(int position){
        return mRecyclerView.getCol(position);
    }
    /**
     * 是否首行
     */
    public boolean isFirstRow(int position){
        return mRecyclerView.isFirstRow(position);
    }
    /**
     * 是否首列
     */
    public boolean isFirstCol(int position){
        return mRecyclerView.isFirstCol(position);
    }
    
    public boolean isLastRow(int position){
        return mRecyclerView.isLastRow(position);
    }
    
    public boolean isLastCol(int position){
        return mRecyclerView.isLastCol(position);
    }
    
    public NewRecycleAdapter<T> getRecyclerAdapter() {
        return mAdapter;
    }
    
    public void setRecyclerAdapter(NewRecycleAdapter<T> mAdapter) {
        // A null adapter is ignored and the previous one stays attached.
        if(mAdapter == null){
            return;
        }
        this.mAdapter = mAdapter;
        // This object takes all four adapter callbacks. Boundary, click, focus and load events
        // pass through its methods before reaching the listeners given to setmBoundaryListener and
        // the other setm setters.
        this.mAdapter.setOnBoundaryListener(this);
        this.mAdapter.setOnItemClickListener(this);
        this.mAdapter.setOnItemFocusChangeListener(this);
        this.mAdapter.setOnLoadMoreListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // The manager also gets the adapter, and the scroll bar is recounted for the new item
        // count.
        mLayoutManager.setAdapter(mAdapter);
        resetScrollBar();
    }
    
    /**
     * 获取第一个元素在列表的位置
     */
    public int getFirstVisiblePosition(){
        return mLayoutManager.findFirstVisibleItemPosition();
    }
    
    /**
     * 获取最后一个元素在列表的位置
     */
    public int getLastVisiblePosition(){
        return mLayoutManager.findLastVisibleItemPosition();
    }
    
    /**
     * 得到子item项
     */
    public View getItemByPosition(int postion){
        // Returns the attached view for an adapter position; callers in this package treat null as
        // the item not being laid out.
        return mLayoutManager.findViewByPosition(postion);
    }
    /**
     * 得到子item项
     */
    public View getViewByPosition(int postion){
        // Same lookup as getItemByPosition.
        return mLayoutManager.findViewByPosition(postion);
    }
    /**
     * 得到子item项在列表的位置
     */
    public int getItemPosition(View item){
        return mRecyclerView.getChildLayoutPosition(item);
    }
    
    public int getChildItemCount(){
        // Counts the views the manager holds, not adapter items; 0 before a manager exists.
        if(mLayoutManager != null){
            return mLayoutManager.getChildCount();
        }
        return 0;
    }
    
    /**
     * 获取当前列表是否处于加载等复杂状态
     */
    public boolean isComputingLayout(){
        return mRecyclerView.isComputingLayout();
    }
    
    /**
     * 置焦点移动监听
     * @param ListChildItemFocusListener
     */
    public void setmItemFocusChangeListener(
            OnItemFocusChangeListener ListChildItemFocusListener) {
        this.mItemFocusChangeListener = ListChildItemFocusListener;
    }
    /**
     * 设置item点击监听
     * @param ListChildItemClickListener
     */
    public void setmItemClickListener(
            OnItemClickListener ListChildItemClickListener) {
        this.mItemClickListener = ListChildItemClickListener;
    }
    /**
     * 设置边界事件监听
     * @param mBoundaryListener
     */
    public void setmBoundaryListener(OnBoundaryListener mBoundaryListener) {
        this.mBoundaryListener = mBoundaryListener;
    }
    /**
     * 设置区块item滚动移动监听
     * @param mScrollStateListener
     */
    public void setmScrollStateListener(OnScrollStateListener mScrollStateListener) {
        this.mScrollStateListener = mScrollStateListener;
    }
    
    /**
     * @param hSpace 横向间距
     * @param vSpace 垂直间距
     */
    public void setItemSpace(int hSpace, int vSpace){
        // Spacing with the decoration's background flag set to true.
        setItemSpace(hSpace, vSpace, true);
    }
    /**
     * 设置item之间的间距
     * @param hItemSpace item横向间距
     * @param vItemSpace 垂直间距
     */
    public void setItemSpace(int hItemSpace, int vItemSpace, boolean background) {
        // The spacings are also kept for the scrollOffset maths in scrollToPosition and
        // smoothScrollToPosition.
        this.mHSpace = hItemSpace;
        this.mVSpace = vItemSpace;
        if(mCurItemDecoration != null){
            mRecyclerView.removeItemDecoration(mCurItemDecoration);
            mCurItemDecoration = null;
        }
        mCurItemDecoration = new SpacingItemDecoration(hItemSpace,vItemSpace,background);
        mRecyclerView.addItemDecoration(mCurItemDecoration);
    }
    
    @Override
    public void setFadingEdgeLength(int length) {
        // Fading edges go to the list only, without calling super, since the list is the view that
        // scrolls.
        mRecyclerView.setFadingEdgeLength(length);
    }
    
    @Override
    public void setHorizontalFadingEdgeEnabled(boolean horizontalFadingEdgeEnabled) {
        mRecyclerView.setHorizontalFadingEdgeEnabled(horizontalFadingEdgeEnabled);
    }
    @Override
    public void setVerticalFadingEdgeEnabled(boolean verticalFadingEdgeEnabled) {
        mRecyclerView.setVerticalFadingEdgeEnabled(verticalFadingEdgeEnabled);
    }
    
    @Override
    public void setClipToPadding(boolean clipToPadding) {
        // Clipping is set on both this layout and the list.
        super.setClipToPadding(clipToPadding);
        mRecyclerView.setClipToPadding(clipToPadding);
    }
    
    @Override
    public void setClipChildren(boolean clipChildren) {
        super.setClipChildren(clipChildren);
        mRecyclerView.setClipChildren(clipChildren);
    }
    
    public void setScrollDuration(int scrollDuration) {
        mRecyclerView.setScrollDuration(scrollDuration);
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only key-down of the four arrows is throttled; key-up and all other keys always pass.
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            if(keyCode == KeyEvent.KEYCODE_DPAD_UP
                    || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                    ||keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                    ||keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                long curOnKeyTime = SystemClock.uptimeMillis();
                // A press within DROP_KEY_TIME of the last accepted one is consumed, so children
                // never see it. If one is accepted at 1000 ms, a press at 1150 is dropped and one
                // at 1210 passes and becomes the new reference.
                if(curOnKeyTime - lastOnKeyTime < DROP_KEY_TIME){
                    return true;
                }
                lastOnKeyTime = curOnKeyTime;
            }
        }
        return super.dispatchKeyEvent(event);
    }
    
    /**
     * 丢弃一次按键处理
     */
    public void dropKeyOneTime() {
        mRecyclerView.dropKeyOneTime();
    }
    
    @Override
    public boolean post(Runnable action) {
        // post and postDelayed go through the list once it exists; before init has set
        // mRecyclerView they fall back to this view.
        if(mRecyclerView != null){
            return mRecyclerView.post(action);
        }else{
            return super.post(action);
        }
    }
    
    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {
        if(mRecyclerView != null){
            return mRecyclerView.postDelayed(action, delayMillis);
        }else{
            return super.postDelayed(action, delayMillis);
        }
    }
    
    @Override
    public void scrollBy(int dx, int dy) {
        // Scrolls the list's content, not this frame.
        mRecyclerView.scrollBy(dx, dy);
    }
    
    public void scrollToPosition(final int position) {
        
        // Nothing happens without an adapter or for a position outside 0..itemCount-1.
        if(mAdapter == null){
            return;
        }
        if(position < 0 || position >= mAdapter.getItemCount()){
            return;
        }
        mRecyclerView.reset();
        
        // The visible range is read before any jump, and every branch below compares against it.
        int firstPos = getFirstVisiblePosition();
        int lastPos = getLastVisiblePosition();
        
        
        // The target defaults to the position itself and changes only when the position is
        // off-screen.
        targetScrollPosition = position;
        scrollOffset = 0;
        // Off-screen targets notify the load listener directly, without the row checks in this
        // class's onLoadPre and onLoadMore.
        if (position < firstPos) {
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoadPre(getViewByPosition(firstPos), firstPos, firstPos);
            }
        }else if(position > lastPos){
            if(mLoadMoreListener != null){
                mLoadMoreListener.onLoadMore(getViewByPosition(lastPos), getLastVisiblePosition(), mAdapter.getItemCount());
            }
        }
        // rCount is the span of getRow values across the visible items, both ends included; for
        // example rows 0 to 4 give 5.
        if (mLayoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
            int firstRow = getRow(firstPos);
            int lastRow = getRow(lastPos);
            int rCount = lastRow - firstRow + 1;
            if (position < firstPos) {
                if (middleScroll) {
                    // 需要滚动到中间则目标索引为position-(rCount-1)/2*mSpanCount
                    this.targetScrollPosition = position - (rCount - 1) / 2 * mSpanCount;
                }
                // Backward example: position 3, rCount 5 and mSpanCount 2 in center mode give 3 -
                // 4 = -1, clamped to 0.
                if (this.targetScrollPosition < 0) {
                    this.targetScrollPosition = 0;
                } 
            } else if (position > lastPos) {
                if (middleScroll) {
                    // 需要滚动到中间则目标索引为position+(rCount-1)/2*mSpanCount
                    this.targetScrollPosition = position + (rCount - 1) / 2 * mSpanCount;
                } else {
                    // Without center mode the jump goes (rCount - 1) * mSpanCount items past the
                    // position. scrollOffset is how far the visible rows, at first-item width plus
                    // mHSpace, exceed this layout: 5 * (300 + 20) - 1500 = 100.
                    this.targetScrollPosition = position + ((rCount - 1) * mSpanCount);
                    if (getViewByPosition(firstPos) != null) {
                        scrollOffset = rCount * (getViewByPosition(firstPos).getWidth() + mHSpace) - getWidth();
                    }
                }
                // Forward targets are clamped to the last index: position 30 in center mode gives
                // 34, which becomes 29 with 30 items.
                if (this.targetScrollPosition >= mAdapter.getItemCount()) {
                    this.targetScrollPosition = mAdapter.getItemCount() - 1;
                }
            }

        } else if (mLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            // Vertical lists use getCol values instead, with item height and mVSpace for the
            // offset.
            int firstCol = getCol(firstPos);
            int lastCol = getCol(lastPos);
            int cCount = lastCol - firstCol + 1;
            if (position < firstPos) {
                if (middleScroll) {
                    // 需要滚动到中间则目标索引为position-(cCount-1)/2*mSpanCount
                    this.targetScrollPosition = position - (cCount - 1) / 2 * mSpanCount;
                }
                if (this.targetScrollPosition < 0) {
                    this.targetScrollPosition = 0;
                }
            } else if (position > lastPos) {
                if (middleScroll) {
                    // 需要滚动到中间则目标索引为position+(cCount-1)/2*mSpanCount
                    this.targetScrollPosition = position + (cCount - 1) / 2 * mSpanCount;
                } else {
                    this.targetScrollPosition = position + ((cCount - 1) * mSpanCount);
                    if (getViewByPosition(firstPos) != null) {
                        scrollOffset = cCount * (getViewByPosition(firstPos).getHeight() + mVSpace) - getHeight();
                    }
                }
                if (this.targetScrollPosition >= mAdapter.getItemCount()) {
                    this.targetScrollPosition = mAdapter.getItemCount() - 1;
                }
            }

        }
        // True exactly when the requested position was outside the visible range.
        final boolean isPreLoaded = position < firstPos || position > lastPos;
        // 如果滚动距离需要调整,且需要处理的节点是不可见的,则需要进行预先拉长父容器,进行预先加载。
        if (scrollOffset != 0 && isPreLoaded) {
            // The list is stretched by scrollOffset along its scroll axis (1500 + 100 = 1600 px in
            // the example above), and scrollListener is added to restore the size once scrolling
            // goes idle.
            mRecyclerView.addOnScrollListener(scrollListener);
            if (mLayoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                recycleParams.width = getWidth() + scrollOffset;
            } else if (mLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                recycleParams.height = getHeight() + scrollOffset;
            }
            mRecyclerView.setLayoutParams(recycleParams);
        }
        scrollOffset = 0;
        // The jump runs later on the list's queue and reads targetScrollPosition only then.
        mRecyclerView.post(new ScrollToPositionTask(this, position));
        boolean needResetLayoutParams = false;
        // Any size other than MATCH_PARENT or this layout's own, including a stretch just applied,
        // is set back to this layout's size. The setLayoutParams call is queued behind
        // ScrollToPositionTask.
        if (mLayoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
            if (recycleParams.width != LayoutParams.MATCH_PARENT && recycleParams.width != getWidth()) {
                recycleParams.width = getWidth();
                needResetLayoutParams = true;
            }
        } else if (mLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            if (recycleParams.height != LayoutParams.MATCH_PARENT && recycleParams.height != getHeight()) {
                recycleParams.height = getHeight();
                needResetLayoutParams = true;
            }
        }
        if (needResetLayoutParams) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.setLayoutParams(recycleParams);
                }});
        }
        // Queued last, so the holder refresh and the thumb move for the adjusted target run after
        // the jump.
        scrollToPositionEvent(targetScrollPosition,true);
    }

    
    /**
     * 获取焦点事件
     * @param targetPosition
     */
    public void scrollToPositionEvent(final int targetPosition,final boolean isfocused){
        // Posted so it runs after tasks already queued on the list. refreshCurViewHolder gets the
        // focus flag, and the thumb uses the normal setter.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.refreshCurViewHolder(isfocused);
                setScrollBarPosition(targetPosition, false);
            }
        });
        
        
    }
    public void smoothScrollBy(int dx, int dy) {
        mRecyclerView.smoothScrollBy(dx, dy);
    }

    /**
     * Smooth scroll from a known current position. Direction is judged against scrollPosition, not
     * the visible range, and loading goes through this class's own onLoadPre and onLoadMore
     * checks; no stretch or rect task is used.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2) 
    public void smoothScrollToPosition(int scrollPosition, int targetPosition) {
        Log.v("ListDebug", "smoothScrollToPosition--curPosition-->"+scrollPosition);
        Log.v("ListDebug", "smoothScrollToPosition--position-->"+targetPosition);
        Log.v("ListDebug", "smoothScrollToPosition--getItemCount-->"+(mAdapter != null ? mAdapter.getItemCount() : 0));
        if (mAdapter == null) {
            return;
        }
        if (targetPosition < 0 || targetPosition > mAdapter.getItemCount()) {
            return;
        }
        mRecyclerView.reset();
        targetScrollPosition = targetPosition;
        scrollOffset = 0;
        if (targetPosition < scrollPosition) {
            // The 0 given as positionEnd is not used: onLoadPre forwards getFirstVisiblePosition()
            // instead.
            onLoadPre(getViewByPosition(scrollPosition), scrollPosition, 0);
        } else if(targetPosition > scrollPosition){
            onLoadMore(getViewByPosition(scrollPosition), scrollPosition, mAdapter.getItemCount());
        }
        // Scrolls straight to targetPosition, with no center or overshoot adjustment.
        mRecyclerView.smoothScrollToPosition(targetPosition);
    }
    
    /**
     * Smooth version of scrollToPosition with the same target and stretch maths. It posts
     * SmoothScrollTask and does not queue the size reset that scrollToPosition does.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void smoothScrollToPosition(int position) {
        if (mAdapter == null) {
            return;
        }
        if (position < 0 || position >= mAdapter.getItemCount()) {
            return;
        }
        mRecyclerView.reset();
        
        int firstPos = getFirstVisiblePosition();
        int lastPos = getLastVisiblePosition();
        
        
        targetScrollPosition = position;
        scrollOffset = 0;
        if (position < firstPos) {
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoadPre(getViewByPosition(firstPos), firstPos, firstPos);
            }
        }else if(position > lastPos){
            if(mLoadMoreListener != null){
                mLoadMoreListener.onLoadMore(getViewByPosition(lastPos), getLastVisiblePosition(), mAdapter.getItemCount());
            }
        }
        if (mLayoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
            int firstRow = getRow(firstPos);
            int lastRow = getRow(lastPos);
            int rCount = lastRow - firstRow + 1;
            if (position < firstPos) {
                if (middleScroll) {
                    // 需要滚动到中间则目标索引为position-(rCount-1)/2*mSpanCount
                    this.targetScrollPosition = position - (rCount - 1) / 2 * mSpanCount;
                }
                if (this.targetScrollPosition < 0) {
                    this.targetScrollPosition = 0;
                } 
            } else if (position > lastPos) {
                if (middleScroll) {
                    // 需要滚动到中间则目标索引为position+(rCount-1)/2*mSpanCount
                    this.targetScrollPosition = position + (rCount - 1) / 2 * mSpanCount;
                } else {
                    this.targetScrollPosition = position + ((rCount - 1) * mSpanCount);
                    if (getViewByPosition(firstPos) != null) {
                        scrollOffset = rCount * (getViewByPosition(firstPos).getWidth() + mHSpace) - getWidth();
                    }
                }
                if (this.targetScrollPosition >= mAdapter.getItemCount()) {
                    this.targetScrollPosition = mAdapter.getItemCount() - 1;
                }
            }
            
        } else if (mLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            int firstCol = getCol(firstPos);
            int lastCol = getCol(lastPos);
            int cCount = lastCol - firstCol + 1;
            if (position < firstPos) {
                if (middleScroll) {
                    // 需要滚动到中间则目标索引为position-(cCount-1)/2*mSpanCount
                    this.targetScrollPosition = position - (cCount - 1) / 2 * mSpanCount;
                }
                if (this.targetScrollPosition < 0) {
                    this.targetScrollPosition = 0;
                }
            } else if (position > lastPos) {
                if (middleScroll) {
                    // 需要滚动到中间则目标索引为position+(cCount-1)/2*mSpanCount
                    this.targetScrollPosition = position + (cCount - 1) / 2 * mSpanCount;
                } else {
                    this.targetScrollPosition = position + ((cCount - 1) * mSpanCount);
                    if (getViewByPosition(firstPos) != null) {
                        scrollOffset = cCount * (getViewByPosition(firstPos).getHeight() + mVSpace) - getHeight();
                    }
                }
                if (this.targetScrollPosition >= mAdapter.getItemCount()) {
                    this.targetScrollPosition = mAdapter.getItemCount() - 1;
                }
            }
            
        }
        final boolean isPreLoaded = position < firstPos || position > lastPos;
        // 如果滚动距离需要调整,且需要处理的节点是不可见的,则需要进行预先拉长父容器,进行预先加载。
        if (scrollOffset != 0 && isPreLoaded) {
            // Here only scrollListener puts the stretched size back, once the smooth scroll goes
            // idle.
            mRecyclerView.addOnScrollListener(scrollListener);
            if (mLayoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                recycleParams.width = getWidth() + scrollOffset;
            } else if (mLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                recycleParams.height = getHeight() + scrollOffset;
            }
            mRecyclerView.setLayoutParams(recycleParams);
        }
        scrollOffset = 0;
        mRecyclerView.post(new SmoothScrollTask(this, position));
        // The holder refresh is told false for the focus flag on this path.
        scrollToPositionEvent(targetScrollPosition,false);
    }
    /**
     * 延时获取焦点，防止列表由于焦点改变也要移动导致焦点item位置不对问题
     * @param position
     */
    public void setSelection(int position) {
        
        // The focus task is posted after scrollToPosition's own posts, so it looks for the view
        // only after the jump task has run. It is posted even when scrollToPosition returned
        // early.
        scrollToPosition(position);
        mRecyclerView.post(new FocusPositionTask(this, position));
        
    }
    
    /**
     * One-shot listener added by the scroll calls when they stretch the list. On the first idle
     * state it restores this layout's size along the scroll axis unless the params are
     * MATCH_PARENT, then removes itself.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Horizontal lists compare widths and vertical ones heights; only a size that
                // differs from this layout's is reset.
                boolean needResetLayoutParams = false;
                // MATCH_PARENT needs no restore.
                if (recycleParams.width != LayoutParams.MATCH_PARENT && mLayoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                    if (mRecyclerView.getWidth() != getWidth()) {
                        recycleParams.width = getWidth();
                        needResetLayoutParams = true;
                    }
                } else if (mLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                    if (recycleParams.height != LayoutParams.MATCH_PARENT && mRecyclerView.getHeight() != getHeight()) {
                        recycleParams.height = getHeight();
                        needResetLayoutParams = true;
                    }
                }
                if (needResetLayoutParams) {
                    // 需要重新设置列表的LayoutParams
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.setLayoutParams(recycleParams);
                        }});
                }
                // 修改列表容器的LayoutParams之后,移除监听事件
                mRecyclerView.removeOnScrollListener(scrollListener);
            }
        }
    };

    
    public void setmLoadMoreListener(OnLoadMoreListener loadmoreListener) {
        this.mLoadMoreListener = loadmoreListener;
    }

    /**
     * Rebinds through the adapter, then 200 ms later refreshes holders of visible positions, but
     * only if the list is idle by then. Holders are cast to ItemViewHolder, so the adapter must
     * create that type.
     */
    public void notifyDataSetChanged(){
        
        if(mAdapter == null){
            return;
        }
        mRecyclerView.reset();
        mAdapter.notifyDataSetChanged();
        
        mRecyclerView.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                int firstPos = mLayoutManager.findFirstVisibleItemPosition();
                int lastPos = mLayoutManager.findLastVisibleItemPosition();
                if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE){
                    for (int position = firstPos; position <= lastPos; position++) {
                        ItemViewHolder itemHolder = (ItemViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
                        if(itemHolder != null){
                            itemHolder.refresh();
                        }
                    }
                }
            }
        }, 200);
        
    }
    
    /**
     * Besides the adapter notice, an attached holder is bound with getItem(position) and refreshed
     * at once; a position with no attached holder is skipped.
     */
    public void notifyItemChanged(final int position) {
        
        if(mAdapter == null){
            return;
        }
        mAdapter.notifyItemChanged(position);
        
        ItemViewHolder itemHolder = (ItemViewHolder)mRecyclerView.findViewHolderForAdapterPosition(position);
        if(itemHolder != null){
            itemHolder.bind(mAdapter.getItem(position), position);
            itemHolder.refresh();
        }
    }
    
    public void notifyItemInserted(int position) {
        if(mAdapter == null){
            return;
        }
        mAdapter.notifyItemInserted(position);
    }

    public void notifyItemMoved(int fromPosition, int toPosition) {
        if(mAdapter == null){
            return;
        }
        mAdapter.notifyItemMoved(fromPosition, toPosition);
    }

    public void notifyItemRemoved(final int position) {

        if(mAdapter == null){
            return;
        }
        mAdapter.notifyItemRemoved(position);
        // 300 ms after the removal, holders from the removed index to the last visible one are
        // refreshed, since those positions now show shifted items.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int lastPos = mLayoutManager.findLastVisibleItemPosition();
                for (int i = position; i <= lastPos; i++) {
                    ItemViewHolder itemHolder = (ItemViewHolder) mRecyclerView.findViewHolderForAdapterPosition(i);
                    if(itemHolder != null){
                        itemHolder.refresh();
                    }
                }
            }
        }, 300);
        
    }
    public void notifyItemRangeChanged(int index, int count) {
        if(mAdapter == null){
            return;
        }
        // Reports the range to the adapter as inserted, drops the next key press and clears
        // isLoading, which onLoadMore sets when it asks for a page.
        mAdapter.notifyItemRangeInserted(index, count);
        mRecyclerView.dropKeyOneTime();
        isLoading = false;
    }
    public void notifyItemRangeInserted(int index, int count) {
        if(mAdapter == null){
            return;
        }
        // Drops the next key press and resets the list before the insertion is reported; isLoading
        // is left unchanged.
        mRecyclerView.dropKeyOneTime();
        mRecyclerView.reset();
        mAdapter.notifyItemRangeInserted(index, count);
    }

    public void notifyItemRangeRemoved(int index, int count) {
        if(mAdapter == null){
            return;
        }
        mAdapter.notifyItemRangeRemoved(index, count);
    }

    public void setNeedFocusBg(boolean mNeedFocusBg) {
        this.mNeedFocusBg = mNeedFocusBg;
    }
    public void setFocusBgViewRes(int resid){
        mItemFocusBgView.setBackgroundResource(resid);
    }
    
    /**
     * When false, the next FocusViewRunnable skips focusing; FocusRetryRunnable skips once and
     * sets it back to true.
     */
    public void setCanSelecttion(boolean canSelection){
        this.canSelection  = canSelection;
    }
    public void setFocusBgViewColor(int color){
        mItemFocusBgView.setBackgroundColor(color);
    }
    
    public void setFocusBgViewDrawable(Drawable drawable){
        mItemFocusBgView.setBackground(drawable);
    }
    
    public void setFocusBgOffset(int left, int top, int right, int bottom){
        mItemFocusBgLeftOffSet = left;
        mItemFocusBgTopOffSet = top;
        mItemFocusBgRightOffSet = right;
        mItemFocusBgBottomOffSet = bottom;
    }
    
    /**
     * Anything but VISIBLE becomes INVISIBLE, never GONE, so the frame keeps its place in layout.
     */
    public void setFocusBgViewVisibility(int visible){
        if(visible == View.VISIBLE){
            mItemFocusBgView.setVisibility(visible);
        }else{
            mItemFocusBgView.setVisibility(View.INVISIBLE);
        }
    }
    
    public final void setNeedScroll(boolean scroll){
        // FocusViewRunnable and FocusRetryRunnable pass false here just before requestFocus.
        mLayoutManager.setScrollAllowed(scroll);
    }
    
    @Override
    public void focusChange(View view, int position, boolean hasFocus) {
        // mFocusItem follows only focus gains; losing focus does not clear it, so it keeps the
        // last focused item.
        if(hasFocus){
            mFocusItem = view; 
        }
        if(mItemFocusChangeListener != null){
            mItemFocusChangeListener.focusChange(view, position, hasFocus);
        }
    }
    @Override
    public void click(View view, int position) {
        if(mItemClickListener != null){
            mItemClickListener.click(view, position);
        }
    }

    /**
     * The adapter reports a left-edge key. Only items truly in the first column reach the caller's
     * onLeftBoundary; others count as a move inside the list through onOtherKeyEvent. With no
     * boundary listener every boundary key returns false.
     */
    @Override
    public boolean onLeftBoundary(View view, int position) {
        if(mBoundaryListener != null){
            if(mRecyclerView.isFirstCol(position)){
                return mBoundaryListener.onLeftBoundary(view, position);
            }else{
                return onOtherKeyEvent(view, position, KeyEvent.KEYCODE_DPAD_LEFT);
            }
        }
        return false;
    }

    /**
     * Same rule using the last column.
     */
    @Override
    public boolean onRightBoundary(View view, int position) {
        if(mBoundaryListener != null){
            if(mRecyclerView.isLastCol(position)){
                return mBoundaryListener.onRightBoundary(view, position);
            }else{
                return onOtherKeyEvent(view, position, KeyEvent.KEYCODE_DPAD_RIGHT);
            }
        }
        return false;
    }
    /**
     * Same rule using the first row.
     */
    @Override
    public boolean onTopBoundary(View view, int position) {
        if(mBoundaryListener != null){
            if(mRecyclerView.isFirstRow(position)){
                return mBoundaryListener.onTopBoundary(view, position);
            }else{
                return onOtherKeyEvent(view, position, KeyEvent.KEYCODE_DPAD_UP);
            }
        }
        return false;
    }
    /**
     * Same rule using the last row.
     */
    @Override
    public boolean onDownBoundary(View view, int position) {
        if(mBoundaryListener != null){
            if(mRecyclerView.isLastRow(position)){
                return mBoundaryListener.onDownBoundary(view, position);
            }else{
                return onOtherKeyEvent(view, position, KeyEvent.KEYCODE_DPAD_DOWN);
            }
        }
        return false;
    }

    @Override
    public boolean onOtherKeyEvent(View view, int position, int keyCode) {
        // Keys across the scroll axis (left or right in a vertical list, up or down in a
        // horizontal one) reset the list's state before forwarding.
        if(mLayoutManager.getOrientation() == NewLayoutManager.VERTICAL){
            if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT 
                    || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                mRecyclerView.reset();
            }
        }else if(mLayoutManager.getOrientation() == NewLayoutManager.HORIZONTAL){
            if(keyCode == KeyEvent.KEYCODE_DPAD_UP 
                    || keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
                mRecyclerView.reset();
            }
        }
        if(mBoundaryListener != null){
            return mBoundaryListener.onOtherKeyEvent(view, position, keyCode);
        }
        return false;
    }

    @Override
    public void onScrollStart() {
        if(mScrollStateListener != null){
            mScrollStateListener.onScrollStart();
        }
    }
    
    /**
     * 滑动结束回调
     */
    @Override
    public void onScrollEnd(NewRecyclerView recyclerView, int dx, int dy){
        if(mNeedFocusBg && mFocusItem != null){

            // After a scroll settles, the frame is fitted around the focused item. The work is
            // posted to the item so it runs after tasks already queued there, and mFocusItem is
            // checked again inside.
            mFocusItem.post(new Runnable() {
                @Override
                public void run() {
                    if(mFocusItem != null){
                        int[] location = new int[2];
                        mFocusItem.getLocationInWindow(location);
                        // getLeft and getTop are relative to the item's parent, so the frame lines
                        // up when that parent starts at this layout's origin. Example: an item at
                        // 100,50 sized 200x120 with all offsets 10 gives margins 90,40 and size
                        // 220x140.
                        mItemFocusParams.leftMargin = mFocusItem.getLeft()-mItemFocusBgLeftOffSet;
                        mItemFocusParams.topMargin = mFocusItem.getTop()-mItemFocusBgTopOffSet;
                        mItemFocusParams.width = mFocusItem.getWidth() + (mItemFocusBgLeftOffSet+mItemFocusBgRightOffSet);
                        mItemFocusParams.height = mFocusItem.getHeight() + (mItemFocusBgTopOffSet+mItemFocusBgBottomOffSet);
                        mItemFocusBgView.setLayoutParams(mItemFocusParams);
                    }
                }
            });
        }
        if(mScrollStateListener != null){
            mScrollStateListener.onScrollEnd(recyclerView, dx, dy);
        }
    }
    /**
     * 滚动回调
     */
    @Override
    public void onScrollby(int exlistHeight) {
        // The value reported by the list is passed to setScrollBarPosition as the position
        // argument before the caller's listener sees it.
        setScrollBarPosition(exlistHeight, false);
        if(mScrollStateListener != null){
            mScrollStateListener.onScrollby(exlistHeight);
        }
    }

    /**
     * 居中滚动时让聚焦框保持在列表中间
     */
    @Override
    public void onScrolled(int dx, int dy) {
        // In center mode the frame is held in the middle while the list moves along its axis;
        // movement on the other axis is ignored.
        if(mNeedFocusBg && mFocusItem != null && middleScroll){
            if(mLayoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL){
                if(Math.abs(dx) > 0){
                    // centerLeft uses the frame's current width: width 1500, frame 220 and left
                    // offset 10 give (1500 - 220) / 2 - 10 = 630. Width and height are then
                    // recomputed from the focused item.
                    int centerLeft = (getWidth() - mItemFocusParams.width) / 2 - mItemFocusBgLeftOffSet;
                    if(mItemFocusParams.leftMargin != centerLeft){
                        mItemFocusParams.leftMargin = centerLeft;
                        mItemFocusParams.width = mFocusItem.getWidth() + (mItemFocusBgLeftOffSet+mItemFocusBgRightOffSet);
                        mItemFocusParams.height = mFocusItem.getHeight() + (mItemFocusBgTopOffSet+mItemFocusBgBottomOffSet);
                        mItemFocusBgView.setLayoutParams(mItemFocusParams);
                    }
                }
            }else if(mLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL && Math.abs(dy) > 0){
                // Vertical version: height 900, frame 140 and top offset 10 give (900 - 140) / 2 -
                // 10 = 370.
                int centerTop = (getHeight() - mItemFocusParams.height) / 2 - mItemFocusBgTopOffSet;
                if(mItemFocusParams.topMargin != centerTop){
                    mItemFocusParams.topMargin = centerTop;
                    mItemFocusParams.width = mFocusItem.getWidth() + (mItemFocusBgLeftOffSet+mItemFocusBgRightOffSet);
                    mItemFocusParams.height = mFocusItem.getHeight() + (mItemFocusBgTopOffSet+mItemFocusBgBottomOffSet);
                    mItemFocusBgView.setLayoutParams(mItemFocusParams);
                }
            }
        }
    }
    /**
     * Set true when onLoadMore forwards a request; only notifyItemRangeChanged sets it back to
     * false.
     */
    public boolean isLoading = false;
    @Override
    public void onLoadMore(View view, int position, int positionEnd) {
        if(mLoadMoreListener != null){
            int lastPos = getLastVisiblePosition();
            // checkItem is four rows (4 * mSpanCount items) past the last visible item, clamped to
            // the last index: mSpanCount 3, last visible 20 and 30 items give 32, clamped to 29.
            int checkItem = (lastPos + (mSpanCount*4)) < mAdapter.getItemCount() ? (lastPos + (mSpanCount*4)) : mAdapter.getItemCount()-1;
            if(mLayoutManager.getOrientation() == NewLayoutManager.VERTICAL){
                // Forwards when the position is within four rows of the last row or
                // getItem(checkItem) returns null; horizontal lists compare getCol values instead.
                if(getRow(position)>= getRow(mAdapter.getItemCount()-1)-4 || mAdapter.getItem(checkItem) == null){
                    isLoading = true;
                    mLoadMoreListener.onLoadMore(view, position, positionEnd);
                }
            }else if(mLayoutManager.getOrientation() == NewLayoutManager.HORIZONTAL){
                if(getCol(position)>= getCol(mAdapter.getItemCount()-1)-4 || mAdapter.getItem(checkItem) == null){
                    isLoading = true;
                    mLoadMoreListener.onLoadMore(view, position, positionEnd);
                }
            }
        }
    }

    @Override
    public void onLoadPre(View view, int position, int positionEnd) {
        if(mLoadMoreListener != null){
            int firstPos = getFirstVisiblePosition();
            // Mirror of onLoadMore towards the start: checkItem is four rows before the first
            // visible item, clamped at 0. The request passes getFirstVisiblePosition() as
            // positionEnd instead of the argument.
            int checkItem = (firstPos - (mSpanCount*4)) > 0 ? (firstPos - (mSpanCount*4)) : 0;
            if(mLayoutManager.getOrientation() == NewLayoutManager.VERTICAL){
                if(getRow(position) < getRow(getFirstVisiblePosition())+4 || mAdapter.getItem(checkItem) == null){
                    mLoadMoreListener.onLoadPre(view, position, getFirstVisiblePosition());
                }
            }else if(mLayoutManager.getOrientation() == NewLayoutManager.HORIZONTAL){
                if(getCol(position) < getCol(getFirstVisiblePosition())+4 || mAdapter.getItem(checkItem) == null){
                    mLoadMoreListener.onLoadPre(view, position, getFirstVisiblePosition());
                }
            }
        }
    }
    public void onDestroy(){
        // Releases holders of visible positions only, then detaches the list's scroll callbacks;
        // this method does not unregister from the adapter.
        int firstPos = mLayoutManager.findFirstVisibleItemPosition();
        int lastPos = mLayoutManager.findLastVisibleItemPosition();
        for(int i=firstPos ; i <= lastPos ; i++){
            ItemViewHolder item = (ItemViewHolder)mRecyclerView.findViewHolderForAdapterPosition(i);
            if(item != null){
                item.release();
            }
        }
        mRecyclerView.setOnScrolledListener(null);
        mRecyclerView.setOnNewScrollListener(null);
    }

}
