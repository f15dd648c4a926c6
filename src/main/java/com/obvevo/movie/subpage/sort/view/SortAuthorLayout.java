/*
 * Builds a two-pane author browser: a vertical category list on the left and a grid of author
 * items on the right, with a title that shows the focused category's name. Callers feed the panes
 * with initLeftData, initContentData and setMoreContentData, and switch between the loading, error
 * and content states. The left list's focus, click and boundary callbacks, and the grid's
 * callbacks, report to one OnSortLayoutEventListener. Focus passes between the panes through the
 * boundary listeners, which share mCurLeftSelectPosition, needRequestData and mContentCanFocus.
 * onDestroy detaches every listener and drops both layouts, so no data call may follow it.
 */
package com.obvevo.movie.subpage.sort.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.NewRecycleAdapter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.cheese.base.CheeseLog;
import app.ui.ViewUtils;
import app.ScreenAdapter;

import com.obvevo.movie.R;
import com.obvevo.movie.baseview.BaseVideoItem;
import com.obvevo.movie.classify.base.view.child.ClassifyBaseTitleItemView;
import com.obvevo.movie.dataloader.base.NResultData;
import com.obvevo.movie.dataloader.classify.AuthorClassifyinfoAndVideosData;
import com.obvevo.movie.dataloader.classify.ClassifyClassListItemData;
import com.obvevo.movie.subpage.sort.OnSortLayoutEventListener;
import com.obbetia.ui.api.SkyWithBGLoadingView;
import com.obbetia.ui.newrecycleview.NewRecycleAdapterItem;
import com.obbetia.ui.newrecycleview.NewRecycleLayout;
import com.obbetia.ui.newrecycleview.OnBoundaryListener;
import com.obbetia.ui.newrecycleview.OnItemClickListener;
import com.obbetia.ui.newrecycleview.OnItemFocusChangeListener;
import com.obbetia.ui.newrecycleview.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class SortAuthorLayout extends FrameLayout {
    /**
     * Category list; its adapter is built once, in the first initLeftData call.
     */
    public NewRecycleLayout<ClassifyClassListItemData> mLeftLayout;
    public NewRecycleAdapter<ClassifyClassListItemData> mLeftAdapter;

    /**
     * Author grid. Each row holds wide SortTopItem entries or ordinary SortAuthorItem entries,
     * depending on each item's isTopType.
     */
    public NewRecycleLayout<AuthorClassifyinfoAndVideosData.ClassifyAuthorItemData> mRecycleLayout;
    public NewRecycleAdapter<AuthorClassifyinfoAndVideosData.ClassifyAuthorItemData> mAdapter;

    public SkyWithBGLoadingView mLoadingView;
    public View mErrorView;
    public View mTitleView;
    public TextView mSortTitleView;

    /**
     * Type keys returned by the grid adapter's getItemType and matched in onCreateItem.
     */
    public static final String ITEM_TYPE_TOP = "top";
    public static final String ITEM_TYPE_CONTENT = "content";

    public OnSortLayoutEventListener mListener;

    /**
     * List the grid adapter was built on; later loads refill this same list in place.
     */
    public List<AuthorClassifyinfoAndVideosData.ClassifyAuthorItemData> mCurRightData;
    public List<ClassifyClassListItemData> mCurLeftData;

    /**
     * Holds the reported total; onLoadMore compares it with mCurRightData.size() to decide whether
     * more pages exist.
     */
    public NResultData<AuthorClassifyinfoAndVideosData.ClassifyAuthorItemData> mCurResultData;

    /**
     * Left index recorded when focus moves right; it is restored when focus comes back from the
     * grid.
     */
    public int mCurLeftSelectPosition = 0;
    /**
     * True when the grid has more than two items; only then does vertical key movement shift the
     * title and grid.
     */
    public boolean needScroll = false;
    public boolean needRequestData = true;

    /**
     * Cleared by showLoading and set 150 ms after content arrives; until then focus cannot leave
     * the left list.
     */
    public boolean mContentCanFocus = false;

    /**
     * Field initializers such as leftBoundListener run after super() and before this body, so the
     * listeners already exist when initLeft and initRight register them.
     */
    public SortAuthorLayout(Context context) {
        super(context);
        initLeft();
        initRight();
        // Disabling clipping lets children draw outside this layout's bounds.
        setClipToPadding(false);
        setClipChildren(false);
    }

    private void initLeft() {
        mTitleView = new View(getContext());
        mTitleView.setBackgroundResource(R.drawable.classify_title_bg);
        // Title background, 184 by 100 design px, at 57 left and 30 top; every size goes through
        // scaleDesignPx.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(184), ScreenAdapter.scaleDesignPx(100));
        params.topMargin = ScreenAdapter.scaleDesignPx(30);
        params.leftMargin = ScreenAdapter.scaleDesignPx(57);
        addView(mTitleView, params);

        // The list is 296 by 920 design px and starts at 160 from the top, below the title
        // background.
        mLeftLayout = new NewRecycleLayout<ClassifyClassListItemData>(getContext(), 1);
        mLeftLayout.setMiddleScroll(true);
        mLeftLayout.setOrientation(1);
        mLeftLayout.setItemSpace(0, ScreenAdapter.scaleDesignPx(5));
        params = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(296), ScreenAdapter.scaleDesignPx(920));
        params.leftMargin = ScreenAdapter.scaleDesignPx(17);
        params.topMargin = ScreenAdapter.scaleDesignPx(160);
        addView(mLeftLayout, params);
        mLeftLayout.setVerticalFadingEdgeEnabled(true);
        mLeftLayout.setFadingEdgeLength(ScreenAdapter.scaleDesignPx(100));
        mLeftLayout.setmBoundaryListener(leftBoundListener);
        mLeftLayout.setmItemFocusChangeListener(leftFocusListener);
        mLeftLayout.setmItemClickListener(leftClicListener);
    }

    /**
     * Handles keys that reach the edge of the left list. Each edge case returns true; only
     * onOtherKeyEvent returns false.
     */
    public OnBoundaryListener leftBoundListener = new OnBoundaryListener() {

        @Override
        public boolean onRightBoundary(View itemView, int parentId) {
            //右边到头部
            //进行焦点转移到右边
            if (!mContentCanFocus) {
                return true;
            }

            if (itemView instanceof ClassifyBaseTitleItemView) {

                // parentId is the left item's index. It is kept so the grid's left boundary can
                // select this item again.
                mCurLeftSelectPosition = parentId;
                ((ClassifyBaseTitleItemView) itemView).setIsSelected(true);
                // Marks the category as selected while focus is away, then moves selection to grid
                // item 0.
                mRecycleLayout.setSelection(0);
            }
            return true;
        }

        @Override
        public boolean onLeftBoundary(View itemView, int parentId) {
            // Left, top and bottom edges have nowhere to go, so the item shakes instead.
            ScreenAdapter.getInstance().shakeHorizontal(itemView).start();
            return true;
        }

        @Override
        public boolean onTopBoundary(View itemView, int parentId) {
            ScreenAdapter.getInstance().shakeVertical(itemView).start();
            return true;
        }

        @Override
        public boolean onDownBoundary(View itemView, int parentId) {
            ScreenAdapter.getInstance().shakeVertical(itemView).start();
            return true;
        }

        @Override
        public boolean onOtherKeyEvent(View itemView, int parentId, int event) {
            // Pairs with the grid's onLeftBoundary, which clears this flag before it selects the
            // left list again. Any other key on the list sets it back.
            needRequestData = true;
            return false;
        }
    };

    public OnItemFocusChangeListener leftFocusListener = new OnItemFocusChangeListener() {

        @Override
        public void focusChange(View itemView, int parentId, boolean hasFocus) {
            // Runs on focus gain and loss, so mCurLeftData must already be set by initLeftData.
            if (itemView instanceof ClassifyBaseTitleItemView) {

                // Gaining focus removes the selected mark that onRightBoundary set when focus
                // left.
                if (hasFocus) {
                    ((ClassifyBaseTitleItemView) itemView).setIsSelected(false);
                }

                mSortTitleView.setText(mCurLeftData.get(parentId).categoryName);

                ((ClassifyBaseTitleItemView) itemView).onFocusChange(hasFocus);
                if (hasFocus && mListener != null) {
                    // Only gaining focus notifies the listener, with the category and its index.
                    mListener.onLeftItemSelect(mCurLeftData.get(parentId), parentId);
                }
            }
        }
    };

    public OnItemClickListener leftClicListener = new OnItemClickListener() {

        @Override
        public void click(View itemView, int itemIndex) {
            if (mListener != null) {
                // itemIndex indexes mCurLeftData, the list last passed to initLeftData.
                mListener.onLeftItemClick(mCurLeftData.get(itemIndex), itemIndex);
            }
        }
    };


    /**
     * Builds the category title and the grid's container. The grid fills a container that is
     * offset from the title column.
     */
    public void initRight() {

        mSortTitleView = ViewUtils.createTextView(getContext(), ScreenAdapter.dpToPx(60), 0xC9FFFFFF, null, true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = ScreenAdapter.scaleDesignPx(50);
        params.leftMargin = ScreenAdapter.scaleDesignPx(336);
        addView(mSortTitleView, params);

        FrameLayout contentParent = new FrameLayout(getContext());

        params = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(1624), ScreenAdapter.scaleDesignPx(1080));
        // The container starts 40 design px left of and above the title column, at 296 and 120.
        // Forty is also the grid's item space and bottom padding.
        params.leftMargin = ScreenAdapter.scaleDesignPx(336) - ScreenAdapter.scaleDesignPx(40);
        params.topMargin = ScreenAdapter.scaleDesignPx(160) - ScreenAdapter.scaleDesignPx(40);
        addView(contentParent, params);

        // The 5 here matches the span spanSizeLookup gives to top items; other items take 1.
        mRecycleLayout = new NewRecycleLayout<AuthorClassifyinfoAndVideosData.ClassifyAuthorItemData>(getContext(), 5, 1);
        mRecycleLayout.setMiddleScroll(true);
        mRecycleLayout.setClipChildren(false);
        mRecycleLayout.setClipToPadding(false);
        mRecycleLayout.setPadding(0, 0, 0, ScreenAdapter.scaleDesignPx(40));
        mRecycleLayout.setItemSpace(ScreenAdapter.scaleDesignPx(40), ScreenAdapter.scaleDesignPx(40));
        mRecycleLayout.setSpanSizeLookup(spanSizeLookup);

        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentParent.addView(mRecycleLayout, params);
        mRecycleLayout.setmBoundaryListener(rightBoundListener);
        mRecycleLayout.setmItemFocusChangeListener(rightFocusListener);
        mRecycleLayout.setmItemClickListener(rightClicListener);
        mRecycleLayout.setmLoadMoreListener(rightLoadListener);
    }

    /**
     * Forwards to the grid's own dropKeyOneTime.
     */
    public void dropKeyOneTime() {
        mRecycleLayout.dropKeyOneTime();
    }

    /**
     * Top items get span 5 and everything else gets 1. With data [top, top, content, content],
     * positions 0 and 1 return 5 and positions 2 and 3 return 1. A missing adapter or item, or an
     * index outside the list, falls back to 1.
     */
    public GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            if (mAdapter != null) {
                List<AuthorClassifyinfoAndVideosData.ClassifyAuthorItemData> data = mAdapter.getData();
                if (data != null && position >= 0 && position < data.size()) {
                    AuthorClassifyinfoAndVideosData.ClassifyAuthorItemData itemData = data.get(position);
                    if (itemData != null && itemData.isTopType) {
                        return 5;
                    }
                }
            }
            return 1;
        }
    };
    /**
     * Handles edge keys in the grid. Right, top and bottom edges call nope_X or nope_Y on the two
     * item types and return true. Other views return false.
     */
    public OnBoundaryListener rightBoundListener = new OnBoundaryListener() {

        @Override
        public boolean onRightBoundary(View itemView, int parentId) {
            if (itemView instanceof SortAuthorItem) {
                ((SortAuthorItem) itemView).nope_X();
                return true;
            }
            if (itemView instanceof SortTopItem) {
                ((SortTopItem) itemView).nope_X();
                return true;
            }
            return false;
        }

        @Override
        public boolean onLeftBoundary(View itemView, int parentId) {
            //需要焦点转移到左边
            needRequestData = false;
            // Returns focus to the category recorded when focus last entered the grid.
            mLeftLayout.setSelection(mCurLeftSelectPosition);
            return true;
        }

        @Override
        public boolean onTopBoundary(View itemView, int parentId) {
            if (itemView instanceof SortAuthorItem) {
                ((SortAuthorItem) itemView).nope_Y();
                return true;
            }
            if (itemView instanceof SortTopItem) {
                ((SortTopItem) itemView).nope_Y();
                return true;
            }
            return false;
        }

        @Override
        public boolean onDownBoundary(View itemView, int parentId) {
            if (itemView instanceof SortAuthorItem) {
                ((SortAuthorItem) itemView).nope_Y();
                return true;
            }
            if (itemView instanceof SortTopItem) {
                ((SortTopItem) itemView).nope_Y();
                return true;
            }
            return false;
        }

        // Sees every key that is not at an edge. It returns false in every case, so the grid still
        // moves focus itself.
        @Override
        public boolean onOtherKeyEvent(View itemView, int parentId, int keyCode) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Moving down from the first row lifts the title and grid by 120 design px, but
                // only when there are more than two items.
                if (mRecycleLayout.isFirstRow(parentId)) {
                    if (needScroll) {
                        scrollAnim(true);
                    }
                }
                // A SortTopItem that focus is leaving vertically gets resetScorll. Going down from
                // the last row, or up from the first, is not a leave, so those keys skip it.
                if (!mRecycleLayout.isLastRow(parentId)) {
                    if (itemView instanceof SortTopItem) {
                        ((SortTopItem) itemView).resetScorll();
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Moving up from the row that getRow reports as 2 undoes the lift made on leaving
                // the first row.
                if (mRecycleLayout.getRow(parentId) == 2) {
                    if (needScroll) {
                        scrollAnim(false);
                    }
                }
                if (!mRecycleLayout.isFirstRow(parentId)) {
                    if (itemView instanceof SortTopItem) {
                        ((SortTopItem) itemView).resetScorll();
                    }
                }
            }
            return false;
        }
    };

    /**
     * Forwards focus changes to whichever of the two item types holds focus; other views are
     * ignored.
     */
    public OnItemFocusChangeListener rightFocusListener = new OnItemFocusChangeListener() {

        @Override
        public void focusChange(View itemView, int parentId, boolean hasFocus) {
            if (itemView instanceof SortAuthorItem) {
                ((SortAuthorItem) itemView).setItemFocus(hasFocus);
            } else if (itemView instanceof SortTopItem) {
                ((SortTopItem) itemView).setItemFocus(hasFocus);
            }
        }
    };

    /**
     * A SortTopItem click depends on its current inner view. On its author part, it becomes a
     * follow or an author click. On a BaseVideoItem, it becomes a video click paired with the top
     * item's author view.
     */
    public OnItemClickListener rightClicListener = new OnItemClickListener() {

        @Override
        public void click(View itemView, int itemIndex) {
            if (itemView instanceof SortTopItem) {
                SortTopItem topItem = (SortTopItem) itemView;
                View curView = topItem.getCurSelectView();
                if (curView instanceof SortAuthorItem) {
                    SortAuthorItem authorItem = (SortAuthorItem) curView;
                    if (mListener != null) {
                        // The follow button and the author body share one click. isFollowBtnSelect
                        // picks which event is sent.
                        if (authorItem.isFollowBtnSelect()) {
                            mListener.onRightFollowClik(authorItem.getCurData());
                        } else {
                            mListener.onRightAuthorItemClick(authorItem, itemIndex, authorItem.getCurData());
                        }
                    }
                } else if (curView instanceof BaseVideoItem) {
                    SortAuthorItem authorItem = topItem.getCurAuthorView();
                    if (mListener != null) {
                        mListener.onRightVideoItemClick(authorItem, itemIndex, ((BaseVideoItem) curView).getCurData());
                    }
                }
            } else if (itemView instanceof SortAuthorItem) {

                SortAuthorItem authorItem = (SortAuthorItem) itemView;
                if (mListener != null) {
                    if (authorItem.isFollowBtnSelect()) {
                        mListener.onRightFollowClik(authorItem.getCurData());
                    } else {
                        mListener.onRightAuthorItemClick(authorItem, itemIndex, authorItem.getCurData());
                    }
                }
            }
        }
    };

    public OnLoadMoreListener rightLoadListener = new OnLoadMoreListener() {

        @Override
        public void onLoadPre(View itemView, int action, int holdId) {
        }

        @Override
        public void onLoadMore(View itemView, int action, int holdId) {
            // Asks for more only while fewer items are loaded than the total. With a total of 50,
            // 20 loaded triggers a request and 50 does not. Needs both mCurRightData and
            // setRightCurResultData.
            if (mListener != null && mCurRightData.size() < mCurResultData.getTotal()) {
                // The request names the category recorded in mCurLeftSelectPosition, plus the
                // grid's holdId.
                mListener.onRightLoadMore(mCurLeftData.get(mCurLeftSelectPosition).categoryId,
                        mCurLeftData.get(mCurLeftSelectPosition).categoryName, holdId);
            }
        }
    };

    /**
     * 内容处理
     */
    public void initLeftData(List<ClassifyClassListItemData> classLists, int selectPosition) {
        // Every call replaces mCurLeftData, which the focus and click handlers read, but the
        // adapter and the initial selection are set up only on the first call.
        mCurLeftData = classLists;
        if (mLeftAdapter == null) {
            mLeftAdapter = new NewRecycleAdapter<ClassifyClassListItemData>(classLists, 1) {
                @Override
                public NewRecycleAdapterItem<ClassifyClassListItemData> onCreateItem(Object type) {
                    return new ClassifyBaseTitleItemView(SortAuthorLayout.this.getContext(), "first", true);
                }
            };
            mLeftLayout.setRecyclerAdapter(mLeftAdapter);
            mLeftLayout.setSelection(selectPosition);
        }
    }

    /**
     * Flags wide items and sets needScroll. The first call builds the adapter. Later calls reset
     * the lift, then swap the list contents in place. Either way, focus is enabled 150 ms later.
     */
    public void initContentData(List<AuthorClassifyinfoAndVideosData.ClassifyAuthorItemData> itemDatas) {
        if (itemDatas != null) {
            if (mRecycleLayout != null && mRecycleLayout.getVisibility() != View.VISIBLE) {
                // showLoading and showError hide the grid, so arriving data shows it again.
                mRecycleLayout.setVisibility(View.VISIBLE);
            }

            // the first three authors with enough videos are shown as wide top items
            for (int i = 0; i < itemDatas.size(); i++) {
                // Index 0 with 8 released videos and 4 brief videos becomes a top item. The same
                // author at index 3, or one with 5 videos, does not. Every other case sets false,
                // so an item that comes back is never left with an old flag.
                if (i < 3 && itemDatas.get(i).releasedVideoNum > 5) {
                    if (itemDatas.get(i).brief_videos != null && itemDatas.get(i).brief_videos.size() >= 3) {
                        itemDatas.get(i).isTopType = true;
                    } else {
                        itemDatas.get(i).isTopType = false;
                    }
                } else {
                    itemDatas.get(i).isTopType = false;
                }
                CheeseLog.info2("sort", "" + "userName-->" + itemDatas.get(i).userName
                        + "--userName-->" + itemDatas.get(i).userId + "--isTopType-->" + itemDatas.get(i).isTopType);
            }
        }

        // Three or more items give true; 0, 1, 2 or null give false.
        if (itemDatas != null && itemDatas.size() > 2) {
            needScroll = true;
        } else {
            needScroll = false;
        }

        if (mAdapter == null) {
            // On the first call the grid uses the caller's list itself (an empty one for null).
            // Later calls refill this same list, so the adapter's list is kept.
            mCurRightData = itemDatas != null ? itemDatas : new ArrayList<AuthorClassifyinfoAndVideosData.ClassifyAuthorItemData>();
            mAdapter = new NewRecycleAdapter<AuthorClassifyinfoAndVideosData.ClassifyAuthorItemData>(mCurRightData, 2) {

                @Override
                public Object getItemType(AuthorClassifyinfoAndVideosData.ClassifyAuthorItemData item) {
                    if (item != null && item.isTopType) {
                        return ITEM_TYPE_TOP;
                    }
                    return ITEM_TYPE_CONTENT;
                }

                @Override
                public NewRecycleAdapterItem<AuthorClassifyinfoAndVideosData.ClassifyAuthorItemData> onCreateItem(Object type) {
                    // getItemType returns only these two keys, so the null branch is never reached
                    // through this adapter.
                    if (type.equals(ITEM_TYPE_TOP)) {
                        return new SortTopItem(SortAuthorLayout.this.getContext());
                    } else if (type.equals(ITEM_TYPE_CONTENT)) {
                        return new SortAuthorItem(SortAuthorLayout.this.getContext(), 0);
                    }
                    return null;
                }
            };
            mRecycleLayout.setRecyclerAdapter(mAdapter);

            // Posted, so the scroll to the top runs after the grid has handled the new adapter.
            mRecycleLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRecycleLayout.scrollToPosition(0);
                }
            });
        } else {
            // Undoes any lift from scrollAnim, so the new list starts at its resting position.
            mSortTitleView.setTranslationY(0);
            mRecycleLayout.setTranslationY(0);
            mAdapter.refreshUI(mCurRightData);

            if (mCurRightData != null) {
                // The count is taken before clear(), so the removal notice covers every old row.
                // The new rows are then announced from index 0.
                int oldItemCount = mCurRightData.size();
                mCurRightData.clear();
                mRecycleLayout.notifyItemRangeRemoved(0, oldItemCount);
                if (itemDatas != null) {
                    mCurRightData.addAll(itemDatas);
                    mRecycleLayout.notifyItemRangeInserted(0, itemDatas.size());
                }
            }

            mRecycleLayout.scrollToPosition(0);
        }

        // Runs even when itemDatas is null, so the right key works again once any content call
        // completes.
        mRecycleLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mContentCanFocus = true;
            }
        }, 150);
    }

    /**
     * Appends a page to the shared list. With 20 rows and 10 new ones, notifyItemRangeInserted(20,
     * 10) announces positions 20 to 29. Nothing happens before initContentData has set
     * mCurRightData.
     */
    public void setMoreContentData(List<AuthorClassifyinfoAndVideosData.ClassifyAuthorItemData> itemDatas) {
        if (mCurRightData != null) {
            int oldItemCount = mCurRightData.size();
            int addCount = itemDatas.size();
            mCurRightData.addAll(itemDatas);
            mRecycleLayout.notifyItemRangeInserted(oldItemCount, addCount);
        }
    }

    public void hiddenError() {
        if (mErrorView != null) {
            // The view is removed and dropped, so the next showError builds a fresh one.
            removeView(mErrorView);
            mErrorView = null;
        }
    }

    public void showError() {
        if (mErrorView == null) {
            mErrorView = new View(getContext());
            mErrorView.setBackgroundResource(R.drawable.error_bg);
            addView(mErrorView, new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(646),
                    ScreenAdapter.scaleDesignPx(367), Gravity.CENTER));
        }
        if (mRecycleLayout != null && mRecycleLayout.getVisibility() == View.VISIBLE) {
            // GONE takes the grid out of layout while the error image sits centered.
            mRecycleLayout.setVisibility(View.GONE);
        }
    }

    public void showLoading() {
        // Blocks entry into the grid until the next initContentData re-enables it.
        mContentCanFocus = false;
        if (mLoadingView == null) {
            mLoadingView = new SkyWithBGLoadingView(getContext());
            addView(mLoadingView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        // INVISIBLE keeps the grid's space. hiddenLoading does not show it again; initContentData
        // does.
        mRecycleLayout.setVisibility(View.INVISIBLE);
        // Skips restarting an animation that is already spinning.
        if (!mLoadingView.isSpinning()) {
            mLoadingView.showLoading();
        }
    }

    public List<AuthorClassifyinfoAndVideosData.ClassifyAuthorItemData> getCurContentData() {
        return mCurRightData;
    }

    public void setRightCurResultData(NResultData<AuthorClassifyinfoAndVideosData.ClassifyAuthorItemData> result) {
        mCurResultData = result;
    }

    /**
     * Only stops the spinner; the view stays attached for reuse.
     */
    public void hiddenLoading() {
        if (mLoadingView != null) {
            mLoadingView.dismissLoading();
        }
    }

    public void setOnSortLayoutEventListener(OnSortLayoutEventListener listener) {
        mListener = listener;
    }

    /**
     * @param isUp 是否向上走
     */
    public void scrollAnim(boolean isUp) {
        // The lift takes 150 ms and the return to 0 takes 200 ms. Title and grid always move
        // together, so they stay aligned.
        if (isUp) {//up
            int offset = ScreenAdapter.scaleDesignPx(120);
            mSortTitleView.animate().translationY(-offset).setDuration(150).setInterpolator(new LinearInterpolator()).start();
            mRecycleLayout.animate().translationY(-offset).setDuration(150).setInterpolator(new LinearInterpolator()).start();
        } else {//down
            mSortTitleView.animate().translationY(0).setDuration(200).setInterpolator(new LinearInterpolator()).start();
            mRecycleLayout.animate().translationY(0).setDuration(200).setInterpolator(new LinearInterpolator()).start();

        }
    }

    /**
     * Redraws one grid item, at a position in mCurRightData, after its data changed in place.
     */
    public void refreshContentItem(int position) {
        mRecycleLayout.notifyItemChanged(position);
    }

    /**
     * Clears every listener before destroying each layout, then nulls the references. Methods that
     * use mRecycleLayout must not run afterwards.
     */
    public void onDestroy() {
        if (mLeftLayout != null) {
            mLeftLayout.setmBoundaryListener(null);
            mLeftLayout.setmItemFocusChangeListener(null);
            mLeftLayout.setmItemClickListener(null);
            mLeftLayout.onDestroy();
            mLeftLayout = null;
        }

        if (mRecycleLayout != null) {
            mRecycleLayout.setmBoundaryListener(null);
            mRecycleLayout.setmItemFocusChangeListener(null);
            mRecycleLayout.setmItemClickListener(null);
            mRecycleLayout.setmLoadMoreListener(null);
            mRecycleLayout.onDestroy();
            mRecycleLayout = null;
        }
        if (mLoadingView != null) {
            mLoadingView.dismissLoading();
            removeView(mLoadingView);
            mLoadingView = null;
        }
    }
}
