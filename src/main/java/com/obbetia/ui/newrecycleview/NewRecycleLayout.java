/*
 * A FrameLayout that wraps a NewRecyclerView and a NewLayoutManager for D-pad driven lists and
 * grids, with a plain View added first so it draws beneath the list as the focus background. It
 * registers itself as the adapter's boundary, click, focus and load-more listener and checks those
 * events before passing them to the listeners set on it. Each scroll-to-position call computes
 * targetScrollPosition, may stretch the recycler's layout params, and then posts a chain of
 * Runnables that scroll and bring the item's rectangle on screen. setSelection adds a focus chain
 * on top of that. Arrow key-downs arriving closer together than DROP_KEY_TIME are swallowed.
 */
package com.obbetia.ui.newrecycleview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.NewRecycleAdapter;
import android.support.v7.widget.NewRecyclerView;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import c.g.d.holder.ItemViewHolder;
import c.g.d.holder.SpacingItemDecoration;
import app.MemoryInfo;

import com.obbetia.commen.ui.R;

import java.util.List;

public class NewRecycleLayout<T >extends FrameLayout implements OnItemFocusChangeListener,OnItemClickListener,OnBoundaryListener,OnScrollStateListener,OnNewScrollListener,OnLoadMoreListener {
public static final String TAG = "NewRecycleLayout";
    public NewRecyclerView mRecyclerView;
    public NewLayoutManager mLayoutManager;
    /**
     * Uptime in ms of the last accepted arrow key-down. Swallowed presses do not update it.
     */
    public long lastOnKeyTime = 0l;
    /**
     * Minimum gap in ms between accepted arrow key-downs. Every constructor runs init, which
     * replaces this 120 with 90, 110 or 140; setSpanCount recomputes it the same way.
     */
    public int DROP_KEY_TIME = 120;
    public List<T> mItemDatas;
    
    public OnItemFocusChangeListener mItemFocusChangeListener = null;
    public OnItemClickListener mItemClickListener = null;
    public OnBoundaryListener mBoundaryListener = null;
    public OnScrollStateListener mScrollStateListener = null;
    public OnLoadMoreListener mLoadMoreListener = null;
    public OnScrollBarOnKeyListener mScrollBarListener = null;
    /**
     * When true, focus moves, scroll ends and middle-scroll motion reposition mItemFocusBgView
     * over the focused item.
     */
    public boolean mNeedFocusBg = false;

    public GridLayoutManager.SpanSizeLookup mSpanSizeLookup ;
    
    ////////////////焦点背景字段///////////
    //焦点背景view
    public View mItemFocusBgView;
    //焦点view背景偏移位置
    public int mItemFocusBgLeftOffSet, mItemFocusBgTopOffSet, mItemFocusBgRightOffSet, mItemFocusBgBottomOffSet;
    //焦点背景view的布局参数
    public LayoutParams mItemFocusParams;

    /**
     * Row height in px, used by resetScrollBar to get rows per screen. When a scroll bar is set,
     * it must be non-zero before that posted task runs, or the integer division throws
     * ArithmeticException.
     */
    public int mChildHeight=0;

    //焦点view项
    public View mFocusItem;

    //子view垂直间距
    public int mVSpace=0;
    //子view水平间距
    public int mHSpace=0;


    //记录适配器
    public NewRecycleAdapter<T> mAdapter;

    //屏幕行列数
    public int mSpanCount = 1;

    public boolean move =false;

    public boolean isSmoothScroll =false;

    public int scrollToPosition = 0 ;
    /**
     * When true, scroll targets are shifted by half the visible lines, and onScrolled keeps the
     * focus background centred. Set through setMiddleScroll, which also tells the layout manager.
     */
    public boolean middleScroll = false;
    /**
     * Extra pixels by which the recycler is stretched for a forward jump without middle scroll,
     * and negative if the window is narrower. Each scroll method resets it to 0 before returning,
     * so it only has meaning inside one call.
     */
    public int scrollOffset = 0;
    /**
     * Adapter position actually scrolled to, derived from the requested one. The posted
     * Scroll*Runnable classes read it when they run, so a second scroll call made before they run
     * changes their target.
     */
    public int targetScrollPosition = 0;
    /**
     * The recycler's layout params. The scroll methods and scrollListener change this object in
     * place to stretch and restore the width or height; -1 is MATCH_PARENT and is never
     * overwritten by the restore checks.
     */
    public FrameLayout.LayoutParams recycleParams ;

    public OnNewScrollListener onNewScrollListener;

    public NewVerticalScrollBar mScrollBar;




    public View getItemFocusBgView() {
        return mItemFocusBgView;
    }

    public void setNeedFocusBg(boolean needFocusBg) {
        mNeedFocusBg = needFocusBg;
    }

    //*******************滚动容器分割线***************//
    public SpacingItemDecoration mCurItemDecoration = null;

    public void setNeedSmoothScroll(boolean isNeedSmoothScroll) {
        if(mLayoutManager!=null) {
            mLayoutManager.setSmoothScrollEnabled(isNeedSmoothScroll);
        }
    }

    public void setmScrollStateListener(OnScrollStateListener scrollStateListener) {
        mScrollStateListener = scrollStateListener;
    }

    public void setmLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
    }

    public void setmBoundaryListener(OnBoundaryListener boundaryListener) {
        mBoundaryListener = boundaryListener;
    }

    public void setmChildHeight(int mChildHeight) {
        this.mChildHeight = mChildHeight;
    }

    public void setmItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setmItemFocusChangeListener(OnItemFocusChangeListener itemFocusChangeListener) {
        mItemFocusChangeListener = itemFocusChangeListener;
    }

    public NewLayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    /**
     * Replaces the manager on the recycler too. Span count, orientation and center mode applied
     * earlier through this class to the old manager are not copied to the new one.
     */
    public void setLayoutManager(NewLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * Returns 0 when no manager is set, instead of throwing.
     */
    public int getChildItemCount(){
        return mLayoutManager != null ? mLayoutManager.getChildCount() : 0;
    }
    /**
     * 获取第一个可见位置
     */
    public int getFirstVisiblePosition() {
        return mLayoutManager.findFirstVisibleItemPosition();
    }

    /**
     * 获取最后一个可见位置
     */
    public int getLastVisiblePosition() {
        return mLayoutManager.findLastVisibleItemPosition();
    }
    /**
     * 根据位置获取子项view
     */
    public View getItemByPosition(int position) {
        return mLayoutManager.findViewByPosition(position);
    }

    public View getViewByPosition(int position) {
        return mLayoutManager.findViewByPosition(position);
    }
    /**
     * 根据子项位置来获取当前子项的行数
     *
     * @param position 下标
     */
    public int getRow(int position) {
        return mRecyclerView.getRow(position);
    }

    /**
     * 根据子项位置来获取当前子项的列数
     */
    public int getCol(int position) {
        return mRecyclerView.getCol(position);
    }

    public boolean isFirstRow(int position) {
        return mRecyclerView.isFirstRow(position);
    }

    public boolean isLastRow(int position) {
        return mRecyclerView.isLastRow(position);
   }

    public boolean isFirstCol(int position) {
        return mRecyclerView.isFirstCol(position);
    }

    public boolean isLastCol(int position) {
        return mRecyclerView.isLastCol(position);
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    /**
     * Uses the layout position, which can differ from the adapter position while adapter changes
     * are pending.
     */
    public int getItemPosition(View view) {
        return mRecyclerView.getChildLayoutPosition(view);
    }

    /**
     * A null adapter is ignored and the old one stays. The layout puts itself between the adapter
     * and the user listeners for boundary, click, focus and load-more callbacks, hands the adapter
     * to the manager as well, and lets resetScrollBar recompute the bar for the new item count.
     */
    public void setRecyclerAdapter(NewRecycleAdapter<T> adapter) {
        if (adapter == null) {
            return;
        }
        mAdapter = adapter;
        mAdapter.setOnBoundaryListener(this);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemFocusChangeListener(this);
        mAdapter.setOnLoadMoreListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mLayoutManager.setAdapter(mAdapter);
        resetScrollBar();
    }

    public NewRecycleAdapter<T> getRecyclerAdapter() {
        return mAdapter;
    }

    public NewRecycleLayout(Context context) {
        super(context);
        mSpanCount = 1 ;
        init(mSpanCount);
    }

    /**
     * spanCount is given to both the recycler and the manager, and together with the memory check
     * it chooses DROP_KEY_TIME.
     */
    public NewRecycleLayout(Context context ,int spanCount) {
        super(context);
        mSpanCount = spanCount ;
        init(mSpanCount);
    }

    /**
     * The orientation is set after init has built the manager, so init always starts from the
     * manager's default orientation.
     */
    public NewRecycleLayout(Context context, int spanCount, int orientation) {
        this(context ,spanCount);
        mLayoutManager.setOrientation(orientation);
    }

    /**
     * Called by init to create the inner list. It builds a new instance on every call and does not
     * return mRecyclerView; a subclass may override it to supply another recycler.
     */
    public NewRecyclerView getRecyclerView(){
        return new NewRecyclerView(getContext());
    }

    /**
     * The background view is added before the recycler, so it draws underneath the items.
     * recycleParams is kept so the scroll code can later resize the recycler.
     */
    public void init(int spanCount){

        // Key drop gap: 110 ms on high-memory devices (90 ms for a single span), otherwise 140 ms
        // (110 ms for a single span). setSpanCount repeats this table.
        if(MemoryInfo.isHighMemory()){
            DROP_KEY_TIME = 110 ;
            if (spanCount == 1){
                DROP_KEY_TIME = 90 ;
            }
        }else{
            DROP_KEY_TIME = 140 ;
            if (spanCount == 1){
                DROP_KEY_TIME = 110 ;
            }
        }
        mItemFocusBgView = new View(getContext());
        // Zero-sized until a focus move or scroll end gives it the item's bounds.
        mItemFocusParams = new LayoutParams(0 , 0);
        addView(mItemFocusBgView , mItemFocusParams);

        mRecyclerView = getRecyclerView();
        mRecyclerView.setOnScrolledListener(this);
        mRecyclerView.setOnNewScrollListener(this);
        mRecyclerView.setSpanCount(spanCount);
        recycleParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mRecyclerView , recycleParams);

        mLayoutManager = new NewLayoutManager(getContext() ,spanCount);
        mRecyclerView.setLayoutManager(mLayoutManager);

    }

    public boolean isComputingLayout(){
        return mRecyclerView.isComputingLayout();
    }


    //方向键按下间隔小于DROP_KEY_TIME时丢弃该按键
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-downs of the four arrows are timed. Key-ups and other keys go straight to the
        // normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            long curKeyTime = SystemClock.uptimeMillis();
            // With a 110 ms gap, a press at 1000 is accepted and stored, and a press at 1080 is
            // swallowed (gap 80) without moving the stored time. A press at 1115 passes. Returning
            // true consumes the event, so no child sees it.
            if (curKeyTime - lastOnKeyTime < DROP_KEY_TIME) {
                return true;
            }
            lastOnKeyTime = curKeyTime;
        }
        return super.dispatchKeyEvent(event);
    }

    public void dropKeyOneTime(){
        mRecyclerView.dropKeyOneTime();
    }

    /**
     * Receives boundary presses that are not at the real edge. A cross-axis press (left/right in a
     * vertical list, up/down in a horizontal one) resets the recycler first. The user's boundary
     * listener then decides; without one, the press is reported as unhandled.
     */
    @Override
    public boolean onOtherKeyEvent(View view, int position, int keyEvent) {
        if(mLayoutManager.getOrientation() == RecyclerView.VERTICAL){
            if(keyEvent == KeyEvent.KEYCODE_DPAD_LEFT || keyEvent == KeyEvent.KEYCODE_DPAD_RIGHT ){
                mRecyclerView.reset();
            }
        }
        else if(mLayoutManager.getOrientation() == RecyclerView.HORIZONTAL){
            if(keyEvent == KeyEvent.KEYCODE_DPAD_UP || keyEvent == KeyEvent.KEYCODE_DPAD_DOWN){
                mRecyclerView.reset();
            }
        }
        if (mBoundaryListener != null) {
            return mBoundaryListener.onOtherKeyEvent(view,position,keyEvent);
        }
        return false;
    }

    /**
     * A press counts as the top edge only on the first row, and only then reaches the user's
     * onTopBoundary. From any lower row it is routed to onOtherKeyEvent as an up press. With no
     * user listener, false is returned at once.
     */
    @Override
    public boolean onTopBoundary(View view, int position) {
        if (mBoundaryListener != null) {
            if (mRecyclerView.isFirstRow(position)) {
                return mBoundaryListener.onTopBoundary(view, position);
            } else {
                return onOtherKeyEvent(view, position, KeyEvent.KEYCODE_DPAD_UP);
            }
        }
        return false;
    }

    /**
     * Same rule for the last row, with other rows routed as a down press.
     */
    @Override
    public boolean onDownBoundary(View view, int position) {
        if (mBoundaryListener != null) {
            if (mRecyclerView.isLastRow(position)) {
                return mBoundaryListener.onDownBoundary(view, position);
            } else {
                return onOtherKeyEvent(view, position, KeyEvent.KEYCODE_DPAD_DOWN);
            }
        }
        return false;
    }

    /**
     * Same rule for the last column, with other columns routed as a right press.
     */
    @Override
    public boolean onRightBoundary(View view, int position) {
        if (mBoundaryListener != null) {
            if (mRecyclerView.isLastCol(position)) {
                return mBoundaryListener.onRightBoundary(view, position);
            } else {
                return onOtherKeyEvent(view, position, KeyEvent.KEYCODE_DPAD_RIGHT);
            }
        }
        return false;
    }

    /**
     * Same rule for the first column, with other columns routed as a left press.
     */
    @Override
    public boolean onLeftBoundary(View view, int position) {
        if (mBoundaryListener != null) {
            if (mRecyclerView.isFirstCol(position)) {
                return mBoundaryListener.onLeftBoundary(view, position);
            } else {
                return onOtherKeyEvent(view, position, KeyEvent.KEYCODE_DPAD_LEFT);
            }
        }
        return false;
    }

    @Override
    public void click(View view, int position) {
        if (mItemClickListener != null) {
            mItemClickListener.click(view, position);
        }
    }

    /**
     * Posted on the recycler, so it runs after the tasks that scrollToPosition queued before it.
     * It refreshes the current holder (the refresh flag is passed through) and moves the scroll
     * bar to selection.
     */
    public void scrollToPositionEvent(final int selection , final boolean refresh){
       mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.refreshCurViewHolder(refresh);
                setScrollBarPosition(selection,false);
            }
        });

    }

    /**
     * Set to true when onLoadMore forwards a request. Set back to false in notifyItemRangeChanged.
     */
    public boolean isLoading = false ;

    /**
     * Gate for the focus chain. When false, FocusViewRunnable skips focusing. FocusRequestRunnable
     * skips once and sets it back to true.
     */
    public boolean canSelection = true ;

    public void setCanSelecttion(boolean canSelection) {
        this.canSelection = canSelection;
    }

    /**
     * Besides notifying the adapter, it re-binds and refreshes any holder currently attached at
     * that position straight away. Every holder must be an ItemViewHolder, or the cast throws
     * ClassCastException.
     */
    public void notifyItemChanged(final int position){
        if (mAdapter == null){
            return ;
        }
        mAdapter.notifyItemChanged(position);

        ItemViewHolder itemViewHolder = (ItemViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
        if(itemViewHolder != null){
            itemViewHolder.bind(mAdapter.getItem(position) , position);
            itemViewHolder.refresh();
        }
    }

    /**
     * Resets the recycler, then notifies. After 200 ms it refreshes each visible holder, but only
     * if the list is idle at that moment; a scroll in progress skips the refresh entirely.
     */
    public void notifyDataSetChanged(){

        if (mAdapter == null){
            return ;
        }
        mRecyclerView.reset();
        mAdapter.notifyDataSetChanged();
       mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int start = mLayoutManager.findFirstVisibleItemPosition();
                int end = mLayoutManager.findLastVisibleItemPosition();
                if(mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    for (int i = start; i <= end; i++) {
                        ItemViewHolder holder = (ItemViewHolder) mRecyclerView.findViewHolderForAdapterPosition(i);
                        if (holder != null) {
                            holder.refresh();
                        }
                    }
                }
            }
        } , 200);
    }

    /**
     * Reports the range to the adapter as inserted (notifyItemRangeInserted), not as changed. It
     * then drops one key press and clears isLoading.
     */
    public void notifyItemRangeChanged(int positionStart, int itemCount){
        if (mAdapter == null){
            return ;
        }
        mAdapter.notifyItemRangeInserted(positionStart , itemCount);
        mRecyclerView.dropKeyOneTime();
        isLoading = false ;
    }

    public void notifyItemInserted(int position){
        if (mAdapter == null){
            return ;
        }
        mAdapter.notifyItemInserted(position);
    }

    public void notifyItemMoved(int fromPosition, int toPosition){
        if (mAdapter == null){
            return ;
        }
        mAdapter.notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * 300 ms after the removal, it refreshes holders from the removed position to the last visible
     * one, since those items now sit at new positions.
     */
    public void notifyItemRemoved(final int position){
        if (mAdapter == null){
            return ;
        }
        mAdapter.notifyItemRemoved(position);
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int end = mLayoutManager.findLastVisibleItemPosition();
                for(int i = position ; i <= end ; i++){
                    ItemViewHolder holder = (ItemViewHolder) mRecyclerView.findViewHolderForAdapterPosition(i);
                    if(holder != null){
                        holder.refresh();
                    }
                }
            }
        } , 300);


    }

    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        if (mAdapter == null){
            return ;
        }
        mAdapter.notifyItemRangeRemoved(positionStart, itemCount);
    }

    /**
     * Compared with notifyItemRangeChanged, this also resets the recycler, does it before
     * notifying, and leaves isLoading untouched.
     */
    public void notifyItemRangeInserted(int positionStart, int itemCount){
        if (mAdapter != null){
            mRecyclerView.dropKeyOneTime();
            mRecyclerView.reset();
            mAdapter.notifyItemRangeInserted(positionStart , itemCount);
        }
    }

    /**
     * Releases the holders for the laid-out range: from the first visible position for
     * getChildCount positions. For example, first 12 with 6 children covers 12 to 17. The two
     * listeners set on the recycler in init are then cleared.
     */
    public void onDestroy(){
        int start = mLayoutManager.findFirstVisibleItemPosition();
        int count = mLayoutManager.getChildCount();
        for (int i = start; i <= start + count - 1; i++) {
            ItemViewHolder holder = (ItemViewHolder) mRecyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                holder.release();
            }
        }
        mRecyclerView.setOnScrolledListener(null);
        mRecyclerView.setOnNewScrollListener(null);
    }

    @Override
    public void focusChange(View view, int position, boolean hasFocus) {
        if (hasFocus ){
            mFocusItem = view;
        }
        if (mItemFocusChangeListener != null) {
            mItemFocusChangeListener.focusChange(view, position, hasFocus);
        }
    }

    //设置焦点位置
    public void setSelection(int position){

        // Posts run in order, so FocusPositionRunnable runs after the ScrollTargetRunnable and
        // scroll-bar tasks queued by scrollToPosition. The ScrollRectRunnable posted from inside
        // ScrollTargetRunnable runs later still. An out-of-range position still posts the focus
        // task; it finds no view and ends after one delayed retry.
        scrollToPosition(position);
        mRecyclerView.post(new FocusPositionRunnable(this, position));
    }

    /**
     * The focus runnables call this with false just before requestFocus.
     */
    public final void setNeedScroll(boolean needScroll) {
        mLayoutManager.setScrollAllowed(needScroll);
    }

    /**
     * Applied to this frame and to the inner recycler, since clipping at either level would cut
     * the children.
     */
    @Override
    public void setClipChildren(boolean clipChildren){
        super.setClipChildren(clipChildren);
        mRecyclerView.setClipChildren(clipChildren);
    }

    /**
     * Keeps the three copies of the span count (this field, the recycler and the manager) in step,
     * and recomputes the key drop gap with the same table as init.
     */
    public void setSpanCount(int spancount){
        mSpanCount = spancount;
        mRecyclerView.setSpanCount(spancount);
        mLayoutManager.setSpanCount(spancount);

        if(MemoryInfo.isHighMemory()){
            DROP_KEY_TIME = 110 ;
            if (spancount == 1){
                DROP_KEY_TIME = 90 ;
            }
        }else{
            DROP_KEY_TIME = 140 ;
            if (spancount == 1){
                DROP_KEY_TIME = 110 ;
            }
        }
    }

    /**
     * The manager is set on the recycler again after its lookup changes, and the recycler receives
     * the lookup as well.
     */
    public void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup spanSizeLookup){
        mSpanSizeLookup = spanSizeLookup;
        mLayoutManager.setSpanSizeLookup(spanSizeLookup);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setSpanSizeLookup(spanSizeLookup);
    }

    /**
     * Applied to both this frame and the inner recycler.
     */
    @Override
    public void setClipToPadding(boolean clipToPadding){
        super.setClipToPadding(clipToPadding);
        mRecyclerView.setClipToPadding(clipToPadding);
    }

    /**
     * Jumps without animation. A missing adapter or a position outside 0 to count-1 does nothing.
     * Steps: tell the load listener when leaving the visible window, derive targetScrollPosition,
     * optionally stretch the recycler, post ScrollTargetRunnable, restore any explicit size, then
     * update the holder and scroll bar.
     */
    public void scrollToPosition(int position){

        if(mAdapter == null){
            return;
        }
        if (position < 0 || position >= mAdapter.getItemCount()) {
            return ;
        }
        mRecyclerView.reset();

        // The visible window before the scroll. Every branch below compares position with it.
        int first = getFirstVisiblePosition();
        int end = getLastVisiblePosition();

        targetScrollPosition = position;
        scrollOffset = 0;
        // Moving before the window asks for earlier data and moving past it asks for more. A
        // position inside the window asks for nothing. onLoadPre receives first for both index
        // arguments.
        if (position < first) {
            if(mLoadMoreListener != null){
                mLoadMoreListener.onLoadPre(getViewByPosition(first), first ,first);
            }
        }else if (position > end) {
            if(mLoadMoreListener != null){
                mLoadMoreListener.onLoadMore(getViewByPosition(end), getLastVisiblePosition(),mAdapter.getItemCount());
            }
        }

        if(mLayoutManager.getOrientation() == RecyclerView.HORIZONTAL){
            int startRow = getRow(first);
            int endRow = getRow(end);

            // rowSize counts the getRow values from first to end inclusive; rows 3 to 7 give 5.
            int rowSize = endRow - startRow + 1;

            if (position < first){
                if(middleScroll){
                    // Moving backward with middleScroll steps back half the window in whole lines.
                    // For example, rowSize 5, span 2 and position 20 give 20 - 2*2 = 16, which the
                    // next check floors at 0.
                    targetScrollPosition -= ((rowSize - 1) / 2 ) * mSpanCount;
                }
                if (targetScrollPosition < 0){
                    targetScrollPosition = 0 ;
                }
            } else if(position > end){
                if(middleScroll){
                    // Moving forward with middleScroll adds the same half window.
                    targetScrollPosition += ((rowSize - 1) / 2 ) * mSpanCount;
                }else{
                    // Without middleScroll the target moves a whole window minus one line ahead.
                    // For example, rowSize 5, span 2 and position 40 give 48.
                    targetScrollPosition += (rowSize -1) * mSpanCount;
                    if(getViewByPosition(first) != null) {

                        // Overhang of one window of items plus spacing beyond this layout's width.
                        // For example, rowSize 5, item width 200, mHSpace 20 and width 1000 give
                        // 5*220 - 1000 = 100.
                        scrollOffset = rowSize * (getViewByPosition(first).getWidth() + mHSpace)
                                - getWidth();
                    }
                }
                // Clamped to the last index; with 50 items, a target of 53 becomes 49.
                if (targetScrollPosition >= mAdapter.getItemCount()){
                    targetScrollPosition =  mAdapter.getItemCount() - 1;
                }
            }
        }else if(mLayoutManager.getOrientation() == RecyclerView.VERTICAL){
            // Same math on the vertical axis, using getCol, item height, mVSpace and this layout's
            // height.
            int startCol = getCol(first);
            int endCol = getCol(end);
            int colSize = endCol - startCol + 1;
            if (position < first) {
                if(middleScroll){
                    targetScrollPosition -= ((colSize - 1) / 2 ) * mSpanCount;
                }
                if (targetScrollPosition < 0) {
                    targetScrollPosition = 0;
                }
            } else if (position > end) {
                if(middleScroll){
                    targetScrollPosition += ((colSize - 1) / 2 ) * mSpanCount;
                }else{
                    targetScrollPosition += (colSize -1) * mSpanCount;
                    if(getViewByPosition(first) != null) {

                        scrollOffset = colSize * (getViewByPosition(first).getHeight() + mVSpace)
                        - getHeight();
                    }
                }
                if (targetScrollPosition >= mAdapter.getItemCount()) {
                    targetScrollPosition = mAdapter.getItemCount() - 1;
                }
            }
        }

        // Only a non-zero overhang on a move outside the window resizes the recycler: size becomes
        // this layout's size plus scrollOffset, for example 1000 + 100 = 1100. scrollListener is
        // added to set it back once scrolling goes idle.
        if (scrollOffset != 0 && (position < first || position > end)){
            mRecyclerView.addOnScrollListener(scrollListener);
            if(mLayoutManager.getOrientation() == RecyclerView.HORIZONTAL){
                recycleParams.width = getWidth() + scrollOffset;
            }else if(mLayoutManager.getOrientation() == RecyclerView.VERTICAL) {

                recycleParams.height = getHeight() + scrollOffset;

            }
            mRecyclerView.setLayoutParams(recycleParams);
        }
        // Cleared so the next call starts from zero; the stretch is now held in recycleParams.
        scrollOffset = 0 ;
        // ScrollTargetRunnable reads targetScrollPosition when it runs, then brings the requested
        // position's own rectangle on screen.
        mRecyclerView.post(new ScrollTargetRunnable(this, position));


        // Any explicit width (or height) that differs from this layout's size is set back in
        // recycleParams, and the posted setLayoutParams applies it after ScrollTargetRunnable.
        // MATCH_PARENT (-1) is left as it is.
        boolean isNeedChange = false ;
        if(mLayoutManager.getOrientation() == RecyclerView.HORIZONTAL){
            if(recycleParams.width != -1 && recycleParams.width != getWidth()){
                recycleParams.width = getWidth();
                isNeedChange = true ;
            }
        }else if(mLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
            if(recycleParams.height != -1 &&  recycleParams.height != getHeight()) {
                recycleParams.height = getHeight();
                isNeedChange = true ;
            }
        }
        if(isNeedChange) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.setLayoutParams(recycleParams);
                }
            });
        }

        // The refresh flag is true here; the smooth variants pass false.
        scrollToPositionEvent(targetScrollPosition , true);
    }

    /**
     * Animated form of scrollToPosition with the same target math and stretching. It posts
     * SmoothScrollTargetRunnable and leaves size restoring to scrollListener alone.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void smoothScrollToPosition(final int position) {

        if(mAdapter == null){
            return;
        }
        if (position < 0 || position >= mAdapter.getItemCount()) {
            return ;
        }
        mRecyclerView.reset();

        int first = getFirstVisiblePosition();
        int end = getLastVisiblePosition();

        targetScrollPosition = position ;
        scrollOffset = 0 ;
        if (position < first){
            if(mLoadMoreListener != null){
                mLoadMoreListener.onLoadPre(getViewByPosition(first), first ,first);
            }
        } else if (position > end){
            if(mLoadMoreListener != null){
                mLoadMoreListener.onLoadMore(getViewByPosition(end), getLastVisiblePosition(),mAdapter.getItemCount());
            }
        }

        if(mLayoutManager.getOrientation() == RecyclerView.HORIZONTAL){
            int startRow = getRow(first);
            int endRow = getRow(end);

            int rowSize = endRow - startRow + 1;

            if (position < first){
                if(middleScroll){
                    targetScrollPosition -= ((rowSize - 1) / 2 ) * mSpanCount;
                }
                if (targetScrollPosition < 0){
                    targetScrollPosition = 0 ;
                }
            } else if(position > end){
                if(middleScroll){
                    targetScrollPosition += ((rowSize - 1) / 2 ) * mSpanCount;
                }else{
                    targetScrollPosition += (rowSize -1) * mSpanCount;
                    if(getViewByPosition(first) != null) {

                        scrollOffset = rowSize * (getViewByPosition(first).getWidth() + mHSpace)
                                - getWidth();
                    }
                }
                if (targetScrollPosition >= mAdapter.getItemCount()){
                    targetScrollPosition =  mAdapter.getItemCount() - 1;
                }
            }
        }else if(mLayoutManager.getOrientation() == RecyclerView.VERTICAL){
            int startCol = getCol(first);
            int endCol = getCol(end);
            int colSize = endCol - startCol + 1;
            if (position < first) {
                if(middleScroll){
                    targetScrollPosition -= ((colSize - 1) / 2 ) * mSpanCount;
                }
                if (targetScrollPosition < 0) {
                    targetScrollPosition = 0;
                }
            } else if (position > end) {
                if(middleScroll){
                    targetScrollPosition += ((colSize - 1) / 2 ) * mSpanCount;
                }else{
                    targetScrollPosition += (colSize -1) * mSpanCount;
                    if(getViewByPosition(first) != null) {

                        scrollOffset = colSize * (getViewByPosition(first).getHeight() + mVSpace)
                        - getHeight();
                    }
                }
                if (targetScrollPosition >= mAdapter.getItemCount()) {
                    targetScrollPosition = mAdapter.getItemCount() - 1;
                }
            }
        }

        if (scrollOffset != 0 && (position < first || position > end)) {
            mRecyclerView.addOnScrollListener(scrollListener);
            if(mLayoutManager.getOrientation() == RecyclerView.HORIZONTAL){
                recycleParams.width = getWidth() + scrollOffset;
            }else if(mLayoutManager.getOrientation() == RecyclerView.VERTICAL) {

                recycleParams.height = getHeight() + scrollOffset;

            }
            mRecyclerView.setLayoutParams(recycleParams);
        }
        scrollOffset = 0 ;

        // Reads targetScrollPosition when it runs, not the value at post time.
        mRecyclerView.post(new SmoothScrollTargetRunnable(this, position));

        scrollToPositionEvent(targetScrollPosition , false);
    }

    /**
     * Here the load callbacks are chosen by comparing position with currentPosition instead of the
     * visible window. They go through this class's onLoadPre and onLoadMore, which apply their own
     * nearness tests before reaching the listener.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void smoothScrollToPosition(int currentPosition, int position) {

        if(mAdapter == null){
            return;
        }
        // This range check also accepts position equal to the item count. Only the forward branch
        // below clamps the target to the last index.
        if (position < 0 || position > mAdapter.getItemCount()) {
            return ;
        }
        mRecyclerView.reset();

        int first = getFirstVisiblePosition();
        int end = getLastVisiblePosition();

        targetScrollPosition = position ;
        scrollOffset = 0 ;
        if (position < currentPosition){
            // onLoadPre gets 0 as the minimum index and onLoadMore gets the item count as the
            // maximum.
            onLoadPre(getViewByPosition(currentPosition), currentPosition, 0);
        } else if (position > currentPosition){
            onLoadMore(getViewByPosition(currentPosition), currentPosition, mAdapter.getItemCount());
        }

        if(mLayoutManager.getOrientation() == RecyclerView.HORIZONTAL){
            int startRow = getRow(first);
            int endRow = getRow(end);

            int rowSize = endRow - startRow + 1;

            if (position < first){
                if(middleScroll){
                    targetScrollPosition -= ((rowSize - 1) / 2 ) * mSpanCount;
                }
                if (targetScrollPosition < 0){
                    targetScrollPosition = 0 ;
                }
            } else if(position > end){
                if(middleScroll){
                    targetScrollPosition += ((rowSize - 1) / 2 ) * mSpanCount;
                }else{
                    targetScrollPosition += (rowSize -1) * mSpanCount;
                    if(getViewByPosition(first) != null) {

                        scrollOffset = rowSize * (getViewByPosition(first).getWidth() + mHSpace)
                                - getWidth();
                    }
                }
                if (targetScrollPosition >= mAdapter.getItemCount()){
                    targetScrollPosition =  mAdapter.getItemCount() - 1;
                }
            }
        }else if(mLayoutManager.getOrientation() == RecyclerView.VERTICAL){
            int startCol = getCol(first);
            int endCol = getCol(end);
            int colSize = endCol - startCol + 1;
            if (position < first) {
                if(middleScroll){
                    targetScrollPosition -= ((colSize - 1) / 2 ) * mSpanCount;
                }
                if (targetScrollPosition < 0) {
                    targetScrollPosition = 0;
                }
            } else if (position > end) {
                if(middleScroll){
                    targetScrollPosition += ((colSize - 1) / 2 ) * mSpanCount;
                }else{
                    targetScrollPosition += (colSize -1) * mSpanCount;
                    if(getViewByPosition(first) != null) {

                        scrollOffset = colSize * (getViewByPosition(first).getHeight() + mVSpace)
                        - getHeight();
                    }
                }
                if (targetScrollPosition >= mAdapter.getItemCount()) {
                    targetScrollPosition = mAdapter.getItemCount() - 1;
                }
            }
        }

        if (scrollOffset != 0 && (position < first || position > end)) {
            mRecyclerView.addOnScrollListener(scrollListener);
            if(mLayoutManager.getOrientation() == RecyclerView.HORIZONTAL){
                recycleParams.width = getWidth() + scrollOffset;
            }else if(mLayoutManager.getOrientation() == RecyclerView.VERTICAL) {

                recycleParams.height = getHeight() + scrollOffset;

            }
            mRecyclerView.setLayoutParams(recycleParams);
        }
        scrollOffset = 0 ;

        // SmoothScrollPositionRunnable starts an animated scroll to targetScrollPosition, then
        // asks for the requested position's rectangle.
        mRecyclerView.post(new SmoothScrollPositionRunnable(this, position));

        scrollToPositionEvent(targetScrollPosition , false);
    }


                /*********************可以调用的方法**********************/
    @Override
    public void scrollBy(int offsetX,int offsetY) {
        // Overrides View.scrollBy so the inner list scrolls instead of this frame's own content.
        mRecyclerView.scrollBy(offsetX, offsetY);
    }

    public void smoothScrollBy(int offsetX,int offsetY){
        mRecyclerView.smoothScrollBy(offsetX, offsetY);
    }

    public void setOnNewScrollListener(OnNewScrollListener onScrollListener){
        onNewScrollListener = onScrollListener ;
    }

    public void setOnScrollBarOnKeyListener(OnScrollBarOnKeyListener onScrollBarOnKeyListener) {
        mScrollBarListener = onScrollBarOnKeyListener;
    }

    /**
     * 设置Item之间的横向和纵向间距
     *
     * @param horizontalSpace 水平间距
     * @param verticalSpace 垂直间距
     */
    public void setItemSpace(int horizontalSpace,int verticalSpace){
        setItemSpace(horizontalSpace , verticalSpace ,true);
    }

    /**
     * Replaces any earlier spacing decoration instead of adding a second one. mHSpace and mVSpace
     * are also kept, because the scroll methods use them in the overhang math. The two-argument
     * form passes true for includeEdge.
     */
    public void setItemSpace(int horizontalSpace,int verticalSpace,boolean includeEdge){
        mHSpace = horizontalSpace ;
        mVSpace = verticalSpace ;
        if (mCurItemDecoration != null){
            mRecyclerView.removeItemDecoration(mCurItemDecoration);
            mCurItemDecoration = null;
        }
        mCurItemDecoration = new SpacingItemDecoration(horizontalSpace,verticalSpace,includeEdge);
        mRecyclerView.addItemDecoration(mCurItemDecoration);
    }

    public void setFocusBgViewDrawable(Drawable drawable){
        mItemFocusBgView.setBackground(drawable);
    }

    public void setFocusBgViewColor(int color){
        mItemFocusBgView.setBackgroundColor(color);
    }

    public void setFocusBgViewRes(int resId){
        mItemFocusBgView.setBackgroundResource(resId);
    }

    public void setFocusBgOffset(int leftOffSet,int topOffset,int rightOffset,int bottomOffset){
        mItemFocusBgLeftOffSet = leftOffSet;
        mItemFocusBgTopOffSet = topOffset;
        mItemFocusBgRightOffSet = rightOffset;
        mItemFocusBgBottomOffSet = bottomOffset;
    }

    /**
     * Any value other than VISIBLE becomes INVISIBLE, never GONE, so the background view keeps its
     * place in layout.
     */
    public void setFocusBgViewVisibility(int visibility){
        if(visibility != View.VISIBLE) {
            mItemFocusBgView.setVisibility(View.INVISIBLE);
        }else{
            mItemFocusBgView.setVisibility(visibility);
        }
    }

    /**
     * Fading edges are set on the inner recycler, not on this frame.
     */
    @Override
    public void setHorizontalFadingEdgeEnabled(boolean horizontalFadingEdgeEnabled) {
        mRecyclerView.setHorizontalFadingEdgeEnabled(horizontalFadingEdgeEnabled);
    }

    @Override
    public void setVerticalFadingEdgeEnabled(boolean verticalFadingEdgeEnabled) {
        mRecyclerView.setVerticalFadingEdgeEnabled(verticalFadingEdgeEnabled);
    }

    @Override
    public void setFadingEdgeLength(int fadingEdgeLength) {
        mRecyclerView.setFadingEdgeLength(fadingEdgeLength);
    }

    @Override
    public void onScrollStart() {
        if (mScrollStateListener != null){
            mScrollStateListener.onScrollStart();
        }
    }

    /**
     * After a scroll settles, it posts to the focused item so its final left and top are read,
     * then fits the background with the four offsets. mFocusItem is read again inside the task
     * because it can change before the task runs.
     */
    @Override
    public void onScrollEnd(NewRecyclerView recyclerView, int scrollX, int offsetY) {
        if(mNeedFocusBg) {
            if(mFocusItem != null) {
                mFocusItem.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mFocusItem != null) {
                            int[] location = new int[2];
                            mFocusItem.getLocationInWindow(location);
                            mItemFocusParams.leftMargin = mFocusItem.getLeft() - mItemFocusBgLeftOffSet;
                            mItemFocusParams.topMargin = mFocusItem.getTop() - mItemFocusBgTopOffSet;
                            mItemFocusParams.width = mFocusItem.getWidth() + (mItemFocusBgLeftOffSet + mItemFocusBgRightOffSet);
                            mItemFocusParams.height = mFocusItem.getHeight() + (mItemFocusBgTopOffSet + mItemFocusBgBottomOffSet);
                            mItemFocusBgView.setLayoutParams(mItemFocusParams);
                        }
                    }
                });

            }
        }

        if (mScrollStateListener != null){
            mScrollStateListener.onScrollEnd(recyclerView ,scrollX,offsetY);
        }
    }

    /**
     * distanceY is passed to setScrollBarPosition, which treats its argument as an adapter
     * position through getRow. The listener then receives the raw value.
     */
    @Override
    public void onScrollby(int distanceY) {

        setScrollBarPosition(distanceY,false);

        if (mScrollStateListener != null){
            mScrollStateListener.onScrollby(distanceY);
        }
    }

    /**
     * With middle scroll, the background is pinned to the centre of this layout along the scroll
     * axis while the list moves. For example, width 1000, background width 220 and left offset 10
     * give a leftMargin of (1000-220)/2-10 = 380. Params are rewritten only when the margin
     * differs, which saves a setLayoutParams call on every scroll step.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        if (mNeedFocusBg && mFocusItem != null && middleScroll) {
            if (mLayoutManager.getOrientation() == RecyclerView.HORIZONTAL) {
                if (Math.abs(dx) > 0) {
                    if (mItemFocusParams.leftMargin != (getWidth() - mItemFocusParams.width) / 2 - mItemFocusBgLeftOffSet) {
                        mItemFocusParams.leftMargin = (getWidth() - mItemFocusParams.width) / 2 - mItemFocusBgLeftOffSet;
                        mItemFocusParams.width = mFocusItem.getWidth() + (mItemFocusBgLeftOffSet + mItemFocusBgRightOffSet);
                        mItemFocusParams.height = mFocusItem.getHeight() + (mItemFocusBgTopOffSet + mItemFocusBgBottomOffSet);
                        mItemFocusBgView.setLayoutParams(mItemFocusParams);
                    }
                }
            } else if (mLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
                if (Math.abs(dy) > 0) {
                    if (mItemFocusParams.topMargin != (getHeight() - mItemFocusParams.height) / 2 - mItemFocusBgTopOffSet) {
                        mItemFocusParams.topMargin = (getHeight() - mItemFocusParams.height) / 2 - mItemFocusBgTopOffSet;
                        mItemFocusParams.width = mFocusItem.getWidth() + (mItemFocusBgLeftOffSet + mItemFocusBgRightOffSet);
                        mItemFocusParams.height = mFocusItem.getHeight() + (mItemFocusBgTopOffSet + mItemFocusBgBottomOffSet);
                        mItemFocusBgView.setLayoutParams(mItemFocusParams);
                    }
                }
            }
        }
        if (onNewScrollListener != null){
            onNewScrollListener.onScrolled(dx,dy);
        }
    }

    /**
     * Once the recycler exists, posts go to its queue, so tasks posted through this layout keep
     * their order with those posted directly on mRecyclerView. Before init creates it, the frame's
     * own post is used.
     */
    @Override
    public boolean post(Runnable action) {
        if(mRecyclerView != null) {
            return mRecyclerView.post(action);
        }else{
            return super.post(action);
        }
    }
    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {
        if(mRecyclerView != null) {
            return mRecyclerView.postDelayed(action, delayMillis);
        }else{
            return super.postDelayed(action, delayMillis);
        }
    }


    /**
     * Checks the adapter's load-more request before passing it on. nextPosition lies four lines
     * (mSpanCount*4) past the last visible item, clamped to the last index. It fires when position
     * is within four lines of the final line, or when the adapter has no item at nextPosition. For
     * example, span 3, last visible 30 and 100 items give nextPosition 42, and row 10 of 33 does
     * not fire unless getItem(42) is null.
     */
    @Override
    public void onLoadMore(View v, int position,int maxItemIndex) {
        if(mLoadMoreListener != null){
            int nextPosition = getLastVisiblePosition() + mSpanCount * 4 ;
            if(nextPosition < mAdapter.getItemCount()){
                nextPosition = getLastVisiblePosition() + mSpanCount * 4 ;
            }else{
                nextPosition = mAdapter.getItemCount() - 1 ;
            }
            if(mLayoutManager.getOrientation() == RecyclerView.VERTICAL){
                    if(getRow(position) >= getRow(mAdapter.getItemCount() - 1) - 4
                            || mAdapter.getItem(nextPosition) == null) {
                        isLoading = true ;
                        mLoadMoreListener.onLoadMore(v, position,maxItemIndex);
                    }
            }else if(mLayoutManager.getOrientation() == RecyclerView.HORIZONTAL){
                if(getCol(position) >= getCol(mAdapter.getItemCount() - 1) - 4
                        || mAdapter.getItem(nextPosition) == null) {
                    isLoading = true ;
                    mLoadMoreListener.onLoadMore(v, position,maxItemIndex);
                }
            }
        }
    }

    /**
     * Backward counterpart. prePosition lies four lines before the first visible item, and any
     * result of 0 or less becomes 0. It fires when position is fewer than four lines past the
     * first visible line, or when the adapter has no item at prePosition. The first visible
     * position is passed as the minimum index in place of minItemIndex.
     */
    @Override
    public void onLoadPre(View v, int position,int minItemIndex) {
        if(mLoadMoreListener != null) {
            int prePosition = getFirstVisiblePosition() - mSpanCount * 4 ;
            if(prePosition > 0){
                prePosition = getFirstVisiblePosition() - mSpanCount * 4 ;
            }else{
                prePosition = 0 ;
            }
            if(mLayoutManager.getOrientation() == RecyclerView.VERTICAL){
                if (getRow(position) < getRow(getFirstVisiblePosition()) + 4
                        || mAdapter.getItem(prePosition) == null) {
                    mLoadMoreListener.onLoadPre(v, position,getFirstVisiblePosition());
                }
            }else if(mLayoutManager.getOrientation() == RecyclerView.HORIZONTAL){
                if (getCol(position) < getCol(getFirstVisiblePosition()) + 4
                        || mAdapter.getItem(prePosition) == null) {
                    mLoadMoreListener.onLoadPre(v, position,getFirstVisiblePosition());
                }
            }
        }
    }

    /**
     * Applies only to vertical lists with a scroll bar set. The work is posted so the recycler has
     * a measured height. It resets the thumb to position 0, then shows the bar only if the rows up
     * to the last item exceed one screen.
     */
    private void resetScrollBar(){
        if(mLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
            if (mScrollBar != null){
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Screens per rows: height 600 and mChildHeight 100 give 6 rows on screen.
                        // A last row of 10 then gives 1000 - 600 = 400 > 0, so the bar is shown.
                        int col = mRecyclerView.getHeight() / mChildHeight ;
                        int scrollHeight = mRecyclerView.getRow(mAdapter.getItemCount() - 1) * mChildHeight - col * mChildHeight ;

                        setScrollBarPosition(0,true);
                        if(scrollHeight > 0) {
                            if(mScrollBar.getVisibility() != View.VISIBLE)
                                mScrollBar.setVisibility(View.VISIBLE);
                        }else if (scrollHeight <= 0){
                            if(mScrollBar.getVisibility() == View.VISIBLE)
                                mScrollBar.setVisibility(View.GONE);
                        }
                    }
                });

            }
        }
    }
    /**
     * Maps an adapter position to a thumb offset. The usable track (bar height minus thumb height)
     * is divided by the last item's row, at least 1, and then multiplied by the row of position.
     * isFirst selects setFirstScrollBarPosition.
     */
    private void setScrollBarPosition(int position, boolean isFirst){
        if (mScrollBar != null){
            int scrollBarHeight = mScrollBar.getScrollBarHeight() - mScrollBar.getScrollBarViewHeight();
            int row = mRecyclerView.getRow(mAdapter.getItemCount()-1);
            row = row < 1 ? 1 : row;
            int scrollHeight = row;
            int curRow =  mRecyclerView.getRow(position);
            // The division happens first: a track of 500 and a last row of 7 give 500/7 = 71 per
            // row, so row 3 maps to 213. Row 1 maps to 0 and any position on the last row maps to
            // the full track.
            int scrollSize = scrollBarHeight / scrollHeight * curRow ;
            if (curRow == 1){
                scrollSize = 0;
            }

            if(mRecyclerView.isLastRow(position)){
                scrollSize = scrollBarHeight ;
            }
            if(isFirst){
                mScrollBar.setFirstScrollBarPosition(scrollSize);
            }else{
                mScrollBar.setScrollBarPosition(scrollSize);
            }
        }
    }

    /**
     * A null bar is ignored. It attaches the bar, sizes it through resetScrollBar, and takes over
     * its key handling. The user's listener hears every key-down first. Up and down smooth-scroll
     * two lines beyond the visible window and move the thumb. Right is consumed. Left swaps the
     * thumb icon and returns false, so normal handling continues.
     */
    public void setNewVerticalScrollBar(NewVerticalScrollBar scrollBar){

        if(scrollBar == null){
            return;
        }
        mScrollBar = scrollBar;

        resetScrollBar();

        mScrollBar.getScrollBarView().setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN){
                    if(mScrollBarListener != null){
                        mScrollBarListener.onScrollBarOnKey(v , keyCode);
                    }
                    switch (keyCode){
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // First visible 5 with span 4 gives 5 - 8 = -3, which is clamped to 0.
                            // Down is clamped to the last index the same way.
                            int sp = mLayoutManager.findFirstVisibleItemPosition() - mSpanCount * 2;
                            if (sp < 0){
                                sp = 0;
                            }
                            mRecyclerView.smoothScrollToPosition(sp);
                            setScrollBarPosition(sp,false);
                            return true;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            int ep = mLayoutManager.findLastVisibleItemPosition() + mSpanCount * 2;
                            if (ep > mAdapter.getItemCount() - 1){
                                ep = mAdapter.getItemCount() - 1;
                            }
                            mRecyclerView.smoothScrollToPosition(ep);
                            setScrollBarPosition(ep,false);
                            return true;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            return true;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            mScrollBar.setScrollBarIcon(R.drawable.ic_custom_scrollbar_unfocus_icon);
                            break;
                    }
                }

                return false;
            }
        });
    }

    public void setOrientation(int orientation){
        mLayoutManager.setOrientation(orientation);
    }

    /**
     * Stored here for the target math and the focus background code, and passed to the manager as
     * center mode.
     */
    public void setMiddleScroll(boolean midScroll) {
        this.middleScroll = midScroll ;
        mLayoutManager.setCenterMode(midScroll);
    }


    public void setScrollOffset(int offsetX ,int offsetY){
        mLayoutManager.setScrollOffsets(offsetX ,offsetY);
    }
    /**
     * Shorthand that sets only the vertical offset, with x fixed at 0.
     */
    public void setScrollOfset(int offsetY){
        setScrollOffset(0 ,offsetY);
    }

    public void setScrollDuration(int duration){
        mRecyclerView.setScrollDuration(duration);
    }

    /**
     * Added only when a scroll method stretches the recycler. When scrolling goes idle, it
     * compares the recycler's actual size with this layout's size and posts a restore of the
     * explicit width or height. It then removes itself, so it runs once per stretch.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if(newState == RecyclerView.SCROLL_STATE_IDLE){
                boolean isNeedChange = false ;
                if(mLayoutManager.getOrientation() == RecyclerView.HORIZONTAL){
                    if(recycleParams.width != -1 && mRecyclerView.getWidth() != getWidth()){
                        recycleParams.width = getWidth();
                        isNeedChange = true ;
                    }
                }else if(mLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
                    if(recycleParams.height != -1 && mRecyclerView.getHeight() != getHeight()){
                        recycleParams.height = getHeight();
                        isNeedChange = true ;
                    }
                }
                if(isNeedChange) {
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {

                            mRecyclerView.setLayoutParams(recycleParams);
                        }
                    });
                }
                mRecyclerView.removeOnScrollListener(scrollListener);
            }
        }
    };
}
