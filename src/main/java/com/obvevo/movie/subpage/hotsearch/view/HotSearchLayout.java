/*
 * A full-screen hot-search page that stacks, bottom to top, a background image view, a blur
 * overlay, a two-column grid list and a loading view. setListData creates the adapter on first use
 * and afterwards swaps the items inside the same list object, while loadMoreListData appends to
 * it. When focus moves between rows, the list slides up or back and the blur over the background
 * is shown or hidden; the isBlured flag and the list's translation hold that state between calls.
 * refreshBgUrl loads the background image and reapplies the blur once it arrives. onDestroy
 * detaches the list listeners and releases the background image.
 */
package com.obvevo.movie.subpage.hotsearch.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.NewRecycleAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.obvevo.movie.R;

import app.setting.server.ServerAddressManager;
import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;

import com.obvevo.movie.baseview.BasePageLayout;
import com.obvevo.movie.webservice.data.HotSearchRankData;
import com.obbetia.ui.api.SkyWithBGLoadingView;
import com.obbetia.ui.blurbg.NewBlurringView;
import com.obbetia.ui.newrecycleview.NewRecycleAdapterItem;
import com.obbetia.ui.newrecycleview.NewRecycleLayout;
import com.obbetia.ui.newrecycleview.OnBoundaryListener;
import com.obbetia.ui.newrecycleview.OnItemClickListener;
import com.obbetia.ui.newrecycleview.OnItemFocusChangeListener;
import com.obbetia.ui.newrecycleview.OnLoadMoreListener;
import com.obbetia.ui.newrecycleview.OnScrollStateListener;
import com.obbetia.util.imageloader.FinalCallback;

import java.util.List;

public class HotSearchLayout extends BasePageLayout implements OnBoundaryListener, OnItemFocusChangeListener{

    public NewRecycleLayout<HotSearchRankData.RankChildData> mListView;
    public NewRecycleAdapter<HotSearchRankData.RankChildData> mAdapter;
    public View mBgView;
    public NewBlurringView mBlurView;
    public SkyWithBGLoadingView skyLoadingView;
    public List<HotSearchRankData.RankChildData> mCurDatas;
    public String mBgUrl;
    public View mNoContentLayout;
    public boolean needScroll = false;
    public boolean isDataEmpty = false;
    public boolean isBlured = false;
    public int mSelectIndex = 0;
    public HotSearchLayout(Context context) {
        super(context);
        // Turning clipping off lets children draw outside their own bounds.
        setClipChildren(false);
        setClipToPadding(false);
        initView();
    }

    private void initView(){
        // The background view comes from the image loader so refreshBgUrl can load into it later;
        // it shows the placeholder until an image arrives.
        mBgView = ImageLoaderManager.getImageLoader().getView(getContext());
        mBgView.setBackgroundResource(R.drawable.hot_search_placeholder_bg);
        addView(mBgView,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

        mBlurView = new NewBlurringView(getContext());
        // The overlay colour has zero alpha, so the blur is drawn with no tint.
        mBlurView.setOverlayColor(Color.parseColor("#00000000"));
        addView(mBlurView,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

        mListView = new NewRecycleLayout(getContext(),2,1);
        mListView.setMiddleScroll(true);
        mListView.setClipChildren(false);
        mListView.setClipToPadding(false);
        mListView.setPadding(0,0,0,ScreenAdapter.scaleDesignPx(40));
        mListView.setItemSpace(ScreenAdapter.scaleDesignPx(40),ScreenAdapter.scaleDesignPx(40));
        mListView.setSpanSizeLookup(spanSizeLookup);
        LayoutParams lp = new LayoutParams(ScreenAdapter.scaleDesignPx(1800),ScreenAdapter.scaleDesignPx(1080), Gravity.CENTER_HORIZONTAL);
        // The top margin is 264 - 40 = 224 design px, the same amount scrollAnim(true) moves the
        // list up, so scrolling up lifts the list to the top edge of the layout.
        lp.topMargin = ScreenAdapter.scaleDesignPx(264) - ScreenAdapter.scaleDesignPx(40);
        addView(mListView,lp);
        mListView.setmBoundaryListener(this);
        mListView.setmItemFocusChangeListener(this);

        skyLoadingView = new SkyWithBGLoadingView(getContext());
        // The loading view starts hidden.
        skyLoadingView.dismissLoading();
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        lp.topMargin = ScreenAdapter.scaleDesignPx(500);
        addView(skyLoadingView,lp);
    }

    public void setListData(List<HotSearchRankData.RankChildData> list,int selectIndex){
        isDataEmpty = false;
        // A selectIndex of -1 is treated as 0.
        mSelectIndex = selectIndex == -1?0:selectIndex;
        // Undoes showNoContenView: the no-content view is removed and the list is made visible
        // again.
        if(mNoContentLayout != null){
            removeView(mNoContentLayout);
            mNoContentLayout = null;
            mListView.setVisibility(View.VISIBLE);
        }
        if(null != list && list.size() > 0){
            // Focus-driven scrolling is only enabled when there are 6 or more items.
            if(list.size() > 5){
                needScroll = true;
            }else{
                needScroll = false;
            }

            // The adapter is built around the first list passed in, and again after clearListData
            // dropped mCurDatas. That list object stays as mCurDatas and is cleared and refilled by
            // later calls, so the caller's list gets changed.
            if(mAdapter == null || mCurDatas == null){
                mCurDatas = list;
                mAdapter = new NewRecycleAdapter<HotSearchRankData.RankChildData>(list,2){
                    @Override
                    public Object getItemType(HotSearchRankData.RankChildData rankChildData) {
                        // The item whose mIndex is 0 gets its own view type, 111, and onCreateItem
                        // builds it with style 0; every other item uses style 1.
                        if(rankChildData.mIndex == 0)
                            return 111;

                        return -1;
                    }

                    @Override
                    public NewRecycleAdapterItem<HotSearchRankData.RankChildData> onCreateItem(Object type) {
                        if(type.equals(111)){
                            return new HotSearchItemView(getContext(),0);
                        }else{
                            return new HotSearchItemView(getContext(),1);
                        }
                    }
                };

                mListView.setRecyclerAdapter(mAdapter);
            }else if(null!= list && mCurDatas != null && mCurDatas != null){
                int size = mCurDatas.size();
                mCurDatas.clear();
                mListView.notifyItemRangeRemoved(0,size);
                mCurDatas.addAll(list);
                mListView.notifyItemRangeInserted(0,list.size());
            }

            // The translation is reset before the selection is applied, so any scroll below starts
            // from the top position.
            if(mListView.getTranslationY() != 0){
                mListView.setTranslationY(0);
            }
            mListView.setSelection(mSelectIndex);
            // If the selected item starts on row 2 or later, the list is moved up and the blur is
            // shown at once, as if focus had reached that row.
            if(mListView.getRow(mSelectIndex) >= 2){
                scrollAnim(true);
                refreshBlurView(true);
            }
        }
    }


    // The first item spans both columns.
    public GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            if(position ==0){
                return 2;
            }else{
                return 1;
            }
        }
    };

    public void setOnListScrollEndListener(OnScrollStateListener onListScrollEndListener) {
        mListView.setmScrollStateListener(onListScrollEndListener);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mListView.setmLoadMoreListener(onLoadMoreListener);
    }

    /**
     * Nothing happens while mCurDatas is null, either before the first setListData or after
     * clearListData. results must be non-null; its items are appended and reported as inserted
     * after the old last index.
     */
    public void loadMoreListData(List<HotSearchRankData.RankChildData> results) {
        if(null != mCurDatas){
            int oldSize = mCurDatas.size();
            int insertSize = results.size();
            mCurDatas.addAll(results);
            mListView.notifyItemRangeInserted(oldSize,insertSize);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mListView.setmItemClickListener(listener);
    }


    @Override
    public void focusChange(View v, int position, boolean hasFocus) {
        if(v instanceof HotSearchItemView){
            ((HotSearchItemView) v).setItemFocus(hasFocus);
        }

        // Only focus gains act. Focus in the first row moves the list back down and removes the
        // blur. Focus on row 2 moves it up and adds the blur. Other rows leave the state as it is,
        // and nothing moves when needScroll is false.
        if(hasFocus){
            if(mListView.isFirstRow(position) && needScroll){
                refreshBlurView(false);
                scrollAnim(false);
            }else if(mListView.getRow(position) == 2 && needScroll){
                refreshBlurView(true);
                scrollAnim(true);
            }
        }
    }
    public void scrollAnim(boolean isUPScroll){
        if(isUPScroll){
            // holdHeight equals the list's top margin, 224 design px, so the list is animated to
            // -224 over 250 ms at a constant rate.
            int holdHeight = ScreenAdapter.scaleDesignPx(264) - ScreenAdapter.scaleDesignPx(40);
            if(holdHeight != mListView.getTranslationY())
                mListView.animate().translationY(-holdHeight).setDuration(250).setInterpolator(new LinearInterpolator()).start();
        }else{
            // Moving down back to 0 is skipped when the list is already there.
            if(0 != mListView.getTranslationY())
                mListView.animate().translationY(0).setDuration(250).setInterpolator(new LinearInterpolator()).start();
        }
    }

    /**
     * 设置背景图
     */
    public void refreshBgUrl(String url){
        // With no URL the current background stays, but the blur is still applied when the
        // selection is on row 2 or below.
        if(TextUtils.isEmpty(url)){
            if(mListView.getRow(mSelectIndex) >= 2){
                refreshBlurView(true);
            }
            return;
        }
        mBgUrl = url;
        // When an image server address is configured, the URL's host is replaced with it.
        if(!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())){
            mBgUrl = ServerAddressManager.getInstance().replaceImgHost(url,ServerAddressManager.getInstance().getImageServerUrl());
        }
        ImageLoaderManager.getImageLoader().with(getContext()).load(Uri.parse(mBgUrl)).
                resize(ScreenAdapter.getScreenWidth(),ScreenAdapter.getScreenHeight()).
                finalCallback(new FinalCallback() {
                    @Override
                    public void onFinal(String url, int width, int height) {
                        // Once the image has loaded, the placeholder is removed and the blur is
                        // applied afterwards, so it is built from the loaded image.
                        mBgView.setBackground(null);
                        if(mListView.getRow(mSelectIndex) >= 2){
                            refreshBlurView(true);
                        }
                    }

                    @Override
                    public void onFailed(String url, Throwable throwable) {
                        // On failure the placeholder background is restored.
                        mBgView.setBackgroundResource(R.drawable.hot_search_placeholder_bg);
                    }
                }).into(mBgView);
    }

    /**
     * isBlured keeps repeated calls from restarting the show or hide animation: showing runs only
     * when not yet blurred, and hiding only when blurred.
     */
    private void refreshBlurView(boolean isShow){
        if(isShow){
            if(!isBlured){
                mBlurView.setNeedAnim(true);
                mBlurView.setBlurredView(mBgView);
                isBlured = true;
            }
        }else{
            if(isBlured){
                isBlured = false;
                mBlurView.setNeedAnim(true);
                mBlurView.hideWithDelay(false,0L);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The listeners are detached so the list no longer calls back into this layout.
        if(mListView != null){
            mListView.setmBoundaryListener(null);
            mListView.setmItemFocusChangeListener(null);
        }
        // The cache is cleared and the view reset only when a background URL was ever set.
        if(!TextUtils.isEmpty(mBgUrl)){
            ImageLoaderManager.getImageLoader().clearCacheFromMemory(mBgUrl);
            ImageLoaderManager.getImageLoader().reset(mBgView);
        }
    }

    public List<HotSearchRankData.RankChildData> getLayoutData(){
        return mCurDatas;
    }

    public void clearListData(){
        // mCurDatas is set to null so that the next setListData builds a new adapter. An empty or
        // null list is left untouched; in that case the next setListData refills the existing list
        // instead of building a new adapter.
        if(mCurDatas != null && mCurDatas.size() > 0){
            int size = mCurDatas.size();
            mCurDatas.clear();
            mCurDatas = null;
            mListView.notifyItemRangeRemoved(0,size);
        }
    }

    @Override
    public void showNoContenView() {
        super.showNoContenView();
        // The flag is read through isDataEmpty(); setListData clears it.
        isDataEmpty = true;
        if(mListView != null){
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onLeftBoundary(View view, int position) {
        // Each boundary handler shakes the focused view along the blocked axis and returns true,
        // which reports the key as handled.
        ScreenAdapter.getInstance().shakeHorizontal(view).start();
        return true;
    }

    @Override
    public boolean onRightBoundary(View view, int position) {
        ScreenAdapter.getInstance().shakeHorizontal(view).start();
        return true;
    }

    @Override
    public boolean onTopBoundary(View view, int position) {
        ScreenAdapter.getInstance().shakeVertical(view).start();
        return true;
    }

    @Override
    public boolean onDownBoundary(View view, int position) {
        ScreenAdapter.getInstance().shakeVertical(view).start();
        return true;
    }

    @Override
    public boolean onOtherKeyEvent(View view, int i, int i1) {
        // Other key events are not handled here.
        return false;
    }

    public boolean isDataEmpty() {
        return isDataEmpty;
    }
}
