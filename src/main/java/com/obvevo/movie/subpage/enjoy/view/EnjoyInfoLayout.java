/*
 * Builds a bottom overlay with a horizontal item strip and a progress seek bar over it, and
 * forwards seek-bar events to one OnInfoSeekEventListener. The view and both children start
 * invisible. initData shows the strip with a new adapter over a caller-supplied list that
 * setMoreData later appends to, and updatePlayerProgress shows the seek bar and moves it while the
 * user is not seeking. Per-item selection queries are passed to the EnjoyNewItem views that the
 * adapter creates.
 */
package com.obvevo.movie.subpage.enjoy.view;

import android.content.Context;
import android.support.v7.widget.NewRecycleAdapter;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.obvevo.movie.R;

import app.ScreenAdapter;

import com.obvevo.movie.data.ItemData;
import com.obvevo.play.sdk.seekbar.SeekbarEventListener;
import com.obvevo.play.sdk.seekbar.view.SeekBarLayout;
import com.obbetia.ui.newrecycleview.NewRecycleAdapterItem;
import com.obbetia.ui.newrecycleview.OnBoundaryListener;
import com.obbetia.ui.newrecycleview.OnItemClickListener;
import com.obbetia.ui.newrecycleview.OnItemFocusChangeListener;
import com.obbetia.ui.newrecycleview.OnLoadMoreListener;

import java.util.List;

public class EnjoyInfoLayout extends FrameLayout implements SeekbarEventListener {

    public MyEnjoyRecycleLayout<ItemData> mRecycleView;

    public SeekBarLayout mSeekbar;
    public OnInfoSeekEventListener mListener;
    public NewRecycleAdapter<ItemData> mAdapter;

    public List<ItemData> mCurDatas;

    public boolean isSeekStart = false;

    public interface OnInfoSeekEventListener {
        boolean onInfoSeekBarClick();

        boolean onInfoSeekBarBack();

        boolean onInfoSeekBarSeekStart();

        boolean onInfoSeekBarOtherKey( int curKey);

        boolean onInfoSeekBarSeekEnd(int seek, long curTime);
    }

    public EnjoyInfoLayout(Context context) {
        super(context);

        // The strip is placed 1920 by 172 design pixels, scaled by ScreenAdapter, and anchored at
        // the bottom centre.
        mRecycleView = new MyEnjoyRecycleLayout<>(context,
                1, 1);
        LayoutParams params = new LayoutParams(
                ScreenAdapter.scaleDesignPx(1920),
                ScreenAdapter.scaleDesignPx(172));
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(mRecycleView, params);
        mRecycleView.setBackgroundColor(-1728053248);
        mRecycleView.setVisibility(INVISIBLE);

        mSeekbar = new SeekBarLayout(getContext(), true);
        // A maximum of 100 matches the 0 to 100 scale produced by timeToProcessPos.
        mSeekbar.setSeekBarMax(100);
        mSeekbar.setListener(this);
        mSeekbar.setThumbOffset(0);
        mSeekbar.setThumbDrawable(ScreenAdapter.getInstance().tintDrawable(
                getResources().getDrawable(R.drawable.seekbar_thumb), 0));
        params = new LayoutParams(ScreenAdapter.scaleDesignPx(1920),
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        params.bottomMargin = ScreenAdapter.scaleDesignPx(145);
        mSeekbar.setVisibility(INVISIBLE);
        addView(mSeekbar, params);

        setVisibility(INVISIBLE);
    }

    /**
     * Each seek-bar callback returns the listener's answer, or false when no listener is set.
     */
    @Override
    public boolean onSeekBarClick() {
        if (mListener != null)
            return mListener.onInfoSeekBarClick();
        return false;
    }

    @Override
    public boolean onSeekBarBack() {
        if (mListener != null)
            return mListener.onInfoSeekBarBack();
        return false;
    }

    @Override
    public boolean onSeekBarAutoHide() {
        return false;
    }

    @Override
    public boolean onSeekBarSeekStart() {
        if (mListener != null)
            return mListener.onInfoSeekBarSeekStart();
        return false;
    }


    @Override
    public boolean onSeekBarOtherKey(int curKey) {
        if (mListener != null)
            return mListener.onInfoSeekBarOtherKey( curKey);
        return false;
    }

    @Override
    public boolean onSeekBarSeekEnd(int process, long totalTime) {
        if (mListener != null)
            return mListener.onInfoSeekBarSeekEnd(process, totalTime);
        return false;
    }

    public void setOnInfoSeekEventListener(OnInfoSeekEventListener listener) {
        mListener = listener;
    }

    public void setOnItemFocusChangeListener(
            OnItemFocusChangeListener listener) {
        mRecycleView.setmItemFocusChangeListener(listener);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mRecycleView.setmItemClickListener(listener);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mRecycleView.setmLoadMoreListener(listener);
    }

    public void setOnBoundaryListener(OnBoundaryListener listener) {
        mRecycleView.setmBoundaryListener(listener);
    }

    /**
     * Converts elapsed time to a 0 to 100 position, for example 30000 of 120000 gives 25. If
     * allTime is 0, the double division gives infinity, or NaN when curTime is also 0, which the
     * int cast turns into Integer.MAX_VALUE or 0.
     */
    private int timeToProcessPos(double curTime, long allTime) {
        return (int) (curTime / (double) allTime * 100);

    }

    /**
     * The first progress update makes the seek bar visible. Updates are skipped while the user is
     * seeking so the thumb is not pulled back mid-drag.
     */
    public void updatePlayerProgress(long allTime, long curTime) {
        if (mSeekbar.getVisibility() != VISIBLE)
            mSeekbar.setVisibility(VISIBLE);
        if (!mSeekbar.isSeeking()) {
            mSeekbar.updateSeekbar(timeToProcessPos(curTime, allTime), 0);
            mSeekbar.updateCurTime(curTime, allTime);
        }
    }

    public boolean isSeekbarFocus() {
        return mSeekbar.isSeekbarFocus();
    }

    /**
     * The cast holds because the adapter made in initData only creates EnjoyNewItem views.
     */
    public EnjoyNewItem getItemByPosition(int position) {
        return (EnjoyNewItem) mRecycleView.getItemByPosition(position);
    }

    public boolean isAuthorSelect(int position) {
        return getItemByPosition(position).isAuthorSelect();
    }

    public boolean isFollowSelect(int position) {
        return getItemByPosition(position).isFollowSelect();
    }

    public boolean isBoreSelect(int position) {
        return getItemByPosition(position).isBoreSelect();
    }

    public boolean isKnowledgeSelect(int position) {
        return getItemByPosition(position).isKnowledgeSelect();
    }

    public boolean isInterestSelect(int position) {
        return getItemByPosition(position).isInterestSekect();
    }

    public void startIconAnimation(int position) {
        getItemByPosition(position).startIconAnimation();
    }

    public int getItemCurSelectPosition(int position) {
        return getItemByPosition(position).getCurSelectIndex();
    }

    public View getInfoView() {
        return this;
    }

    public View getSeekbarView() {
        return mSeekbar.getSeekbarView();
    }

    public void setNeedScroll(boolean is) {
        mRecycleView.setNeedScroll(is);
    }

    public boolean setInfoSeekbarFocus() {
        return mSeekbar.requestFocus();
    }

    /**
     * Runnables go to the strip's queue once it exists and otherwise to this view's own.
     */
    @Override
    public boolean post(Runnable action) {
        if (mRecycleView != null) {
            return mRecycleView.post(action);
        }
        return super.post(action);
    }

    /**
     * Builds a new adapter on each call and keeps the list by reference, so the caller's list and
     * later setMoreData appends share it. It then scrolls back to the first item and shows the
     * strip.
     */
    public void initData(List<ItemData> datas) {
        mCurDatas = datas;
        mAdapter = new NewRecycleAdapter<ItemData>(mCurDatas, 1) {
            @Override
            public NewRecycleAdapterItem<ItemData> onCreateItem(Object o) {
                return new EnjoyNewItem(EnjoyInfoLayout.this.getContext());
            }
        };
        mRecycleView.setRecyclerAdapter(mAdapter);
        mRecycleView.smoothScrollToPosition(0);
        mRecycleView.setVisibility(VISIBLE);
    }

    /**
     * Requires initData to have run, since mCurDatas is null before that, and appends into the
     * list the adapter was built on before asking the strip to refresh.
     */
    public void setMoreData(List<ItemData> datas) {
        mCurDatas.addAll(datas);
        mRecycleView.notifyDataSetChanged();
    }

    public void smoothScrollBy(int velocityX, int velocityY) {
        mRecycleView.smoothScrollBy(velocityX, velocityY);
    }

    public void smoothScrollPosition(int position, int type) {
        mRecycleView.smoothScrollToPosition(position, type);
    }

    /**
     * Returns null when no adapter exists yet or position is at or past the item count; only the
     * upper bound is checked.
     */
    public ItemData getItemDataByPosition(int position) {
        if (mAdapter != null && position < mAdapter.getItemCount()) {
            return mAdapter.getItem(position);
        }
        return null;
    }

    public void resetDefaultScrollState() {
        mRecycleView.scrollToPosition(0);
    }

    /**
     * Selection is posted to the strip's queue so it runs after work already posted there rather
     * than immediately.
     */
    public void selectItem(final int position) {
        mRecycleView.post(new Runnable() {
            @Override
            public void run() {
                mRecycleView.setSelection(position);
            }
        });
    }


    /**
     * Returns the same list instance the adapter uses, not a copy.
     */
    public List<ItemData> getLayoutDatas() {
        return mCurDatas;
    }
}
