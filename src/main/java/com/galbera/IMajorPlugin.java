/*
 * Loads a home-tab plugin's main data once, from the MajorPluginDataLoader cache or else over
 * HTTP, then builds its UI after that load finishes. initData stores the content container and
 * refresh interval, then releases initDataLatch. initUI calls initData when needed and then
 * onInitDataLoaded, which waits on the latch for up to ten seconds before passing the container,
 * or null, to the subclass's refreshPlugin. Sub plugins postpone their first initUI, and a later
 * call does the load. Lifecycle calls go to the subclass presenter, and boundary events go to the
 * host's boundary callback.
 */
package com.galbera;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.View;

import app.ScreenAdapter;

import com.rentator.model.Container;
import com.rentator.model.MainData;
import com.rentator.presenter.IPresenter;
import com.rentator.presenter.OnBoundaryListener;
import com.rentator.presenter.OnItemClickListener;
import com.rentator.presenter.OnPanelExposureListener;
import com.galbera.baseplugin.IModifyDataCallback;
import com.galbera.http.PluginHttpMethod;
import com.galbera.http.core.HttpCallback;
import com.galbera.http.core.IDefaultData;
import com.galbera.tab.HomeTabPluginParams;
import com.galbera.tab.IHomeTabPlugin;
import com.galbera.tab.IHomeTabPluginBoundaryCallback;
import com.galbera.tab.IHomeTabPluginCallback;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class IMajorPlugin implements IHomeTabPlugin, OnBoundaryListener {
    /**
     * Same value as the floor that onMainDataLoaded applies to cycle_time, though that method uses
     * the literal 10 rather than this constant.
     */
    public static final int MIN_REFRESH_INTERVAL_MINUTES = 10;
    public static final String TAG = "Umajorplugin";
    public IModifyDataCallback mModifyDataCallback = null;
    public OnItemClickListener mItemClickListener = null;
    public OnPanelExposureListener mPanelExposureListener = null;
    public IHomeTabPluginBoundaryCallback mBoundaryListener = null;
    /**
     * Set through setPluginCallback; initUI calls it on a sub plugin's first pass without a null
     * check, so it must be set before then.
     */
    public volatile IHomeTabPluginCallback mCallback = null;
    public Class<? extends IDefaultData> defaultData;
    public boolean hasRefreshSuccess = false;
    public boolean isCache = true;
    public int mLayoutId = -1;
    public Context mContext = null;
    public HomeTabPluginParams mParams = null;
    public String mMd5 = "";
    public volatile long mLastRefreshTime = 0;
    /**
     * Refresh interval in milliseconds, 600000 by default; onMainDataLoaded replaces it with
     * cycle_time minutes times 60000, so a cycle_time of 15 gives 900000.
     */
    public long mRefreshDuring = 10 * 60 * 1000;
    public volatile boolean mIsLoading = false;
    /**
     * Set by a sub plugin's first initUI so the next initUI gets past the already-initialised
     * guard and does the load; cleared when that load starts.
     */
    public boolean mNeedInitUI = false;
    public SubMajorLoading mLoading = null;
    public Container mContainer = null;
    public volatile boolean isInitDataCalled = false;
    public volatile boolean isUiInited = false;
    /**
     * Released once, by onMainDataLoaded (cache hit or HTTP success) or by the HTTP error path; it
     * is never reset, so only the first load can open it.
     */
    public CountDownLatch initDataLatch = new CountDownLatch(1);
    public static final int WIDTH = ScreenAdapter.scaleDesignPx(1760);
    public int mCurrentPage = 1;
    public int mPageSize = 20;

    public abstract Container getContainer();

    public abstract View getTopFirstView();

    public String tagName;
    public boolean isValid = true;
    public String logName = null;

    /**
     * True only while the UI has not been started and setParams has run; onResume uses this to
     * start a UI build that nothing else triggered.
     */
    public boolean needInitUI() {
        return !isUiInited && mParams != null;
    }

    public void delayCallInitUI() {
        Log.d(TAG, "delayCallInitUI name=" + logName);
        initUI();
    }

    @Override
    public void initData() {
        if (isInitDataCalled) {
            return;
        }
        isInitDataCalled = true;
        // Needs mParams, so setParams must run before initData or this throws; the name is built
        // once and reused by every later log line.
        if (logName == null) {
            logName = "index=" + mParams.index + ", tagId=" + mParams.tag_id + ", name=" + tagName + ", hashCode=" + hashCode();
        }
        Log.d(TAG, "initData " + logName);
        // The cache is keyed by tag_id even when the HTTP request uses request_data_tag_id.
        if (MajorPluginDataLoader.getInstance().getCacheData(mParams.tag_id) != null) {
            Log.d(TAG, "initData from cache.");
            onMainDataLoaded(MajorPluginDataLoader.getInstance().getCacheData(mParams.tag_id));
        } else {
            HttpCallback<MainData> httpCallback = new HttpCallback<MainData>() {
                @Override
                public void error(Throwable e) {
                    Log.d(TAG, "initData error :  " + logName + ", e=" + e.toString());
                    // The latch is released without a container, so the UI step goes on and
                    // refreshPlugin receives null.
                    initDataLatch.countDown();
                }

                @Override
                public void callback(MainData data) {
                    Log.d(TAG, "initData callback :  " + logName);
                    // Stores the result under tag_id, so a later initData for the same tag takes
                    // the cache branch instead of a request.
                    MajorPluginDataLoader.getInstance().updateData(mParams.tag_id, data);
                    onMainDataLoaded(data);
                }
            };
            Log.d(TAG, "getFirstWithCache : " + logName + ", default=" + defaultData);
            // Requests request_data_tag_id unless it is -1, in which case tag_id is used; tag_id 5
            // with -1 asks for 5, and with 8 asks for 8.
            PluginHttpMethod.getInstance().getFirstWithCache(httpCallback, mParams.request_data_tag_id == -1 ? mParams.tag_id : mParams.request_data_tag_id, defaultData, mParams.isSub);
        }
    }

    private void onMainDataLoaded(MainData data) {
        // Null data leaves the container and interval unchanged but still releases the latch, so
        // the waiting UI step does not stall.
        if (data != null) {
            mContainer = data.content;
            // Floors the cycle at ten minutes by writing into the data object itself, which may be
            // the cached instance; 3 becomes 10 (600000 ms), while 30 stays (1800000 ms).
            if (data.cycle_time < 10) {
                data.cycle_time = 10;
            }
            mRefreshDuring = data.cycle_time * 60 * 1000;
            mMd5 = data.md5;
            Log.d(TAG, "onMainDataLoaded, index=" + mParams.index + ", md5=" + mMd5 + ", cycle_time=" + data.cycle_time);
        }
        initDataLatch.countDown();
    }

    private void onInitDataLoaded() {
        Log.d(TAG, "onInitDataLoaded, layoutId=" + mLayoutId + ", latch=" + initDataLatch.getCount());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Returns once the latch opens or after 10 seconds; the result is ignored, so
                    // on timeout the code goes on with whatever mContainer holds, possibly null.
                    // An interrupt is only printed, and the code still continues.
                    initDataLatch.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // With no container, refresh() runs and refreshPlugin gets null; with a container,
                // only sub plugins call refresh() first, then refreshPlugin gets the data with
                // isInit true.
                if (mContainer == null) {
                    refresh();
                    refreshPlugin(null, true);
                } else {
                    if (mParams.isSub) {
                        refresh();
                    }
                    refreshPlugin(mContainer, true);
                }
            }
        };
        // On the main thread the blocking wait goes to HttpThreadPool; on any other thread it runs
        // inline and can block the caller for up to 10 seconds.
        if (Android.isRunOnMainThread()) {
            HttpThreadPool.execute(runnable);
        } else {
            runnable.run();
        }
    }

    @Override
    public HomeTabPluginParams getParams() {
        return mParams;
    }

    @Override
    public Context getPluginContext() {
        return mContext;
    }

    @Override
    public void initUI() {
        // A sub plugin's pending second call (mNeedInitUI set) still goes on to load.
        if (isUiInited && !mNeedInitUI) {
            Log.d(TAG, "initUI has been called before. name=" + logName);
            return;
        }
        // Marked before any work, so a second call from onResume or the host returns early unless
        // a sub plugin left mNeedInitUI set.
        isUiInited = true;
        hasRefreshSuccess = false;
        Log.d(TAG, "initUI, isInitDataCalled=" + isInitDataCalled + ", name=" + logName);
        // A sub plugin's first call only reports the UI as created to the host and loads nothing;
        // the next initUI falls through to the else branch and loads.
        if (mParams.isSub && !mNeedInitUI) {
            mNeedInitUI = true;
            mCallback.onPluginUICreated(this, true);
        } else {
            mNeedInitUI = false;
            // The host may already have called initData; if not, it runs here so the latch that
            // onInitDataLoaded waits on can open.
            if (!isInitDataCalled) {
                initData();
            }
            onInitDataLoaded();
        }
    }

    /**
     * @return the plugin is valid or not
     */
    @Override
    public boolean isPluginValid() {
        return this.isValid;
    }

    @Override
    public int minHostVersion() {
        return 0;
    }

    @Override
    public IHomeTabPlugin setHeader(Map<String, String> param) {
        return this;
    }

    public boolean needRecordShowStatus() {
        return true;
    }

    @Override
    public abstract boolean obtainFocus();

    @Override
    public abstract boolean onLayoutBack();

    @Override
    public abstract void onLayoutHide(boolean hideMenuBar);

    @Override
    public abstract void onLayoutShow();

    @Override
    public void onNewIntent(Intent intent) {
        // getPresenter may return null, so this and the other lifecycle forwards do nothing until
        // the subclass has a presenter.
        if (getPresenter() != null)
            getPresenter().onNewIntent(intent);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onPause() {
        if (getPresenter() != null)
            getPresenter().onPause();
    }

    @Override
    public void onPause(String s) {

    }

    @Override
    public void onResume(String s) {

    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume : " + logName);
        // Builds the UI if it was never started; otherwise resumes the presenter. Both never
        // happen on the same call.
        if (needInitUI()) {
            delayCallInitUI();
        } else {
            if (getPresenter() != null)
                getPresenter().onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outBundle) {

    }

    @Override
    public void onSaveInstanceState(Bundle outBundle, PersistableBundle outPersistentState) {

    }

    @Override
    public void onStop() {
        if (getPresenter() != null)
            getPresenter().onStop();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy, layoutId=" + mLayoutId + ", name=" + tagName);
    }

    @Override
    public void onSystemTimeChanged() {

    }

    @Override
    public boolean resetDefaultScrollState() {
        return false;
    }

    @Override
    public String productId() {
        return null;
    }

    @Override
    public int pluginVersion() {
        return 0;
    }

    @Override
    public IHomeTabPlugin setPluginBoundaryCallback(IHomeTabPluginBoundaryCallback l) {
        // The five boundary methods below read this listener.
        mBoundaryListener = l;
        return this;
    }

    @Override
    public IHomeTabPlugin setPluginVideoCallback(IHomeTabPluginVideoCallback callback) {
        return this;
    }

    @Override
    public IHomeTabPlugin setPluginCallback(IHomeTabPluginCallback l) {
        mCallback = l;
        return this;
    }

    @Override
    public void setPluginValidState(boolean isValid) {
        this.isValid = isValid;
    }

    @Override
    public void onEvent(String s, Map<String, String> map) {

    }

    @Override
    public IHomeTabPlugin setParams(HomeTabPluginParams mPluginParams) {
        // Must run before initData or initUI, since both read mParams without a null check; the
        // layout id is taken from the tab index.
        mParams = mPluginParams;
        tagName = mParams.tag_name;
        mLayoutId = mPluginParams.index;
        return this;
    }


    public IHomeTabPlugin setTitle(String title) {
        return this;
    }

    public IHomeTabPlugin setLayoutId(int layoutId) {

        return this;
    }

    @Override
    public IHomeTabPlugin setContext(Context host, Context activity) {
        // The second assignment overwrites the first, so mContext ends up holding the activity
        // context.
        mContext = host;
        mContext = activity;
        return this;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Called from onInitDataLoaded's runnable, often on a pool thread rather than the UI thread,
     * with isInit true and a container that may be null.
     */
    public abstract void refreshPlugin(Container container, boolean isInit);

    public void setDefaultData(Class<? extends IDefaultData> defaultData) {
        this.defaultData = defaultData;
    }

    @Override
    public boolean onTopBoundary(View itemView, Container content, int tabIndex) {
        // Passes this plugin and the view to the host listener; content and tabIndex are not used,
        // and the result is false when no listener is set.
        if (mBoundaryListener != null)
            return mBoundaryListener.onTopBoundary(this, itemView);
        return false;
    }

    @Override
    public boolean onDownBoundary(View itemView, Container content, int tabIndex) {
        if (mBoundaryListener != null)
            return mBoundaryListener.onDownBoundary(this, itemView);
        return false;
    }

    @Override
    public boolean onLeftBoundary(View itemView, Container content, int tabIndex) {
        if (mBoundaryListener != null)
            return mBoundaryListener.onLeftBoundary(this, itemView);
        return false;
    }

    @Override
    public boolean onRightBoundary(View itemView, Container content, int tabIndex) {
        if (mBoundaryListener != null)
            return mBoundaryListener.onRightBoundary(this, itemView);
        return false;
    }

    @Override
    public boolean onTopItemFocus(boolean focus) {
        if (mBoundaryListener != null)
            return mBoundaryListener.onTopItemFocus(this, focus);
        return false;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }


    public void setOnPanelExposureListener(OnPanelExposureListener listener) {
        mPanelExposureListener = listener;
    }


    /**
     * May return null; every lifecycle forward here checks for that before calling it.
     */
    public abstract IPresenter getPresenter();

    public void resetCycleTime() {

    }
}
