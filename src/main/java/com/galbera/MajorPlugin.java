/*
 * Runs one plugin panel whose content is fetched over HTTP, built into a presenter chosen by the
 * container's type, and shown in place of a loading view until then. refresh() requests page 1 and
 * caches the reply in MajorPluginDataLoader. It sets the re-fetch interval from the reply's
 * cycle_time, then hands the container to refreshPlugin. refreshPlugin builds the presenter on the
 * main thread and reports success or failure to mCallback. Show and hide events are forwarded to
 * the presenter, toggle its visibility and focusability, and call refreshData, which re-fetches
 * once the interval has passed. Paging through loadMoreListener shares mCurrentPage with refresh,
 * which resets it to 1.
 */
package com.galbera;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import home.helper.MainThreadRunner;

import model.presenter.PresenterFactory;
import model.registry.ListUtil;

import com.obvevo.home.navigate.v2.RecLogHelper;
import com.rentator.model.Container;
import com.rentator.model.MainData;
import com.rentator.presenter.IExpanderPresenter;
import com.rentator.presenter.IPresenter;
import com.rentator.presenter.LoadMorePresenter;
import com.rentator.presenter.OnItemClickListener;
import com.rentator.presenter.OnItemFocusChangeListener;
import com.galbera.http.PluginHttpCallback;
import com.galbera.http.PluginHttpMethod;

import java.util.List;

/**
 * Registers itself as the focus, click and boundary listener on each presenter it builds, so item
 * events pass through this object.
 */
public class MajorPlugin extends IMajorPlugin implements OnItemFocusChangeListener, OnItemClickListener {
    /**
     * Stays null until a container has been built into a presenter; most methods below fall back
     * to the loading view or a default while it is null.
     */
    public IPresenter mMainPresenter = null;

    @Override
    public void resetCycleTime() {
        // A zero time makes the next refreshData fetch at once, and refresh then asks for a forced
        // request because mLastRefreshTime == 0.
        mLastRefreshTime = 0;
    }

    @Override
    public void focusChange(View v, boolean hasFocus, List<Container> l, List<Integer> fmtPositions) {
        // nothing to do
    }

    @Override
    public boolean obtainFocus() {
        Log.d("Umajorplugin","obtainFocus, name="+logName+", loadFinish="+(mMainPresenter != null));

        // Focus goes to the built presenter first, then to the loading placeholder, and otherwise
        // is refused.
        if(mMainPresenter != null){
            return mMainPresenter.obtainFocus();
        }

        if(mLoading != null)
            return mLoading.requestFocus();

        return false;
    }

    @Override
    public boolean onLayoutBack() {
        if(mMainPresenter != null){
            return mMainPresenter.onLayoutBack();
        }

        return false;
    }

    public void refreshData(){
        Log.i("Umajorplugin", "tag=" +mParams.tag_id + ", name="+tagName
                + ", loading="+mIsLoading
                + ", mLast " + mLastRefreshTime
                + ", mduring " + mRefreshDuring
                + ", needinitUI "+ mNeedInitUI);

        // A pending first build takes priority over a timed refresh; mIsLoading stops either path
        // from starting while a request is in flight. For example, with mLastRefreshTime 1,000,000
        // and mRefreshDuring 600,000, a refresh starts only once uptime passes 1,600,000 ms.
        if(mNeedInitUI && mIsLoading==false) {
            mIsLoading = true;
            initUI();
        } else if(mIsLoading == false && (mLastRefreshTime == 0
                || (mLastRefreshTime + mRefreshDuring) < SystemClock.uptimeMillis())){
            Log.i("Umajorplugin", "tag "+ mParams.tag_id + " force refresh cause refresh interval");
            refresh();
        }
    }

    @Override
    public void onLayoutShow() {
        Log.d("Umajorplugin", "onLayoutShow name="+logName);

        // When the UI still needs building, the build is deferred and neither the presenter show
        // call nor refreshData runs on this show.
        if (needInitUI()){
            delayCallInitUI();
        } else{
            if (mMainPresenter != null) {
                mMainPresenter.onLayoutShow();
            }

            refreshData();
        }

        // Runs after either branch, so a presenter that already exists is made visible and lets
        // focus reach its children again.
        if (mMainPresenter != null && mMainPresenter.getView() != null) {
            mMainPresenter.getView().setVisibility(View.VISIBLE);
            ((ViewGroup)mMainPresenter.getView()).setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        }

        // Records the shown tag id in the shared RecLogHelper instance, so the last shown plugin
        // is the one logged as current.
        RecLogHelper.INSTANCE.curTagId = mParams.tag_id;
    }

    @Override
    public void onLayoutHide(boolean isPause) {
        Log.d("Umajorplugin", "onLayoutHide, isPause="+isPause+", layoutId="+mLayoutId +", name="+tagName);

        if (mMainPresenter != null) {
            mMainPresenter.onLayoutHide(isPause);
        }
        // A hide also checks the refresh interval, so data can be re-fetched while the panel is
        // hidden.
        refreshData();
        // Hiding the view and blocking descendant focus keeps key navigation from landing inside
        // an invisible panel.
        if (mMainPresenter != null && mMainPresenter.getView() != null) {
            mMainPresenter.getView().setVisibility(View.GONE);
            ((ViewGroup) mMainPresenter.getView()).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    @Override
    public ViewGroup getView() {
        if (mMainPresenter != null) {
            return (ViewGroup) mMainPresenter.getView();
        } else {
            // no presenter yet, use the loading ui.
            if (mLoading == null) {
                // The loading view is created once and reused until a presenter exists; it gets
                // the same WIDTH by full-height layout that refreshPlugin gives presenter views.
                mLoading = new SubMajorLoading(mContext);
                mLoading.setOnBoundaryListener(this);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
                mLoading.setLayoutParams(lp);
            }
            // return the default loading view
            return mLoading;
        }
    }

    @Override
    public boolean isShow() {
        return mMainPresenter != null && mMainPresenter.isShow();
    }

    @Override
    public Container getContainer() {
        if (mMainPresenter != null) {
            return mMainPresenter.getContainer();
        }
        return null;
    }

    @Override
    public View getTopFirstView() {
        if (mMainPresenter != null) {
            return mMainPresenter.getTopFirstView();
        }
        if (mLoading != null) {
            return mLoading;
        }
        return null;
    }

    @Override
    public boolean resetDefaultScrollState() {
        if (mMainPresenter != null) {
            // Returns true whether or not a presenter exists to reset.
            mMainPresenter.resetDefaultScrollState();
        }
        return true;
    }

    @Override
    public IPresenter getPresenter(){
        return mMainPresenter;
    }


    // load more callback, when user scroll to tail, this should be called.
    public LoadMorePresenter.LoadMoreListener loadMoreListener = new LoadMorePresenter.LoadMoreListener(){
    // Requests the next page with page size 20. The page counter advances before the request and
    // steps back on error.
    @Override
    public void load(final LoadMorePresenter.LoadMoreCallback callback, final int lastPageIndex, Container lastContainer) {
        // The paging callback ignores sameWithCache; only callback and error change state.
        PluginHttpCallback pluginHttpCallback = new PluginHttpCallback<MainData>() {
            @Override
            public void sameWithCache() {

            }

            @Override
            public void callback(MainData data) {
                // A null reply, missing content or an empty contents list produces no onLoad call
                // at all.
                if (data != null && data.content != null && !ListUtil.isEmpty(data.content.contents)) {
                    int total = data.count;
                    int rel_size = data.content.contents.size();
                    // Estimates how many items have arrived so far across pages. For example, on
                    // page 3 with mPageSize 20 and 15 items received, size is 15 + 2 * 20 = 55;
                    // against a count of 50 that exceeds total, so a trailing LOADNEXT entry is
                    // removed before the list is handed on.
                    int size = rel_size + (mCurrentPage - 1) * (mPageSize);
                    Log.d("Umajorplugin", "mCurrentPage = " + mCurrentPage + " total = " + total + " contents datasize = " + rel_size + "   size:" + size);
                    // 去除多余的数据
                    if (size > total) {
                        int last_item_index = data.content.contents.size() - 1;
                        // Only the last entry is checked and only one is removed; other entries
                        // are kept even when size exceeds total.
                        if (TextUtils.equals(data.content.contents.get(last_item_index).type, "LOADNEXT")) {
                            data.content.contents.remove(last_item_index);
                        }
                    }
                    callback.onLoad(data.content.contents);
                }
            }

            @Override
            public void error(Throwable e) {
                mCurrentPage--;
                // A null list is passed to the presenter on failure, after the page counter has
                // been stepped back.
                callback.onLoad(null);
            }
        };
        mCurrentPage++;
        Log.d("Umajorplugin", "LOAD MORE PAGE = " + mCurrentPage);
        // The page number sent is the counter after the increment, and the request is always
        // forced.
        PluginHttpMethod.getInstance().getFirst(pluginHttpCallback,
                mParams.tag_id, mCurrentPage, 20, true);
    }
};

    @Override
    public void click(View view, List<Container> l, List<Integer> fmtPositions) {
        if (mItemClickListener != null) {
            // Clicks are only forwarded; with no listener set they are dropped.
            mItemClickListener.click(view, l, fmtPositions);
        }
    }

    public void getFirst(PluginHttpCallback<MainData> callback, int tagId, String last_item_id,boolean forceRefresh){
        Log.d("Umajorplugin", "refresh current page = "+mCurrentPage);
        // The page comes from mCurrentPage, not a parameter, so callers set the counter before
        // calling; refresh sets it to 1 first.
        PluginHttpMethod.getInstance().getFirst(callback,  tagId, mCurrentPage, 20,forceRefresh);
    }

    @Override
    public void refresh() {
        Log.d("Umajorplugin", "start refresh, mLayoutId="+mLayoutId+", tag_id="+mParams.tag_id+", name="+tagName+", curMd5="+mMd5);

        // Negative tag ids mean built-in data and are never fetched, except -101, which still goes
        // to the server.
        if (mParams.tag_id < 0 && mParams.tag_id != -101) {
            // using default data.
            Log.d("Umajorplugin", "default data. not refresh...");
            return;
        }
        mIsLoading = true;
        PluginHttpCallback<MainData> callback = new PluginHttpCallback<MainData>() {
            @Override
            public void sameWithCache() {
                Log.d("Umajorplugin", "sameWithCache, not changed. "+ logName);
                // An unchanged reply keeps the current presenter but still restarts paging and the
                // refresh timer.
                mCurrentPage = 1;
                mLastRefreshTime = SystemClock.uptimeMillis();
                mIsLoading = false;
            }

            @Override
            public void callback(MainData data) {
                Log.d("Umajorplugin", "refresh callback. "+ logName);
                // The reply is cached under the tag id before the build, including a null reply.
                MajorPluginDataLoader.getInstance().updateData(mParams.tag_id, data);
                mLastRefreshTime = SystemClock.uptimeMillis();
                mIsLoading = false;

                Container container = null;
                if (data != null){
                    Log.d("Umajorplugin", "tag="+mLayoutId+", name="+tagName+", curMd5="+mMd5+", newMd5="+data.md5);
                    container = data.content;
                    // cycle_time is read as minutes with a floor of 10. For example, a cycle_time
                    // of 3 is raised to 10, giving 60 * 1000 * 10 = 600,000 ms between refreshes.
                    if (data.cycle_time < 10) {
                        data.cycle_time = 10;
                    }
                    mRefreshDuring = 60 * 1000 * data.cycle_time;
                } else if (mRefreshDuring == 0) {
                    // no cycle time settings, set default 1 hour.
                    mRefreshDuring = 1000 * 60 * 60;
                }
                // A null reply still goes through refreshPlugin with a null container, which
                // decides whether to report failure.
                refreshPlugin(container, false);

            }

            @Override
            public void error(Throwable e) {
                Log.d("Umajorplugin", "refresh error. " + logName+", e="+e.toString());
                mIsLoading = false;
                // Once a build has succeeded, a failed refresh leaves the current presenter on
                // screen and reports nothing.
                if (!hasRefreshSuccess) {
                    refreshPlugin(null, true);
                }
            }
        };
        mCurrentPage = 1;
        // Only the first refresh, or the one after resetCycleTime, forces the request.
        getFirst(callback,mParams.tag_id, null,mLastRefreshTime == 0);
    }

    @Override
    public void refreshPlugin(Container container, boolean needFail) {
        // Presenters and views are built on the main thread; data callbacks arrive on workers.
        if (!Android.isRunOnMainThread()) {
            // The arguments are copied into final locals so the posted Runnable can re-enter this
            // method with the same values on the main thread.
            final Container posted = container;
            final boolean fail = needFail;
            MainThreadRunner.runOnMain(new Runnable() {
                @Override
                public void run() {
                    refreshPlugin(posted, fail);
                }
            });
            return;
        }
        Log.d("Umajorplugin", "refreshPlugin, layoutId="+mLayoutId+", needFail="+needFail+", hasRefreshSuccess="+hasRefreshSuccess+", name="+tagName
                + ", mCallback=null ? "+(mCallback==null));

        // The modify hook may replace the container; it is skipped only when a build has already
        // succeeded and no new container arrived.
        if(mModifyDataCallback != null && !(hasRefreshSuccess == true && container == null)) {
            container = (Container) mModifyDataCallback.callBack(container);
        }
        if (mCallback != null) {
            // Listeners hear about the start before any presenter is built, even if the container
            // is null.
            mCallback.onStartRefreshHomePlugin(this);
        }
        if (container != null) {
            // Each non-null container replaces the presenter. An unusable result keeps the
            // previous presenter once a build has succeeded.
            IPresenter previous = mMainPresenter;
            // The new presenter is assigned before it is checked, so a null from the factory or a
            // later failure has to put previous back.
            mMainPresenter = PresenterFactory.getInstance().createPresenter(container.getConfirmType(),mContext);

            if (mMainPresenter!=null) mMainPresenter.setModel(1);

            boolean refreshFail = false;

            // An Expander container with no contents counts as a failure even though a presenter
            // was built.
            if (mMainPresenter != null) {
                // if this is a expander view , check the emtpy data.
                if (container.getConfirmType().equals("Expander") &&
                        (container.contents == null || container.contents.size() == 0)) {
                    refreshFail = true;
                } else {
                    if (mMainPresenter instanceof  IExpanderPresenter){
                        ((IExpanderPresenter)mMainPresenter).setLoadMoreListener(loadMoreListener);
                    }
                    mMainPresenter.setOnItemFocusChangeListener(this);
                    mMainPresenter.setOnItemClickListener(this);
                    mMainPresenter.setOnBoundaryListener(this);
                    mMainPresenter.setOnPanelExposureListener(mPanelExposureListener);

                    // Returning here skips the isCache reset at the end of the method.
                    try {
                        mMainPresenter.setContainer(container);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Failure is reported only when the caller asked for it or no build has
                        // ever succeeded.
                        if (needFail || !hasRefreshSuccess) {
                            if (mCallback != null) {
                                mCallback.onPluginUICreated(this, false);
                            }
                        }
                        return;
                    }

                    if (mMainPresenter.getView() != null) {
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
                        mMainPresenter.getView().setLayoutParams(lp);

                    }

                    if (mCallback != null) {
                        // Success is reported before hasRefreshSuccess is set, so listeners see
                        // the flag still false on the first build.
                        mCallback.onPluginUICreated(this, true);
                    }
                    Log.d("Umajorplugin", "after refreshPlugin, layoutId="+mLayoutId+", name="+tagName+", set hasRefreshSuccess=true");
                    hasRefreshSuccess = true;
                    isCache = false;
                }
            } else {
                refreshFail = true;
            }

            // If the plugin template is not supported or not parse data from server, then this template is
            // unusable
            if (refreshFail) {
                // Same rule as the exception path: a failure is only reported when asked for or
                // when nothing has been built yet.
                if (needFail || !hasRefreshSuccess) {
                    if (mCallback != null) {
                        mCallback.onPluginUICreated(this, false);
                    }
                }
                if (hasRefreshSuccess) {
                    // Before the first success there is no previous presenter to keep, so a failed
                    // presenter stays assigned.
                    mMainPresenter = previous;
                }
            }
        } else if (isCache == false && mCallback != null &&!hasRefreshSuccess) {
            // if not get the major container and can not use previous data to render this plugin.
            // then this plugin should be set true to using backup
            mCallback.onPluginUICreated(this, false);
        }
        // Every path that reaches here clears isCache, so a cached container counts as cached for
        // one build only.
        isCache = false;
    }
}
