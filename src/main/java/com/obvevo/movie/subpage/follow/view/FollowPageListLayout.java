/*
 * Hosts a single NewRecycleLayout grid of followed authors or of videos, chosen once by the
 * layoutType passed to the constructor. The layout registers itself for every event of that grid
 * and forwards each one to one OnFollowPageEventListener, tagged with mLayoutType so one listener
 * can serve both kinds. Data follows a fixed cycle: setXData binds an adapter once over the
 * caller's own list, setXInsertData appends to that same list and reports the new range, and
 * clearXData empties it and drops the adapter so the next setXData binds again. The fields for the
 * other type stay null, so only the methods for the constructed type apply.
 */
package com.obvevo.movie.subpage.follow.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.NewRecycleAdapter;
import android.support.v7.widget.NewRecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.ScreenAdapter;

import com.obvevo.home.ui.personal.bririrel.model.BririRelAuthorData;
import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.subpage.follow.view.author.AuthorItem;
import com.obvevo.movie.subpage.follow.view.video.VideoItem;
import com.obbetia.ui.newrecycleview.NewRecycleAdapterItem;
import com.obbetia.ui.newrecycleview.NewRecycleLayout;
import com.obbetia.ui.newrecycleview.OnBoundaryListener;
import com.obbetia.ui.newrecycleview.OnItemClickListener;
import com.obbetia.ui.newrecycleview.OnItemFocusChangeListener;
import com.obbetia.ui.newrecycleview.OnLoadMoreListener;
import com.obbetia.ui.newrecycleview.OnScrollStateListener;
import com.obbetia.util.UiCompat;

import java.util.List;

/**
 * The only constructor takes an extra layoutType argument, so there is no (Context, AttributeSet)
 * constructor for XML inflation.
 */
@SuppressLint("ViewConstructor")
public class FollowPageListLayout extends FrameLayout implements OnItemFocusChangeListener, OnItemClickListener, OnBoundaryListener, OnScrollStateListener, OnLoadMoreListener {

    /**
     * These values are passed back to the listener as layoutType; LAYOUT_TYPE_VIDEO works out to
     * 1.
     */
    public static final int LAYOUT_TYPE_AUTHOR = 0;
    public static final int LAYOUT_TYPE_VIDEO = LAYOUT_TYPE_AUTHOR + 1;

    /**
     * Only the list matching mLayoutType is created; the other one stays null for the life of this
     * layout.
     */
    public NewRecycleLayout<BririRelAuthorData.AuthorData> mAuthorListView;
    public NewRecycleLayout<ItemData> mVideoListView;

    /**
     * These hold the caller's list instance itself, not a copy, so inserts and click updates
     * change the caller's list too.
     */
    public List<BririRelAuthorData.AuthorData> mCurAuthorDatas;
    public List<ItemData> mCurVideoDatas;

    /**
     * A non-null adapter means a list is already bound; setXData checks it to bind only once, and
     * clearXData nulls it to allow rebinding.
     */
    public NewRecycleAdapter<BririRelAuthorData.AuthorData> mAuthorAdapter;
    public NewRecycleAdapter<ItemData> mVideoAdapter;

    public int mLayoutType = LAYOUT_TYPE_AUTHOR;
    public OnFollowPageEventListener mListener;

    /**
     * When true, onOtherKeyEvent consumes every key without asking the listener.
     */
    public boolean isShowLoading = false;

    public FollowPageListLayout(Context context, int layoutType) {
        super(context);
        mLayoutType = layoutType;
        setClipChildren(false);
        setClipToPadding(false);

        // Leaves 150 design px above the grid; clipping is off here and on the grid, so children
        // may draw outside their bounds and into padding.
        setPadding(0, ScreenAdapter.scaleDesignPx(150), 0, 0);

        if (mLayoutType == LAYOUT_TYPE_AUTHOR) {
            mAuthorListView = new NewRecycleLayout<BririRelAuthorData.AuthorData>(context, 4, 1);
            mAuthorListView.setPadding(0, 0, 0, ScreenAdapter.scaleDesignPx(40));
            mAuthorListView.setClipChildren(false);
            mAuthorListView.setClipToPadding(false);
            mAuthorListView.setMiddleScroll(true);
            mAuthorListView.setItemSpace(ScreenAdapter.scaleDesignPx(40), ScreenAdapter.scaleDesignPx(40));
            mAuthorListView.setmItemClickListener(this);
            mAuthorListView.setmBoundaryListener(this);
            mAuthorListView.setmItemFocusChangeListener(this);
            mAuthorListView.setmLoadMoreListener(this);
            mAuthorListView.setmScrollStateListener(this);

            // The grid is 1800 by 1080 design px, pulled up 30 and left 20 by the negative
            // margins.
            LayoutParams param = new LayoutParams(ScreenAdapter.scaleDesignPx(1800), ScreenAdapter.scaleDesignPx(1080));

            param.topMargin = -ScreenAdapter.scaleDesignPx(30);
            param.leftMargin = -ScreenAdapter.scaleDesignPx(20);

            param.gravity = Gravity.CENTER_HORIZONTAL;
            addView(mAuthorListView, param);

        } else if (mLayoutType == LAYOUT_TYPE_VIDEO) {
            // The video grid uses the same setup, but is 1812 design px wide and has no bottom
            // padding.
            mVideoListView = new NewRecycleLayout<ItemData>(context, 2, 1);
            mVideoListView.setClipChildren(false);
            mVideoListView.setClipToPadding(false);
            mVideoListView.setMiddleScroll(true);
            mVideoListView.setItemSpace(ScreenAdapter.scaleDesignPx(40), ScreenAdapter.scaleDesignPx(40));
            mVideoListView.setmItemClickListener(this);
            mVideoListView.setmBoundaryListener(this);
            mVideoListView.setmItemFocusChangeListener(this);
            mVideoListView.setmLoadMoreListener(this);
            mVideoListView.setmScrollStateListener(this);
            LayoutParams param = new LayoutParams(ScreenAdapter.scaleDesignPx(1812), ScreenAdapter.scaleDesignPx(1080));

            param.topMargin = -ScreenAdapter.scaleDesignPx(30);
            param.leftMargin = -ScreenAdapter.scaleDesignPx(20);

            param.gravity = Gravity.CENTER_HORIZONTAL;
            addView(mVideoListView, param);
        }
    }

    /**
     * 清除 作者的data
     */
    public void clearAuthorData() {
        // The size is read before clear() so the removal covers every old row; for example, 12
        // items give notifyItemRangeRemoved(0, 12).
        if (mCurAuthorDatas != null) {
            int clearNum = mCurAuthorDatas.size();
            mCurAuthorDatas.clear();

            if (mAuthorListView != null) {
                mAuthorListView.notifyItemRangeRemoved(0, clearNum);
            }
            // With the adapter gone, the next setAuthorData binds a new adapter over whatever list
            // it is given.
            mAuthorAdapter = null;
        }
    }

    /**
     * 清除 视频的data
     */
    public void clearVideoData() {
        if (mCurVideoDatas != null) {
            int clearNum = mCurVideoDatas.size();
            mCurVideoDatas.clear();

            mVideoListView.notifyItemRangeRemoved(0, clearNum);

            mVideoAdapter = null;
        }
    }


    /**
     * The listener is told first. For authors, the clicked item's notWatchNum is then reset to "0"
     * and only that row is redrawn. Without a listener, nothing happens at all.
     */
    @Override
    public void click(View itemView, int position) {
        if (mListener != null) {
            mListener.onFollowPageClick(itemView, position, mLayoutType);
            if (mLayoutType == FollowPageListLayout.LAYOUT_TYPE_AUTHOR) {
                BririRelAuthorData.AuthorData mCurAuthorData = mCurAuthorDatas.get(position);
                mCurAuthorData.notWatchNum = "0";
                mAuthorListView.notifyItemChanged(position);
            }
        }
    }

    /**
     * The item view updates its own focus styling before the listener hears about the change.
     */
    @Override
    public void focusChange(View itemView, int position, boolean isFocus) {
        if (itemView instanceof AuthorItem) {
            ((AuthorItem) itemView).setFocus(isFocus);
        } else if (itemView instanceof VideoItem) {
            ((VideoItem) itemView).setFocus(isFocus);
        }

        if (mListener != null) {
            mListener.onFollowPagefocus(itemView, position, isFocus, mLayoutType);
        }

        // This runs only on API 17 exactly, and only when focus is gained; it asks UiCompat for a
        // full refresh by passing a null rect.
        if (isFocus && Build.VERSION_CODES.JELLY_BEAN_MR1 == Build.VERSION.SDK_INT) {
            UiCompat.getInstance().requestRefresh((Rect) null);
        }
    }

    public List<BririRelAuthorData.AuthorData> getAuthorData() {
        return mCurAuthorDatas;
    }

    /**
     * Delegates to the grid of the given type and returns 0 for any other type; the grid for that
     * type must have been constructed.
     */
    public int getRow(int position, int layoutType) {
        if (layoutType == LAYOUT_TYPE_AUTHOR) {
            return mAuthorListView.getRow(position);
        } else if (layoutType == LAYOUT_TYPE_VIDEO) {
            return mVideoListView.getRow(position);
        }
        return 0;
    }

    public List<ItemData> getVideoData() {
        return mCurVideoDatas;
    }

    /**
     * 置空相关数据
     */
    public void onDestroy() {
        // Clears all five listener slots on the grid before destroying it, so the grid no longer
        // holds a reference to this layout.
        if (mLayoutType == LAYOUT_TYPE_AUTHOR && mAuthorListView != null) {
            mAuthorListView.setmItemClickListener(null);
            mAuthorListView.setmBoundaryListener(null);
            mAuthorListView.setmItemFocusChangeListener(null);
            mAuthorListView.setmLoadMoreListener(null);
            mAuthorListView.setmScrollStateListener(null);
            mAuthorListView.onDestroy();
        }

        if (mLayoutType == LAYOUT_TYPE_VIDEO && mVideoListView != null) {
            mVideoListView.setmItemClickListener(null);
            mVideoListView.setmBoundaryListener(null);
            mVideoListView.setmItemFocusChangeListener(null);
            mVideoListView.setmLoadMoreListener(null);
            mVideoListView.setmScrollStateListener(null);
            mVideoListView.onDestroy();
        }

    }


    /**
     * All four boundary callbacks return true whether or not a listener exists; the listener's own
     * boolean result is discarded.
     */
    @Override
    public boolean onDownBoundary(View nextFocusView, int position) {
        if (mListener != null) {
            mListener.onFollowPageDownBoundary(nextFocusView, position, mLayoutType);
        }
        return true;
    }

    @Override
    public boolean onLeftBoundary(View nextFocusView, int position) {
        if (mListener != null) {
            mListener.onFollowPageLeftBoundary(nextFocusView, position, mLayoutType);
        }
        return true;
    }

    @Override
    public void onLoadMore(View itemView, int position, int loadRow) {
        if (mListener != null) {
            mListener.onFollowPageLoadMore(itemView, position, loadRow, mLayoutType);
        }
    }

    @Override
    public void onLoadPre(View itemView, int position, int loadRow) {
        if (mListener != null) {
            mListener.onFollowPageLoadPre(itemView, position, loadRow, mLayoutType);
        }
    }

    /**
     * While loading, keys are swallowed. Otherwise the listener's answer is returned, and with no
     * listener false lets the caller handle the key.
     */
    @Override
    public boolean onOtherKeyEvent(View focusView, int focusPosition, int keyCode) {
        if (isShowLoading) {
            return true;
        }

        if (mListener != null) {
            return mListener.onFollowPageOtherKeyEvent(focusView, focusPosition, keyCode, mLayoutType);
        }
        return false;
    }

    @Override
    public boolean onRightBoundary(View nextFocusView, int position) {
        if (mListener != null) {
            mListener.onFollowPageRightBoundary(nextFocusView, position, mLayoutType);
        }
        return true;
    }

    @Override
    public void onScrollEnd(NewRecyclerView newRecyclerView, int curIndex, int row) {
        if (mListener != null) {
            mListener.onFollowPageScrollEnd(newRecyclerView, curIndex, row, mLayoutType);
        }
    }

    @Override
    public void onScrollStart() {
        if (mListener != null) {
            mListener.onFollowPageScrollStart(mLayoutType);
        }
    }

    @Override
    public void onScrollby(int distance) {
        if (mListener != null) {
            mListener.onFollowPageScrollby(distance, mLayoutType);
        }
    }

    @Override
    public boolean onTopBoundary(View nextFocusView, int position) {
        if (mListener != null) {
            mListener.onFollowPageTopBoundary(nextFocusView, position, mLayoutType);
        }
        return true;
    }

    /**
     * 滚到第一个
     */
    public void scrollToFirst(boolean anim) {
        // Any type other than LAYOUT_TYPE_AUTHOR takes the video branch.
        if (mLayoutType == LAYOUT_TYPE_AUTHOR) {
            if (anim) {
                mAuthorListView.smoothScrollToPosition(0);
            } else {
                mAuthorListView.scrollToPosition(0);
            }
        } else {
            if (anim) {
                mVideoListView.smoothScrollToPosition(0);
            } else {
                mVideoListView.scrollToPosition(0);
            }
        }
    }


    /**
     * 设置作者
     */
    public void setAuthorData(List<BririRelAuthorData.AuthorData> inputDatas) {
        // Binds only on the first call. Later calls are ignored, even with a different list, until
        // clearAuthorData runs; use setAuthorInsertData to add rows.
        if (mAuthorAdapter == null) {
            mCurAuthorDatas = inputDatas;
            // onCreateItem ignores the type it is given, so every row is an AuthorItem.
            mAuthorAdapter = new NewRecycleAdapter<BririRelAuthorData.AuthorData>(mCurAuthorDatas, 1) {

                @Override
                public NewRecycleAdapterItem<BririRelAuthorData.AuthorData> onCreateItem(Object type) {
                    return new AuthorItem(FollowPageListLayout.this.getContext());
                }
            };
            mAuthorListView.setRecyclerAdapter(mAuthorAdapter);
        }

    }


    /**
     * Moves the grid's selection to the first author.
     */
    public void setAuthorFocus() {
        mAuthorListView.setSelection(0);
    }

    /**
     * Appends at the old end. For example, 20 existing plus 8 new items notify the range (20, 8).
     * If no list has been set yet, the input is dropped.
     */
    public void setAuthorInsertData(List<BririRelAuthorData.AuthorData> inputDatas) {
        if (mCurAuthorDatas != null) {
            int startPosition = mCurAuthorDatas.size();
            int insertLength = inputDatas.size();
            mCurAuthorDatas.addAll(inputDatas);
            mAuthorListView.notifyItemRangeInserted(startPosition, insertLength);
        }
    }

    public void setOnFollowPageEventListener(OnFollowPageEventListener listenter) {
        this.mListener = listenter;
    }

    /**
     * 设置是否显示 主界面loading
     */
    public void setShowLoading(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
    }

    /**
     * Same bind-once rule as setAuthorData: the first list given becomes the backing list, and the
     * adapter creates a VideoItem for every row.
     */
    public void setVideoData(List<ItemData> inputDatas) {
        if (mVideoAdapter == null) {
            mCurVideoDatas = inputDatas;
            mVideoAdapter = new NewRecycleAdapter<ItemData>(mCurVideoDatas, 1) {
                @Override
                public NewRecycleAdapterItem<ItemData> onCreateItem(Object type) {
                    return new VideoItem(FollowPageListLayout.this.getContext());
                }
            };
            mVideoListView.setRecyclerAdapter(mVideoAdapter);
        }
    }

    public void setVideoFocus() {
        mVideoListView.setSelection(0);
    }

    /**
     * When no list or adapter exists yet, the first insert falls back to setVideoData and becomes
     * the initial bind.
     */
    public void setVideoInsertData(List<ItemData> inputDatas) {
        if (mCurVideoDatas != null && mVideoAdapter != null) {
            int startPosition = mCurVideoDatas.size();
            int insertLength = inputDatas.size();
            mCurVideoDatas.addAll(inputDatas);
            // Unlike the author path, the notification goes through the adapter rather than the
            // grid view.
            mVideoAdapter.notifyItemRangeInserted(startPosition, insertLength);
        } else {
            setVideoData(inputDatas);
        }
    }


}
