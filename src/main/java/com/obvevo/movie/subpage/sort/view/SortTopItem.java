/*
 * Shows one row of a list sorted by author: a SortAuthorItem followed by three big BaseVideoItem
 * cards in a horizontal LinearLayout that scrolls sideways. The cards are made non-focusable, so
 * the row itself holds focus and keeps a logical selection in mCurSelectIndex, which indexes
 * mItemView (0 is the author, 1 to 3 the videos). dispatchKeyEvent moves that index on left and
 * right, and setItemFocusState repaints the highlight and scrolls to it; up and down on the author
 * are passed to the author view. onUpdateData spreads one author's data and its brief_videos
 * across the children, while clearItem and setItemFocus(false) reset the highlight.
 */
package com.obvevo.movie.subpage.sort.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ui.ViewUtils;
import app.ScreenAdapter;

import com.obvevo.movie.baseview.BaseVideoItem;
import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.classify.AuthorClassifyinfoAndVideosData.AuthorVideoItemData;
import com.obvevo.movie.dataloader.classify.AuthorClassifyinfoAndVideosData.ClassifyAuthorItemData;
import com.obbetia.ui.api.HorizontalScrollView;
import com.obbetia.ui.newrecycleview.NewRecycleAdapterItem;

import java.util.ArrayList;
import java.util.List;

public class SortTopItem extends HorizontalScrollView implements
        NewRecycleAdapterItem<ClassifyAuthorItemData>{
    public SortAuthorItem mAuthorItem;
    public List<BaseVideoItem> mVideoItems = new ArrayList<>();
    public LinearLayout mContentLayout;
    /**
     * Author view first, then the video cards, in on-screen order; mCurSelectIndex indexes this
     * list, so its valid range is 0 to size minus 1, which is 0 to 3 here.
     */
    public List<View> mItemView;
    /**
     * Adapter position of the last bind; it is set even when the bound data is null.
     */
    public int mCurPosition = -1;
    /**
     * Index into mItemView of the highlighted child; 0 means the author view.
     */
    public int mCurSelectIndex;
    public ClassifyAuthorItemData mCurData;

    public SortTopItem(Context context) {
        super(context);
        initView();
        setScrollInMiddle(true);
        setClipChildren(false);
        setClipToPadding(false);
        // The row takes focus itself so that remote keys reach dispatchKeyEvent; initView makes
        // every child non-focusable.
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Fixed size in design pixels, scaled to the screen: 1570 wide and 482 high, the same
        // height as the content layout.
        setLayoutParams(new ViewGroup.LayoutParams(
                ScreenAdapter.scaleDesignPx(1570),
                ScreenAdapter.scaleDesignPx(482)));
    }

    private void initView() {
        mContentLayout = new LinearLayout(getContext());
        mContentLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Right padding of 40 design pixels adds space after the last card when the row is
        // scrolled fully right.
        mContentLayout.setPadding(0, 0, ScreenAdapter.scaleDesignPx(40), 0);
        mContentLayout.setClipChildren(false);
        mContentLayout.setClipToPadding(false);
        this.addView(mContentLayout,new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ScreenAdapter.scaleDesignPx(482)));
        mItemView = new ArrayList<>();
        // The author view is added first to both mItemView and the layout, so selection index 0
        // always means the author.
        mAuthorItem = new SortAuthorItem(getContext(), 1);
        mAuthorItem.setFocusable(false);
        mItemView.add(mAuthorItem);
        mContentLayout.addView(mAuthorItem);
        // One params object is shared by all three cards, giving each a 37 design pixel left
        // margin from the view before it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = ScreenAdapter.scaleDesignPx(37);
        // Exactly three video slots are built, so any videos after the third in brief_videos are
        // never shown.
        for (int i = 0; i < 3; i++) {
            BaseVideoItem item = new BaseVideoItem(getContext(), BaseVideoItem.ITEM_TYPE_BIG);
            item.setFocusable(false);
            mContentLayout.addView(item, params);
            mVideoItems.add(item);
            mItemView.add(item);
        }
    }

    @Override
    public void onUpdateData(ClassifyAuthorItemData data, int position) {
        // The position is recorded before the null check, so a null bind updates it but leaves the
        // previous data and children as they were.
        mCurPosition = position;
        if (data == null) {
            return;
        }
        mCurData = data;
        mAuthorItem.onUpdateData(mCurData, 0);
        // Slot i shows brief_videos entry i; if the author has only two videos, slot 2 receives a
        // null ItemData.
        for (int i = 0; i < mVideoItems.size(); i++) {
            ItemData mItemData = changeToItemData(mCurData, i);
            BaseVideoItem item = mVideoItems.get(i);
            item.onUpdateData(mItemData, i);
        }
    }

    /**
     * Builds an ItemData from the author data and its video at the given index.
     *
     * @param data
     * @param pos
     * @return the item, or null when there is no video at that index
     */
    private ItemData changeToItemData(ClassifyAuthorItemData data, int pos) {
        // Author fields come from data and video fields from the chosen entry; the duration is
        // turned into display text by ViewUtils.formatTime.
        if (data != null && data.brief_videos != null
                && data.brief_videos.size() > pos) {
            AuthorVideoItemData mData = data.brief_videos.get(pos);
            ItemData mItemData = new ItemData();

            mItemData.setAuthor_id(data.userId);
            mItemData.setAuth_name(data.userName);
            mItemData.setAuth_thumb(data.userThumb);
            mItemData.setAuthorDesc(data.introduction);

            mItemData.setId(mData.id);
            mItemData.setTitle(mData.title);
            mItemData.setImages(mData.images);
            mItemData.setDuration(ViewUtils.formatTime(mData.duration, false));
            mItemData.setPlay_count((mData.play_count));

            return mItemData;
        } else {
            return null;
        }
    }

    @Override
    public void refreshUI() {
        mAuthorItem.refreshUI();
        for (int i = 0; i < mVideoItems.size(); i++) {
            BaseVideoItem item = mVideoItems.get(i);
            item.refreshUI();
        }
    }

    @Override
    public void clearItem() {
        // Prepares the row for reuse: drops the data, clears every child, jumps back to the author
        // view and removes all highlights, leaving the selection at index 0.
        mCurData = null;
        mAuthorItem.clearItem();
        for (int i = 0; i < mVideoItems.size(); i++) {
            BaseVideoItem item = mVideoItems.get(i);
            item.clearItem();
        }
        scrollToChild(mAuthorItem);
        mCurSelectIndex = 0;
        for (int i = 0; i < mItemView.size(); i++) {
            View v = mItemView.get(i);
            if (v instanceof SortAuthorItem) {
                ((SortAuthorItem) v).setItemFocus(false);
            } else if (v instanceof BaseVideoItem) {
                ((BaseVideoItem) v).setItemFocus(false);
            }
        }
    }

    @Override
    public void destroy() {
        mAuthorItem.destroy();
        for (int i = 0; i < mVideoItems.size(); i++) {
            BaseVideoItem item = mVideoItems.get(i);
            item.destroy();
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down moves the selection; key-up and other actions go straight to the default
        // handling.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Left at index 0 is not consumed, so it falls through to super and can move focus out
            // of the row.
            if (mCurSelectIndex > 0) {
                mCurSelectIndex--;
                setItemFocusState();
                return true;
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Right advances until the last card; with four views, index 3 is the end.
            if (mCurSelectIndex < mItemView.size() - 1) {
                mCurSelectIndex++;
                setItemFocusState();
                return true;
            } else if (mCurSelectIndex == mItemView.size() - 1) {
                nope_X();
            }
        }  else if (mCurSelectIndex == 0) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                boolean consume = mAuthorItem.setBottomSelect();
                if (!consume) {
                    return super.dispatchKeyEvent(event);
                } else {
                    return consume;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                boolean consume = mAuthorItem.setTopSelect();
                if (!consume) {
                    return super.dispatchKeyEvent(event);
                } else {
                    return consume;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Clears the highlight on every child first so that only one stays lit, then highlights the
     * selected child and scrolls it into view with animation.
     */
    private void setItemFocusState() {
        for (int i = 0; i < mItemView.size(); i++) {
            View v = mItemView.get(i);
            if (v instanceof SortAuthorItem) {
                ((SortAuthorItem) v).setItemFocus(false);
            } else if (v instanceof BaseVideoItem) {
                ((BaseVideoItem) v).setItemFocus(false);
            }
        }
        View v = mItemView.get(mCurSelectIndex);
        if (v instanceof SortAuthorItem) {
            ((SortAuthorItem) v).setItemFocus(true);
        } else if (v instanceof BaseVideoItem) {
            ((BaseVideoItem) v).setItemFocus(true);
        }
        smoothScrollToChild(v);
    }

    /**
     * Feedback when a horizontal move is blocked: the author view reacts on its own, while a video
     * card is shaken horizontally.
     */
    public void nope_X() {
        View v = mItemView.get(mCurSelectIndex);
        if (v instanceof SortAuthorItem) {
            ((SortAuthorItem) v).nope_X();
        } else if (v instanceof BaseVideoItem) {
            ScreenAdapter.getInstance().shakeHorizontal(v).start();
        }
    }

    /**
     * Vertical counterpart of nope_X: the author view handles it itself, and a video card is
     * shaken vertically.
     */
    public void nope_Y() {
        View v = mItemView.get(mCurSelectIndex);
        if (v instanceof SortAuthorItem) {
            ((SortAuthorItem) v).nope_Y();
        } else if (v instanceof BaseVideoItem) {
            ScreenAdapter.getInstance().shakeVertical(v).start();
        }
    }

    public SortAuthorItem getCurAuthorView() {
        return mAuthorItem;
    }

    public View getCurSelectView() {
        // Returns the highlighted child; this relies on mCurSelectIndex being within mItemView.
        return mItemView.get(mCurSelectIndex);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The children are destroyed whenever the row leaves the window.
        destroy();
    }

    public void resetScorll() {
        // Scrolls back only if a card after the author was selected; mCurSelectIndex itself is
        // left unchanged.
        if (mCurSelectIndex > 0) {
            smoothScrollToChild(mAuthorItem);
        }
    }

    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
         return super.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * true resets the selection to the author and highlights it; false clears the highlight on
     * every child, including the author.
     */
    public void setItemFocus(boolean isFocus){
        if(isFocus){
            mCurSelectIndex = 0;
        }else{
            for (int i = 0; i < mItemView.size(); i++) {
                View v = mItemView.get(i);
                if (v instanceof SortAuthorItem) {
                    ((SortAuthorItem) v).setItemFocus(false);
                } else if (v instanceof BaseVideoItem) {
                    ((BaseVideoItem) v).setItemFocus(false);
                }
            }
        }
        mAuthorItem.setItemFocus(isFocus);
    }

    @Override
    public View getView() {
        // The adapter uses this row itself as the item view.
        return SortTopItem.this;
    }
}
