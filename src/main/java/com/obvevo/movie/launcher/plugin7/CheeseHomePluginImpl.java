/*
 * Hosts one home-page tab as a plugin: it loads that tab's content container from cache and then
 * from the network, builds a presenter view for it, and fetches more pages when the view asks for
 * them. setContext stores the contexts, and initData sets up libraries and picks the tag id. It
 * then starts getCacheData, and that callback shows cached data and calls refreshData. refreshData
 * throttles getNetData using mIsLoading, mLastRefreshTime and mRefreshDuring. Each reply goes
 * through onMainDataLoaded into mContainer and is shown by initUI, while mCurrentPage is shared by
 * the first-page fetch and the load-more listener.
 */
package com.obvevo.movie.launcher.plugin7;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.account.manager.AccountManager;
import app.cheese.base.AppContext;
import app.cheese.base.CheeseLog;
import app.home.page.click.HomeItemClickPresenter;
import app.imageloader.ImageLoaderManager;
import app.ScreenAdapter;
import app.stats.StatsManager;
import app.storage.report.EventReporter;
import app.storage.report.ReportParams;
import app.ui.CsLogger;
import exposure.ExposureReporter;
import home.helper.MainThreadRunner;
import model.registry.ListUtil;
import model.presenter.PresenterFactory;

import com.obvevo.home.HomePageApp;
import com.obvevo.home.navigate.loader.PreNaviDataLoader;
import com.obvevo.home.navigate.old.NavigateData;
import com.obvevo.home.navigate.v2.TabItemData;
import com.obvevo.home.presenter.click.IItemClickPresenter;
import com.obvevo.home.presenter.exposure.IExposurePresenter;
import com.obvevo.movie.MyApplication;
import com.obvevo.movie.launcher.plugin7.model.Plugin7TabModel;
import com.obvevo.movie.webservice.U14Server;
import com.selsarix.homepage.sdk.BaseHomePluginImpl;
import com.galbera.tab.HomeTabPluginParams;
import com.galbera.tab.IHomeTabPlugin;
import com.rentator.model.Container;
import com.rentator.model.MainData;
import com.rentator.presenter.IExpanderPresenter;
import com.rentator.presenter.IPresenter;
import com.rentator.presenter.LoadMorePresenter;
import com.rentator.presenter.OnBoundaryListener;
import com.rentator.presenter.OnItemClickListener;
import com.rentator.presenter.OnPanelExposureListener;
import com.galbera.MajorPluginDataLoader;
import com.galbera.http.PluginHttpCallback;
import com.galbera.http.PluginHttpMethod;
import com.galbera.http.core.HttpCallback;
import com.obbetia.framework.skysdk.ipc.SkyContext;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CheeseHomePluginImpl extends BaseHomePluginImpl implements Plugin7TabModel.OnTabDataCallback {
    public final String TAG = "CheeseHomePluginImpl";
    /**
     * Default refresh interval; it makes mRefreshDuring 1000 * 60 * 60 = 3,600,000 ms until the
     * server sends its own cycle_time.
     */
    public static final int MIN_REFRESH_INTERVAL_MINUTES = 60;
    public Plugin7TabModel mTabContentModel;
    public IItemClickPresenter clickPresenter;
    public IExposurePresenter exposurePresenter;
    public View mContentView;
    public IPresenter mContentPresent;
    /**
     * Evaluated once when the class is initialized, which comes before initData calls
     * ScreenAdapter.init.
     */
    public static final int WIDTH = ScreenAdapter.scaleDesignPx(1760);
    /**
     * Starts at 16, the default tag (see the forum_id note in onLayoutShow), and is replaced by
     * the tab_id whose title equals TAG_NAME in the navigation data.
     */
    public int TAG_ID = 16;
    /**
     * Taken from mParams.tag_name in initData; when it is empty, the default TAG_ID is shown
     * without looking at navigation data.
     */
    public String TAG_NAME;
    /**
     * Used for the first-page and load-more requests alike, and to work out how many items have
     * been received so far.
     */
    public final int mPageSize = 20;
    public long mRefreshDuring = 1000 * 60 * MIN_REFRESH_INTERVAL_MINUTES;
    public String mMd5 = "";
    public Container mContainer = null;
    public volatile boolean mIsLoading = false;
    /**
     * One-based page counter. getNetData resets it to 1, load-more raises it before each request,
     * and a load-more error lowers it again.
     */
    public int mCurrentPage = 1;
    /**
     * Uptime in ms of the last finished network attempt. 0 means none yet, which lets refreshData
     * run at once, makes refresh ask for an MD5 reset and lets initUI rebuild the view.
     */
    public volatile long mLastRefreshTime = 0;
    /**
     * Becomes true after any network reply. initUI only reports a failed UI to the host once this
     * is set, so a bad cache result alone stays silent while the network is pending.
     */
    public boolean isLoadedNetData = false;
    /**
     * Count of one and never renewed, so only the first initData call really waits for the
     * main-thread setup.
     */
    public CountDownLatch latch = new CountDownLatch(1);
    /**
     * Makes onLayoutShow send the startup event only once; onDestroy sets it back.
     */
    public boolean isFirstShow = true;

    /**
     * Reads cached main data for the tag. Either result then goes on to refreshData, so a cache
     * miss or error still leads to a network fetch.
     */
    private void getCacheData(final int tagId) {
        HttpCallback<MainData> cacheJsonHttpCallback = new HttpCallback<MainData>() {
            @Override
            public void callback(MainData data) {
                CsLogger.debug(TAG, "getCacheData callback mainData : " + data);
                onMainDataLoaded(data);
                //load cache tag data success, update ui
                if (data != null) {
                    MainThreadRunner.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            initUI();
                        }
                    });
                }
                // Runs even when the cached data is null, so an empty cache falls straight through
                // to the network.
                refreshData();
            }

            @Override
            public void error(Throwable e) {
                CsLogger.debug(TAG, "getCacheData error  e=" + e.toString());
                //load cache tag data failed, refresh data
                refreshData();
            }
        };
        CsLogger.debug(TAG, "getCacheData getFirstWithCache ");
        PluginHttpMethod.getInstance().getFirstWithCache(cacheJsonHttpCallback, tagId, null, false);
    }

    /**
     * Fetches page one from the network. The three callbacks all clear mIsLoading and set
     * isLoadedNetData; only a data reply changes the container or the UI.
     */
    private void getNetData(final int tagId, final boolean resetMD5) {
        CsLogger.info(TAG, "getNetData mIsLoading = " + mIsLoading);
        // A fetch already in flight makes this call a no-op with no callback.
        if (mIsLoading) return;
        PluginHttpCallback<MainData> netJsonHttpCallback = new PluginHttpCallback<MainData>() {
            @Override
            public void callback(MainData data) {
                CsLogger.debug(TAG, "getNetData callback mainData = " + data);
                mIsLoading = false;
                isLoadedNetData = true;
                // Also runs for a null reply, which only forwards null to MajorPluginDataLoader
                // and leaves mContainer unchanged.
                onMainDataLoaded(data);
                MainThreadRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            initUI();

                        } else {
                            // For a null reply, a zero interval is put back to the 60-minute
                            // default so refreshData keeps spacing requests.
                            if(mRefreshDuring== 0l) {
                                mRefreshDuring = 1000 * 60 * MIN_REFRESH_INTERVAL_MINUTES;
                            }
                        }
                        // Set after initUI in the same runnable. On the first network reply initUI
                        // still sees 0, so it rebuilds the view even if the cache already built
                        // one.
                        mLastRefreshTime = SystemClock.uptimeMillis();
                    }
                });
            }

            @Override
            public void error(Throwable e) {
                CsLogger.debug(TAG, "getNetData error e=" + e.toString());
                // Marking the failed attempt as a refresh makes the next try wait a full
                // mRefreshDuring.
                mLastRefreshTime = SystemClock.uptimeMillis();
                mIsLoading = false;
                isLoadedNetData = true;
            }

            @Override
            public void sameWithCache() {
                // The server reports that the data matches the cache, so the view built from cache
                // stays as it is.
                CsLogger.debug(TAG, "getNetData sameWithCache, not changed. ");
                mCurrentPage = 1;
                mLastRefreshTime = SystemClock.uptimeMillis();
                mIsLoading = false;
                isLoadedNetData = true;
            }
        };

        // Set before the request so a second caller is turned away by the mIsLoading check even
        // before the reply arrives.
        mCurrentPage = 1;
        mIsLoading = true;
        PluginHttpMethod.getInstance().getFirst(netJsonHttpCallback, tagId, mCurrentPage, mPageSize, resetMD5);
    }

    /**
     * Throttled entry to getNetData used after cache loads and when the layout hides.
     */
    private void refreshData() {
        CsLogger.info(TAG, "refreshData mIsLoading = " + mIsLoading);
        // Goes on only if nothing is loading and either no refresh has finished or the interval
        // has passed. Example: last refresh at 100,000 ms with a 3,600,000 ms interval allows the
        // next one after 3,700,000 ms.
        if (!(!mIsLoading && (mLastRefreshTime == 0 || (mLastRefreshTime
                + mRefreshDuring < SystemClock.uptimeMillis())))) {
            return;
        }

        refresh();
    }
    /**
     * Passes panel exposures to the reporter made in initData, with a fixed source label; before
     * initData they are dropped.
     */
    public OnPanelExposureListener panelExposureListener = new OnPanelExposureListener() {
        @Override
        public void panelExposureListener(List<Container> containers, List<Integer> tagIds) {
            if (exposurePresenter != null) {
                exposurePresenter.panelExposureListener(pluginContext, containers, tagIds, "homepage7.0_plugin");
            }
        }
    };
    /**
     * Passes block clicks to the click presenter with a fixed source and action label; before
     * initData they are dropped.
     */
    public OnItemClickListener pluginItemClickListener = new OnItemClickListener() {
        @Override
        public void click(View view, List<Container> containers, List<Integer> tagIds) {
            if (clickPresenter != null) {
                clickPresenter.click(pluginContext, view, containers, tagIds, "homepage7.0_plugin", "block_clicked");
            }
        }
    };
    /**
     * Forwards the presenter's focus-edge events to the host listener with this plugin as the
     * source. With no host listener every edge returns false, and the container and index are
     * ignored.
     */
    public OnBoundaryListener contentOnBoundaryListener = new OnBoundaryListener() {
        @Override
        public boolean onTopBoundary(View view, Container container, int i) {
            return (mBoundaryListener != null && mBoundaryListener.onTopBoundary(CheeseHomePluginImpl.this, view));
        }

        @Override
        public boolean onRightBoundary(View view, Container container, int i) {
            return (mBoundaryListener != null && mBoundaryListener.onRightBoundary(CheeseHomePluginImpl.this, view));
        }

        @Override
        public boolean onLeftBoundary(View view, Container container, int i) {
            return (mBoundaryListener != null && mBoundaryListener.onLeftBoundary(CheeseHomePluginImpl.this, view));
        }

        @Override
        public boolean onDownBoundary(View view, Container container, int i) {
            return (mBoundaryListener != null && mBoundaryListener.onDownBoundary(CheeseHomePluginImpl.this, view));
        }

        @Override
        public boolean onTopItemFocus(boolean isFocused) {
            return (mBoundaryListener != null && mBoundaryListener.onTopItemFocus(CheeseHomePluginImpl.this, isFocused));
        }
    };
    /**
     * Gives the expander presenter further pages of the current TAG_ID; it shares mCurrentPage
     * with getNetData.
     */
    public LoadMorePresenter.LoadMoreListener loadMoreListener = new LoadMorePresenter.LoadMoreListener() {
        @Override
        public void load(final LoadMorePresenter.LoadMoreCallback loadMoreCallback, final int page, final Container container) {
            PluginHttpCallback<MainData> httpCall = new PluginHttpCallback<MainData>() {

                @Override
                public void callback(MainData mainData) {
                    CsLogger.info(TAG, "loadMoreListener callback---" + mainData);
                    // An empty or null page answers with null. sameWithCache does not invoke the
                    // callback.
                    if (mainData != null && mainData.content != null && !ListUtil.isEmpty(mainData.content.contents)) {
                        //防止LoadMore影响了数量和最后一个疑似
                        int allTotalPage = mainData.count;
                        // Example: on page 3 with 15 items, (3 - 1) * 20 + 15 = 55. If count is 54
                        // and the last item is of type LOADNEXT, that item is removed.
                        int currentPageSize = mainData.content.contents.size();
                        int currentTotalEndItemSize = (mCurrentPage - 1) * mPageSize + currentPageSize;
                        if (currentTotalEndItemSize > allTotalPage && TextUtils.equals(mainData.content.contents.get(currentPageSize - 1).type, "LOADNEXT")) {
                            mainData.content.contents.remove(currentPageSize - 1);
                        }
                        loadMoreCallback.onLoad(mainData.content.contents);
                    } else {
                        // An empty page does not lower mCurrentPage, so the next load-more asks
                        // for the page after it.
                        loadMoreCallback.onLoad(null);
                    }

                }

                @Override
                public void error(Throwable e) {
                    CsLogger.info(TAG, "loadMoreListener error--" + e.getMessage());
                    // Rolls the page back so the next load-more asks for the same page again.
                    mCurrentPage--;
                    loadMoreCallback.onLoad(null);
                }

                @Override
                public void sameWithCache() {
                    CsLogger.info(TAG, "loadMoreListener sameWithCache");
                }
            };
            // Raised before the request so the callbacks see the page being fetched.
            mCurrentPage++;
            CsLogger.debug(TAG, "LOAD MORE PAGE = " + mCurrentPage);
            PluginHttpMethod.getInstance().getFirst(httpCall, TAG_ID, mCurrentPage, mPageSize, true);

        }
    };

    /**
     * Returns null until initUI has created the presenter.
     */
    public View getTopFirstView() {
        CsLogger.debug(TAG, "getTopFirstView--" + mContentPresent);
        if (mContentPresent != null) {
            return mContentPresent.getTopFirstView();
        }
        return null;
    }

    public ViewGroup getView() {
        CsLogger.debug(TAG, "getView---" + mContentView);
        // Null until initUI has built the view.
        return (ViewGroup) mContentView;
    }

    /**
     * Needs setContext with a non-null plugin context first; otherwise it returns without doing
     * anything.
     */
    public void initData() {
        CsLogger.debug(TAG, "initData " + pluginContext);
        if (pluginContext == null) {
            return;
        }
        CheeseLog.init(pluginContext);
        U14Server.INSTANCE.initServer();
        // The library setup is posted to the main thread. countDown sits outside the try, so the
        // waiting thread is released even when setup throws.
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                //影院plugin需要初始化APP
                try {
                    CsLogger.debug(TAG, "initData HomeUiThread start");
                    HomePageApp.getInstance().init(pluginContext.getApplicationContext());
                    AccountManager.getInstance().init(pluginContext.getApplicationContext());
                    CsLogger.debug(TAG, "initData HomeUiThread end");
                } catch (Exception e) {
                    CsLogger.debug(TAG, "initData Exception e -- " + e.getMessage());
                    e.printStackTrace();
                }
                latch.countDown();
            }
        });
        CsLogger.debug(TAG, "initData wait");
        try {
            // Waits at most 3 seconds and ignores the result, so after a timeout the code goes on
            // while setup may still be running.
            latch.await(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        CsLogger.debug(TAG, "initData continue");
        ScreenAdapter.init(pluginContext.getApplicationContext());
        StatsManager.getInstance().init(pluginContext.getApplicationContext());

        // Created only after the wait; until then the click and exposure listeners drop events.
        clickPresenter = new HomeItemClickPresenter();
        exposurePresenter = new ExposureReporter();
        mTabContentModel = new Plugin7TabModel();
        mTabContentModel.setTabDataCallback(this);
        CsLogger.info(TAG, "initData mParams = " + mParams);
        if (mParams != null) {
            TAG_NAME = mParams.tag_name;
        }
        // No tag name: the default tag goes cache first, then network through refreshData.
        if (TextUtils.isEmpty(TAG_NAME)) {
            //默认影院tag
            getCacheData(TAG_ID);
        } else {
            // If the preloaded navigation data already has the named tab, its id is used at once.
            // Otherwise the tab model loads tab data from cache, and onTabDataLoadFinish decides
            // later.
            NavigateData data = PreNaviDataLoader.getInstance().getData();
            if (isContainTagName(data, TAG_NAME)) {
                //找到要显示的tag_id
                TAG_ID = getContainTagId(data, TAG_NAME);
                getCacheData(TAG_ID);
                // Asks the tab model for fresh tab data; its callback may move TAG_ID if the tab's
                // id has changed.
                mTabContentModel.requestNetData();
            } else {
                //没有要显示的tag_id
                mTabContentModel.requestCacheData();
            }
        }
        CsLogger.debug(TAG, "initData end");
    }

    @Override
    public IHomeTabPlugin setContext(Context hostContext, Context pluginContext) {
        CsLogger.info(TAG, "setContext");
        this.hostContext = hostContext;
        this.pluginContext = pluginContext;
        if (pluginContext != null) {
            try {
                SkyContext.context = pluginContext.getApplicationContext();
                MyApplication.appContext = pluginContext.getApplicationContext();
                AppContext.appContext = pluginContext.getApplicationContext();
                ImageLoaderManager.getImageLoader().init(pluginContext.getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    @Override
    public void onLayoutShow() {
        CsLogger.debug(TAG, "onLayoutShow--" + mContentPresent + "---isFirstShow = " + isFirstShow);
        if (isFirstShow) {
            isFirstShow = false;
            //影院默认的forum_id是16
            try {
                CsLogger.info(TAG, "submitBaseEvent startup start");
                EventReporter report = EventReporter.getInstance();
                ReportParams params = ReportParams.create();
                params.put("startup_type", "7.0");
                params.put("forum_id", String.valueOf(TAG_ID));
                // A null plugin context throws inside this try and is only logged.
                report.report(pluginContext.getApplicationContext(), "startup", params);
                CsLogger.info(TAG, "submitBaseEvent startup end");
            } catch (Exception e) {
                CsLogger.info(TAG, "submitBaseEvent startup Exception " + e.getMessage());
                e.printStackTrace();
            }
        }
        if (mContentPresent != null) {
            mContentPresent.onLayoutShow();
            try {
                CsLogger.info(TAG, "submitBaseEvent homepage_show start");
                EventReporter report = EventReporter.getInstance();
                ReportParams params = ReportParams.create();
                params.put("homepage_type", "7.0");
                params.put("forum_id", String.valueOf(TAG_ID));
                report.report(pluginContext.getApplicationContext(), "homepage_show", params);
                CsLogger.info(TAG, "submitBaseEvent homepage_show end");
            } catch (Exception e) {
                CsLogger.info(TAG, "submitBaseEvent homepage_show Exception - " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLayoutHide(boolean b) {
        CsLogger.debug(TAG, "onLayoutHide--" + mContentPresent);
        if (mContentPresent != null) {
            mContentPresent.onLayoutHide(b);
            // Hiding the tab is also when stale data gets a throttled network refresh.
            refreshData();
        }
    }


    @Override
    public void onDestroy() {
        CsLogger.debug(TAG, "onDestroy--" + mContentPresent);
        // Only this flag is reset, so the next show sends startup again while the loaded data and
        // view are kept.
        isFirstShow = true;
    }

    @Override
    public void onPause() {
        CsLogger.debug(TAG, "onPause--" + mContentPresent);
    }

    @Override
    public void onResume() {
        CsLogger.debug(TAG, "onResume--" + mContentPresent);
        if (mContentPresent != null) {
            mContentPresent.onResume();
        }
    }

    @Override
    public void onStop() {
        CsLogger.debug(TAG, "onStop--" + mContentPresent);
        if (mContentPresent != null) {
            mContentPresent.onStop();
        }
    }

    /**
     * Synchronized so builds started by the cache and network callbacks cannot overlap. It
     * rebuilds only when there is no view yet or no network refresh has finished, and tells the
     * host through mCallback whether the UI is ready.
     */
    public synchronized void initUI() {
        CsLogger.debug(TAG, "initUI mContentView = " + mContentView);
        CsLogger.debug(TAG, "initUI mContainer = " + mContainer);
        CsLogger.debug(TAG, "initUI mLastRefreshTime = " + mLastRefreshTime);
        try {
            //mContentView 为空时初始化UI
            if (mContentView == null || mLastRefreshTime == 0) {
                if (mContainer != null) {
                    // The presenter kind comes from the container's type string.
                    mContentPresent = PresenterFactory.getInstance().createPresenter(mContainer.type, pluginContext);
                    if (mContentPresent != null) {
                        mContentPresent.setModel(2);
                    }
                    // No presenter for the type, or an Expander container with no contents, means
                    // nothing to show. Failure is reported only after network data has arrived, so
                    // a cache-stage miss waits for the network.
                    if (mContentPresent == null ||
                            (mContainer.getConfirmType().equals("Expander") && (mContainer.contents == null || mContainer.contents.size() == 0))) {
                        if (isLoadedNetData && mCallback != null) {
                            mCallback.onPluginUICreated(this, false);
                        }
                        return;
                    }
                    // Only expander presenters get the load-more listener; other kinds show just
                    // the first page.
                    if (mContentPresent instanceof IExpanderPresenter) {
                        ((IExpanderPresenter) mContentPresent).setLoadMoreListener(loadMoreListener);
                    }
                    mContentPresent.setOnBoundaryListener(contentOnBoundaryListener);
                    mContentPresent.setOnItemClickListener(pluginItemClickListener);
                    mContentPresent.setOnPanelExposureListener(panelExposureListener);
                    //有可能数据非法，container里面的contents为null
                    boolean isLayoutReady = true;
                    try {
                        // Wrapped separately because the container's contents may be invalid, and
                        // a failure here must stop before the view is taken.
                        mContentPresent.setContainer(mContainer);
                    } catch (Exception e) {
                        e.printStackTrace();
                        isLayoutReady = false;
                        //装载数据失败，直接返回结果
                        if (isLoadedNetData && mCallback != null) {
                            mCallback.onPluginUICreated(this, isLayoutReady);
                        }
                        return;
                    }
                    mContentView = mContentPresent.getView();
                    if (mContentView != null) {
                        // Fixed scaled width and full parent height, given as FrameLayout
                        // parameters.
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
                        mContentView.setLayoutParams(layoutParams);
                    }
                    // Success is reported even for cached data, before any network reply.
                    if (mCallback != null) {
                        mCallback.onPluginUICreated(this, isLayoutReady);
                    }
                } else {
                    if (isLoadedNetData && mCallback != null) {
                        mCallback.onPluginUICreated(this, false);
                    }
                }
            }
        } catch (Exception e) {
            // Any other error, such as from the type check above, ends with a failure report once
            // network data has arrived.
            CsLogger.debug(TAG, "initUI Exception = " + e.getMessage());
            if (isLoadedNetData && mCallback != null) {
                mCallback.onPluginUICreated(this, false);
            }
            e.printStackTrace();
        }
    }

    /**
     * Forwards the data, including null, to MajorPluginDataLoader. For non-null data it stores the
     * container, refresh interval and MD5.
     */
    private void onMainDataLoaded(MainData mainData) {
        CsLogger.info(TAG, "onMainDataLoaded mainData = " + mainData);
        MajorPluginDataLoader.getInstance().updateData(TAG_ID, mainData);
        if (mainData != null) {
            mContainer = mainData.content;
            // Clamps the server's cycle_time to at least 60 minutes and writes it back into the
            // data object. For example, 30 becomes 60, which gives 3,600,000 ms, and 120 gives
            // 7,200,000 ms.
            if(mainData.cycle_time < 60){
                mainData.cycle_time = 60;
            }
            mRefreshDuring = (1000 * 60 * mainData.cycle_time);
            mMd5 = mainData.md5;
        }
    }

    /**
     * Skips the throttle in refreshData, though getNetData still ignores a call while a fetch
     * runs; resetMD5 is true only before the first network attempt has finished.
     */
    public void refresh() {
        CsLogger.debug(TAG, "refresh");
        try {
            getNetData(TAG_ID, mLastRefreshTime == 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whether a presenter existed to reset.
     */
    public boolean resetDefaultScrollState() {
        CsLogger.debug(TAG, "resetDefaultScrollState--" + mContentPresent);
        if (mContentPresent != null) {
            mContentPresent.resetDefaultScrollState();
            return true;
        }
        return false;
    }

    /**
     * Returns false in every case, so the host still handles back even after the presenter has
     * reset its scroll.
     */
    public boolean onLayoutBack() {
        CsLogger.debug(TAG, "onLayoutBack--" + mContentPresent);
        if (mContentPresent != null) {
            mContentPresent.onLayoutBack();
            mContentPresent.resetDefaultScrollState();
        }
        return false;
    }

    @Override
    public boolean obtainFocus() {
        CsLogger.debug(TAG, "obtainFocus--" + mContentPresent);
        if (mContentPresent != null) {
            return mContentPresent.obtainFocus();
        }
        return false;
    }

    @Override
    public void onTabDataLoadFinish(boolean isFromNetData) {
        CsLogger.info(TAG, "onTabDataLoadFinish isFromNetData = " + isFromNetData + "-- mContentView = " + mContentView);
        NavigateData data = PreNaviDataLoader.getInstance().getData();
        if (isContainTagName(data, TAG_NAME)) {
            //获取对应的tag_id
            if (getContainTagId(data, TAG_NAME) != TAG_ID) {
                TAG_ID = getContainTagId(data, TAG_NAME);
            }
            //如果mContentView为空，则数据需要从缓存中获取
            if (mContentView == null) {
                getCacheData(TAG_ID);
            }
        } else if (isFromNetData) {
            //默认显示影院，需要从缓存中获取数据
            if (mContentView == null) {
                getCacheData(TAG_ID);
            }
        }
    }

    /**
     * Linear search by exact title, where the first match wins for duplicate titles; gives -1 for
     * missing data or no match. It matches the same way as isContainTagName, so calling that first
     * on the same data guarantees a real id.
     */
    private int getContainTagId(NavigateData data, String tag_name) {
        CsLogger.info(TAG, "getContainTagId data = " + data + "---tag_name = " + tag_name);
        try {
            if (data == null || data.tabs == null || data.tabs.size() < 0) {
                CsLogger.info(TAG, "getContainTagId  data is null, return -1");
                return -1;
            }
            for (TabItemData tabItemData : data.tabs) {
                if (tabItemData != null && TextUtils.equals(tabItemData.title, tag_name)) {
                    CsLogger.info(TAG, "getContainTagId return true, tag_id = " + tabItemData.tab_id);
                    return tabItemData.tab_id;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Same search as getContainTagId, but answers only whether a tab with that title exists; null
     * entries are skipped and errors give false.
     */
    private boolean isContainTagName(NavigateData data, String tag_name) {
        CsLogger.info(TAG, "isContainTagName data = " + data + "--- tag_name = " + tag_name);
        try {
            if (data == null || data.tabs == null || data.tabs.size() < 0) {
                CsLogger.info(TAG, "isContainTagName  data is null, return false");
                return false;
            }
            for (TabItemData tabItemData : data.tabs) {
                if (tabItemData != null && TextUtils.equals(tabItemData.title, tag_name)) {
                    CsLogger.info(TAG, "isContainTagName return true, tag_id = " + tabItemData.tab_id);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
