/*
 * Runs a full-screen panel of related videos. It builds a RelateBaseLayout, fetches detail content
 * for a video id through PluginHttpMethod, and hands the returned Container to a presenter that
 * PresenterFactory picks by the container's type; that presenter's view is then added to the
 * layout. mDataLoading and curVideoId gate the fetch, so only one request runs at a time and the
 * same id is not fetched twice; failures clear curVideoId so the id can be retried. The inner
 * presenter sends boundary, click and exposure events back here: clicks and exposures go to
 * reporters tagged "details", and top-boundary and back events go to the OnRelateEventListener.
 * The shown flag decides whether focus is requested after a refresh, and mLastFocusView remembers
 * where focus left so it can be restored.
 */
package com.obvevo.movie.subpage.videolist.relation.presenter;

import android.content.Context;
import android.support.v7.widget.ExpanderLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import app.home.page.click.HomeItemClickPresenter;
import exposure.ExposureReporter;
import home.helper.MainThreadRunner;
import app.cheese.base.CheeseLog;
import model.presenter.PresenterFactory;
import app.ScreenAdapter;

import com.obvevo.home.presenter.click.IItemClickPresenter;
import com.obvevo.home.presenter.exposure.IExposurePresenter;
import com.obvevo.movie.subpage.videolist.relation.view.RelateBaseLayout;
import com.rentator.model.Container;
import com.rentator.model.MainData;
import com.rentator.presenter.IPresenter;
import com.rentator.presenter.OnBoundaryListener;
import com.rentator.presenter.OnItemClickListener;
import com.rentator.presenter.OnPanelExposureListener;
import com.galbera.http.PluginHttpCallback;
import com.galbera.http.PluginHttpMethod;

import java.util.List;

public class RelatePresenter implements OnBoundaryListener,
        OnItemClickListener, RelateBaseLayout.OnBackEventCallback {

    // 当前显示/播放的视频ID
    public String curVideoId;

    /**
     * Created lazily on the first applied container in refreshExpanderView and null again after
     * destroy or a failed build, so every use is null-checked.
     */
    public IPresenter mExpanderPresenter;
    public Context mContext;
    public RelateBaseLayout mRelateLayout;
    public Container mCurContainer;
    public String TAG = "RelatePresenter";
    public OnRelateEventListener mRelateEventListener;
    /**
     * Set true just before the request and cleared in each callback branch; volatile so a write
     * made from a callback is visible to other threads.
     */
    public volatile boolean mDataLoading = false;
    /**
     * Read again inside the delayed focus task, so hiding the panel within that delay stops focus
     * from being grabbed.
     */
    public boolean mIsSHowing;
    public IItemClickPresenter mItemClickPresenter;
    public IExposurePresenter mExposurePresenter;
    /**
     * False from the start of a new fetch until refreshExpanderView finishes without an exception.
     */
    public boolean mExpanderReady;
    //从面板上一次获取焦点的view
    public View mLastFocusView;

    public OnPanelExposureListener mPanelExposureCallback = new OnPanelExposureListener() {
        @Override
        public void panelExposureListener(final List<Container> containeres, final List<Integer> location) {

            if (mExposurePresenter != null) {
                mExposurePresenter.panelExposureListener(mContext, containeres, location, "details");
            }
        }
    };

    public RelatePresenter(Context context) {
        this.mContext = context;
        mItemClickPresenter = new HomeItemClickPresenter();
        mExposurePresenter = new ExposureReporter();
        // The click and exposure reporters are assigned first; the layout is then built once per
        // instance and only dropped by destroy.
        initLayout(context);
    }

    public final void initLayout(Context context) {
        mRelateLayout = new RelateBaseLayout(context);
        mRelateLayout.setBackEvent(this);
        mRelateLayout.setLayoutParams(new FrameLayout.LayoutParams(ScreenAdapter.getScreenWidth(), ScreenAdapter.getScreenHeight()));
    }

    public void setRelateEventListener(OnRelateEventListener relateEventListener) {
        this.mRelateEventListener = relateEventListener;
    }

    /**
     * Before the inner presenter exists, only the flag changes. Hiding also resets the scroll
     * state and forgets the last focused view, so the next show starts from the top.
     */
    public void setLayoutShown(boolean visible) {
        this.mIsSHowing = visible;
        if (mExpanderPresenter != null) {
            if (visible) {
                mExpanderPresenter.onLayoutShow();
            } else {
                mExpanderPresenter.onLayoutHide(true);
                resetExpander();
            }
        }
    }

    public View getRelateView() {
        return mRelateLayout;
    }

    public final void getRelateData(String videoId, String incidentId) {
        CheeseLog.info(TAG,"getRelateData mDataLoading = "+mDataLoading);
        CheeseLog.info(TAG,"getRelateData curPlayVideoId = "+curVideoId);
        CheeseLog.info(TAG,"getRelateData videoId = "+videoId);
        // Skips while a request is in flight or when the id matches the current one. curVideoId is
        // updated before the request, so repeated calls for the same video do nothing unless it failed.
        if (mDataLoading || TextUtils.equals(videoId, curVideoId)) {
            return;
        }

        // Cleared before any network work, so isExpanderReady reports false until the new content
        // has been applied.
        mExpanderReady = false;
        curVideoId = videoId;

        PluginHttpCallback httpCallback = new PluginHttpCallback<MainData>() {
            @Override
            public void callback(MainData mainData) {
                CheeseLog.debug(TAG, "getRelateData callback mainData = " + mainData);
                // Cleared before the data is applied, so a later request can start even if the
                // refresh throws.
                mDataLoading = false;
                // A null result keeps the old container and view, and curVideoId stays set, so the
                // same id is not fetched again.
                if (mainData != null) {
                    mCurContainer = mainData.content;
                    refreshExpanderView();
                }
            }

            @Override
            public void error(Throwable throwable) {
                CheeseLog.debug(TAG, "getRelateData error e=" + throwable.toString());
                // Forgetting the id lets a later call for the same video pass the guard and retry.
                curVideoId = null;
                mDataLoading = false;
            }

            @Override
            public void sameWithCache() {
                CheeseLog.debug(TAG, "getRelateData sameWithCache, not changed. ");
                mDataLoading = false;
            }
        };
        // Set before the request call, so a callback that runs inside that call still leaves the
        // flag cleared rather than stuck at true.
        mDataLoading = true;
        PluginHttpMethod.getInstance().getVideoDetailContent(httpCallback, videoId, incidentId, 1, 20);
    }

    @Override
    public void click(View view, List<Container> containerList, List<Integer> location) {
        // Remembered so requestExpanderFocus can return focus to the clicked item when the panel
        // comes back.
        mLastFocusView = view;
        if (mItemClickPresenter != null) {
            mItemClickPresenter.click(mContext, view, containerList, location, "details","block_clicked");
        }
    }

    @Override
    public boolean onLeftBoundary(View requestView, final Container container, int position) {
        // Left and right edges are consumed with a shake, so focus cannot move sideways out of the
        // panel.
        ScreenAdapter.getInstance().shakeHorizontal(requestView).start();
        return true;
    }

    @Override
    public boolean onRightBoundary(View requestView, final Container container, int position) {
        ScreenAdapter.getInstance().shakeHorizontal(requestView).start();
        return true;
    }

    @Override
    public boolean onTopBoundary(View view, final Container container, int position) {
        CheeseLog.info(TAG, "onTopBoundary leaveView = " + view);
        // Remembers the item focus left from; if no listener is set, returns false so the event is
        // not reported as handled.
        mLastFocusView = view;
        if (null != mRelateEventListener) {
            mRelateEventListener.onRelateTopBoundryListener();
            return true;
        }
        return false;
    }

    @Override
    public boolean onDownBoundary(View view, final Container container, int position) {
        // Down edges and top-item focus are left unhandled.
        return false;
    }

    @Override
    public boolean onTopItemFocus(boolean itemFocus) {
        return false;
    }

    public void destroy() {
        // Listeners are detached before onDestroy so no further events reach this object from the
        // released presenter.
        if (mExpanderPresenter != null) {
            mExpanderPresenter.setOnBoundaryListener(null);
            mExpanderPresenter.setOnItemClickListener(null);
            mExpanderPresenter.setOnPanelExposureListener(null);
            mExpanderPresenter.onDestroy();
            mExpanderPresenter = null;
        }
        if (mRelateLayout != null) {
            mRelateLayout.setBackEvent(null);
            mRelateLayout = null;
        }
    }

    public void resetExpander() {
        CheeseLog.info(TAG, "resetExpander");
        if (mExpanderPresenter != null) {
            // The focus memory is only cleared when an inner presenter exists.
            mLastFocusView = null;
            mExpanderPresenter.resetDefaultScrollState();
        }
    }

    public void clearLastFocusView() {
        mLastFocusView = null;
    }

    /**
     * 面板返回（隐藏）时调用
     */
    @Override
    public boolean onBackEvent() {
        CheeseLog.info(TAG,"onBackEvent");
        if (mExpanderPresenter != null) {
            // Going back forgets the focused item and resets scrolling, so the next show starts
            // fresh; the event counts as handled only when a listener takes it.
            mLastFocusView = null;
            mExpanderPresenter.onLayoutBack();
            mExpanderPresenter.resetDefaultScrollState();
        }
        if(mRelateEventListener != null) {
            mRelateEventListener.onRelateBackListener();
            return true;
        }
        return false;
    }

    /**
     * 恢复展位定时
     */
    public void resumeExpander() {
        if (mExpanderPresenter != null) {
            mExpanderPresenter.onResume();
        }
    }

    /**
     * 停止展位定时
     */
    public void stopExpander() {
        if (mExpanderPresenter != null) {
            mExpanderPresenter.onStop();
        }
    }

    /**
     * Posts all view work to the main thread, because it is called from the HTTP callback.
     */
    public final void refreshExpanderView() {
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    // 没有展位信息则不刷新
                    CheeseLog.debug(TAG, "refreshExpanderView"
                            + "  mCurContainer == " + mCurContainer);
                    if (mCurContainer == null) {
                        return;
                    }
                    CheeseLog.debug(TAG, "refreshExpanderView"
                            + "  mExpanderPresenter == " + mExpanderPresenter);
                    // The old focused view may belong to content that is about to be replaced.
                    mLastFocusView = null;
                    if (mExpanderPresenter == null) {
                        // The container's type selects which presenter and view are built; later
                        // loads reuse this presenter through setContainer.
                        mExpanderPresenter = PresenterFactory.getInstance().createPresenter(mCurContainer.type, mContext);
                        mExpanderPresenter.setContainer(mCurContainer);
                        mExpanderPresenter.setOnBoundaryListener(RelatePresenter.this);
                        mExpanderPresenter.setOnItemClickListener(RelatePresenter.this);
                        mExpanderPresenter.setOnPanelExposureListener(mPanelExposureCallback);
                        ((ExpanderLayout) mExpanderPresenter.getView()).setClipToPadding(false);
                        ((ExpanderLayout) mExpanderPresenter.getView()).setClipChildren(false);
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ScreenAdapter.getScreenWidth(), ScreenAdapter.getScreenHeight());
                        mRelateLayout.addView(mExpanderPresenter.getView(), lp);
                        //给扩展台View设置内边距
                        mExpanderPresenter.getView().setPadding(ScreenAdapter.scaleDesignPx(80),
                                ScreenAdapter.scaleDesignPx(40),
                                ScreenAdapter.scaleDesignPx(80),
                                ScreenAdapter.scaleDesignPx(80));
                        // Fires only when the view is first created, not when a later container is
                        // applied to the existing presenter.
                        if (mRelateEventListener != null) {
                            mRelateEventListener.onRelateViewCreate();
                        }
                    } else {
                        mExpanderPresenter.setContainer(mCurContainer);
                    }

                    if (mIsSHowing) {
                        // 如果当前处于可显示状态则请求获取焦点
                        mExpanderPresenter.getView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(TAG, "refreshExpanderView"
                                        + " isShowing = " + mIsSHowing);
                                if (mIsSHowing) {
                                    requestExpanderFocus();
                                }
                            }
                        }, 300);
                    }
                    // Reached only when no exception was thrown above.
                    mExpanderReady = true;
                    CheeseLog.debug(TAG, "refreshExpanderView"
                            + "  end!!!!!!!");
                } catch (Exception e) {
                    CheeseLog.debug(TAG, "refreshExpanderView"
                            + " Exception = " + e.getMessage());
                    e.printStackTrace();
                    // The presenter is torn down only if its view never got attached to this
                    // layout; a presenter already in the layout is kept. curVideoId is cleared
                    // either way so the same video can be reloaded.
                    if (mExpanderPresenter != null && (mRelateLayout == null || mExpanderPresenter.getView() == null
                            || mExpanderPresenter.getView().getParent() != mRelateLayout)) {
                        mExpanderPresenter.setOnBoundaryListener(null);
                        mExpanderPresenter.setOnItemClickListener(null);
                        mExpanderPresenter.setOnPanelExposureListener(null);
                        mExpanderPresenter.onDestroy();
                        mExpanderPresenter = null;
                    }
                    curVideoId = null;
                }
            }
        });
    }

    /**
     * Focus order is the last remembered view first, then the presenter's top-first view. If
     * neither exists yet, one retry runs after 500 ms.
     */
    public void requestExpanderFocus() {
        CheeseLog.debug(TAG, "setRequesFocus---" + mLastFocusView);
        if (mLastFocusView != null) {
            mLastFocusView.requestFocus();
        } else {
            try {
                if (mExpanderPresenter != null) {
                    View firstFocusView = mExpanderPresenter.getTopFirstView();
                    if (firstFocusView != null) {
                        firstFocusView.requestFocus();
                    } else {
                        if (null != mExpanderPresenter.getView()) {
                            mExpanderPresenter.getView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The presenter is read again because it may have been
                                    // destroyed during the delay.
                                    View focusView = mExpanderPresenter != null ? mExpanderPresenter.getTopFirstView() : null;
                                    if (focusView != null) {
                                        focusView.requestFocus();
                                    }
                                }
                            }, 500);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Marks the panel shown and notifies the presenter even when no view could take focus.
        setLayoutShown(true);
    }

    public boolean isExpanderReady() {
        return mExpanderReady;
    }

    /**
     * 加载相关视频信息
     *
     * @param videoId
     * @param incidentId
     */
    public void loadRelateDataIfVisible(String videoId, String incidentId) {
        // Fetches only while the layout exists and is visible, so hidden or destroyed panels skip
        // the request.
        if (null != mRelateLayout && mRelateLayout.getVisibility() == View.VISIBLE) {
            getRelateData(videoId, incidentId);
        }
    }

    /**
     * Implemented by the host to react to focus leaving the top edge, to the first creation of the
     * inner view, and to back presses.
     */
    public interface OnRelateEventListener {
        public void onRelateTopBoundryListener();

        public void onRelateViewCreate();

        public void onRelateBackListener();
    }
}
