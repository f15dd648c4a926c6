/*
 * Runs the home screen: it builds the HomePresenter view, loads navigation tab data, creates one
 * major plugin per tab and feeds each plugin's load and UI results back into the view. Startup
 * runs onCreate, then initHomeComponents, then startInitNormally, then onNavigatePluginLoaded,
 * which fetches navigate data on a new thread. onNavigateDataLoaded creates the plugins on that
 * calling thread and posts updateUIOnNavigateDataLoaded to the UI thread, which calls
 * onMajorPluginLoaded for each plugin. Plugin callbacks that may come off the main thread are
 * routed through MainHandler to the UI thread, while WorkHandler runs on its own HandlerThread for
 * data refreshes, plugin refresh, scene changes and the one-time ready broadcast. releaseResources
 * tears down handlers, receivers and plugin data and sets isFirstTimeOnResume, which makes later
 * lifecycle callbacks skip presenter work.
 */
package com.obvevo.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;
import app.account.manager.AccountManager;
import app.recommend.RecListManager;
import app.cheese.base.AppConfig;
import app.cheese.base.AppContext;
import app.cheese.base.CheeseLog;
import app.cheese.base.NavigableActivity;
import app.home.downloadtips.DownloadTipsManager;
import app.home.env.EnvManager;
import app.home.lifecycle.HomePluginLifecycle;
import app.home.lifecycle.PluginLoadState;
import app.home.page.HomeViewType;
import app.home.page.click.HomeItemClickPresenter;
import exposure.ExposureReporter;
import app.home.plugin.HomeThemeProvider;
import app.home.plugin.MajorPluginLoader;
import app.home.plugin.data.MajorPluginData;
import app.home.plugin.data.MajorPluginDataManager;
import app.storage.report.EventReporter;
import app.storage.report.ReportParams;
import home.header.HomeHeaderManager;
import home.helper.MainThreadRunner;
import home.helper.NewThreadRunner;
import home.helper.SkyToastHelper;
import home.license.LicenseChecker;
import app.monitor.overlay.FloatMonitorWindow;

import com.obvevo.home.navigate.icon.NavigateIconData;
import com.obvevo.home.navigate.loader.PreNaviDataLoader;
import com.obvevo.home.navigate.old.INavigateManager;
import com.obvevo.home.navigate.old.NavigateData;
import com.obvevo.home.navigate.old.NavigateDataManager;
import com.obvevo.home.navigate.old.NavigateIconDataManager;
import com.obvevo.home.navigate.v2.TabItemData;
import com.obvevo.home.plugin.IPluginCallback;
import com.obvevo.home.plugin.data.MajorPluginDataInterface;
import com.obvevo.home.presenter.HomePresenter;
import com.obvevo.home.presenter.IHomePresenter;
import com.obvevo.home.presenter.click.IClickPresenter;
import com.obvevo.home.presenter.click.IItemClickPresenter;
import com.obvevo.home.presenter.exposure.IExposurePresenter;
import com.obvevo.home.system.env.HomeNetHandler;
import com.obvevo.home.ui.HomePageLayout;
import com.obvevo.home.ui.HomeSplashDialog;
import com.obvevo.home.ui.major.LoadErrorLayout;
import com.obvevo.home.ui.personal.common.CommonNoContentView;
import com.obvevo.home.ui.personal.view.HomeLogoutDialog;
import com.obvevo.home.ui.statusbar.StatusBarManager;
import com.obvevo.movie.MyApplication;
import com.rentator.model.Container;
import com.rentator.presenter.OnItemClickListener;
import com.rentator.presenter.OnPanelExposureListener;
import com.galbera.IHomeTabPluginVideoCallback;
import com.galbera.IMajorPlugin;
import com.galbera.LowMemMajorPlugin;
import com.galbera.NavigateDataHelper;
import com.galbera.NavigateDataHolder;
import com.galbera.tab.IHomeTabPlugin;
import com.galbera.tab.IHomeTabPluginCallback;
import com.galbera.theme.IHomePageTheme;
import com.galbera.theme.ThemeIconData;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomePageActivity extends NavigableActivity
        implements IPluginCallback, INavigateManager, IHomeTabPluginCallback {
    // work handler messages
    private static final int MSG_REFRESH_NAVIGATE_DATA = 4;
    /**
     * arg1 carries the index of the page to reload, sent from reloadCallback; WorkHandler looks
     * the plugin up by that index and calls refresh() on the work thread.
     */
    private static final int MSG_REFRESH_MAJOR_PLUGIN_LAYOUT = 5;
    /**
     * Posted both 5 s after startup and 50 ms after the visible page reports its UI; WorkHandler
     * sends the broadcast only while AppConfig.enabled is true and clears it, so it goes out once.
     * Shares value 14 with MSG_SET_THREAD_PRIORITY, but that one only goes to mainHandler, so the
     * two never meet in one switch.
     */
    private static final int MSG_SEND_BROADCAST_HOMEPAGE_READY = 14;
    /**
     * Sent by HomeReceiver on a scene-change broadcast; WorkHandler rebuilds the header off the
     * main thread and then recreates the activity on the UI thread.
     */
    private static final int MSG_SUB_SYSTEM_SCENE_CHANGED = 100;
    // main handler messages
    private static final int MSG_ON_MAJOR_PLUGIN_LAYOUT_CREATED = 7;
    /**
     * arg1 is the layout id; sent when a plugin is null after loading, when its setup throws, or
     * when it reports a failed UI, and handled by addFailureMajorPluginLayout.
     */
    private static final int MSG_ON_MAJOR_PLUGIN_LAYOUT_CREATE_ERROR = 8;
    /**
     * obj carries the ThemeIconData; the message is sent with a 1.5 s delay after any pending one
     * is removed, so a burst of icon updates reaches the presenter once.
     */
    private static final int MSG_ON_NAVIGATE_ICON_LOADED = 9;
    /**
     * arg1 is applied as the main thread's process priority and arg2 is handed to the image
     * loader's thread priority.
     */
    private static final int MSG_SET_THREAD_PRIORITY = 14;
    /**
     * Sent 10 s after startup so the splash closes even if no page reports; dismissSplash removes
     * it when the first layout finishes earlier.
     */
    private static final int MSG_DISMISS_SPLASH = 16;
    /**
     * The FIRST variants are used for the currently shown page and sent with
     * sendMessageAtFrontOfQueue, so its work runs ahead of other queued pages.
     */
    private static final int MSG_BEFORE_REFRESH_MAJOR_LAYOUT_FIRST = 21;
    private static final int MSG_BEFORE_REFRESH_MAJOR_LAYOUT = 22;
    /**
     * Used only once per activity, for the first report from the shown page; isFirstMajorShow is
     * then cleared and later reports use the plain codes.
     */
    private static final int MSG_MAJOR_PLUGIN_LAYOUT_CREATE_FIRST = 31;
    private static final int MSG_MAJOR_PLUGIN_LAYOUT_CREATE_ERROR_FIRST = 32;

    /**
     * Bound to the "SubThreadHandler" thread made in initHomeComponents; releaseResources quits
     * that looper and sets this to null, which is why startRefreshNavigateData checks it.
     */
    public WorkHandler mWorkHandler;
    public MainHandler mainHandler;
    public LocalBroadcastManager mLocalBroadcastManager;
    public HomeThemeProvider themeProvider;
    public IHomePageTheme homeTheme;
    public HomeLogoutDialog logoutDialog;

    /**
     * Receives pause, resume and stop with the shown page index, plus the theme and plugin data;
     * releaseResources destroys it and sets it to null.
     */
    public HomePluginLifecycle majorStateManager;
    /**
     * Holds the current plugin list, indexed by layout id, and a map by layout id;
     * addMajorPluginLayout and addFailureMajorPluginLayout drop results whose id is no longer in
     * the map.
     */
    public MajorPluginDataInterface majorPluginData;
    /**
     * Records a pending refresh reason, set in onFirstTimeConnectNetwork; onNavigateDataLoaded
     * consumes it when the reloaded data is not new, so the plugins still refresh.
     */
    public PluginLoadState refreshRequest;
    public IHomePresenter presenter;
    public IItemClickPresenter itemClickPresenter;
    public IExposurePresenter exposurePresenter;
    public HomeReceiver homeReceiver;
    /**
     * Cleared at startup if the network is already up, so only a connection that comes later
     * triggers onFirstTimeConnectNetwork.
     */
    public boolean isFirstNetworkConnect = true;
    /**
     * The first non-empty icon set is kept here; a later set equal to it by compareTo is ignored.
     */
    public ThemeIconData cachedIconData;
    /**
     * While true, onNavigateDataLoaded builds plugins even for data that is not new, and it skips
     * waiting on isRefreshingNavigateUI.
     */
    public boolean isFirstTimeLoadNavigateData = true;

    /**
     * Volatile because the loading thread polls and sets it in waitForRefreshNavigateUI while the
     * UI thread clears it in updateUIOnNavigateDataLoaded.
     */
    public volatile boolean isRefreshingNavigateUI = false;
    /**
     * Volatile because it is set by startRefreshNavigateData and cleared by the loader callback or
     * by refreshTimeoutRunnable on the work thread; while true, further refresh requests are
     * dropped.
     */
    public volatile boolean isRequestingRefresh = false;
    /**
     * Set by reloadCallback before a page reload; a successful add clears it quietly, while a
     * failure clears it and shows a toast.
     */
    public boolean isReloadingMajorUI = false;
    /**
     * When true, onResume rebuilds all components through initHomeComponents before calling
     * super.onResume.
     */
    public boolean isRecreateOnResume = false;
    /**
     * True means the components are released: initHomeComponents clears it and releaseResources
     * sets it, and while it is true onPause, onStop and onResume skip all presenter work.
     */
    public boolean isFirstTimeOnResume = true;
    /**
     * onNewIntent ignores new intents while this is false, which is the case before
     * initHomeComponents and after releaseResources.
     */
    public boolean isActivityAlive = false;
    public HomeSplashDialog splashDialog;
    public long createTime;
    /**
     * Cleared when the launching intent carries needExitProcess equal to "1".
     */
    public boolean exitOnBack = true;
    /**
     * Run on the main thread 5 s after startInitNormally, so netReceiver only sees network changes
     * from then on; releaseResources removes it if it has not run yet.
     */
    public Runnable netCheckRunnable = new Runnable() {
        @Override
        public void run() {
            CheeseLog.debug("isNetConnected =" + HomeNetHandler.getInstance().isConnected());
            HomeNetHandler.getInstance().addReceiver(HomePageActivity.this.netReceiver);
        }
    };
    /**
     * Lets the first onResume after initHomeComponents skip the jump requested through a new
     * intent; later resumes handle it.
     */
    public boolean isFirstResumeAfterCreate = true;
    /**
     * Posted 10 s after a refresh request so a callback that never arrives cannot leave
     * isRequestingRefresh set and block every later refresh.
     */
    public Runnable refreshTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            HomePageActivity.this.isRequestingRefresh = false;
        }
    };
    /**
     * Makes only the first report from the shown page take the front-of-queue FIRST path in
     * onPluginUICreated.
     */
    public boolean isFirstMajorShow = true;
    /**
     * Posted to the work thread once the shown page reports its UI, so the other pages call initUI
     * after the visible one; the previous post is removed first, so at most one run is queued.
     */
    public Runnable delayInitUIRunnable = new Runnable() {
        @Override
        public void run() {
            // An exception from one plugin's initUI is caught for that plugin alone, so the
            // plugins after it in the list are still initialized.
            try {
                CheeseLog.debug("---------------- delayInitUIMajorPluginRunnable run ---------------");
                List<MajorPluginData> majorPluginList = HomePageActivity.this.majorPluginData.getCurDataList();
                // A null list, for example before any navigate data is set, skips the pass without
                // error.
                if (majorPluginList != null) {
                    Iterator<MajorPluginData> iterator = majorPluginList.iterator();

                    while (iterator.hasNext()) {
                        MajorPluginData majorPluginData = iterator.next();
                        CheeseLog.debug(
                                "call initUI : layoutId=" + majorPluginData.layoutId + ", params=" + majorPluginData.params);
                        try {
                            majorPluginData.plugin.initUI();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * Example: with 3 plugins loaded, layoutId 3 is past the list, so the navigate data is
     * requested again; layoutId 1 marks a reload and asks the work thread to refresh that plugin.
     */
    public LoadErrorLayout.ReloadCallback reloadCallback = new LoadErrorLayout.ReloadCallback() {
        @Override
        public void reload(int layoutId) {
            CheeseLog.debug("onReload callback");
            if (layoutId >= HomePageActivity.this.majorPluginData.getCurDataList().size()) {
                CheeseLog.warn("## layoutId=" + layoutId + " plugin is not loaded, need reload navigate data");
                HomePageActivity.this.startRefreshNavigateData(false);
            } else {
                HomePageActivity.this.isReloadingMajorUI = true;
                Message msg = new Message();
                msg.what = HomePageActivity.MSG_REFRESH_MAJOR_PLUGIN_LAYOUT;
                msg.arg1 = layoutId;
                HomePageActivity.this.mWorkHandler.sendMessage(msg);
            }
        }
    };
    /**
     * False until the navigate layout is first filled; passed to updateNavigateLayout so it can
     * tell a first fill from an update.
     */
    public boolean hasNavigateUIInited = false;
    /**
     * Registered by netCheckRunnable and removed in unregisterReceivers; only the first connection
     * after startup with no network triggers a data refresh.
     */
    public HomeNetHandler.IHomeNetReceiver netReceiver = new HomeNetHandler.IHomeNetReceiver() {
        @Override
        public void onNetChanged(boolean isNetConnected, boolean isEthernet) {
            if (isNetConnected) {
                CheeseLog.debug("new connected... isFirstTimeConnectNetwork=" + HomePageActivity.this.isFirstNetworkConnect);
                if (HomePageActivity.this.isFirstNetworkConnect) {
                    HomePageActivity.this.onFirstTimeConnectNetwork();
                }
            } else {
                // On disconnect, download tips are hidden through hideIfDownloading.
                DownloadTipsManager.getInstance().hideIfDownloading();
            }

        }
    };
    /**
     * Handed to each IMajorPlugin in onMajorPluginLoaded; after releaseResources clears
     * exposurePresenter, exposures are ignored.
     */
    public OnPanelExposureListener panelExposureListener = new OnPanelExposureListener() {
        @Override
        public void panelExposureListener(List<Container> containers, List<Integer> positions) {
            HomePageActivity activity = HomePageActivity.this;
            IExposurePresenter exposurePresenter = activity.exposurePresenter;
            if (exposurePresenter != null) {
                exposurePresenter.panelExposureListener(activity, containers, positions, "homepage");
            }
        }
    };
    /**
     * Handed to each IMajorPlugin in onMajorPluginLoaded; clicks are passed on with the page tag
     * "homepage" and event "block_clicked", and are ignored once itemClickPresenter is cleared.
     */
    public OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void click(View view, List<Container> containers, List<Integer> positions) {
            HomePageActivity activity = HomePageActivity.this;
            IItemClickPresenter itemClickPresenter = activity.itemClickPresenter;
            if (itemClickPresenter != null) {
                itemClickPresenter.click(activity, view, containers, positions, "homepage", "block_clicked");
            }
        }
    };
    /**
     * Given to every plugin through setPluginVideoCallback; video layout and size changes go to
     * the presenter, and are dropped once the presenter is null.
     */
    public IHomeTabPluginVideoCallback videoCallback = new IHomeTabPluginVideoCallback() {
        @Override
        public void onVideoInfoLayoutChanged(boolean changed) {
            CheeseLog.debug("UVideo", "onVideoInfoLayoutChanged : " + changed);
            IHomePresenter presenter = HomePageActivity.this.presenter;
            if (presenter != null) {
                presenter.onVideoInfoLayoutChanged(changed);
            }
        }

        @Override
        public void onVideoSizeChanged(boolean changed) {
            CheeseLog.debug("UVideo", "onVideoSizeChanged : " + changed);
            IHomePresenter presenter = HomePageActivity.this.presenter;
            if (presenter != null) {
                presenter.onVideoSizeChanged(changed);
            }
        }
    };

    /**
     * Removes the presenter's views before finishing and stops the float monitor, which onCreate
     * only starts when logging is enabled.
     */
    @Override
    public void finish() {
        if (this.presenter != null) {
            this.presenter.removeAllView();
        }

        if (CheeseLog.isEnabled()) {
            FloatMonitorWindow.getInstance().stop();
        }

        super.finish();
    }

    /**
     * Copies the focus extras into AppConfig for applyFocusFromIntent to use on resume. A
     * NumberFormatException stops the rest of the parsing: if focus_tab_id is "abc",
     * focus_tab_index and needExitProcess are not read.
     */
    public final void readFocusFromIntent() {
        try {
            if (getIntent() == null) {
                return;
            }

            String focusId = this.getIntent().getStringExtra("focus_tab_id");
            String focusIndex = this.getIntent().getStringExtra("focus_tab_index");
            String exit = this.getIntent().getStringExtra("needExitProcess");
            CheeseLog.info("HomePageActivity", "getFocusDataFromIntent focus_tab_id = " + focusId);
            CheeseLog.info("HomePageActivity", "getFocusDataFromIntent focus_tab_index = " + focusIndex);
            CheeseLog.info("HomePageActivity", "getFocusDataFromIntent needExit = " + exit);
            if (!TextUtils.isEmpty(focusId)) {
                // Example: focus_tab_id "3" sets AppConfig.currentIndex to 3; empty or missing
                // extras leave the stored values as they are.
                AppConfig.currentIndex = Integer.valueOf(focusId).intValue();
            }

            if (!TextUtils.isEmpty(focusIndex)) {
                AppConfig.lastIndex = Integer.valueOf(focusIndex).intValue();
            }

            if (TextUtils.equals(exit, "1")) {
                exitOnBack = false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * The presenter's home view is wrapped in a new FrameLayout that becomes the content view; the
     * no-content page later clears the home view's children, not this wrapper.
     */
    public final void initHomeView() {
        this.presenter = new HomePresenter(this);
        FrameLayout parent = new FrameLayout(this);
        parent.addView(this.presenter.getHomeView());
        this.setContentView(parent);
        this.presenter.setReloadCallBack(this.reloadCallback);
    }

    /**
     * The order matters: the presenter, both handlers, majorStateManager and refreshRequest must
     * all exist before startInitNormally, which uses the work handler, the theme setter and the
     * presenter. The work looper comes from a new HandlerThread each time this runs.
     */
    public final void initHomeComponents() {
        this.isActivityAlive = true;
        this.isFirstTimeOnResume = false;
        this.createTime = SystemClock.uptimeMillis();
        // Stops the extra left on the launch intent from being taken as a new-intent jump on a
        // later resume.
        this.clearNewIntentFlag();
        this.initHomeView();
        this.itemClickPresenter = new HomeItemClickPresenter();
        this.exposurePresenter = new ExposureReporter();
        StatusBarManager.getInstance(this).setClickPresenter(this.itemClickPresenter);
        DownloadTipsManager.getInstance().setClickPresenter(this.itemClickPresenter);
        this.showSplashIfNeeded();
        this.mainHandler = new MainHandler(this);
        HandlerThread handlerThread = new HandlerThread("SubThreadHandler");
        handlerThread.start();
        this.isFirstResumeAfterCreate = true;
        this.mWorkHandler = new WorkHandler(this, handlerThread.getLooper());
        this.majorStateManager = new HomePluginLifecycle();
        this.refreshRequest = new PluginLoadState();
        this.startInitNormally();
        EnvManager.getInstance().onStart();
        // Fallback so the splash cannot stay longer than 10 s if no page reports a load.
        this.mainHandler.sendEmptyMessageDelayed(MSG_DISMISS_SPLASH, 10000L);
        CheeseLog.debug("HomeTime", "HomeActivity onCreate cost " + (SystemClock.uptimeMillis() - this.createTime) + " ms.");
    }

    /**
     * Called from MainHandler when the shown page's layout is added or fails, so the splash closes
     * as soon as the visible page has a result.
     */
    public final void onFirstLayoutLoadFinish() {
        CheeseLog.debug("onFirstLayoutLoadFinish");
        this.dismissSplash();
    }

    /**
     * Clears the flag first so later connections do not repeat this, then records the reason in
     * refreshRequest so unchanged data still refreshes the plugins.
     */
    public final void onFirstTimeConnectNetwork() {
        CheeseLog.debug("onFirstTimeConnectNetwork #");
        this.isFirstNetworkConnect = false;
        this.refreshRequest.setState("firstTimeConnectNetwork", true);
        this.startRefreshNavigateData(true);
    }

    /**
     * Called from HomeReceiver when an env change with key "ENV_TIME" arrives; the null check
     * covers broadcasts after releaseResources.
     */
    public final void doResetMajorState() {
        if (this.majorStateManager != null) {
            this.majorStateManager.dispatchSystemTimeChanged();
        }
    }

    /**
     * Resets the lifecycle cycle counters on the calling thread, then asks the presenter to show
     * the major area on the UI thread, since this is reached from the data-loading thread.
     */
    public final void refreshMajorUI() {
        this.majorStateManager.resetCycleTimes();
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HomePageActivity.this.presenter.showMajorAfterRefresh();
            }
        });
    }

    /**
     * readFocusFromIntent runs before initHomeComponents, so AppConfig holds the requested focus
     * by the time the first onResume calls applyFocusFromIntent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CheeseLog.debug("HomePageActivity", "HomePageActivity onCreate ");

        this.readFocusFromIntent();
        MyApplication.initialized = true;

        CheeseLog.debug("######   onCreate #######");
        this.themeProvider = new HomeThemeProvider();
        new MajorPluginLoader();
        // The data manager gets a tag built from this instance's hash code.
        this.majorPluginData = new MajorPluginDataManager("HomeActivity:" + this.hashCode());
        this.isRecreateOnResume = false;
        this.initHomeComponents();
        if (CheeseLog.isEnabled()) {
            FloatMonitorWindow.getInstance().start();
        }

    }

    /**
     * releaseResources may already have run in onPause when finishing; its field blocks are
     * guarded by null checks, so those parts are skipped on this second call.
     */
    @Override
    public void onDestroy() {
        CheeseLog.debug("onDestroy....");
        this.releaseResources();
        super.onDestroy();
    }

    /**
     * Runs on the UI thread from updateUIOnNavigateDataLoaded. Data marked released belongs to an
     * earlier load and is ignored. Otherwise the entry is stored by layout id and either an error
     * message is posted or the plugin gets its listeners, callbacks, initData and, for the shown
     * page only, initUI.
     */
    @Override
    public void onMajorPluginLoaded(MajorPluginData majorPluginData) {
        CheeseLog.debug("onMajorPluginLoaded " + majorPluginData);
        if (majorPluginData.released) {
            CheeseLog.warn("===========   this is rubbish data....");
        } else {
            int layoutId = majorPluginData.layoutId;
            // When the previous layout and this one are a parent and its first sub, this entry
            // reuses the parent's plugin, which was already wired and initialized, so the setup
            // below is skipped.
            boolean replaceParentPlugin = NavigateDataHelper.isParentAndFirstSub(layoutId - 1, layoutId);
            if (replaceParentPlugin) {
                CheeseLog.debug("replace first sub major data plugin to parent major data plugin.");
                majorPluginData.plugin = this.majorPluginData.getCurDataList()
                        .get(majorPluginData.layoutId - 1).plugin;
            }

            if (majorPluginData.plugin == null) {
                CheeseLog.error("plugin loaded fail !!");
                // Saved to the map before posting, because addFailureMajorPluginLayout drops ids
                // that are missing from the map.
                this.majorPluginData.saveToMap(majorPluginData.layoutId, majorPluginData);
                this.mainHandler.obtainMessage(HomePageActivity.MSG_ON_MAJOR_PLUGIN_LAYOUT_CREATE_ERROR,
                        majorPluginData.layoutId, 0).sendToTarget();
            } else {
                IHomeTabPlugin plugin = majorPluginData.plugin;
                this.majorPluginData.saveToMap(majorPluginData.layoutId, majorPluginData);
                if (!replaceParentPlugin) {
                    try {
                        if (plugin instanceof IMajorPlugin) {
                            IMajorPlugin majorPlugin = (IMajorPlugin) plugin;
                            majorPlugin.setOnItemClickListener(this.itemClickListener);
                            majorPlugin.setOnPanelExposureListener(this.panelExposureListener);
                        }

                        plugin.setPluginVideoCallback(this.videoCallback);
                        plugin.setPluginCallback(this);
                        plugin.initData();
                        // Only the shown page builds its UI here; the others wait for
                        // delayInitUIRunnable after the shown page reports.
                        if (this.presenter.getCurShowMajorPluginLayoutIndex() == majorPluginData.layoutId) {
                            CheeseLog.debug(
                                    "call initUI : layoutId=" + majorPluginData.layoutId + ", params=" + majorPluginData.params);
                            plugin.initUI();
                        }
                    } catch (Throwable t) {
                        CheeseLog.warn("-_- -_- -_- -_- plugin initUI error : " + t.toString());
                        // A throwing plugin is reported as a failed UI, so its page goes to the
                        // error view through the normal message path.
                        this.onPluginUICreated(majorPluginData.plugin, false);
                        t.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * Called on a background thread, either the "HomeInitNaviData" thread or the
     * NavigateDataManager callback. It clears the pending-request flag and its timeout, then picks
     * one of three paths: a default no-content page, a plain plugin refresh for unchanged data, or
     * a full rebuild of tabs and plugins.
     */
    @Override
    public void onNavigateDataLoaded(final NavigateData navigateData, boolean isNewData, boolean isError,
                                     boolean needForceUpdate) {
        CheeseLog.debug("onNavigateDataLoaded isNewData=" + isNewData + ", isError=" + isError + ", needForceUpdate=" + needForceUpdate + ", isRefreshingNavigateUI " + this.isRefreshingNavigateUI + ", isFirstTimeLoadNavigateData=" + this.isFirstTimeLoadNavigateData);
        this.isRequestingRefresh = false;
        this.mWorkHandler.removeCallbacks(this.refreshTimeoutRunnable);
        // Default data that arrives as new replaces the whole home view with a no-content page. On
        // that page, Back finishes the activity and ends the process. A failed first load hands
        // null data, which is built like an empty tab list below.
        if (navigateData != null && navigateData.isDefaultData() && isNewData) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The activity may have been destroyed before this runs.
                    if (HomePageActivity.this.presenter == null) {
                        return;
                    }
                    // The home view is cast to HomePageLayout and emptied, so the no-content page
                    // replaces the tabs and plugins.
                    FrameLayout homepageParent = (HomePageLayout) HomePageActivity.this.presenter.getHomeView();
                    homepageParent.removeAllViews();
                    CommonNoContentView noVideoLayout = new CommonNoContentView(HomePageActivity.this);
                    noVideoLayout.setFocusable(true);
                    noVideoLayout.setSizeParams(new FrameLayout.LayoutParams(
                            ScreenAdapter.scaleDesignPx(646),
                            ScreenAdapter.scaleDesignPx(367),
                            Gravity.CENTER));
                    noVideoLayout.setFocusableInTouchMode(true);
                    noVideoLayout.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            // Only Back on key-down ends the app; finish runs, the analytics agent
                            // is told before System.exit(0) ends the process, and other keys
                            // return false so they are handled as usual.
                            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                                HomePageActivity.this.finish();
                                try {
                                    MobclickAgent.onKillProcess(HomePageActivity.this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                System.exit(0);
                            }

                            return false;
                        }
                    });
                    FrameLayout.LayoutParams fullParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    homepageParent.addView(noVideoLayout, fullParams);
                }
            });
        } else {
            // Unchanged data after the first load rebuilds nothing; the plugins refresh only if
            // refreshRequest has a pending reason, which is then reset so it is used once.
            if (!isNewData && !this.isFirstTimeLoadNavigateData) {
                if (this.refreshRequest.isNeedRemove()) {
                    CheeseLog.debug("need refreshData, reason=" + this.refreshRequest.getKey());
                    this.refreshRequest.reset();
                    CheeseLog.debug("call refresh major ui.");
                    this.refreshMajorUI();
                }
            } else {
                if (!this.isFirstTimeLoadNavigateData) {
                    // Blocks this background thread until a previous UI update finishes, then
                    // claims isRefreshingNavigateUI for this update; the first load skips the
                    // wait.
                    this.waitForRefreshNavigateUI();
                }

                final List tabs = this.copyTabs(navigateData);
                NavigateDataManager.getInstance().initFocusIndex(tabs);
                // Example: with 5 tabs and AppConfig.pollInterval at 7, the value is out of range
                // and reset to 0, while 4 is kept.
                if (AppConfig.pollInterval >= tabs.size()) {
                    CheeseLog.warn("INIT_FOCUS_INDEX large than size, index=" + AppConfig.pollInterval + ", size=" + tabs.size());
                    AppConfig.pollInterval = 0;
                }

                // Previous plugin data is marked as rubbish before new plugins are created, so
                // their late callbacks are dropped in onMajorPluginLoaded or onPluginUICreated.
                this.majorPluginData.rubbishPreviousData();
                // Plugins are created here on the background thread; only the view update is
                // posted to the UI thread.
                final List majorPluginList = MajorPluginLoader.createMajorPlugins(this, tabs);
                this.majorPluginData.setData(majorPluginList);
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HomePageActivity.this.updateUIOnNavigateDataLoaded(tabs, majorPluginList);
                    }
                });
                if (this.isFirstTimeLoadNavigateData) {
                    this.isFirstTimeLoadNavigateData = false;
                }
            }

        }
    }

    /**
     * Accepts only icon data with a non-empty tag_icon list. An empty cache takes the new set; a
     * set equal to the cache returns early; any other set is posted without replacing the cache.
     * Posting removes a pending icon message and delays 1.5 s, so only the latest of close updates
     * applies.
     */
    @Override
    public void onNavigateIconDataLoaded(NavigateIconData navigateIconData) {
        if (navigateIconData != null && navigateIconData.getArray() != null
                && navigateIconData.getArray().getTag_icon() != null
                && !navigateIconData.getArray().getTag_icon().isEmpty()) {
            if (this.cachedIconData == null || this.cachedIconData.getTag_icon() == null
                    || this.cachedIconData.getTag_icon().isEmpty()) {
                this.cachedIconData = navigateIconData.getArray();
            } else if (this.cachedIconData.compareTo(navigateIconData.getArray()) == 0) {
                CheeseLog.warn("the same iconData with cache!");
                return;
            }

            CheeseLog.debug("onNavigateIconDataLoaded");
            this.mainHandler.removeMessages(MSG_ON_NAVIGATE_ICON_LOADED);
            Message msg = new Message();
            msg.obj = navigateIconData.getArray();
            NavigateIconDataManager.getInstance().setNavigateIconData(navigateIconData);
            msg.what = HomePageActivity.MSG_ON_NAVIGATE_ICON_LOADED;
            this.mainHandler.sendMessageDelayed(msg, 1500L);
        } else {
            CheeseLog.debug("icon data is null");
        }

    }

    /**
     * Called directly by startInitNormally on the UI thread: it adds the navigate layout and
     * status bar, then gets navigate data on a new thread, using preloaded data as new data when
     * present and otherwise starting a load that calls back onNavigateDataLoaded.
     */
    @Override
    public void onNavigatePluginLoaded(Object tag, String classname) {
        CheeseLog.debug("onNavigatePluginLoaded");
        this.presenter.addNavigateLayout(this.homeTheme);
        this.presenter.initStatusbar();
        CheeseLog.debug("start get navi data.");
        NewThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                if (PreNaviDataLoader.getInstance().getData() != null) {
                    CheeseLog.debug("use preload navi data.");
                    HomePageActivity.this.onNavigateDataLoaded(PreNaviDataLoader.getInstance().getData(), true, false,
                            false);
                } else {
                    CheeseLog.debug("not has preload navi data, load new.");
                    NavigateDataManager.getInstance()
                            .startLoadNavigateData(HomePageActivity.this, HomePageActivity.this, true);
                }

            }
        }, "HomeInitNaviData");
    }

    /**
     * The intent is marked with isFromNewIntent before it becomes the activity intent, so the next
     * onResume performs its jumpToPage; intents that arrive while released are ignored.
     */
    @Override
    public void onNewIntent(Intent intent) {
        CheeseLog.debug("HomePageActivity", "HomePageActivity onNewIntent ");
        super.onNewIntent(intent);
        CheeseLog.debug("onNewIntent:" + this.isActivityAlive);
        MyApplication.initialized = true;

        if (!this.isActivityAlive) {
            return;
        }
        intent.putExtra("isFromNewIntent", true);
        this.setIntent(intent);
        this.readFocusFromIntent();
        this.presenter.onNewIntent(intent);
    }

    /**
     * Presenter and lifecycle work is skipped while released; when finishing, resources are
     * released here, ahead of onDestroy.
     */
    @Override
    public void onPause() {
        if (this.isFirstTimeOnResume) {
            super.onPause();
        } else {
            super.onPause();
            if (this.presenter != null) {
                this.presenter.onPause();
                this.majorStateManager.onPause(this.presenter.getCurShowMajorPluginLayoutIndex());
            }

            if (this.isFinishing()) {
                this.releaseResources();
            }

        }
    }

    /**
     * May be called by a plugin off the UI thread, so results go to MainHandler. When the shown
     * page reports, the ready broadcast is scheduled, its result jumps the queue the first time,
     * and delayInitUIRunnable starts the other pages' initUI.
     */
    @Override
    public void onPluginUICreated(IHomeTabPlugin plugin, boolean isSuccess) {
        int layoutIndex = plugin.getParams().index;
        CheeseLog.debug("onMajorPluginLayoutCreated, plugin=" + plugin + ", layoutId=" + layoutIndex + ", isSuccess=" + isSuccess + ", curShowIndex=" + this.presenter
                .getCurShowMajorPluginLayoutIndex());
        // The visible page is up: the home page is ready (startInitNormally sends the same message
        // after 5 s in case no page reports; the broadcast goes out once).
        if (this.presenter.getCurShowMajorPluginLayoutIndex() == layoutIndex) {
            this.mWorkHandler.sendEmptyMessageDelayed(HomePageActivity.MSG_SEND_BROADCAST_HOMEPAGE_READY, 50L);
        }

        // Plugins no longer valid, such as ones from an earlier data load, get no layout update;
        // the ready broadcast above is still scheduled for them.
        if (!plugin.isPluginValid()) {
            CheeseLog.warn("this plugin is rubbish plugin, not response.");
        } else {
            Message message = new Message();
            message.what = isSuccess ? HomePageActivity.MSG_ON_MAJOR_PLUGIN_LAYOUT_CREATED : HomePageActivity.MSG_ON_MAJOR_PLUGIN_LAYOUT_CREATE_ERROR;
            message.arg1 = layoutIndex;
            message.obj = plugin;
            if (this.presenter.getCurShowMajorPluginLayoutIndex() == layoutIndex && this.isFirstMajorShow) {
                message.what = isSuccess ? HomePageActivity.MSG_MAJOR_PLUGIN_LAYOUT_CREATE_FIRST
                        : HomePageActivity.MSG_MAJOR_PLUGIN_LAYOUT_CREATE_ERROR_FIRST;
                this.mainHandler.sendMessageAtFrontOfQueue(message);
                this.isFirstMajorShow = false;
            } else {
                this.mainHandler.sendMessage(message);
            }

            if (this.presenter.getCurShowMajorPluginLayoutIndex() == layoutIndex) {
                CheeseLog.debug("plugin is curLayout, init other now.");
                this.mWorkHandler.removeCallbacks(this.delayInitUIRunnable);
                this.mWorkHandler.post(this.delayInitUIRunnable);
            }

        }
    }

    /**
     * While released, onResume only calls super and clears the flag. Otherwise it may rebuild
     * components, resumes the presenter and lifecycle, runs a pending new-intent jump, applies
     * focus from AppConfig and reports the "homepage_show" event.
     */
    @Override
    public void onResume() {
        CheeseLog.debug("HomePageActivity", "HomePageActivity onResume ");
        CheeseLog.debug("HomeTime", "onResume isFirstTimeOnResume:" + this.isFirstTimeOnResume);
        if (this.isFirstTimeOnResume) {
            super.onResume();
            this.isFirstTimeOnResume = false;
        } else {
            if (this.isRecreateOnResume) {
                this.initHomeComponents();
                this.isRecreateOnResume = false;
            }

            super.onResume();
            CheeseLog.debug("onResume##");
            long startTime = SystemClock.uptimeMillis();
            if (this.presenter != null) {
                this.presenter.onResume();
                this.majorStateManager.onResume(this.presenter.getCurShowMajorPluginLayoutIndex());
            }

            // The isFromNewIntent extra is reset to false and jumpToPage blanked after use, so
            // each new intent jumps once.
            if (this.isFirstResumeAfterCreate) {
                this.isFirstResumeAfterCreate = false;
            } else {
                boolean isFromNewIntent = this.getIntent().getBooleanExtra("isFromNewIntent", false);
                CheeseLog.debug("isFromNewIntent=" + isFromNewIntent);
                if (isFromNewIntent) {
                    this.getIntent().putExtra("isFromNewIntent", false);
                    this.jumpToPage(this.getIntent().getStringExtra("jumpToPage"));
                    this.getIntent().putExtra("jumpToPage", "");
                }
            }

            // Runs on each resume, so a tab id that could not be found stays in AppConfig and is
            // tried again on later resumes.
            this.applyFocusFromIntent();
            if (!AppConfig.enabled) {
                this.initPlaceholder();
            }

            EventReporter.getInstance().report(this, "homepage_show", new ReportParams());
            CheeseLog.debug("HomeTime", "HomeActivity onResume cost " + (SystemClock.uptimeMillis() - startTime) + " ms.");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        CheeseLog.debug("HomePageActivity", "HomePageActivity onStart ");
    }

    /**
     * May be called from a plugin thread. On the UI thread the presenter is called at once;
     * otherwise a message is posted, placed at the front of the queue for the shown page.
     */
    @Override
    public void onStartRefreshHomePlugin(IHomeTabPlugin plugin) {
        if (this.presenter == null) {
            return;
        }
        int layoutIndex = plugin.getParams().index;
        CheeseLog.debug(
                "onStartRefreshMajorPluginLayout, index=" + layoutIndex + ", plugin=" + plugin + ", curShowIndex=" + this.presenter
                        .getCurShowMajorPluginLayoutIndex());
        if (Looper.getMainLooper() == Looper.myLooper()) {
            CheeseLog.debug("current is ui thread, direct call before refresh.");
            this.presenter.beforeRefreshMajorPluginLayout(plugin, layoutIndex);

        } else {
            Message message = new Message();
            message.what = HomePageActivity.MSG_BEFORE_REFRESH_MAJOR_LAYOUT;
            message.arg1 = layoutIndex;
            message.obj = plugin;
            if (this.presenter.getCurShowMajorPluginLayoutIndex() == layoutIndex) {
                message.what = HomePageActivity.MSG_BEFORE_REFRESH_MAJOR_LAYOUT_FIRST;
                this.mainHandler.sendMessageAtFrontOfQueue(message);
            } else {
                this.mainHandler.sendMessage(message);
            }
        }
    }

    /**
     * Presenter work is skipped while released; an open logout dialog is dismissed whenever the
     * activity stops.
     */
    @Override
    public void onStop() {
        if (this.isFirstTimeOnResume) {
            super.onStop();
        } else {
            CheeseLog.debug("onStop##");
            if (this.presenter != null) {
                this.majorStateManager.onStop(this.presenter.getCurShowMajorPluginLayoutIndex());
                this.presenter.onStop();
            }
            if (this.logoutDialog != null) {
                logoutDialog.dismiss();
            }
            super.onStop();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        CheeseLog.debug("HomeWindow", "onWindowFocusChanged, hasFocus=" + hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * A tab id in currentIndex, either non-negative or -101, takes priority over lastIndex.
     * currentIndex is cleared to -1 only when jumpToPage finds the tab; lastIndex is cleared after
     * any attempt, and negative values do nothing.
     */
    public final void applyFocusFromIntent() {
        CheeseLog.debug("HomePageActivity", "onResume---FOCUS_ID_FROM_INTENT = " + AppConfig.currentIndex);
        CheeseLog.debug("HomePageActivity", "onResume---FOCUS_INDEX_FROM_INTENT = " + AppConfig.lastIndex);
        if (AppConfig.currentIndex >= 0 || AppConfig.currentIndex == -101) {
            if (this.jumpToPage(String.valueOf(AppConfig.currentIndex))) {
                AppConfig.currentIndex = -1;
            }
        } else if (AppConfig.lastIndex >= 0) {
            this.jumpToPageIndex(AppConfig.lastIndex);
            AppConfig.lastIndex = -1;
        }

    }

    /**
     * These actions go through LocalBroadcastManager, so only broadcasts from inside this process
     * reach HomeReceiver.
     */
    public final void registerLocalReceivers() {
        this.homeReceiver = new HomeReceiver(this);
        IntentFilter systemFilter = new IntentFilter();
        systemFilter.addAction("broadcast.homepage.system_scene.changed");
        systemFilter.addAction("broadcast.homepage.refresh.net_data");
        systemFilter.addAction("selsarix.intent.action.LOCAL_BROADCAST_SOURCE_LIST");
        systemFilter.addAction("broadcast.homepage.refresh.all_data");
        systemFilter.addAction("HOME_BROADCAST_ENV_CHANGED");
        systemFilter.addAction("broadcast.homepage.location.changed");
        this.mLocalBroadcastManager.registerReceiver(this.homeReceiver, systemFilter);
    }

    public final void clearNewIntentFlag() {
        this.getIntent().putExtra("isFromNewIntent", false);
    }

    /**
     * The splash dialog is kept in splashDialog so dismissSplash or releaseResources can hide it
     * later.
     */
    public final void showSplashIfNeeded() {
        if (this.canShowSplash()) {
            CheeseLog.debug("showSplashNow.");
            this.splashDialog = new HomeSplashDialog(this);
            this.splashDialog.showSplash();
        }

    }

    /**
     * Must run after the presenter, mWorkHandler and majorStateManager exist. It applies the
     * theme, starts the navigate data load, registers local receivers, schedules the 5 s ready
     * fallback and the delayed network receiver, and then notifies the presenter that the user
     * changed.
     */
    public final void startInitNormally() {
        CheeseLog.debug("HomePageActivity startInitNormally");
        this.homeTheme = this.themeProvider.getTheme(this);
        this.majorStateManager.setTheme(this.homeTheme);
        this.onNavigatePluginLoaded(this.homeTheme, null);
        this.mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        this.registerLocalReceivers();
        this.mWorkHandler.sendEmptyMessageDelayed(HomePageActivity.MSG_SEND_BROADCAST_HOMEPAGE_READY, 5000L);
        // Already connected at startup means the data load above covers the network, so the
        // first-connect refresh is turned off.
        if (HomeNetHandler.getInstance().isConnected()) {
            this.isFirstNetworkConnect = false;
        }

        MainThreadRunner.runDelayedOnMain(5000L, this.netCheckRunnable);
        this.presenter.onUserChanged();
    }

    /**
     * Each receiver is removed only if it exists; the network handler's list is cleared separately
     * in releaseResources.
     */
    public final void unregisterReceivers() {
        if (this.mLocalBroadcastManager != null && this.homeReceiver != null) {
            this.mLocalBroadcastManager.unregisterReceiver(this.homeReceiver);
        }

        if (this.netReceiver != null) {
            HomeNetHandler.getInstance().removeReceiver(this.netReceiver);
        }

    }

    /**
     * Polls every 200 ms and gives up after the 51st sleep, about 10.2 s, then sets the flag
     * regardless, so a UI update that never clears it cannot block loading forever. It blocks the
     * calling thread and is reached only from the background load.
     */
    public final void waitForRefreshNavigateUI() {
        if (this.isRefreshingNavigateUI) {
            int waitNavigateRefreshCount = 0;
            while (this.isRefreshingNavigateUI) {
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (++waitNavigateRefreshCount > 50) {
                    break;
                }
            }

            CheeseLog.debug("waitRefreshNavigateUI waitNavigateRefreshCount=" + waitNavigateRefreshCount);
        }
        this.isRefreshingNavigateUI = true;
    }

    /**
     * The tab index comes from findTabIndex; -10000 is the value this method treats as not found,
     * returning false so applyFocusFromIntent keeps the id.
     */
    public boolean jumpToPage(String inputTabId) {
        int index = findTabIndex(inputTabId);
        CheeseLog.debug("jumpToPage, index=" + index);
        if (index != -10000) {
            this.presenter.jumpToPage(index);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Takes a tab index, not a tab id, and ignores negative values.
     */
    public void jumpToPageIndex(int invalidateIndex) {
        if (invalidateIndex >= 0) {
            this.presenter.jumpToPage(invalidateIndex);
        }

    }

    /**
     * Drops the request while one is pending or when offline. Otherwise the load runs 500 ms later
     * on the work thread, and the 10 s timeout is restarted by removing the old one first.
     */
    public void startRefreshNavigateData(boolean forceRefresh) {
        CheeseLog.debug("startRefreshNavigateData, isRequestingRefreshData=" + this.isRequestingRefresh);
        if (this.isRequestingRefresh) {
            CheeseLog.debug("last request refreshData is not callback yet!");
            return;
        }
        if (!HomeNetHandler.getInstance().isConnected()) {
            CheeseLog.debug("net is not connected, cannot refresh navi data.");
            return;
        }
        this.isRequestingRefresh = true;
        if (this.mWorkHandler != null) {
            this.mWorkHandler.sendEmptyMessageDelayed(HomePageActivity.MSG_REFRESH_NAVIGATE_DATA, 500L);
            this.mWorkHandler.removeCallbacks(this.refreshTimeoutRunnable);
            // clears the requesting flag if no navigate data arrives in time
            this.mWorkHandler.postDelayed(this.refreshTimeoutRunnable, 10000L);
        }
    }

    /**
     * Runs on the UI thread from MainHandler. A layout id no longer in the map means newer data
     * replaced it, so the result is dropped; a failed add returns early and leaves
     * isReloadingMajorUI as it was.
     */
    public final void addMajorPluginLayout(int layoutId) {
        CheeseLog.debug("addMajorPluginLayout : , layoutId=" + layoutId);
        MajorPluginData data = this.majorPluginData.getDataFromMap(layoutId);
        if (data == null) {
            CheeseLog.warn("#######1 majorDataHolderMap has already removed layoutId : " + layoutId);
            return;
        }
        if (!this.presenter.addMajorPluginView(layoutId, data.plugin)) {
            CheeseLog.warn("addMajorPluginView fail !!!!!!!! layoutId=" + data.layoutId);
            return;
        }
        if (this.isReloadingMajorUI) {
            this.isReloadingMajorUI = false;
            CheeseLog.debug("isReloadMajorPluginUI");
        }
    }

    /**
     * Switches the page to the error view; a toast is shown only when the failure follows a reload
     * from reloadCallback.
     */
    public final void addFailureMajorPluginLayout(int layoutId) {
        CheeseLog.warn("addFailureMajorPluginLayout layoutId=" + layoutId);
        if (this.majorPluginData.getDataFromMap(layoutId) == null) {
            CheeseLog.warn("#######2 majorDataHolderMap has already removed layoutId : " + layoutId);
            return;
        }
        this.presenter.changeMajorStatus(layoutId, HomeViewType.VIEW_TYPE_ERROR_VIEW);
        if (this.isReloadingMajorUI) {
            SkyToastHelper.showShortToast(this, getResources().getText(R.string.major_plugin_load_failed).toString());
            this.isReloadingMajorUI = false;
            CheeseLog.debug("isReloadMajorPluginUI");
        }
    }

    /**
     * Returns false for the home key and true for the menu key.
     */
    @Override
    public boolean onHomeKey() {
        return false;
    }

    @Override
    public boolean onMenuKey() {
        return true;
    }

    /**
     * Saves the recommendation bloom filter before finishing and reports Back as handled.
     */
    @Override
    public boolean onBackKey() {
        RecListManager.getInstance().saveBloomFilter();
        if (this.exitOnBack) {
            this.finish();
        } else {
            this.finish();
        }

        return true;
    }

    /**
     * The splash needs all three: AppConfig.enabled still set, which the ready broadcast clears; a
     * start on boot; and the system property "third.get.bootvideo.end" not equal to "0".
     */
    public final boolean canShowSplash() {
        if (!AppConfig.enabled) {
            CheeseLog.debug("HomeSplash", "not first start homepage, not show splash.");
            return false;
        } else if (!HomePageApp.getInstance().isStartOnBoot()) {
            CheeseLog.debug("HomeSplash", "not startOnBoot, not show splash.");
            return false;
        } else if ("0".equals(SystemProperties.get("third.get.bootvideo.end"))) {
            CheeseLog.debug("HomeSplash", "bootVideo isShowing, not show splash.");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Tears down in a fixed order: flags first, then receivers and callbacks, plugin lifecycle,
     * theme, plugin data, shared managers, both handlers with the work looper, and finally the
     * presenter. Setting isFirstTimeOnResume makes later onPause, onStop and onResume skip
     * presenter work.
     */
    public final void releaseResources() {

        MyApplication.initialized = false;
        this.isFirstTimeOnResume = true;
        this.isActivityAlive = false;
        LowMemMajorPlugin.destroy();
        this.unregisterReceivers();
        MainThreadRunner.removeCallbacks(this.netCheckRunnable);
        HomeNetHandler.getInstance().clearReceivers();

        if (this.majorStateManager != null) {
            this.majorStateManager.onDestroy();
            this.majorStateManager.setTheme(null);
            this.majorStateManager.setPluginData(null);
            this.majorStateManager = null;
        }

        if (this.homeTheme != null) {
            this.homeTheme.onDestory();
            this.homeTheme = null;
        }

        if (this.majorPluginData != null) {
            this.majorPluginData.destroy();
            this.majorPluginData = null;
        }

        if (this.majorPluginData != null) {
            this.majorPluginData.destroy();
            this.majorPluginData = null;
        }

        this.mLocalBroadcastManager = null;
        this.homeReceiver = null;
        if (this.refreshRequest != null) {
            this.refreshRequest.reset();
        }

        if (this.itemClickPresenter != null) {
            this.itemClickPresenter = null;
        }

        if (this.exposurePresenter != null) {
            this.exposurePresenter = null;
        }

        if (this.splashDialog != null) {
            if (this.splashDialog.isShowing()) {
                this.splashDialog.hideSplash();
            }

            this.splashDialog = null;
        }

        if (this.themeProvider != null) {
            this.themeProvider = null;
        }

        StatusBarManager.getInstance(this).setClickPresenter(null);
        DownloadTipsManager.getInstance().setClickPresenter(null);
        EnvManager.getInstance().onStop();
        RecListManager.getInstance().saveBloomFilter();
        LicenseChecker.obtain(this).release();
        AccountManager.getInstance().clearObservers();

        // Pending refreshes, ready broadcasts and scene changes are removed before the work looper
        // quits, so none run against released fields.
        if (this.mWorkHandler != null) {
            this.mWorkHandler.removeCallbacks(this.refreshTimeoutRunnable);
            this.mWorkHandler.removeCallbacksAndMessages(null);
            this.mWorkHandler.getLooper().quit();
            this.mWorkHandler = null;
        }

        if (this.mainHandler != null) {
            this.mainHandler.removeCallbacksAndMessages(null);
            this.mainHandler = null;
        }

        // The reload callback is cleared so the presenter no longer points back at this activity.
        if (this.presenter != null) {
            this.presenter.onDestroy();
            this.presenter.setReloadCallBack(null);
            this.presenter = null;
        }

        StatusBarManager.getInstance(this).destroy();
    }

    /**
     * Also removes the 10 s fallback message, so a later dismiss does nothing once the splash is
     * gone.
     */
    public final void dismissSplash() {
        this.mainHandler.removeMessages(MSG_DISMISS_SPLASH);
        if (this.splashDialog != null) {
            CheeseLog.debug("dismissSplash");
            this.splashDialog.hideSplash();
            this.splashDialog = null;
        }

    }

    /**
     * Builds a new list of copyData() copies, so later changes to the loader's tabs do not reach
     * the UI; null data or null tabs give an empty list. The copy is also passed to
     * NavigateDataHolder.
     */
    public final List<TabItemData> copyTabs(NavigateData navigateData) {
        List<TabItemData> copyTags = new ArrayList();
        if (navigateData != null && navigateData.tabs != null) {
            Iterator<TabItemData> iterator = navigateData.tabs.iterator();

            while (iterator.hasNext()) {
                TabItemData item = iterator.next();
                copyTags.add(item.copyData());
            }
        }

        NavigateDataHolder.holdDataList(copyTags);
        return copyTags;
    }

    /**
     * Runs on the UI thread. An empty tab list clears isRefreshingNavigateUI and stops. A null
     * presenter, which happens after release, returns at once. Otherwise it updates navigation,
     * builds the major container, hands the plugin data to the lifecycle manager and sets up each
     * plugin in list order.
     */
    public final void updateUIOnNavigateDataLoaded(List<TabItemData> tabItemData, List<MajorPluginData> majorDataList) {
        CheeseLog.debug("updateUIOnNavigateDataLoaded");
        List<TabItemData> realMainNavigateTabs = new ArrayList();
        if (tabItemData != null) {
            realMainNavigateTabs.addAll(tabItemData);
        }

        if (realMainNavigateTabs.isEmpty()) {
            this.isRefreshingNavigateUI = false;
            CheeseLog.warn("getNavigateDataArray is null, cannot update UI.");
        } else {
            if (this.presenter == null) {
                CheeseLog.debug("updateUIOnNavigateDataLoaded homePresenter is null , return !!!!");
                return;
            }

            // The flag is cleared only after the navigate layout is updated, so a waiting loader
            // thread cannot start the next update in the middle of this one.
            this.presenter.updateNavigateLayout(realMainNavigateTabs, this.hasNavigateUIInited);
            this.hasNavigateUIInited = true;
            this.isRefreshingNavigateUI = false;
            this.presenter.initMajorContainer(majorDataList);
            this.majorStateManager.setPluginData(this.majorPluginData);
            Iterator<MajorPluginData> iterator = majorDataList.iterator();

            while (iterator.hasNext()) {
                MajorPluginData majorPluginData = iterator.next();
                this.onMajorPluginLoaded(majorPluginData);
            }
        }

    }

    public final void initPlaceholder() {
    }

    /**
     * Keeps only a weak reference, so a registered receiver does not keep a destroyed activity
     * alive; broadcasts after collection are only logged.
     */
    public static class HomeReceiver extends BroadcastReceiver {
        public WeakReference<HomePageActivity> activityRef;

        public HomeReceiver(HomePageActivity homePageActivity) {
            this.activityRef = new WeakReference<>(homePageActivity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            CheeseLog.debug("Local onReceive : " + action);
            if (this.activityRef != null && this.activityRef.get() != null) {
                int msgType = -1;
                // Maps each action to a code: scene change 0, net-data refresh 1, source list 2,
                // env change 3, all-data refresh 4, location change 5; codes 2 and 5 reach the
                // default branch and take no action.
                switch (action) {
                    case "broadcast.homepage.system_scene.changed":
                        msgType = 0;
                        break;
                    case "broadcast.homepage.refresh.net_data":
                        msgType = 1;
                        break;
                    case "HOME_BROADCAST_ENV_CHANGED":
                        msgType = 3;
                        break;
                    case "selsarix.intent.action.LOCAL_BROADCAST_SOURCE_LIST":
                        msgType = 2;
                        break;
                    case "broadcast.homepage.refresh.all_data":
                        msgType = 4;
                        break;
                    case "broadcast.homepage.location.changed":
                        msgType = 5;
                        break;
                    default:
                        break;
                }

                switch (msgType) {
                    case 0:
                        this.activityRef.get().mWorkHandler.sendEmptyMessage(MSG_SUB_SYSTEM_SCENE_CHANGED);
                        break;
                    case 1:
                        // A net-data refresh shows a toast even when startRefreshNavigateData
                        // drops the request; the all-data refresh below does not.
                        this.activityRef.get().startRefreshNavigateData(false);
                        SkyToastHelper.showShortToast(this.activityRef.get(),
                                this.activityRef.get().getResources().getString(R.string.home_data_refreshed));
                        break;
                    case 3:
                        String key = intent.getStringExtra("key");
                        if ("ENV_TIME".equals(key)) {
                            CheeseLog.debug("onReceive system time update.");
                            this.activityRef.get().doResetMajorState();
                        }
                        break;
                    case 4:
                        this.activityRef.get().startRefreshNavigateData(false);
                        break;
                    default:
                        break;
                }
            } else {
                CheeseLog.debug("BaseHomeActivity is already destroyed !");
            }

        }
    }

    /**
     * Runs on the main looper and holds the activity weakly, so queued results are dropped once
     * the activity is collected.
     */
    public static class MainHandler extends Handler {
        public WeakReference<HomePageActivity> activityRef;

        public MainHandler(HomePageActivity homePageActivity) {
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference<>(homePageActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.activityRef != null && this.activityRef.get() != null) {
                switch (msg.what) {
                    case HomePageActivity.MSG_ON_MAJOR_PLUGIN_LAYOUT_CREATED:
                        this.activityRef.get().addMajorPluginLayout(msg.arg1);
                        // Adding the shown page's layout, or its error view, also closes the
                        // splash.
                        if (this.activityRef.get().presenter.getCurShowMajorPluginLayoutIndex() == msg.arg1) {
                            this.activityRef.get().onFirstLayoutLoadFinish();
                        }
                        break;
                    case HomePageActivity.MSG_ON_MAJOR_PLUGIN_LAYOUT_CREATE_ERROR:
                        this.activityRef.get().addFailureMajorPluginLayout(msg.arg1);
                        if (this.activityRef.get().presenter.getCurShowMajorPluginLayoutIndex() == msg.arg1) {
                            this.activityRef.get().onFirstLayoutLoadFinish();
                        }
                        break;
                    case HomePageActivity.MSG_BEFORE_REFRESH_MAJOR_LAYOUT:
                        CheeseLog.debug("before refresh : " + msg.arg1);
                        this.activityRef.get().presenter
                                .beforeRefreshMajorPluginLayout((IHomeTabPlugin) msg.obj, msg.arg1);
                        break;
                    case HomePageActivity.MSG_BEFORE_REFRESH_MAJOR_LAYOUT_FIRST:
                        CheeseLog.debug("before refresh curent page : " + msg.arg1);
                        this.activityRef.get().presenter
                                .beforeRefreshMajorPluginLayout((IHomeTabPlugin) msg.obj, msg.arg1);
                        break;
                    case HomePageActivity.MSG_ON_NAVIGATE_ICON_LOADED:
                        this.activityRef.get().presenter.updateNavigateIcon((ThemeIconData) msg.obj);
                        break;
                    case HomePageActivity.MSG_SET_THREAD_PRIORITY:
                        ImageLoaderManager.getImageLoader().updateThreadPriority(msg.arg2);
                        android.os.Process.setThreadPriority(msg.arg1);
                        break;
                    // Since later front-of-queue messages run first, this created result can run
                    // before the shown page's earlier before-refresh message. That message is then
                    // removed and its work run here first, passing this message's plugin, so the
                    // before-refresh step always precedes the add.
                    case HomePageActivity.MSG_MAJOR_PLUGIN_LAYOUT_CREATE_FIRST:
                        if (this.activityRef.get().presenter.getCurShowMajorPluginLayoutIndex() == msg.arg1) {
                            if (this.hasMessages(HomePageActivity.MSG_BEFORE_REFRESH_MAJOR_LAYOUT_FIRST)) {
                                this.removeMessages(HomePageActivity.MSG_BEFORE_REFRESH_MAJOR_LAYOUT_FIRST);
                                CheeseLog.debug("remove and direct call before refresh curent page : " + msg.arg1);
                                this.activityRef.get().presenter
                                        .beforeRefreshMajorPluginLayout((IHomeTabPlugin) msg.obj, msg.arg1);
                            }

                            this.activityRef.get().onFirstLayoutLoadFinish();
                        }

                        this.activityRef.get().addMajorPluginLayout(msg.arg1);
                        break;
                    case HomePageActivity.MSG_MAJOR_PLUGIN_LAYOUT_CREATE_ERROR_FIRST:
                        if (this.activityRef.get().presenter.getCurShowMajorPluginLayoutIndex() == msg.arg1) {
                            if (this.hasMessages(HomePageActivity.MSG_BEFORE_REFRESH_MAJOR_LAYOUT_FIRST)) {
                                this.removeMessages(HomePageActivity.MSG_BEFORE_REFRESH_MAJOR_LAYOUT_FIRST);
                                CheeseLog.debug("remove and direct call before refresh curent page : " + msg.arg1);
                                this.activityRef.get().presenter
                                        .beforeRefreshMajorPluginLayout((IHomeTabPlugin) msg.obj, msg.arg1);
                            }

                            this.activityRef.get().onFirstLayoutLoadFinish();
                        }

                        this.activityRef.get().addFailureMajorPluginLayout(msg.arg1);
                        break;
                    case HomePageActivity.MSG_DISMISS_SPLASH:
                        this.activityRef.get().dismissSplash();
                        break;
                    default:
                        break;
                }

                // Both handlers pass each message to the base Handler after their own switch.
                super.handleMessage(msg);
            }

        }
    }

    /**
     * Runs on the "SubThreadHandler" thread made in initHomeComponents; its work includes loading
     * data and refreshing plugins off the UI thread.
     */
    public static class WorkHandler extends Handler {
        public WeakReference<HomePageActivity> activityRef;

        public WorkHandler(HomePageActivity homePageActivity, Looper looper) {
            super(looper);
            this.activityRef = new WeakReference<>(homePageActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.activityRef != null && this.activityRef.get() != null) {
                switch (msg.what) {
                    case HomePageActivity.MSG_SEND_BROADCAST_HOMEPAGE_READY:
                        if (AppConfig.enabled) {
                            AppConfig.enabled = false;
                            LocalBroadcastManager.getInstance(AppContext.appContext)
                                    .sendBroadcast(new Intent("com.obbetia.broadcast.homepage.ready"));
                        }
                        break;
                    // The plugin comes from the list by index, but the map check decides whether
                    // to go on; a missing map entry returns early, skipping the base handler call.
                    case HomePageActivity.MSG_REFRESH_MAJOR_PLUGIN_LAYOUT:
                        int layoutId = msg.arg1;
                        IHomeTabPlugin plugin = this.activityRef.get().majorPluginData
                                .getCurDataList().get(layoutId).plugin;
                        MajorPluginData data = this.activityRef.get().majorPluginData.getDataFromMap(layoutId);
                        if (data == null) {
                            CheeseLog.warn("#######dh3 majorDataHolderMap has already removed layoutId : " + msg.arg1);
                            return;
                        }

                        CheeseLog.debug("call plugin refresh, layoutId=" + layoutId + ", params=" + data.params + ", plugin=" + plugin);
                        plugin.refresh();
                        break;
                    case HomePageActivity.MSG_REFRESH_NAVIGATE_DATA:
                        NavigateDataManager.getInstance()
                                .startLoadNavigateData(this.activityRef.get(), this.activityRef.get(), false);
                        break;
                    // The header is rebuilt on this work thread before recreate() runs on the UI
                    // thread, rebuilding the activity for the new scene.
                    case HomePageActivity.MSG_SUB_SYSTEM_SCENE_CHANGED:
                        CheeseLog.debug("handle MSG_SUB_SYSTEM_SCENE_CHANGED");
                        HomeHeaderManager.getInstance().generateHeader();
                        this.activityRef.get().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WorkHandler.this.activityRef.get().recreate();
                            }
                        });
                        break;
                    default:
                        break;
                }

                super.handleMessage(msg);
            }

        }
    }
}
