/*
 * Shows a startup screen that preloads navigation data and the focused tab's module data, then
 * opens the next page. onCreate copies focus extras into AppConfig and, when the navigation loader
 * holds no data, requests cached navigation data. A successful or failed cache result chains a
 * network request, and every network result ends in loadContent, which counts down dataLatch.
 * onResume stamps startTime, reports the show event and starts a worker thread that waits on the
 * latch for up to 10 seconds before calling showNextPage. tabIndex, startTime and dataLatch are
 * shared between the main thread, the network callbacks and that worker thread.
 */
package com.obvevo.movie;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;

import app.cheese.base.AppConfig;
import app.cheese.base.AppContext;
import app.cheese.base.CheeseLog;
import app.storage.report.EventReporter;
import app.storage.report.ReportParams;
import home.helper.NewThreadRunner;
import app.miteza.MiteZaManager;
import app.miteza.data.MiteZaRepository;
import model.callback.ContainerCallback;
import model.registry.ModelRegistry;

import com.obvevo.home.HomePageActivity;
import com.obvevo.home.navigate.loader.NavigateHttpCallback;
import com.obvevo.home.navigate.loader.PreNaviDataLoader;
import com.obvevo.home.navigate.old.NavigateData;
import com.obvevo.home.navigate.old.NavigateDataManager;
import com.obvevo.home.navigate.old.NavigateHttpMethod;
import com.obvevo.home.system.env.HomeNetHandler;
import com.obvevo.home.ui.miteza.model.MiteZaData;
import com.obvevo.home.ui.miteza.model.MiteZaDataCallback;
import com.rentator.model.MainData;
import com.galbera.MajorPluginDataLoader;
import com.galbera.http.PluginHttpMethod;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 启动界面：预加载导航数据和选中tab的模块数据，最多等待10秒后进入下一页面
 */
public class SplashActivity extends Activity {
    /**
     * Created in onCreate; showNextPage reads it from the worker thread started in onResume, which
     * the lifecycle always runs after onCreate.
     */
    public MiteZaManager miteZa;
    /**
     * Holds a tab_id, not a list position, and is what loadContent preloads; it stays 0 when
     * neither navigation callback delivered data.
     */
    public int tabIndex;// 启动页选中tab的id
    /**
     * Reset on every onResume, so the duration onDestroy reports counts from the most recent
     * resume.
     */
    public long startTime;// 启动开始时间
    /**
     * With a count of 1, the first loadContent call releases the waiting thread and later
     * countDown calls change nothing; the latch is never recreated, so a later resume does not
     * wait again.
     */
    public CountDownLatch dataLatch = new CountDownLatch(1); //离开启动页前等待数据加载的信号量，预加载模块后计数减1

    /**
     * Neither branch calls super.dispatchKeyEvent, so no key reaches the window's views; back,
     * escape and home presses are reported as handled and every other event as unhandled.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //启动页不分发按键
        if (event.getAction() == KeyEvent.ACTION_DOWN
                &&
                (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                        || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE
                        || event.getKeyCode() == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        CheeseLog.debug("USplash", "SplashActivity onCreate ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Copies focus_tab_id and focus_tab_index from the launching intent into AppConfig before
        // any navigation loading starts.
        parseFocusIntent();
        // When the loader already holds data, no request is made, and the worker thread in
        // onResume skips the latch wait.
        if (PreNaviDataLoader.getInstance().getData() == null) {//无预加载导航数据时加载缓存导航数据
            NavigateHttpMethod.getInstance().getCacheNaviData(cacheCallback);
        }

        miteZa = new MiteZaManager();

        CheeseLog.debug("USplash", "SplashActivity onCreate ---" + getIntent());
    }

    @Override
    public void onDestroy() {
        CheeseLog.debug("USplash", "SplashActivity onDestroy ");
        super.onDestroy();
        //上报启动页停留时长
        long time = SystemClock.uptimeMillis() - startTime;
        CheeseLog.debug("USplash", "onDestroy, splash time " + time);
        EventReporter reporter = EventReporter.getInstance();
        ReportParams params = ReportParams.create();
        params.put("time", String.valueOf(time));
        reporter.report(AppContext.appContext, "startup_page_finish", params);
    }

    @Override
    public void onNewIntent(Intent intent) {
        CheeseLog.debug("USplash", "SplashActivity onNewIntent ---" + getIntent());
        parseFocusIntent();
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        CheeseLog.debug("USplash", "SplashActivity onPause ");
        super.onPause();
        CheeseLog.debug("USplash", "onPause");
    }

    @Override
    public void onResume() {
        CheeseLog.debug("USplash", "SplashActivity onResume ");
        super.onResume();

        //上报启动页展示
        startTime = SystemClock.uptimeMillis();
        EventReporter.getInstance().report(AppContext.appContext, "startup_page_show", ReportParams.create());

        // The wait runs on its own thread so the main thread is not blocked; the data check
        // happens when the thread runs, so data stored by a cache callback before then skips the
        // wait.
        NewThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                if (PreNaviDataLoader.getInstance().getData() == null) {
                    CheeseLog.debug("USplash", "wait latch start.");
                    try {
                        // The boolean result is ignored, so after a timeout or an interrupt the
                        // page still moves on.
                        dataLatch.await(10L, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    CheeseLog.debug("USplash", "wait latch finish.");
                }
                // Runs on the SplashWaitData thread, not the main thread.
                showNextPage(); //显示下一页面
            }
        }, "SplashWaitData");
    }

    /**
     * Callback and error both chain the network request; sameData only logs, so on that path the
     * latch is released only by the 10 second timeout.
     */
    public NavigateHttpCallback<NavigateData> cacheCallback = new NavigateHttpCallback<NavigateData>() {
        @Override
        public void callback(NavigateData info) {
            CheeseLog.debug("USplash", "cacheSubscriber callback");
            PreNaviDataLoader.getInstance().setData(info);
            // Example: if initFocusIndex returns 2, tabIndex becomes the tab_id of tabs.get(2).
            tabIndex = info.tabs.get(NavigateDataManager.getInstance().initFocusIndex(info.tabs)).tab_id;

            //继续请求网络导航数据
            fetchNavigateData();
        }

        @Override
        public void sameData(NavigateData info) {
            CheeseLog.debug("USplash", "cacheSubscriber sameData");
        }

        @Override
        public void error(Throwable e) {
            CheeseLog.debug("USplash", "cacheSubscriber error " + e.toString());
            e.printStackTrace();
            fetchNavigateData();
        }
    };

    /**
     * Every path calls loadContent, so any network outcome releases the latch. On success the
     * network data replaces the cached data and tabIndex is recomputed; sameData and error reuse
     * the tabIndex from the cache result, or 0.
     */
    public NavigateHttpCallback<NavigateData> netCallback = new NavigateHttpCallback<NavigateData>() {
        @Override
        public void callback(NavigateData info) {
            CheeseLog.debug("USplash", "netSubscriber callback");
            PreNaviDataLoader.getInstance().setData(info);
            tabIndex = info.tabs.get(NavigateDataManager.getInstance().initFocusIndex(info.tabs)).tab_id;
            //预加载选中tab的模块数据
            loadContent(tabIndex);
        }

        @Override
        public void sameData(NavigateData info) {
            CheeseLog.debug("USplash", "netSubscriber sameData");
            loadContent(tabIndex);
        }

        @Override
        public void error(Throwable e) {
            CheeseLog.debug("USplash", "netSubscriber error : " + e.toString());
            e.printStackTrace();
            loadContent(tabIndex);
        }
    };

    /**
     * 预加载模块
     */
    public final void loadContent(int tabID) {
        CheeseLog.debug("USplash", "loadContent : " + tabID);
        MainData mainData = PluginHttpMethod.getInstance().loadCacheData(tabID, null);

        if (mainData != null) {
            CheeseLog.debug("USplash", "loadContent success.");
            // Containers are prepared only when content exists; updateData still receives mainData
            // without content.
            if (mainData.content != null) {
                mainData.content.parseContent();
                ModelRegistry.prepareContainer(mainData.content, tabID, ModelRegistry.buildAppendData(mainData), new ContainerCallback());
            }
            MajorPluginDataLoader.getInstance().updateData(tabID, mainData);
        }
        dataLatch.countDown();
    }

    public final void fetchNavigateData() {
        NavigateHttpMethod.getInstance().getContentsWithoutCache(netCallback);
    }

    /**
     * When isEnabled() is false, the MiteZaManager is initialised with this activity
     * instead of opening the home page. Offline this happens at once; online only after its data
     * loads, with the home page as fallback on error.
     */
    public final void showNextPage() { //显示下一页
        if (!miteZa.isEnabled()) {
            CheeseLog.debug("USplash", "show MiteZa");
            // Offline: MiteZaManager is initialised immediately and the splash closes without
            // waiting for any data.
            if (!HomeNetHandler.getInstance().isConnected()) {
                miteZa.init(this);
                finish();
            } else { //有网络
                // Online: the activity stays open until one of these callbacks runs, and each of
                // them finishes it.
                MiteZaRepository.getInstance().loadMiteZaData(new MiteZaDataCallback() {//请求知识选择数据，成功时显示知识选择页
                    @Override
                    public void dataLoaded(List<MiteZaData> datas) {
                        miteZa.init(SplashActivity.this);
                        SplashActivity.this.finish();
                    }

                    @Override
                    public void error(Throwable throwable) {//无数据时进入首页
                        CheeseLog.debug("USplash", "MiteZa data is empty, show HomePage!!");
                        // Same home-page intent as the enabled branch; a missing activity is only
                        // logged and the splash finishes either way.
                        Intent homeIntent = new Intent();
                        homeIntent.setClass(SplashActivity.this, HomePageActivity.class);
                        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(homeIntent);
                        } catch (ActivityNotFoundException e1) {
                            e1.printStackTrace();
                        }
                        SplashActivity.this.finish();
                    }
                });
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(this, HomePageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            finish();
        }
    }

    /**
     * An empty or missing extra leaves the previous AppConfig value. Example: "3" sets
     * currentIndex to 3. A non-numeric focus_tab_id throws before focus_tab_index is read into
     * AppConfig, so neither index changes.
     */
    public final void parseFocusIntent() {
        try {
            if (getIntent() != null) {
                String current = getIntent().getStringExtra("focus_tab_id");
                String last = getIntent().getStringExtra("focus_tab_index");
                CheeseLog.info("USplash", "getFocusDataFromIntent focus_tab_id = " + current);
                CheeseLog.info("USplash", "getFocusDataFromIntent focus_tab_index = " + last);
                if (!TextUtils.isEmpty(current)) {
                    AppConfig.currentIndex = Integer.valueOf(current);
                }
                if (!TextUtils.isEmpty(last)) {
                    AppConfig.lastIndex = Integer.valueOf(last);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
