/*
 * Builds the hot-search ranking page and connects the list layout, the data model and analytics.
 * createView builds the layout once and registers this presenter as its click, load-more and
 * scroll listener. Each createView or reload call then asks the model for the first page after a
 * 100 ms delay. Model callbacks are posted to the main thread and update the layout, and later
 * pages are requested only while the last received page is not marked as the last one. release
 * clears the listeners and references, so any callback still queued finds a null layout and does
 * nothing.
 */
package com.obvevo.movie.subpage.hotsearch.presenter;

import android.content.Context;
import android.support.v7.widget.NewRecyclerView;
import android.view.View;

import home.helper.MainThreadRunner;
import home.helper.AppLauncher;
import app.analytics.EventTracker;

import com.obvevo.home.ui.reference.hotsearch.HotSearchModel;
import com.obvevo.movie.dataloader.base.NResultData;
import com.obvevo.movie.subpage.hotsearch.view.HotSearchLayout;
import com.obvevo.movie.webservice.data.HotSearchRankData;
import com.obbetia.ui.newrecycleview.OnItemClickListener;
import com.obbetia.ui.newrecycleview.OnLoadMoreListener;
import com.obbetia.ui.newrecycleview.OnScrollStateListener;

public class HotSearchPresenter implements OnLoadMoreListener,
        OnItemClickListener, OnScrollStateListener, HotSearchModel.OnHotSearchListener {
    public HotSearchLayout layout;

    public HotSearchModel model;

    public Context context;

    /**
     * Holds the most recent page result. It stays null until the first page arrives, and
     * onLoadMore does nothing while it is null.
     */
    public NResultData pageData;

    /**
     * Passed to the layout together with the first page's data. It stays -1 until setPendingPage
     * is called.
     */
    public int pendingPage = -1;

    /**
     * firstVisible and lastVisible hold the last visible range that was reported. The value -1
     * means nothing has been reported yet, so the next scroll end reports its whole range.
     */
    public int firstVisible = -1;

    public int lastVisible = -1;

    public boolean isDataEmpty() {
        return layout.isDataEmpty();
    }

    /**
     * Constructor<br>
     *
     * @param context
     *            <code>Context</code>
     */
    public HotSearchPresenter(Context context) {
        this.context = context;
        model = new HotSearchModel();
        model.setListener(this);
    }

    @Override
    public void click(View view, int position) {
        // Positions beyond the current data size are ignored, so a click on a stale position opens
        // nothing.
        if (null != layout.getLayoutData()
                && layout.getLayoutData().size() > position) {
            HotSearchRankData.RankChildData data = layout.getLayoutData()
                    .get(position);
            AppLauncher.openWbSearch(context, data.ranking_code,
                    data.ranking_title, 0);
            EventTracker.getInstance().wbHotWordClick(data.ranking_title,
                    String.valueOf(position));
        }
    }

    /**
     * Call this when the page is torn down. The runnables posted by the callbacks check layout for
     * null, and loadData checks both layout and model, so work queued before release becomes a
     * no-op.
     */
    public void release() {
        if (layout != null) {
            layout.setOnItemClickListener(null);
            layout.setOnLoadMoreListener(null);
            layout.setOnListScrollEndListener(null);
            layout = null;
        }
        if (null != model) {
            model.setListener(null);
            model = null;
        }
    }

    public void reload() {
        if (null != layout) {
            layout.clearListData();
            // The delay lets the cleared list settle before loadData shows loading and requests
            // page one again.
            MainThreadRunner.runDelayedOnMain(100, new Runnable() {

                @Override
                public void run() {
                    loadData();
                }
            });
        }
    }

    @Override
    public void onDataLoadFail() {
        // The callback only posts work; the null check runs on the main thread, so it also covers
        // a release that happens after the post.
        MainThreadRunner.runOnMain(new Runnable() {

            @Override
            public void run() {
                if (null == layout) {
                    return;
                }
                layout.hideLoading();
                layout.showNoContenView();
            }
        });
    }

    @Override
    public void onDataLoaded(int pid, int from, final NResultData result) {
        MainThreadRunner.runOnMain(new Runnable() {

            @Override
            public void run() {
                if (null == layout) {
                    return;
                }
                // Each page replaces pageData, so the next onLoadMore uses the newest page's
                // last-page flag.
                pageData = result;
                layout.refreshBgUrl(result.getBg_Image());
                layout.hideLoading();
                layout.setListData(result.getDatas(), pendingPage);
            }
        });
    }

    @Override
    public void onDataMoreLoaded(int pid, int from, final NResultData result) {
        MainThreadRunner.runOnMain(new Runnable() {

            @Override
            public void run() {
                if (null == layout) {
                    return;
                }
                pageData = result;
                layout.hideLoading();
                layout.loadMoreListData(result.getDatas());
            }
        });
    }

    @Override
    public void onLoadMore(View v, int itemCount, int first) {
        // More pages are requested only when the list has items, a page has already arrived, the
        // model has not been released, and that page is not the last one.
        if (null != model && itemCount > 0 && null != pageData) {
            if (!pageData.isLast_page()) {
                model.loadNextPage(first);
            }
        }
    }

    public void setPendingPage(int pendingPage) {
        this.pendingPage = pendingPage;
    }

    @Override
    public void onLoadPre(View v, int itemCount, int first) {

    }

    public View createView() {
        if (layout == null) {
            layout = new HotSearchLayout(context);
            layout.setOnItemClickListener(this);
            layout.setOnLoadMoreListener(this);
            layout.setOnListScrollEndListener(this);
        }
        // This runs on every call, even when the layout is reused, so each createView starts a
        // fresh first-page load.
        MainThreadRunner.runDelayedOnMain(100, new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
        return layout;
    }

    public void loadData() {
        if (null == layout || null == model) {
            return;
        }
        layout.showLoading();
        model.loadFirstPage();
    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollby(int num) {

    }

    @Override
    public void onScrollEnd(NewRecyclerView recycleView, int firstVisible,
            int lastVisible) {
        // Reporting errors are printed and do not propagate out of the scroll callback.
        try {
            reportVisibleRange(firstVisible, lastVisible);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Reports the items that became visible since the previous visible range
    public final void reportVisibleRange(int firstVisible, int lastVisible) {
        // Ranges whose last index is not greater than the first are skipped. For example, a range
        // of 4..4 reports nothing.
        if (lastVisible - firstVisible <= 0) {
            return;
        }
        // On the first report, every index from first to last inclusive is sent. For example, 0..5
        // reports six items.
        if (this.firstVisible == -1) {
            this.firstVisible = firstVisible;
            this.lastVisible = lastVisible;
            for (int i = firstVisible; i < this.lastVisible + 1; i++) {
                reportItem(i);
            }

            return;
        }

        // Only positions newly exposed at the top are reported. For example, going from 5..9 to
        // 3..9 reports 3 and 4, then stores 3.
        if (firstVisible != this.firstVisible) {
            if (firstVisible > this.firstVisible) {
                for (int i = this.firstVisible; i < firstVisible; i++) {
                }
            } else {
                for (int i = firstVisible; i < this.firstVisible; i++) {
                    reportItem(i);
                }
            }
            this.firstVisible = firstVisible;
        }
        // Positions newly exposed at the bottom are reported. For example, going from 5..9 to
        // 6..12 reports 10, 11 and 12. When the range shrinks, only the new bound is stored.
        if (lastVisible != this.lastVisible) {
            if (lastVisible > this.lastVisible) {
                for (int i = this.lastVisible + 1; i < lastVisible + 1; i++) {
                    reportItem(i);
                }
            } else {
                for (int i = lastVisible; i < this.lastVisible; i++) {
                }
            }

            this.lastVisible = lastVisible;
        }
    }

    /**
     * Positions outside the current data are skipped. The rank is sent 1-based, so position 0 is
     * reported as "1".
     */
    public final void reportItem(int position) {
        if (null != layout && null != layout.getLayoutData()
                && position < layout.getLayoutData().size()) {
            HotSearchRankData.RankChildData data = layout.getLayoutData()
                    .get(position);
            EventTracker.getInstance().wbHotsearchPageShow(data.ranking_title,
                    String.valueOf(position + 1));
        }
    }
}
