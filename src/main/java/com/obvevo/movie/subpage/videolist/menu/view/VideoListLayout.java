/*
 * Wraps a NewRecycleLayout of small BaseVideoItem cards and forwards its focus, click, boundary,
 * scroll-end, load-more and leftover key callbacks to one OnVideoListEventListener, adding the
 * ItemData at the position where the callback involves a row. initData has to run before any
 * callback that reads mAdapter and before setFirstFocus fires, since mAdapter is null until then.
 * updataListData only tells the grid about rows inserted into its data. When no listener is set,
 * events are dropped and boundary keys are still consumed.
 */
package com.obvevo.movie.subpage.videolist.menu.view;

import android.content.Context;
import android.support.v7.widget.NewRecycleAdapter;
import android.support.v7.widget.NewRecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.ScreenAdapter;

import com.obvevo.movie.baseview.BaseVideoItem;
import com.obvevo.movie.data.ItemData;
import com.obbetia.ui.newrecycleview.NewRecycleAdapterItem;
import com.obbetia.ui.newrecycleview.NewRecycleLayout;
import com.obbetia.ui.newrecycleview.OnBoundaryListener;
import com.obbetia.ui.newrecycleview.OnItemClickListener;
import com.obbetia.ui.newrecycleview.OnItemFocusChangeListener;
import com.obbetia.ui.newrecycleview.OnLoadMoreListener;
import com.obbetia.ui.newrecycleview.OnScrollStateListener;

import java.util.List;

public class VideoListLayout extends FrameLayout implements OnItemFocusChangeListener, OnBoundaryListener, OnScrollStateListener, OnLoadMoreListener,OnItemClickListener {


    public NewRecycleAdapter<ItemData> mAdapter;
    public NewRecycleLayout<ItemData> mGridView;
    public OnVideoListEventListener mListener;

    public VideoListLayout(Context context) {
        super(context);
        mGridView = new NewRecycleLayout<>(context,1,0);
        mGridView.setClipChildren(false);
        mGridView.setClipToPadding(false);
        mGridView.setMiddleScroll(true);
        // 40 design px between items.
        mGridView.setItemSpace(ScreenAdapter.scaleDesignPx(40), 0);
        mGridView.setPadding(ScreenAdapter.scaleDesignPx(50),0, ScreenAdapter.scaleDesignPx(80),0);
        mGridView.setmItemFocusChangeListener(this);
        mGridView.setmScrollStateListener(this);
        mGridView.setmBoundaryListener(this);
        mGridView.setmItemClickListener(this);
        mGridView.setmLoadMoreListener(this);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The negative margin pulls the grid left by 40 px, so with the 50 px left padding the
        // first card sits about 10 design px from this layout's left edge.
        params.leftMargin = -ScreenAdapter.scaleDesignPx(40);
        addView(mGridView, params);
        this.setClipChildren(false);
        this.setClipToPadding(false);
    }

    public void initData(List<ItemData> data) {
        // Each call builds a new adapter over the given list; every row is a small BaseVideoItem
        // whatever s is.
        mAdapter = new NewRecycleAdapter<ItemData>(data, 1) {
            @Override
            public NewRecycleAdapterItem<ItemData> onCreateItem(Object s) {
                return new BaseVideoItem(VideoListLayout.this.getContext(),BaseVideoItem.ITEM_TYPE_SMALL);
            }
        };
        mGridView.setRecyclerAdapter(mAdapter);
    }

    public void onDestroy(){
        mGridView.onDestroy();
    }

    @Override
    public void focusChange(View v, int position, boolean isFocous) {
        // Only BaseVideoItem views are restyled and reported; other views are ignored.
        if (v instanceof BaseVideoItem) {
            BaseVideoItem item = (BaseVideoItem) v;
            item.setItemFocus(isFocous);
            if (mListener != null) {
                mListener.onVideoItemSelect(v, position, mAdapter.getItem(position), isFocous);
            }
        }
    }

    @Override
    public void click(View v, int y) {
        if(mListener != null){
            mListener.onVideoItemClick(v,y,mAdapter.getItem(y));
        }
    }

    /**
     * Every boundary handler returns true, so the grid consumes the edge key even without a
     * listener; what the listener returns is not used.
     */
    @Override
    public boolean onLeftBoundary(View v, int y) {
        if(mListener != null){
            mListener.onVideoItemBoundEvent(v,y,KeyEvent.KEYCODE_DPAD_LEFT);
        }
        return true;
    }

    @Override
    public boolean onRightBoundary(View v, int y) {
        if(mListener != null){
            mListener.onVideoItemBoundEvent(v,y,KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        return true;
    }

    public void setOnVideoListEventListener(OnVideoListEventListener listener){
        mListener = listener;
    }

    /**
     * Only notifies the grid; the rows must already be in the adapter's data for them to show.
     */
    public void updataListData(int postionStart, int itemCount){
        mGridView.notifyItemRangeInserted(postionStart, itemCount);
    }

    @Override
    public boolean onTopBoundary(View v, int y) {
        if(mListener != null){
            mListener.onVideoItemBoundEvent(v,y,KeyEvent.KEYCODE_DPAD_UP);
        }
        return true;
    }

    @Override
    public boolean onDownBoundary(View v, int y) {
        if(mListener != null){
            mListener.onVideoItemBoundEvent(v,y,KeyEvent.KEYCODE_DPAD_DOWN);
        }
        return true;
    }

    @Override
    public void onScrollby(final int scrolled) {

    }



    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollEnd(NewRecyclerView v,int first,int last) {
        if(mListener != null){
            mListener.onVideoListScrollEnd(first, last);
        }
    }

    @Override
    public boolean onOtherKeyEvent(View v, int y, int keyCode) {
        // Unhandled keys count as handled only when a listener exists and returns true.
        return mListener != null && mListener.onVideoItemOtherKeyEvent(v, y, keyCode);
    }

    @Override
    public void onLoadPre(View v, int position, int count) {

    }

    @Override
    public void onLoadMore(View v, int position, int count) {
        if(mListener != null){
            mListener.onVideoListLoadMore(position, count);
        }
    }

    /**
     * Runs 150 ms later on the grid's handler; a position at or past the item count falls back to
     * 0, so asking for 12 with 10 items scrolls to and selects the first card.
     */
    public void setFirstFocus(final int position){
        mGridView.postDelayed(new Runnable() {
            @Override
            public void run() {
               if(position >= mAdapter.getItemCount()){
                   mGridView.scrollToPosition(0);
                   mGridView.setSelection(0);
               }else{
                   mGridView.scrollToPosition(position);
                   mGridView.setSelection(position);
               }
            }
        },150L);
    }

    public interface OnVideoListEventListener{
        void onVideoItemSelect(View v, int position, ItemData item, boolean isFocous);
        void onVideoItemClick(View v, int position, ItemData item);
        /**
         * The boolean results of the bound event are not read by VideoListLayout.
         */
        boolean onVideoItemBoundEvent(View v, int position, int keyCode);
        boolean onVideoItemOtherKeyEvent(View v, int position, int keyCode);
        void onVideoListScrollEnd(int first, int last);
        void onVideoListLoadMore(int position, int count);
    }

}
