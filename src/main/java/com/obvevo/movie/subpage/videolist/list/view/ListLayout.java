/*
 * Hosts a NewRecycleLayout of ListItem rows and turns its click, focus, boundary, key, load and
 * scroll callbacks into OnListEventListener events. initListData must run before clicks, focus
 * changes or scroll ends arrive, because those handlers read mAdapter. onOtherKeyEvent stores the
 * last up/down direction in show_type, and the next scroll end reports it. scrollToPostion arms a
 * one-shot load-more check that runs in onScrollEnd. focusChange adjusts padding and clipping so
 * the focus frame of the first and last rows can draw past the list edges.
 */
package com.obvevo.movie.subpage.videolist.list.view;

import android.content.Context;
import android.support.v7.widget.NewRecycleAdapter;
import android.support.v7.widget.NewRecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.cheese.base.CheeseLog;
import app.settings.AppConfig;
import app.ScreenAdapter;

import com.obvevo.movie.data.ItemData;
import com.obbetia.ui.newrecycleview.NewRecycleAdapterItem;
import com.obbetia.ui.newrecycleview.NewRecycleLayout;
import com.obbetia.ui.newrecycleview.OnBoundaryListener;
import com.obbetia.ui.newrecycleview.OnItemClickListener;
import com.obbetia.ui.newrecycleview.OnItemFocusChangeListener;
import com.obbetia.ui.newrecycleview.OnLoadMoreListener;
import com.obbetia.ui.newrecycleview.OnScrollStateListener;

import java.util.List;

public class ListLayout extends FrameLayout
        implements OnItemClickListener, OnBoundaryListener, OnItemFocusChangeListener, OnLoadMoreListener,
        OnScrollStateListener {


    public NewRecycleLayout<ItemData> mListView;
    public NewRecycleAdapter<ItemData> mAdapter;

    public OnListEventListener mListener;

    /**
     * Set by scrollToPostion and cleared by the first onScrollEnd that has a listener, so the
     * near-end load check runs once per programmatic scroll.
     */
    public boolean needScrollEndCallback = false;

    /**
     * Holds "upper" after an up key, "down" after a down key, and null after scrollToPostion or
     * setItemFocus; it starts empty. The value is passed to onListScrollEnd.
     */
    public String show_type = "";

    public ListLayout(Context context) {
        super(context);
        init();
        setClipChildren(false);
    }

    private void init() {
        mListView = new NewRecycleLayout<>(getContext(), 1, 1);
        // Rows are 2 px apart. The 24 px side padding with clipToPadding off leaves room for focus
        // frames to draw into the padding.
        mListView.setItemSpace(0, ScreenAdapter.scaleDesignPx(2), false);
        mListView.setMiddleScroll(true);
        mListView.setClipChildren(false);
        mListView.setClipToPadding(false);
        mListView.setPadding(ScreenAdapter.scaleDesignPx(24), 0, ScreenAdapter.scaleDesignPx(24), 0);

        // Width is the scaled 670 px row area plus 10 px for the focus frame overhang. Height is a
        // fixed 920 px.
        LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPxBy(670,
                AppConfig.enabled ? AppConfig.scaleRatio : 1) + ScreenAdapter.scaleDesignPx(10), ScreenAdapter.scaleDesignPx(920));

        addView(mListView, layoutParams);
        // This 20 px top padding is the default that focusChange restores.
        setPadding(0, ScreenAdapter.scaleDesignPx(20), 0, 0);
        mListView.setFadingEdgeLength(ScreenAdapter.scaleDesignPx(60));
        mListView.setVerticalFadingEdgeEnabled(true);
        // All five list callbacks point at this layout; onDestroy clears them again.
        mListView.setmItemClickListener(this);
        mListView.setmItemFocusChangeListener(this);
        mListView.setmBoundaryListener(this);
        mListView.setmLoadMoreListener(this);
        mListView.setmScrollStateListener(this);
    }

    @Override
    public void click(View v, int position) {
        if (mListener != null) {
            // The reported item is read from mAdapter at the clicked position, so the adapter must
            // already exist.
            mListener.onListItemClick(v, position, mAdapter.getItem(position));
        }
    }

    @Override
    public void focusChange(View v, int position, boolean hasFocus) {
        // Negative positions are ignored entirely, including the restyling below.
        if (position < 0)
            return;

        if (hasFocus) {
            CheeseLog.info2("lgx", "focusChange--position-->" + position);
        }
        // Any last-row padding is undone first, so each focus change starts from list bottom
        // padding 0 and outer top padding 20.
        if (mListView.getPaddingBottom() != 0) {
            mListView.setPadding(ScreenAdapter.scaleDesignPx(24), 0, ScreenAdapter.scaleDesignPx(24), 0);
        }
        if (getPaddingTop() != ScreenAdapter.scaleDesignPx(20)) {
            setPadding(0, ScreenAdapter.scaleDesignPx(20), 0, 0);
        }
        // First row: clipping is off so its frame can draw into the top padding. Last row, when
        // there are at least 5 items: the list gains 24 px bottom padding, the outer top padding
        // is dropped, and clipping stays off. Every other row clips to padding.
        if (mListView.isFirstRow(position)) {
            setClipToPadding(false);

        } else if (mListView.isLastRow(position) && mAdapter.getItemCount() >= 5) {
            mListView.setPadding(ScreenAdapter.scaleDesignPx(24), 0, ScreenAdapter.scaleDesignPx(24), ScreenAdapter.scaleDesignPx(24));
            setPadding(0, 0, 0, 0);
            setClipToPadding(false);
        } else {
            setClipToPadding(true);
        }
        if (v instanceof ListItem) {
            ListItem mItemView = (ListItem) v;
            // The row is restyled on both gain and loss of focus; only a gain is reported as a
            // selection.
            mItemView.setItemFocus(hasFocus);
            if (null != mListener && hasFocus) {
                mListener.onListItemSelect(position, mAdapter.getItem(position));
            }
        }
    }

    public void initListData(List<ItemData> mListDatas) {
        // A null list leaves any earlier adapter in place. Each non-null call builds and sets a
        // new adapter.
        if (mListDatas == null)
            return;
        mAdapter = new NewRecycleAdapter<ItemData>(mListDatas, 1) {
            @Override
            public NewRecycleAdapterItem<ItemData> onCreateItem(Object type) {
                return new ListItem(getContext());
            }

        };
        mListView.setRecyclerAdapter(mAdapter);
    }

    public void notifyItemState(int pos1, int pos2) {
        // Both positions are refreshed; passing the same position twice refreshes it twice.
        mListView.notifyItemChanged(pos1);
        mListView.notifyItemChanged(pos2);
    }

    public void onDestroy() {
        // Listeners are detached before the list is destroyed; mListener itself stays set.
        mListView.setmItemClickListener(null);
        mListView.setmItemFocusChangeListener(null);
        mListView.setmBoundaryListener(null);
        mListView.setmLoadMoreListener(null);
        mListView.setmScrollStateListener(null);
        mListView.onDestroy();
    }

    @Override
    public boolean onDownBoundary(final View v, int position) {
        // Each boundary reports its direction as a DPAD key code and returns true whether or not a
        // listener is set.
        if (mListener != null) {
            mListener.onListBoundEvent(v, KeyEvent.KEYCODE_DPAD_DOWN, position);
        }
        return true;
    }

    @Override
    public boolean onLeftBoundary(final View v, int position) {
        if (mListener != null) {
            mListener.onListBoundEvent(v, KeyEvent.KEYCODE_DPAD_LEFT, position);
        }
        return true;
    }

    @Override
    public void onLoadPre(View v, int firstPosition, int lastPosition) {
    }

    @Override
    public void onLoadMore(View v, int firstPosition, int lastPosition) {
        if (mListener != null) {
            // Forwarded unchanged; onScrollEnd can also call onListLoadMore through its one-shot
            // check.
            mListener.onListLoadMore(firstPosition, lastPosition);
        }
    }

    @Override
    public boolean onOtherKeyEvent(View v, int position, int keyCode) {
        // Only up and down change show_type. The event counts as consumed only when a listener
        // exists and returns true.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            show_type = "upper";
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            show_type = "down";
        }
        return mListener != null && mListener.onListOtherKeyEvent(v, position, keyCode);
    }

    @Override
    public boolean onRightBoundary(View v, int position) {
        if (mListener != null) {
            mListener.onListBoundEvent(v, KeyEvent.KEYCODE_DPAD_RIGHT, position);
        }
        return true;
    }

    @Override
    public void onScrollEnd(final NewRecyclerView mRecyclerView, final int firstPosition, final int lastPosition) {
        if (mListener != null) {
            // The scroll end is reported first, with the stored direction, and this happens even
            // when no load check is armed.
            mListener.onListScrollEnd(show_type, firstPosition, lastPosition);
        }
        if (mListener != null && needScrollEndCallback) {
            // The flag is cleared before the check, so only the first scroll end after
            // scrollToPostion can request more data, even when lastPosition is too low.
            needScrollEndCallback = false;
            // Example: with 30 items, lastPosition 26 (26 >= 26) requests more, while 25 does not.
            if (lastPosition >= mAdapter.getItemCount() - 4) { //距离列表底部还有4个item时，就需要补充数据
                mListener.onListLoadMore(firstPosition, lastPosition);
            }
        }
    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollby(int flag) {
        CheeseLog.info2("lgx", "onScrollby--selectPosition-->" + flag);
    }

    @Override
    public boolean onTopBoundary(final View v, final int position) {
        if (mListener != null) {
            mListener.onListBoundEvent(v, KeyEvent.KEYCODE_DPAD_UP, position);
        }
        return true;
    }

    public void scrollToPostion(int pos) {
        // The direction is cleared and the one-shot load check armed before scrolling, so the
        // resulting onScrollEnd sees both.
        show_type = null;
        needScrollEndCallback = true;
        mListView.scrollToPosition(pos);
        CheeseLog.info2("ListLayout", "scrollToPostion--needScrollEndCallback-->" + needScrollEndCallback);
    }

    public void setItemFocus(int pos) {
        // The direction is cleared so the next scroll end reports null.
        show_type = null;
        mListView.setSelection(pos);
    }

    public void setOnListEventListener(OnListEventListener listener) {
        this.mListener = listener;
    }

    public void updataListData(int positionStart, int itemCount) {
        // Only notifies the list; the new items must already sit in the adapter's data starting at
        // positionStart.
        mListView.notifyItemRangeInserted(positionStart, itemCount);
    }

    public void notifyItemState(int pos) {
        mListView.notifyItemChanged(pos);
    }


    /**
     * 列表事件接口
     */
    public interface OnListEventListener {
        /**
         * Position and item come from the adapter at click time.
         */
        void onListItemClick(View v, int position, ItemData mCurData);

        void onListItemSelect(int position, ItemData data);

        /**
         * show_type is "upper", "down", null, or the initial empty string.
         */
        void onListScrollEnd(String show_type, int firstVisiblePosition, int lastPosition);

        /**
         * ListLayout's boundary handlers ignore this return value and return true themselves.
         */
        boolean onListBoundEvent(View v, int keycode, int position);

        /**
         * Called from onLoadMore and from the one-shot near-end check in onScrollEnd.
         */
        void onListLoadMore(int firstVisiblePosition, int lastPosition);

        /**
         * 列表其他事件
         *
         * @param v       当前view
         * @param keyCode 按键
         * @return 是否截取事件
         */
        boolean onListOtherKeyEvent(View v, int position, int keyCode);
    }
}
