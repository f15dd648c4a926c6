/*
 * Launcher plugin that sets up shared context, account and image-loading services, then fills two
 * areas: "up" content and "down" shortcuts. Each area is loaded first from cache and then from the
 * network. onInit does account setup on the main thread and waits up to 3 seconds on latch, then
 * asks for cached data. The cache callbacks build views through onMainDataLoaded and fall back to
 * a network request when the cache is null or fails. onHide refreshes from the network only after
 * mRefreshDuring has passed, and that interval comes from the server's cycle_time. The volatile
 * loading flags and last-refresh times are shared between the request callbacks and these refresh
 * checks.
 */
package com.obvevo.movie.launcher.plugin8;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import bolts.Task;

import app.account.manager.AccountManager;
import app.cheese.base.AppContext;
import app.cheese.base.CheeseLog;
import app.imageloader.ImageLoaderManager;
import app.plugin.content.PluginContentPresenter;
import app.plugin.content.PluginShortcutPresenter;
import app.plugin.factory.PluginPresenterFactory;
import app.storage.report.EventReporter;
import app.storage.report.ReportParams;
import app.ScreenAdapter;
import app.ui.CsLogger;
import home.helper.MainThreadRunner;

import com.ccos.tvlauncher.sdk.BaseTvLauncherPlugin;
import com.ccos.tvlauncher.sdk.IPluginConnector;
import com.ccos.tvlauncher.sdk.PluginContentData;
import com.obvevo.home.HomePageApp;
import com.obvevo.movie.MyApplication;
import com.obvevo.movie.account.model.BaseAccountInfo;
import com.obvevo.movie.account.observer.AccountObserver;
import com.obvevo.movie.launcher.plugin8.manager.PluginVideoPlayManager;
import com.obvevo.movie.webservice.U14Server;
import com.rentator.model.Container;
import com.rentator.model.MainData;
import com.galbera.http.PluginHttpCallback;
import com.galbera.http.PluginHttpMethod;
import com.galbera.http.core.HttpCallback;
import com.obbetia.framework.skysdk.ipc.SkyContext;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CheeseHomePlugin8Impl extends BaseTvLauncherPlugin implements IPluginConnector.UserChangeListener {

    public final String TAG = "CheeseHomePlugin8Impl";
    /**
     * Page size sent with every network request. mCurrentPage is reset to 1 before each request,
     * so these methods only fetch the first page.
     */
    public final int mPageSize = 20;
    /**
     * Lower bound, in minutes, applied to the server's cycle_time before it becomes the refresh
     * interval.
     */
    public static final int MIN_REFRESH_INTERVAL_MINUTES = 10;
    /**
     * Network refresh interval in milliseconds: 10 * 60 * 1000 = 600,000. It is replaced after
     * each non-null MainData and shared by both areas.
     */
    public long mRefreshDuring = 10 * 60 * 1000;
    /**
     * md5 of the last non-null MainData loaded.
     */
    public String mMd5 = "";

    /**
     * Type keys sent to the server and used to route results: "up" goes to the content area,
     * "down" to the shortcut area.
     */
    public final String OPERATE_UP_TYPE = "up";
    public final String OPERATE_DOWN_TYPE = "down";

    /**
     * One-shot latch released by the main-thread block in onInit. Once it reaches zero, later
     * awaits return at once.
     */
    public CountDownLatch latch = new CountDownLatch(1);
    /**
     * Set before a network request and cleared in every callback branch, so a second request of
     * the same type is dropped while one is pending.
     */
    public volatile boolean mIsContentDataLoading = false;
    public volatile boolean mIsShortcutDataLoading = false;
    /**
     * uptimeMillis of the last network completion. 0 means never: refreshNetData then fetches
     * unconditionally, and getEightTabContent gets true as its last argument.
     */
    public volatile long mContentLastRefreshTime = 0;
    public volatile long mShortcutLastRefreshTime = 0;

    public int mCurrentPage = 1;
    public View mContentView;
    public PluginContentPresenter mContentPresenter;
    public View mShortcutView;
    public PluginShortcutPresenter mShortcutPresenter;

    /**
     * Set at the end of onInit. onHide and onStop skip their player work until then.
     */
    public boolean isInitEnd = false;
    /**
     * Stays true until the first onShow. onDestroy sets it back, so the next show reports startup
     * again.
     */
    public boolean isFirstShow = true;

    public void onInit() {
        CsLogger.debug(TAG, "onInit start == " + pluginContext);
        // The application context is put into several static holders before the server, screen
        // adapter and image loader are initialised.
        SkyContext.context = pluginContext.getApplicationContext();
        MyApplication.appContext = pluginContext.getApplicationContext();
        AppContext.appContext = pluginContext.getApplicationContext();
        CheeseLog.init(pluginContext);
        U14Server.INSTANCE.initServer();

        ScreenAdapter.init(pluginContext.getApplicationContext());
        ScreenAdapter.setEnabled(true);

        ImageLoaderManager.getImageLoader().init(pluginContext.getApplicationContext());

        // Home, account and user-listener setup is posted to the main thread. Any exception is
        // caught so that countDown below is still reached.
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    CsLogger.debug(TAG, "onInit HomeUiThread start");
                    HomePageApp.getInstance().init(pluginContext.getApplicationContext());
                    CsLogger.info(TAG, "onInit userInfo = " + String.valueOf(connector.user().getUserInfo()));
                    AccountManager.getInstance().initInPlugin(pluginContext.getApplicationContext(),
                            connector.user().getUserInfo());
                    connector.user().addUserChangeListener(CheeseHomePlugin8Impl.this);
                    AccountManager.getInstance().addObserver(accountObserver);
                    CsLogger.debug(TAG, "onInit HomeUiThread end");
                } catch (Exception e) {
                    CsLogger.debug(TAG, "onInit Exception e -- " + e.getMessage());
                    e.printStackTrace();
                }
                // Placed outside the try so the waiting onInit is released even when setup throws.
                latch.countDown();
            }
        });


        CsLogger.debug(TAG, "onInit wait");
        try {
            // Waits at most 3 seconds and ignores the result. On timeout onInit continues while
            // the main-thread block may still be running.
            latch.await(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        CsLogger.debug(TAG, "onInit continue");

        // Presenters are registered before the cache requests, whose callbacks can build views.
        PluginPresenterFactory.registerPresenters();

        // The content area is loaded only when the base class asks for a content view. The
        // shortcut area is always loaded.
        if (super.needContentView) {
            getCacheData(OPERATE_UP_TYPE);
        }
        getCacheData(OPERATE_DOWN_TYPE);

        // Set once the requests are issued, not when they complete.
        isInitEnd = true;
        CsLogger.debug(TAG, "onInit end");
    }

    public void onHide() {
        CsLogger.debug(TAG, "onHide isInited = " + isInitEnd);
        try {
            if (isInitEnd) {
                // Stops the player off the calling thread. The refreshes below do not wait for it.
                Task.callInBackground(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        PluginVideoPlayManager.getInstance().stopPlayer();
                        return null;
                    }
                });
                // refreshNetData applies the interval check, so hiding starts a fetch only when
                // data is stale.
                if (super.needContentView) refreshNetData(OPERATE_UP_TYPE);
                refreshNetData(OPERATE_DOWN_TYPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onShow() {
        CsLogger.debug(TAG, "onShow isFirstShow = " + isFirstShow);

        // homepage_show is reported only when the content presenter and its inner presenter exist.
        // A report failure is logged and does not stop onShow.
        if (mContentPresenter != null && mContentPresenter.getPresenter() != null) {
            mContentPresenter.getPresenter().onLayoutShow();

            try {
                CsLogger.info(TAG, "submitBaseEvent" + " homepage_show start");
                EventReporter reporter = EventReporter.getInstance();
                Context context = pluginContext.getApplicationContext();
                ReportParams params = ReportParams.create();
                params.put("homepage_type", "8.0");
                reporter.report(context, "homepage_show", params);
                CsLogger.info(TAG, "submitBaseEvent" + " homepage_show end");
            } catch (Exception e) {
                CsLogger.info(TAG, "submitBaseEvent" + " homepage_show Exception - " + e.getMessage());
                e.printStackTrace();
            }
        }

        // Startup is reported once between creation and onDestroy.
        if (isFirstShow) {
            isFirstShow = false;
            // 第一次show的时候，即代表开机了。

            try {
                CsLogger.info(TAG, "submitBaseEvent" + " startup start");
                EventReporter reporter = EventReporter.getInstance();
                Context context = pluginContext.getApplicationContext();
                ReportParams params = ReportParams.create();
                params.put("startup_type", "8.0");
                reporter.report(context, "startup", params);
                CsLogger.info(TAG, "submitBaseEvent" + " startup end");
            } catch (Exception e) {
                CsLogger.info(TAG, "submitBaseEvent" + " startup Exception " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs when the connector reports a user change. It re-initialises AccountManager with the
     * current user info, the same call made in onInit.
     */
    public void onUserChanged() {
        CsLogger.info(TAG, "onUserChanged");
        try {
            AccountManager.getInstance().initInPlugin(pluginContext.getApplicationContext(),
                    connector.user().getUserInfo());
        } catch (Exception e) {
            CsLogger.info(TAG, "onUserChanged Exception = " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Registered in onInit and removed in onDestroy. On an account change it reloads the shortcut
     * history if the shortcut presenter exists.
     */
    public AccountObserver accountObserver = new AccountObserver() {
        @Override
        public void userChange(BaseAccountInfo baseAccountInfo) {
            CsLogger.info(TAG, "accountObserver userChange");
            if (mShortcutPresenter != null) {
                mShortcutPresenter.initHistoryData();
            }
        }
    };

    /**
     * Cache load for one area type. Any result is passed to onMainDataLoaded. A null cache result
     * or an error starts a network request for the same type; for example, "down" with null data
     * calls getShortcutNetData. A non-null cache starts no network request here, so the network
     * refresh for that area waits for onHide.
     */
    private void getCacheData(final String type) {
        HttpCallback cacheCallback = new HttpCallback<MainData>() {
            @Override
            public void callback(MainData mainData) {
                CsLogger.debug(TAG, "getCacheData callback type = "
                        + type + "--mainData : " + mainData);

                onMainDataLoaded(mainData, type);

                // 获取缓存为null时，不做对比，直接请求最新的数据
                if (null == mainData) {
                    if (TextUtils.equals(type, OPERATE_UP_TYPE)) {
                        getContentNetData();
                    } else if (TextUtils.equals(type, OPERATE_DOWN_TYPE)) {
                        getShortcutNetData();
                    }
                }
            }

            @Override
            public void error(Throwable e) {
                CsLogger.debug(TAG, "getCacheData error type = "
                        + type + "--e = " + e.toString());
                if (TextUtils.equals(type, OPERATE_UP_TYPE)) {
                    getContentNetData();
                } else if (TextUtils.equals(type, OPERATE_DOWN_TYPE)) {
                    getShortcutNetData();
                }
            }
        };

        CsLogger.debug(TAG, "getCacheData getEightTabContentWithCache type = " + type);
        PluginHttpMethod.getInstance().getEightTabContentWithCache(cacheCallback, type, null, false);
    }

    @Override
    public void onStop() {
        super.onStop();
        CsLogger.debug(TAG, "onStop isInited =" + isInitEnd);
        if (isInitEnd) {
            // The player is released in the background, and only once init has finished.
            Task.callInBackground(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    PluginVideoPlayManager.getInstance().releasePlayer();
                    return null;
                }
            });
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CsLogger.debug(TAG, "onNewIntent");
    }

    @Override
    public void onResume() {
        super.onResume();
        CsLogger.debug(TAG, "onResume");
        // Shortcut history is reloaded on every resume once the shortcut presenter exists.
        if (mShortcutPresenter != null) {
            mShortcutPresenter.initHistoryData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        CsLogger.debug(TAG, "onPause");
    }

    public void onDestroy() {
        CsLogger.debug(TAG, "onDestroy");
        try {
            // Removes both listeners that onInit registered. isFirstShow is reset even if this
            // throws.
            connector.user().removeUserChangeListener(CheeseHomePlugin8Impl.this);
            AccountManager.getInstance().removeObserver(accountObserver);
        } catch (Exception e) {
            CsLogger.debug(TAG, "onDestroy Exception e -- " + e.getMessage());
            e.printStackTrace();
        }

        isFirstShow = true;
    }

    /**
     * Tries three focus targets and stops at the first that accepts: the presenter's content view
     * if visible, then the presenter itself, then mContentView. Returns false when all are null or
     * refuse.
     */
    public boolean contentObtainFocus() {
        boolean ret = false;
        if (mContentPresenter != null && mContentPresenter.getContentView() != null
                && mContentPresenter.getContentView().getVisibility() == View.VISIBLE) {
            ret = mContentPresenter.getContentView().requestFocus();
            CsLogger.debug(TAG, "contentObtainFocus leaveView focus, ret = " + ret);
        }

        if (!ret && mContentPresenter != null) {
            ret = mContentPresenter.requestFocus();
            CsLogger.debug(TAG, "contentObtainFocus mContentPresenter.obtainFocus ret = " + ret);
        }

        if (!ret && mContentView != null) {
            ret = mContentView.requestFocus();
            CsLogger.debug(TAG, "contentObtainFocus mContentView.requestFocus ret = " + ret);
        }
        CsLogger.debug(TAG, "contentObtainFocus ret = " + ret);
        return ret;
    }

    @Override
    public void resetContentScrollState() {
        CsLogger.debug(TAG, "resetContentScrollState");
        super.resetContentScrollState();
        // Resets the scroll state and clears the content view, only when both presenters exist.
        if (mContentPresenter != null && mContentPresenter.getPresenter() != null) {
            mContentPresenter.getPresenter().resetDefaultScrollState();
            mContentPresenter.clearContentView();
        }
    }

    /**
     * Tries panel focus on the shortcut presenter first and falls back to the shortcut view.
     */
    public boolean shortcutObtainFocus() {
        CsLogger.debug(TAG, "shortcutObtainFocus");
        boolean ret = false;
        if (mShortcutPresenter != null) {
            ret = mShortcutPresenter.obtainPanelFocus();
        }

        if (!ret && mShortcutView != null) {
            ret = mShortcutView.requestFocus();
        }
        CsLogger.debug(TAG, "shortcutObtainFocus ret = " + ret);
        return ret;
    }

    @Override
    public void resetShortcutScrollState() {
        CsLogger.debug(TAG, "resetShortcutScrollState");
        super.resetShortcutScrollState();
        if (mShortcutPresenter != null && mShortcutPresenter.getPanel() != null) {
            mShortcutPresenter.getPanel().resetDefaultScrollState();
        }
    }

    @Override
    public void setPageChangeDirection(int direction) {
        CsLogger.info(TAG, "setPageChangeDirection -- " + direction);
        super.setPageChangeDirection(direction);
        if (mContentPresenter != null) {
            // A direction of -1 turns content animation off; any other value turns it on.
            mContentPresenter.setNeedAnim(direction != -1);
        }
    }

    /**
     * Network fetch of page 1 (20 items) of content. It returns at once if a content request is
     * already pending.
     */
    private void getContentNetData() {
        CsLogger.info(TAG, "getContentNetData mIsContentDataLoading = " + mIsContentDataLoading);
        if (mIsContentDataLoading) {
            return;
        }

        PluginHttpCallback contentCallback = new PluginHttpCallback<MainData>() {
            @Override
            public void callback(MainData mainData) {
                CsLogger.debug(TAG, "getContentNetData callback mainData = " + mainData);
                // The refresh time is stamped in every branch, errors included, so a failed fetch
                // also waits a full interval before refreshNetData tries again.
                mContentLastRefreshTime = SystemClock.uptimeMillis();
                mIsContentDataLoading = false;
                onMainDataLoaded(mainData, OPERATE_UP_TYPE);

                // Puts back the 600,000 ms default if the interval is zero and no data arrived. A
                // zero interval would make every hide fetch again.
                if (null == mainData && mRefreshDuring == 0) {
                    mRefreshDuring = 10 * 60 * 1000;
                }
            }

            @Override
            public void error(Throwable e1) {
                CsLogger.debug(TAG, "getContentNetData error e=" + e1.toString());
                mContentLastRefreshTime = SystemClock.uptimeMillis();
                mIsContentDataLoading = false;
            }

            @Override
            public void sameWithCache() {
                CsLogger.debug(TAG, "getContentNetData sameWithCache, not changed. ");
                mCurrentPage = 1;
                mContentLastRefreshTime = SystemClock.uptimeMillis();
                mIsContentDataLoading = false;
            }
        };

        mCurrentPage = 1;
        // Set before the request is issued so that a re-entrant call is rejected by the guard
        // above.
        mIsContentDataLoading = true;
        PluginHttpMethod.getInstance().getEightTabContent(contentCallback, OPERATE_UP_TYPE, mCurrentPage, mPageSize,
                mContentLastRefreshTime == 0);
    }

    /**
     * Shortcut counterpart of getContentNetData, with its own loading flag and timestamp.
     */
    private void getShortcutNetData() {
        CsLogger.info(TAG, "getShortcutNetData mIsShortcutDataLoading = " + mIsShortcutDataLoading);
        if (mIsShortcutDataLoading) {
            return;
        }

        PluginHttpCallback shortcutCallback = new PluginHttpCallback<MainData>() {
            @Override
            public void callback(MainData mainData) {
                CsLogger.debug(TAG, "getShortcutNetData callback mainData = " + mainData);
                // Stamped in every branch so that errors also start the refresh interval.
                mShortcutLastRefreshTime = SystemClock.uptimeMillis();
                mIsShortcutDataLoading = false;
                onMainDataLoaded(mainData, OPERATE_DOWN_TYPE);

                if (null == mainData && mRefreshDuring == 0) {
                    mRefreshDuring = 10 * 60 * 1000;
                }
            }

            @Override
            public void error(Throwable e2) {
                CsLogger.debug(TAG, "getShortcutNetData error e=" + e2.toString());
                mShortcutLastRefreshTime = SystemClock.uptimeMillis();
                mIsShortcutDataLoading = false;
            }

            @Override
            public void sameWithCache() {
                CsLogger.debug(TAG, "getShortcutNetData sameWithCache, not changed. ");
                mCurrentPage = 1;
                mShortcutLastRefreshTime = SystemClock.uptimeMillis();
                mIsShortcutDataLoading = false;
            }
        };

        mCurrentPage = 1;
        mIsShortcutDataLoading = true;
        PluginHttpMethod.getInstance().getEightTabContent(shortcutCallback, OPERATE_DOWN_TYPE, mCurrentPage, mPageSize,
                mShortcutLastRefreshTime == 0);
    }

    /**
     * Fetches when the area was never refreshed or the interval has passed. Example: last refresh
     * at 1,000,000 ms uptime with a 600,000 ms interval. At 1,600,000 no fetch happens because the
     * test is strict; at 1,600,001 it fetches. A pending request skips the check entirely.
     */
    private void refreshNetData(String type) {
        CsLogger.info(TAG, "refreshNetData type = " + type);
        if (TextUtils.equals(type, OPERATE_UP_TYPE)) {
            if (!mIsContentDataLoading) {
                if (mContentLastRefreshTime == 0
                        || (mContentLastRefreshTime + mRefreshDuring < SystemClock.uptimeMillis())) {
                    getContentNetData();
                }
            }
        } else if (TextUtils.equals(type, OPERATE_DOWN_TYPE)) {
            if (!mIsShortcutDataLoading) {
                if (mShortcutLastRefreshTime == 0 ||
                        (mShortcutLastRefreshTime + mRefreshDuring < SystemClock.uptimeMillis())) {
                    getShortcutNetData();
                }
            }
        }
    }

    @Override
    public void setContentData(PluginContentData pluginContentData) {
        super.setContentData(pluginContentData);
        CsLogger.debug(TAG, "setContentData");
    }

    @Override
    public void onShortcutStateChanged(int state) {
        CsLogger.info(TAG, "onShortcutStateChanged----" + state);
        super.onShortcutStateChanged(state);
    }

    private void initView(Container container, String type) {
        CsLogger.debug(TAG, "initView type = " + type);
        // Any type other than "up" or "down" is ignored.
        if (TextUtils.equals(type, OPERATE_UP_TYPE)) {
            initContentView(container);
        } else if (TextUtils.equals(type, OPERATE_DOWN_TYPE)) {
            initShortcutView(container);
        }
    }

    private void initContentView(Container container) {
        CsLogger.info(TAG, "initContentView start ");
        // A null or empty container leaves the existing presenter and view unchanged, and no
        // creation callback is sent.
        if (container == null || container.contents == null || container.contents.size() <= 0) {
            CsLogger.debug(TAG, "initContentView container is null");
            return;
        } else {
            // The presenter is created once and reused. Later loads re-initialise it and call
            // onContentViewCreated again.
            if (mContentPresenter == null) {
                mContentPresenter = new PluginContentPresenter(pluginContext, this);
                mContentPresenter.setBoundaryCallback(boundaryCallback);
            }
            mContentPresenter.initContentView(container);
            mContentView = mContentPresenter.getBaseLayout();
            callback.onContentViewCreated(this, mContentView);
        }
        CsLogger.info(TAG, "initContentView end mContentView = " + mContentView);
    }

    private void initShortcutView(Container container) {
        CsLogger.info(TAG, "initShortcutView start ");
        if (container == null || container.contents == null || container.contents.size() <= 0) {
            CsLogger.debug(TAG, "initShortcutView container is null");
            return;
        } else {
            CsLogger.debug(TAG, "initShortcutView contents.size = " + container.contents.size());
            // Created once and reused. Each non-empty load re-initialises it and calls
            // onShortcutViewCreated again.
            if (mShortcutPresenter == null) {
                mShortcutPresenter = new PluginShortcutPresenter(pluginContext, this);
                mShortcutPresenter.setBoundaryCallback(boundaryCallback);
            }
            mShortcutPresenter.init(container);
            mShortcutView = mShortcutPresenter.getView();
            callback.onShortcutViewCreated(this, mShortcutView);
        }
        CsLogger.info(TAG, "initShortcutView end  mShortcutView = " + mShortcutView);
    }

    /**
     * Null data is ignored, so the interval and md5 keep their previous values. cycle_time is in
     * minutes with a floor of 10. Examples: 5 becomes 10, giving 600,000 ms; 30 gives 1,800,000
     * ms. Both areas share mRefreshDuring, so the most recently loaded type sets it.
     */
    private void onMainDataLoaded(MainData mainData, String type) {
        CsLogger.info(TAG, "onMainDataLoaded type = " + type + " -- mainData = " + mainData);
        if (mainData != null) {
            CsLogger.info(TAG, "onMainDataLoaded mainData.content = " + mainData.content);
            initView(mainData.content, type);
            if (mainData.cycle_time < MIN_REFRESH_INTERVAL_MINUTES) {
                mainData.cycle_time = MIN_REFRESH_INTERVAL_MINUTES;
            }
            mRefreshDuring = mainData.cycle_time * 60 * 1000;
            mMd5 = mainData.md5;
        }
    }
}
