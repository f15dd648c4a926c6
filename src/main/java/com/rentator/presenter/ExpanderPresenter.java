/*
 * Shows a list of child containers in one scrolling ExpanderLayout and passes lifecycle,
 * visibility and scroll events on to each child's presenter through its ContainerViewHolder. Focus
 * leaving a child at an edge comes back here as a boundary call. Near the end of the list, a
 * boundary call starts loading more items. Items arrive by one of two paths: a trailing LOADNEXT
 * item, loaded through the LoadMoreListener, or a trailing "Rec_Panel" item, whose pages are
 * fetched over HTTP into mRecCallback. Both paths append through hasLoadMore on the main thread.
 * The guards mLoadingMore, mRequesting, mPage and mMaxPage keep a page from being requested twice
 * or past the last page.
 */
package com.rentator.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.ExpanderLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import app.cheese.base.AppContext;
import app.storage.report.EventReporter;
import app.storage.report.ReportParams;
import app.plugin.config.PluginConstants;
import app.MemoryInfo;
import app.ScreenAdapter;
import model.registry.AlbumUtil;
import model.registry.DeviceUtil;
import model.registry.ListUtil;
import app.home.util.ModelRegistry;
import model.registry.TouchModeConfig;
import list.adapter.ContainerAdapter;
import list.adapter.ContainerViewHolder;
import list.adapter.HorizontalSpacingDecoration;
import list.adapter.VerticalSpacingDecoration;

import com.alibaba.fastjson.JSON;
import com.obvevo.home.navigate.v2.RawPanelData;
import com.obvevo.home.navigate.v2.RecLogHelper;
import com.obvevo.home.navigate.v2.RecPanelData;
import com.obvevo.home.navigate.v2.Util.ContainerUtil;
import com.obvevo.home.navigate.v2.model.LayoutCustomData;
import com.obvevo.home.ui.SkyToastView;
import com.rentator.R;
import com.rentator.model.Container;
import com.rentator.model.Expander;
import com.rentator.model.LoadNext;
import com.rentator.model.Panel;
import com.rentator.view.expander.CLayoutManager;
import com.galbera.http.PluginHttpMethod;
import com.galbera.http.core.HttpCallback;
import util.digest.Md5Utils;
import com.obbetia.util.UiCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The presenter registers itself as the adapter's focus, click, boundary, exposure and hold-back
 * listener, so edge and focus events from any child land in the methods below.
 */
public class ExpanderPresenter extends Presenter implements IExpanderPresenter, OnHoldBackScrollListener {
    /**
     * How many items before the end of a vertical list a down move starts preloading: 4 on
     * high-memory devices, 2 otherwise.
     */
    public static final int PRELOAD_OFFSET = MemoryInfo.isHighMemory() ? 4 : 2;
    /**
     * The largest distance, after design scaling, between item 0's top and the list top that still
     * counts as being scrolled to the top.
     */
    public static final int TOP_FOCUS_THRESHOLD = ScreenAdapter.scaleDesignPx(4);
    public static boolean DEBUG = false;
    /**
     * Created once in the constructor and returned by getView.
     */
    public ExpanderLayout mExpanderLayout = null;
    /**
     * Rebuilt on every setContainer call. A null value here also means setContainer has not yet
     * set up the list.
     */
    public CLayoutManager mLayoutManager = null;
    public ContainerAdapter mAdapter = null;
    /**
     * Holds the trailing LOADNEXT item after it is taken out of contents. loadMore puts it back as
     * a loading placeholder, and release restores it. Null means the HTTP "Rec_Panel" path is in
     * use, or there is nothing more to load.
     */
    public Container mLoadNextContainer = null;
    public SkyToastView mToastView = null;
    public LoadMorePresenter.LoadMoreListener mLoadMoreListener = null;
    public boolean mFromLayoutBack = false;
    public boolean mFirstShow = true; // 第一次显示需要特殊处理
    public float mScale = 1f;
    public OnScrollChangedListener mScrollChangedListener;
    /**
     * True from the moment loadMore starts a LoadMoreListener request until hasLoadMore handles
     * the result. It blocks a second load and changes which position counts as the list's end.
     */
    public boolean mLoadingMore = false;
    /**
     * Static, so every instance shares it. Each instance removes only its own
     * mDelayRefreshUIRunnable from it.
     */
    public static Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Marks the children visible and refreshes them once scrolling has settled. Both scroll
     * callbacks cancel it, so it runs only after 120 ms in the idle state with no further scroll
     * events.
     */
    public Runnable mDelayRefreshUIRunnable = new Runnable() {
        @Override
        public void run() {
            final int nFirst = mLayoutManager.findFirstVisibleItemPosition();
            final int nLast = mLayoutManager.findLastVisibleItemPosition();
            if (DEBUG) {
                Log.d("MyExp", "delayRefreshUIRunnable, fist=" + nFirst + ", last=" + nLast);
            }

            for (int i = nFirst; i <= nLast; i++) {
                ContainerViewHolder holder = (ContainerViewHolder) mExpanderLayout.findViewHolderForAdapterPosition(i);
                if (holder != null) {
                    holder.getPresenter().setVisible(true);
                    holder.refreshView();
                }
            }

            // On API 17 only, it also asks UiCompat for a full refresh, passing a null rect.
            if (Build.VERSION_CODES.JELLY_BEAN_MR1 == Build.VERSION.SDK_INT) {
                UiCompat.getInstance().requestRefresh((Rect) null);
            }
        }
    };
    /**
     * Set on every onScrolled call, so a scroll event with dy of 0 (a purely horizontal one)
     * resets it to false.
     */
    public boolean mScrollingDown = false;
    public RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            final int nFirst = mLayoutManager.findFirstVisibleItemPosition();
            final int nLast = mLayoutManager.findLastVisibleItemPosition();

            // On reaching idle, reports whether item 0 is at the top. Item 0 counts when its top
            // is within TOP_FOCUS_THRESHOLD of the list's top edge; this is skipped when item 0 is
            // not laid out. It then schedules the delayed refresh again.
            if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                sMainHandler.removeCallbacks(mDelayRefreshUIRunnable);

                View firstView = mLayoutManager.findViewByPosition(0);
                if (firstView != null && mBoundaryListener != null) {
                    final int top = Math.abs(firstView.getTop());
                    if (top <= TOP_FOCUS_THRESHOLD) {
                        mBoundaryListener.onTopItemFocus(true);
                    } else {
                        mBoundaryListener.onTopItemFocus(false);
                    }
                }

                sMainHandler.postDelayed(mDelayRefreshUIRunnable, 120);
            }

            // Every visible child learns the new scroll state, whether or not the list has
            // stopped.
            for (int i = nFirst; i <= nLast; i++) {
                ContainerViewHolder holder = (ContainerViewHolder) mExpanderLayout.findViewHolderForAdapterPosition(i);
                if (holder != null) {
                    holder.getPresenter().setScrollState(newState);
                }
            }

            // This applies in touch mode only, where there is no focus movement to trigger a
            // boundary call. For example, a downward fling that stops with the last item visible
            // loads the next page.
            if (TouchModeConfig.touchMode) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 停止滚动时已到最后一项且之前是向下滚动，则加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1
                        && mScrollingDown) {
                    loadMore(false);
                }
            }


        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // A new scroll event cancels any pending delayed refresh. This way the refresh runs
            // only after the list has truly stopped.
            sMainHandler.removeCallbacks(mDelayRefreshUIRunnable);

            int first = mLayoutManager.findFirstVisibleItemPosition();
            int last = mLayoutManager.findLastVisibleItemPosition();
            for (int i = first; i <= last; i++) {
                ContainerViewHolder holder = (ContainerViewHolder) mExpanderLayout.findViewHolderForAdapterPosition(i);
                if (holder != null) {
                    holder.getPresenter().onScrolled(dx, dy);
                }
            }

            super.onScrolled(recyclerView, dx, dy);
            // 通知当前容器滚动情况
            if (mScrollChangedListener != null) {
                // The vertical delta is passed as the listener's first argument, and 0 as the
                // second.
                mScrollChangedListener.onScrollChanged(dy, 0);
            }
            // Any vertical movement means the list has left the top position, so top focus is
            // cleared here. The idle check then decides again once scrolling stops.
            if (dy != 0 && mBoundaryListener != null) {
                mBoundaryListener.onTopItemFocus(false);
            }
            // 记录是否向下滚动
            mScrollingDown = dy > 0;
        }
    };
    /**
     * 焦点view最后绘制，显示在最上层
     */
    public RecyclerView.ChildDrawingOrderCallback mDrawingOrderCallback = new RecyclerView.ChildDrawingOrderCallback() {

        @Override
        public int onGetChildDrawingOrder(int childCount, int i) {
            // Swaps the focused child with the last drawing slot so it is drawn on top. For
            // example, with 5 children and focus at index 1, slot 1 draws child 4 and slot 4 draws
            // child 1. Without focus (index -1), the order stays unchanged.
            View focused = mExpanderLayout.getFocusedChild();
            int focusedIndex = mExpanderLayout.indexOfChild(focused);
            if (focusedIndex == -1) {
                return i;
            }

            if (focusedIndex == i) {
                return childCount - 1;
            }

            if (i == childCount - 1) {
                return focusedIndex;
            }

            return i;
        }

    };
    /**
     * The container being shown. Its contents list is the adapter's data and is changed in place
     * when items are added or removed.
     */
    public Container container;
    /**
     * The "Rec_Panel" layout JSON, after applyLayoutJson has scaled it. Each fetched page is laid
     * out with it.
     */
    public String mRecLayout;
    public String mRecTitle;
    public int mPage = 1; // 设置请求数据的页码
    /**
     * Stays 0 until the first HTTP response arrives. Because loadMore requests only while mMaxPage
     * >= mPage, no further page is fetched before then.
     */
    public int mMaxPage; // 该推荐块的最大页数
    /**
     * Set by requestRecPanel from the layout's repeat value. It stays at 10 if the layout cannot
     * be parsed.
     */
    public int mPageSize = 10; // 设置请求的每页条数
    public int mPanelId; // 该推荐块的ID
    /**
     * Holds MD5 hashes of layouts that are already scaled.
     */
    public List<String> mLayoutCache = new ArrayList<>(); //存储每个推荐块的layout缓存
    public HttpCallback<RawPanelData> mRecCallback = new HttpCallback<RawPanelData>() {
        @Override
        public void callback(RawPanelData data) {
            // The flag is cleared once the response is handled, on every path, so an empty or
            // unparsable response never blocks later requests.
            try {
                if (data != null && !ListUtil.isEmpty(data.content)) {
                    if (ListUtil.isEmpty(data.content)) {
                        return;
                    }

                    // The response is labelled with the current layout and panel ID, then parsed
                    // into one container that shows this page.
                    data.layout = mRecLayout;
                    data.panel_id = mPanelId;
                    Container myContainer = data.parseContents();
                    if (myContainer == null) {
                        return;
                    }

                    myContainer.y = -40;

                    ((Panel) myContainer.contentObject).title = new Panel.PanelTitle();
                    ((Panel) myContainer.contentObject).title.text = mPage == 1 ? mRecTitle : "";

                    myContainer.parseContent();

                    if (ListUtil.isEmpty(myContainer.contents)) {
                        return;
                    }

                    Log.e("rec", "get size = " + myContainer.contents.size());

                    List<Container> list = ListUtil.obtainList();
                    list.add(myContainer);

                    //当请求的总数据大于已经请求的数据时增加loadnext项
                    final int counts = (mPage - 1);
                    int pageSize = mPageSize;
                    mMaxPage = (int) Math.ceil((data.count * 1.0 / pageSize));
                    if (counts * pageSize + data.content.size() < data.count) {
                        // The new trailing item carries the same title, layout and panel ID. When
                        // it becomes the last item, requestRecPanel recognises it and fetches the
                        // next page.
                        Container loadNext = ContainerUtil.createBlockItem("Rec_Panel", mRecTitle,"");
                        ((RecPanelData) loadNext.contentObject).titleStr = mRecTitle;
                        ((RecPanelData) loadNext.contentObject).layout = mRecLayout;
                        loadNext.id = String.valueOf(mPanelId);
                        list.add(loadNext);
                    }

                    // mPage is advanced only after a non-empty, parsable page. A failed or empty
                    // page is therefore requested again with the same number.
                    mPage = mPage + 1; // 每加载一次数据页码加一
                    hasLoadMore(list);
                }
                // Runs after a successful append, and also when data is null or has no content.
                // The early returns above skip it.
                logBlockRequest(data);
            } finally {
                mRequesting.set(false);
            }
        }

        @Override
        public void error(Throwable ex) {
            // Clearing the flag on error lets the next boundary move retry the request.
            mRequesting.set(false);
        }
    };
    public LayoutAnimationController mLayoutAnimation;
    /**
     * Set when a "Rec_Panel" page request starts, and cleared by mRecCallback on success or error.
     * While it is set, requestRecPanel still updates the layout fields but sends no request.
     */
    public AtomicBoolean mRequesting = new AtomicBoolean(false);

    public ExpanderPresenter(Context context) {
        super(context);
        mExpanderLayout = new ExpanderLayout(mContext);
        // This pairs with the unregister call in onStop, which runs when the activity is
        // finishing.
        ModelRegistry.register(mContext);
    }

    @Override
    public void focusChange(View v, boolean hasFocus, List<Container> containerFuns, List<Integer> sub_models) {
        super.focusChange(v, hasFocus, containerFuns, sub_models);
    }

    @Override
    public View getTopFirstView() {
        // Uses the first attached child view rather than adapter position 0. After scrolling, this
        // is whatever child is laid out first.
        if (mExpanderLayout.getChildCount() <= 0) {
            return null;
        }
        return ((ContainerViewHolder) mExpanderLayout.getChildViewHolder(mExpanderLayout.getChildAt(0))).getPresenter().getTopFirstView();
    }

    @Override
    public View getView() {
        return mExpanderLayout;
    }

    @Override
    public void hasLoadMore(final List<Container> list) {
        // The pages come back on the request's thread; the list and its adapter change on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    hasLoadMore(list);
                }
            });
            return;
        }
        // A non-null mLoadNextContainer here means loadMore appended it as the last item to act as
        // a loading placeholder. That last item is removed first. With a null or empty list,
        // mLoadNextContainer stays set, so the next loadMore adds the placeholder again.
        if (mLoadNextContainer != null) {
            int lastIndex = container.contents.size() - 1;
            container.contents.remove(lastIndex);
            mExpanderLayout.getAdapter().notifyItemRemoved(lastIndex);
        }

        // The list is appended, and then its trailing item is examined. An invalid LOADNEXT is
        // dropped, and a valid one is taken out and kept for the next loadMore. For example, with
        // 12 items and a list of 5 ending in a valid LOADNEXT: startIndex is 12, count is 4, and
        // items 12 to 15 are announced as inserted.
        if (list != null && list.size() > 0) {
            mLoadNextContainer = null;
            final int startIndex = container.contents.size();
            container.contents.addAll(list);
            int count = list.size();
            if (removeInvalidLoadNext()) {
                count--;
            }
            if (mLoadNextContainer != null) {
                container.contents.remove(mLoadNextContainer);
                count--;
            }

            if (count != 0) {
                mExpanderLayout.getAdapter().notifyItemRangeInserted(startIndex, count);
            }

            // After layout, the newly added items that are visible get refreshed, but only if the
            // list is not scrolling. During a scroll, the delayed refresh handles them.
            mExpanderLayout.post(new Runnable() { // 更新UI
                @Override
                public void run() {
                    if (mExpanderLayout.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                        int nLast = mLayoutManager.findLastVisibleItemPosition();
                        for (int i = startIndex; i <= nLast; i++) {
                            ContainerViewHolder holder = (ContainerViewHolder) mExpanderLayout.findViewHolderForAdapterPosition(i);
                            if (holder != null) {
                                holder.refreshView();
                            }
                        }
                    }
                }
            });
        }

        // Runs even when nothing was added, so a failed or empty load never leaves loading stuck
        // on.
        mLoadingMore = false;
        mExpanderLayout.dropKeyOneTime();
    }

    @Override
    public boolean isShow() {
        return isLayoutShow;
    }

    @Override
    public boolean obtainFocus() {
        View firstView = getTopFirstView();
        if (firstView == null) {
            return false;
        } else {
            return firstView.requestFocus();
        }
    }

    @Override
    public void onDestroy() {
        // Child presenters and the adapter are touched only on the main thread, so a call from
        // another thread is posted there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    release();
                }
            });
        } else {
            release();
        }
    }

    @Override
    public boolean onDownBoundary(View view, Container container, int positionInModule) {
        // This applies to vertical lists only. At the very last item, a "no network" toast is
        // shown when loading is impossible. For example, with 10 items and PRELOAD_OFFSET 2,
        // positions 8 and 9 call loadMore, and only position 9 asks for the list to scroll toward
        // the new item.
        if (mLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
            if (positionInModule == this.container.contents.size() - 1) {
                showNoMoreToast();
            }
            if (positionInModule >= this.container.contents.size() - PRELOAD_OFFSET) {
                // 竖向列表当到倒数第PRELOAD_OFFSET项时加载新内容
                loadMore(positionInModule == this.container.contents.size() - 1);
            }
        }

        // Focus is handed to the parent only when no LOADNEXT is pending. It is then reported with
        // this presenter's own container and mPosition, not the child's. In a horizontal list, any
        // down move leaves the list.
        if (mBoundaryListener != null && mLoadNextContainer == null) {
            if (mLayoutManager.getOrientation() != RecyclerView.VERTICAL) {
                return mBoundaryListener.onDownBoundary(view, this.container, mPosition);
            }
            // In a vertical list, the end is the last adapter item. While loading, it is also the
            // item before the placeholder.
            if ((mLoadingMore && positionInModule == mExpanderLayout.getAdapter().getItemCount() - 2) || positionInModule == mExpanderLayout.getAdapter().getItemCount() - 1) {
                return mBoundaryListener.onDownBoundary(view, this.container, mPosition);
            } else {
                // 当最大的页码小于当前的页码的时候才进行触发边界的操作
                if (mMaxPage != 0 && mMaxPage < mPage && positionInModule == mExpanderLayout.getAdapter().getItemCount() - 2 || positionInModule == mExpanderLayout.getAdapter().getItemCount() - 1) {
                    return mBoundaryListener.onDownBoundary(view, this.container, mPosition);
                }
            }
        }
        return false;
    }

    @Override
    public void onHoldBackScroll(String from, boolean hold) {
        // The arguments are passed on in swapped order to setNeedScroll.
        setNeedScroll(hold, from);

    }

    @Override
    public boolean onLayoutBack() {
        // Remembers the back navigation, so that the next resetDefaultScrollState also refreshes
        // the children after scrolling to the top.
        mFromLayoutBack = true;
        return false;
    }

    @Override
    public void onLayoutHide(boolean anim) {
        super.onLayoutHide(anim);
        isLayoutShow = false;
        if (mLayoutManager == null) {
            return;
        }

        // Visible children are marked hidden and told to hide. Holders that are detached but still
        // kept by the RecyclerView are told too, so none of them still acts as shown later.
        int first = mLayoutManager.findFirstVisibleItemPosition();
        int last = mLayoutManager.findLastVisibleItemPosition();
        for (int i = first; i <= last; i++) {
            ContainerViewHolder holder = (ContainerViewHolder) mExpanderLayout.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                holder.getPresenter().setVisible(false);
                holder.getPresenter().onLayoutHide(anim);
            }
        }

        // 通知缓存和废弃列表中的holder隐藏
        List<RecyclerView.ViewHolder> attachedHolders = mExpanderLayout.getHolders("mAttachedScrap");
        List<RecyclerView.ViewHolder> changedHolders = mExpanderLayout.getHolders("mChangedScrap");
        List<RecyclerView.ViewHolder> cachedHolders = mExpanderLayout.getHolders("mCachedViews");
        notifyHoldersLayoutHide(attachedHolders, anim);
        notifyHoldersLayoutHide(changedHolders, anim);
        notifyHoldersLayoutHide(cachedHolders, anim);
        // Without animation, a vertical list clips its children again. onLayoutShow turns clipping
        // off so children can draw beyond their bounds.
        if (!anim) {
            if (mLayoutManager.getOrientation() != RecyclerView.HORIZONTAL) {
                mExpanderLayout.setClipChildren(true);
                mExpanderLayout.setClipToPadding(true);
            }
        }
    }

    @Override
    public void onLayoutShow() {
        if (DEBUG) {
            Log.d("MyExp", "onLayoutShow...");
        }
        super.onLayoutShow();
        mExpanderLayout.setClipChildren(false);
        mExpanderLayout.setClipToPadding(false);
        isLayoutShow = true;
        if (mLayoutManager == null) {
            return;
        }
        int first = mLayoutManager.findFirstVisibleItemPosition();
        if (DEBUG) {
            Log.d("MyExp", "first=" + first);
        }

        // A first position of -1 means nothing is laid out yet. The children are then shown after
        // the next layout pass instead of now.
        if (first == -1) {
            mExpanderLayout.post(new Runnable() {
                @Override
                public void run() {
                    ExpanderPresenter.this.refreshChildLayout();
                }
            });
        } else {
            refreshChildLayout();
        }

        try {
            // The entrance animation runs only when the grandparent container has formId equal to
            // retryErrorCode and its extraParams holds "needAnim" = "true". The flag is then set
            // to "false", so the animation plays once. Any failure, such as a cast error on
            // extraParams, is printed and ignored.
            if (container != null && container.parentContainer != null && container.parentContainer.parentContainer != null) {
                if (container.parentContainer.parentContainer.formId == PluginConstants.retryErrorCode && container.parentContainer.parentContainer.extraParams != null) {
                    if (Boolean.valueOf((String) ((Map<String, Object>) container.parentContainer.parentContainer.extraParams).get("needAnim"))) {
                        startLayoutAnimation();
                        ((Map<String, Object>) container.parentContainer.parentContainer.extraParams).put("needAnim", "false");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onLeftBoundary(View view, Container container, int positionInModule) {
        if (mBoundaryListener != null) {
            // A vertical list cannot move left within itself, so it always hands the move to the
            // parent. A horizontal list does so only from position 0.
            if (mLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
                return mBoundaryListener.onLeftBoundary(view, this.container, mPosition);
            } else {
                if (positionInModule == 0) {
                    return mBoundaryListener.onLeftBoundary(view, this.container, mPosition);
                }
            }
        }
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (mAdapter == null) {
            return;
        }

        // Every holder the adapter tracks is included, not just the visible ones.
        List<ContainerViewHolder> holders = mAdapter.getViewHolders();
        for (ContainerViewHolder holder : holders) {
            holder.getPresenter().onNewIntent(intent);
        }
    }

    @Override
    public void onPause() {
        // Pause is passed on only while the layout is shown. A hidden list has no children to
        // pause.
        if (!isLayoutShow || mAdapter == null) {
            return;
        }

        List<ContainerViewHolder> holders = mAdapter.getViewHolders();
        for (ContainerViewHolder holder : holders) {
            holder.getPresenter().onPause();
        }
    }

    @Override
    public void onResume() {
        if (DEBUG) {
            Log.d("MyExp", "onResume");
        }

        if (!isLayoutShow || mAdapter == null) {
            return;
        }

        List<ContainerViewHolder> holders = mAdapter.getViewHolders();
        for (ContainerViewHolder holder : holders) {
            holder.getPresenter().onResume();
        }
    }

    @Override
    public boolean onRightBoundary(View view, Container container, int positionInModule) {
        // This applies to horizontal lists only. Loading starts within the last three items, where
        // position > size - 4. For example, with 10 items, positions 7, 8 and 9 call loadMore.
        if (mLayoutManager.getOrientation() == RecyclerView.HORIZONTAL) {
            if (positionInModule == this.container.contents.size() - 1) {
                showNoMoreToast();
            }
            if (positionInModule > this.container.contents.size() - 4) {
                // 横向列表当到倒数第三项的时候检查是否需要加载内容
                loadMore(positionInModule == this.container.contents.size() - 1);
            }
        }

        if (mBoundaryListener != null) {
            if (mLayoutManager.getOrientation() != RecyclerView.HORIZONTAL) {
                return mBoundaryListener.onRightBoundary(view, this.container, mPosition);
            }
            // Unlike onDownBoundary, this call is made even when a LOADNEXT is pending. In a
            // vertical list, any right move leaves the list.
            if ((mLoadingMore && positionInModule == mExpanderLayout.getAdapter().getItemCount() - 2) || positionInModule == mExpanderLayout.getAdapter().getItemCount() - 1) {
                return mBoundaryListener.onRightBoundary(view, this.container, mPosition);
            }
        }
        return false;
    }

    @Override
    public void onStop() {
        // Each child is stopped only while shown. The ModelRegistry entry is dropped only once the
        // activity is finishing, so a simple stop keeps it.
        if (isLayoutShow && mAdapter != null) {
            List<ContainerViewHolder> holders = mAdapter.getViewHolders();
            for (ContainerViewHolder holder : holders) {
                holder.getPresenter().onStop();
            }
        }

        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                ModelRegistry.unregister(mContext);
            }
        }
    }

    @Override
    public boolean onTopBoundary(View view, Container container, int positionInModule) {
        if (mBoundaryListener != null) {
            // This mirrors onLeftBoundary: a horizontal list always hands an up move to the
            // parent, and a vertical list does so only from position 0.
            if (mLayoutManager.getOrientation() == RecyclerView.HORIZONTAL) {
                return mBoundaryListener.onTopBoundary(view, this.container, mPosition);
            } else {
                if (positionInModule == 0) {
                    return mBoundaryListener.onTopBoundary(view, this.container, mPosition);
                }
            }
        }
        return false;
    }

    @Override
    public void resetDefaultScrollState() {
        // Resets only the children currently attached, then jumps to the top without animation.
        final int count = mExpanderLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            ContainerViewHolder holder = (ContainerViewHolder) mExpanderLayout.getChildViewHolder(mExpanderLayout.getChildAt(i));
            if (holder != null) {
                holder.getPresenter().resetDefaultScrollState();
            }
        }

        mExpanderLayout.scrollToPosition(0);
        if (mFromLayoutBack) {
            // After a back navigation, once the scroll to the top is laid out, the idle handler is
            // run by hand to report top focus and schedule the refresh. The visible children are
            // also refreshed at once. The flag is cleared synchronously, not inside the posted
            // runnable.
            mExpanderLayout.post(new Runnable() {
                @Override
                public void run() {
                    mScrollListener.onScrollStateChanged(mExpanderLayout, RecyclerView.SCROLL_STATE_IDLE);

                    int nFirst = mLayoutManager.findFirstVisibleItemPosition();
                    int nLast = mLayoutManager.findLastVisibleItemPosition();

                    if (DEBUG) {
                        Log.d("MyExp", "resetDefaultScrollState, first=" + nFirst + ", last=" + nLast);
                    }

                    for (int i = nFirst; i <= nLast; i++) {
                        ContainerViewHolder holder = (ContainerViewHolder) mExpanderLayout.findViewHolderForAdapterPosition(i);
                        if (holder != null) {
                            holder.getPresenter().setVisible(true);
                            holder.refreshView();
                        }
                    }
                }
            });
            mFromLayoutBack = false;
        }
    }

    @Override
    public void setContainer(Container container) {
        super.setContainer(container);
        this.container = container;
        // 获取容器的缩放
        if (container != null && container.config != null) {
            mScale = container.config.scale;
        }
        mExpanderLayout.setNestedScrollingEnabled(true);
        mExpanderLayout.setHasFixedSize(true);
        List<Container> list = this.container.contents;

        // The list is set up only when the container has contents. An Expander content object
        // supplies the item spacing and orientation; otherwise the spacing is 40 and the list is
        // vertical.
        if (list != null && list.size() > 0) {
            Expander pe = (Expander) container.contentObject;
            int space = 40;
            int orientation = RecyclerView.VERTICAL;
            if (pe != null) {
                space = pe.space;
                orientation = pe.orientation;
            }

            mAdapter = new ContainerAdapter();
            mAdapter.setModel(mModel);
            if (orientation == RecyclerView.HORIZONTAL) {
                mAdapter.setRefreshOnBind(true);
            }

            // Decorations and the drawing-order callback are added only on the first call, while
            // no layout manager exists yet. A second setContainer therefore does not stack
            // spacing. Horizontal lists also get right padding of 150 on screens scaled below 1,
            // and 100 otherwise.
            if (mLayoutManager == null) {
                if (orientation == RecyclerView.HORIZONTAL) {
                    mExpanderLayout.addItemDecoration(new HorizontalSpacingDecoration(DeviceUtil.toPx(space, mScale)));
                    if (ScreenAdapter.getScale() < 1) {
                        mExpanderLayout.setPadding(0, 0, DeviceUtil.toPx(150, mScale), 0);
                    } else {
                        mExpanderLayout.setPadding(0, 0, DeviceUtil.toPx(100, mScale), 0);
                    }
                } else {
                    mExpanderLayout.addItemDecoration(new VerticalSpacingDecoration(DeviceUtil.toPx(space, mScale)));
                }

                mExpanderLayout.setChildDrawingOrderCallback(mDrawingOrderCallback);
            }
            mExpanderLayout.setOnScrollListener(mScrollListener);
            mLayoutManager = new CLayoutManager(mContext, orientation, false, mScale);
            mExpanderLayout.setLayoutManager(mLayoutManager);

            mAdapter.setOnItemFocusChangeListener(this);
            mAdapter.setOnItemClickListener(this);
            mAdapter.setOnBoundaryListener(this);
            mAdapter.setOnPanelExposureListener(this);

            mAdapter.setOnHoldBackScrollListener(this);
            mExpanderLayout.setAdapter(mAdapter);

            // 如果最后一项是loadnext先去掉
            mLoadNextContainer = null;
            removeInvalidLoadNext();

            if (mLoadNextContainer != null) {
                this.container.contents.remove(mLoadNextContainer);
            }
            // This runs after the LOADNEXT step, so a "Rec_Panel" item that is now last starts the
            // first HTTP page request.
            requestRecPanel();
            mAdapter.refreshUI(this.container.contents);
        }
    }

    @Override
    public void setLoadMoreListener(LoadMorePresenter.LoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
    }

    @Override
    public void setNeedScroll(boolean needScroll, String tag) {
        if (mLayoutManager != null) {
            mLayoutManager.setNeedScroll(needScroll, tag);
        }

    }

    @Override
    public void setOnScrollChangedListener(OnScrollChangedListener l) {
        mScrollChangedListener = l;
    }

    public final boolean removeInvalidLoadNext() {
        // Looks only at the last item, so contents must not be empty. A LOADNEXT with a LoadNext
        // object and a non-empty URL is kept in mLoadNextContainer, stays in contents, and false
        // is returned. Any other LOADNEXT is removed and true is returned. A last item that is not
        // LOADNEXT leaves everything as it was.
        if (container.contents.get(container.contents.size() - 1).getConfirmType().equals("LOADNEXT")) {
            mLoadNextContainer = container.contents.get(container.contents.size() - 1);
            if (mLoadNextContainer.contentObject instanceof LoadNext) {
                if (TextUtils.isEmpty(((LoadNext) mLoadNextContainer.contentObject).getUrl())) {
                    mLoadNextContainer = null;
                    container.contents.remove(container.contents.size() - 1);
                    return true;
                }
            } else {
                mLoadNextContainer = null;
                container.contents.remove(container.contents.size() - 1);
                return true;
            }
        }
        return false;
    }

    /**
     * 获取Rec_Panel 替换布局和标题
     */
    public final void requestRecPanel() {
        // The last item decides the path: only a "Rec_Panel" item starts a request. Its ID must
        // parse as an integer, because it becomes mPanelId.
        Container rec_panel = container.contents.get(container.contents.size() - 1);
        if (rec_panel.getConfirmType().equals("Rec_Panel")) {
            mRecLayout = applyLayoutJson(((RecPanelData) rec_panel.contentObject).layout);
            mRecTitle = ((RecPanelData) rec_panel.contentObject).titleStr;
            mPanelId = Integer.valueOf(rec_panel.id);

            // The layout, title and ID are still refreshed from the item before this check. A
            // request already in flight is not repeated.
            if (mRequesting.get()) {
                return;
            }

            try {
                LayoutCustomData lc = JSON.parseObject(mRecLayout).toJavaObject(LayoutCustomData.class);
                if (!ListUtil.isEmpty(lc.contents)) {
                    // The page size follows the first layout item's repeat value. A value of 10 or
                    // more is used as is, for example 12 gives 12. A smaller value is tripled, for
                    // example 4 gives 12.
                    int repeat = lc.contents.get(0).repeat;
                    if (repeat < 10) {
                        v_pageSizeForSmallRepeat(repeat);
                    } else {
                        mPageSize = repeat;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            mRequesting.set(true);
            PluginHttpMethod.getInstance().getRecContent(mRecCallback, mPanelId, mPage, mPageSize);
        }
    }

    public final void refreshChildLayout() {
        int first = mLayoutManager.findFirstVisibleItemPosition();
        int last = mLayoutManager.findLastVisibleItemPosition();

        // High-memory devices also prepare one item beyond the last visible one. The loop skips
        // any position that has no holder.
        if (MemoryInfo.isHighMemory()) {
            last += 1; // 高配机型往下多计算1个
        }

        if (DEBUG) {
            Log.d("MyExp", "refreshChildLayout, first=" + first + ", last=" + last + ", mFirstShow=" + mFirstShow);
        }
        for (int i = first; i <= last; i++) {
            ContainerViewHolder holder = (ContainerViewHolder) mExpanderLayout.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                if (DEBUG) {
                    Log.d("MyExp", "holder.getPresenter()=" + holder.getPresenter());
                }
                holder.getPresenter().setVisible(true);
                holder.getPresenter().onLayoutShow();
            }
        }
        mFirstShow = false;
    }

    public final void startLayoutAnimation() {
        // The controller is loaded once and reused. Any animation it is still running is cancelled
        // before it is attached again, so repeated calls restart it.
        if (mLayoutAnimation == null) {
            mLayoutAnimation = AnimationUtils.loadLayoutAnimation(mContext, R.anim.layout_anim_expander);
        }

        // 重置动画并且启动
        if (mLayoutAnimation.getAnimation() != null) {
            mLayoutAnimation.getAnimation().cancel();
        }

        if (mExpanderLayout != null) {
            mExpanderLayout.setLayoutAnimation(mLayoutAnimation);
            mExpanderLayout.postInvalidateOnAnimation();
        }
    }

    public final void showNoMoreToast() {
        // The toast is shown only when no load is running and there is no network. An already
        // visible toast is not shown again.
        if (!mLoadingMore && !isNetworkAvailable(mContext)) {
            if (mToastView == null) {
                mToastView = new SkyToastView(mContext);
            }
            if (!mToastView.isShowing()) {
                mToastView.setMessage(mContext.getResources().getString(R.string.no_network_load_more));
                mToastView.showFor(SkyToastView.ShowTime.SHOTTIME, null);
            }
        }
    }


    public final void release() {

        // Child presenters are destroyed, the adapter's holder list is cleared, and the scroll
        // listener is detached.
        if (mAdapter != null) {
            List<ContainerViewHolder> holders = mAdapter.getViewHolders();
            for (ContainerViewHolder holder : holders) {
                holder.getPresenter().onDestroy();
            }
            mAdapter.getViewHolders().clear();
            mExpanderLayout.removeOnScrollListener(mScrollListener);
        }

        // The LOADNEXT item that setContainer or hasLoadMore took out is put back at the end of
        // contents, so the container again ends with it.
        if (mLoadNextContainer != null && container != null && container.contents != null) {
            container.contents.add(mLoadNextContainer);
        }

        mItemFocusChangeListener = null;
        mItemClickListener = null;
        mBoundaryListener = null;
        mPanelExposureListener = null;
    }

    @Override
    public void onResume(boolean force) {
        if (DEBUG) {
            Log.d("MyExp", "onResume, forceRefresh=" + force);
        }
        // force bypasses the shown check, so children can be resumed while the layout is hidden.
        if (isLayoutShow || force) {
            if (mAdapter == null) {
                return;
            }

            List<ContainerViewHolder> holders = mAdapter.getViewHolders();
            for (ContainerViewHolder holder : holders) {
                holder.getPresenter().onResume();
            }
        }
    }

    public static interface OnScrollChangedListener {
        void onScrollChanged(int dx, int dy);
    }

    public final void notifyHoldersLayoutHide(List<RecyclerView.ViewHolder> attachedHolders, boolean anim) {
        // A null list is skipped. Every holder in it is expected to be a ContainerViewHolder.
        if (attachedHolders != null) {
            for (RecyclerView.ViewHolder holder : attachedHolders) {
                ((ContainerViewHolder) holder).getPresenter().onLayoutHide(anim);
            }
        }
    }

    public final void logBlockRequest(RawPanelData data) {
        // Sends two report events for this panel. "block_list_get" describes the request, and
        // album_pos is the last index of contents. "last_request_block_clicked" lists the clicks.
        // The panel's recorded clicks are cleared afterwards, so the next report covers only new
        // clicks.
        String panel_id = String.valueOf(mPanelId);
        //埋点代码
        EventReporter reporter = EventReporter.getInstance();
        Context appContext = AppContext.appContext;
        ReportParams params = ReportParams.create();
        params.put("album_id", panel_id);
        params.put("forum_id", String.valueOf(container.formId));
        params.put("type", mModel == 1 ? "homepage" : "special");
        params.put("album_pos", String.valueOf(container.contents.size() - 1));
        params.put("album_version", AlbumUtil.getVersion(container));
        params.put("content_type", RecLogHelper.INSTANCE.getContentType(panel_id));
        params.put("get_id", RecLogHelper.INSTANCE.getGet_id(panel_id));
        params.put("algo_id", RecLogHelper.INSTANCE.getAlgoId(panel_id));
        params.put("request_type", "individual");
        params.put("get_number", RecLogHelper.INSTANCE.getNume(panel_id));
        params.put("after_filter_number", String.valueOf(RecLogHelper.INSTANCE.after_filter_number));
        params.put("get_content", RecLogHelper.INSTANCE.getContent(panel_id));
        params.put("after_filter_content", RecLogHelper.INSTANCE.getAfterFilterContent());
        reporter.report(appContext, "block_list_get", params);
        ReportParams clickedParams = ReportParams.create();
        clickedParams.put("get_id", RecLogHelper.INSTANCE.getGet_id(panel_id));
        clickedParams.put("after_filter_content", RecLogHelper.INSTANCE.getAfterFilterContent());
        clickedParams.put("get_content", RecLogHelper.INSTANCE.getContent(panel_id));
        clickedParams.put("clicked_content", RecLogHelper.INSTANCE.getClickedContent(panel_id));
        EventReporter.getInstance().report(AppContext.appContext, "last_request_block_clicked", clickedParams);
        RecLogHelper.INSTANCE.clearClickContent(panel_id);
    }

    public final String applyLayoutJson(String json) {
        // The hash cache prevents scaling twice. Once scaled, a layout is hashed. When mRecLayout
        // comes back through a new "Rec_Panel" item, its hash matches and it is returned
        // unchanged.
        if (mLayoutCache.contains(Md5Utils.md5(json))) {
            return json;
        }
        try {
            LayoutCustomData lc = JSON.parseObject(json).toJavaObject(LayoutCustomData.class);
            // Only the first layout item's size and spacing are scaled from design pixels.
            // Unparsable JSON, or JSON with no items, is returned unchanged and not cached.
            if (!ListUtil.isEmpty(lc.contents)) {
                lc.contents.get(0).width = ScreenAdapter.scaleDesignPx(lc.contents.get(0).width);
                lc.contents.get(0).height = ScreenAdapter.scaleDesignPx(lc.contents.get(0).height);
                lc.contents.get(0).x_space = ScreenAdapter.scaleDesignPx(lc.contents.get(0).x_space);
                lc.contents.get(0).y_space = ScreenAdapter.scaleDesignPx(lc.contents.get(0).y_space);

                json = JSON.toJSONString(lc);
                mLayoutCache.add(Md5Utils.md5(json));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public final void loadMore(boolean setLast) {
        // Does nothing while a load is running or when there is no network. A pending LOADNEXT
        // selects the listener path; otherwise the HTTP "Rec_Panel" path is used.
        if (!mLoadingMore && isNetworkAvailable(mContext)) {
            if (mLoadNextContainer != null) {
                mLoadingMore = true;
                // The kept LOADNEXT is appended as a visible loading placeholder unless it is
                // already last. With setLast, the list then scrolls by 200 across or 150 down,
                // depending on orientation (0 or 1), to bring the placeholder into view.
                if (!container.contents.get(container.contents.size() - 1).getConfirmType().equals("LOADNEXT")) {
                    container.contents.add(mLoadNextContainer);
                    mExpanderLayout.getAdapter().notifyItemInserted(container.contents.size() - 1);
                    if (setLast) {
                        mExpanderLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mLayoutManager.getOrientation() == 0) {
                                    mExpanderLayout.smoothScrollBy(DeviceUtil.toPx(200, mScale), 0);
                                } else if (mLayoutManager.getOrientation() == 1) {
                                    mExpanderLayout.smoothScrollBy(0, DeviceUtil.toPx(150, mScale));
                                }
                            }
                        });
                    }
                }
                if (mLoadMoreListener != null) {
                    mLoadMoreListener.load(new LoadMorePresenter.LoadMoreCallback() {
                        @Override
                        public void onLoad(List<Container> list) {
                            hasLoadMore(list);
                        }
                    }, mLoadNextContainer.formId, null);
                }
            } else {
                Log.e("rec", "loadnext.........." + mPage + "..." + mPanelId + ".." + (mMaxPage < mPage));
                // A page is requested only while known pages remain. For example, with count 25
                // and page size 10, after page 3 mPage is 4 and mMaxPage is 3, so the requests
                // stop.
                if (mMaxPage >= mPage) {
                    requestRecPanel();
                }
            }
        }
    }

    public static boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Returns true only when an active network exists and is both available and connected.
        if (info != null && info.isAvailable() && info.isConnected()) {
            return true;
        }
        return false;
    }

    public IPresenter getFocusedPresenter() {
        try {
            // Uses the layout manager's focused child. Any failure is printed and null is
            // returned.
            ContainerViewHolder holder = (ContainerViewHolder) mExpanderLayout.getChildViewHolder(mLayoutManager.getFocusedChild());
            return holder.getPresenter();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // repeat较小时每页多取一些数据
    private void v_pageSizeForSmallRepeat(int repeat) {
        // For example, a repeat of 3 gives a page size of 9.
        mPageSize = repeat * 3;
    }


}
