/*
 * Implements a home-tab plugin that the host drives through chained setters and lifecycle calls,
 * while the screen itself is handled by a lazily built MyEnjoyPresenter. The host first supplies
 * contexts, params and callbacks. Then initUI builds the presenter on the main thread and reports
 * the result through the plugin callback; getView can also build it on demand. Boundary and video
 * events from the presenter come back through two listener fields and go on to the host's
 * callbacks, each skipped when that callback is null. Show and hide toggle the presenter view and
 * a network dialog, and onDestroy detaches and releases the presenter.
 */
package app.plugin.enjoy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ScreenAdapter;
import app.cheese.base.CheeseLog;
import app.storage.report.EventReporter;
import app.storage.report.ReportParams;
import home.helper.MainThreadRunner;

import com.obvevo.home.enjoy.EnjoyBoundaryListener;
import com.obvevo.home.ui.mylocal.widget.NetWorkDialog;
import com.obvevo.movie.subpage.enjoy.presenter.MyEnjoyPresenter;
import com.galbera.IHomeTabPluginVideoCallback;
import com.galbera.tab.HomeTabPluginParams;
import com.galbera.tab.IHomeTabPlugin;
import com.galbera.tab.IHomeTabPluginBoundaryCallback;
import com.galbera.tab.IHomeTabPluginCallback;

import java.util.Map;

public class EnjoyPlugin implements IHomeTabPlugin {
    public Context pluginContext;
    public Context context;
    public IHomeTabPluginCallback callback;
    public IHomeTabPluginBoundaryCallback boundaryCallback;
    public IHomeTabPluginVideoCallback videoCallback;
    /**
     * Set before the main-thread task is posted, so a second initUI call returns early even if the
     * first task hasn't run yet.
     */
    public volatile boolean initialized = false;
    public HomeTabPluginParams params;
    /**
     * Filled with categoryId from params.extra in setParams and passed to presenter.onLayoutShow;
     * both stay null when no extra is given.
     */
    public String recId;
    public String categoryId;
    /**
     * Null until ensurePresenter runs and again after onDestroy; most lifecycle methods check for
     * null before using it.
     */
    public MyEnjoyPresenter presenter;
    /**
     * Created on the first onLayoutShow that has a presenter, with the plugin context rather than
     * the host context.
     */
    public NetWorkDialog networkDialog;
    public boolean valid = true;

    public EnjoyPlugin() {
        Log.d("EnjoyPlugin", "new MyEnjoyPlugin");
    }

    // Creates the presenter lazily and offsets its view to cover the full 1920x1080 design area.
    public final void ensurePresenter() {
        if (this.presenter == null) {
            this.presenter = new MyEnjoyPresenter(this.context);
            // Both listeners are attached when the presenter is created, and onDestroy detaches
            // them before releasing it.
            this.presenter.setBoundaryListener(this.boundaryListener);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(1920),
                    ScreenAdapter.scaleDesignPx(1080));

            // The negative margins move the view 80 and 261 design pixels left and up from the
            // container's origin, scaled the same way as the size.
            params.leftMargin = -ScreenAdapter.scaleDesignPx(80);
            params.topMargin = -ScreenAdapter.scaleDesignPx(261);
            this.presenter.getView().setLayoutParams(params);
            this.presenter.setVideoShowListener(this.videoShowListener);
        }
    }

    @Override
    public boolean isShow() {
        return true;
    }

    @Override
    public HomeTabPluginParams getParams() {
        return this.params;
    }

    @Override
    public Context getPluginContext() {
        return this.pluginContext;
    }

    @Override
    public View getTopFirstView() {
        // Unlike getView, this never builds the presenter, so it returns null before initUI or
        // getView and after onDestroy.
        return this.presenter != null ? this.presenter.getTopView() : null;
    }

    @Override
    public ViewGroup getView() {
        // Building here lets the host ask for the view before initUI has finished; it runs on
        // whatever thread the host calls from.
        ensurePresenter();
        return this.presenter.getView();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initUI() {
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        // The presenter is built inside this runnable, so initUI returns before the presenter
        // exists and the host learns the outcome only through onPluginUICreated.
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                // Separate try blocks mean the host is still told, with false, when building the
                // presenter throws.
                boolean created = true;
                try {
                    ensurePresenter();
                } catch (Exception e) {
                    created = false;
                    e.printStackTrace();
                }
                try {
                    // If setPluginCallback was never called, the resulting NullPointerException is
                    // caught below and only printed.
                    callback.onPluginUICreated(EnjoyPlugin.this, created);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean isPluginValid() {
        return this.valid;
    }

    @Override
    public void onSystemTimeChanged() {
    }

    @Override
    public int minHostVersion() {
        return 0;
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
    public boolean obtainFocus() {
        // Reports that no focus was taken when the presenter hasn't been built or has been
        // destroyed.
        if (this.presenter == null) {
            return false;
        }

        return this.presenter.requestEnjoyFocus();
    }

    @Override
    public void onDestroy() {
        CheeseLog.debug("EnjoyPlugin", "MyEnjoyPlugin--onDestroy-->" + this.presenter);

        if (this.presenter != null) {
            // The listeners are cleared before release, so the presenter can no longer call back
            // into this plugin from that point on.
            this.presenter.setBoundaryListener(null);
            this.presenter.setVideoShowListener(null);
            this.presenter.release();
            // Once this is null, later lifecycle calls take their no-presenter paths, and a later
            // getView builds a new presenter.
            this.presenter = null;
        }
        Dialog dialog = this.networkDialog;
        // The dialog is dismissed and dropped only while showing; a dialog that isn't showing
        // stays referenced.
        if (dialog != null && dialog.isShowing()) {
            this.networkDialog.dismiss();
            this.networkDialog = null;
        }
    }

    @Override
    public void onEvent(String type, Map<String, String> map) {
    }

    @Override
    public boolean onLayoutBack() {
        Log.v("EnjoyPlugin", "EnjoyPlugin---onLayoutBack----");
        return this.presenter.handleBack();
    }

    @Override
    public void onLayoutHide(boolean byUser) {
        CheeseLog.debug("EnjoyPlugin", "MyEnjoyPlugin--onLayoutHide-->" + this.presenter);

        if (this.presenter != null) {
            // The presenter is told first, then the view is set to GONE so it takes no layout
            // space while hidden.
            this.presenter.onLayoutHide(byUser);
            this.presenter.getView().setVisibility(View.GONE);
        }
        Dialog dialog = this.networkDialog;
        if (dialog != null && dialog.isShowing()) {
            // The dialog is dismissed but kept, so the next onLayoutShow reuses it instead of
            // creating a new one.
            this.networkDialog.dismiss();
        }
    }

    @Override
    public void onLayoutShow() {
        CheeseLog.debug("EnjoyPlugin", "onLayoutShow--mEnjoyPresenter-->" + this.presenter);
        if (this.presenter != null) {
            if (this.networkDialog == null) {
                this.networkDialog = new NetWorkDialog(getPluginContext());
            }
            // When showDialogIfOffline returns true, the presenter's onLayoutShow with the
            // category and rec ids is skipped, but the view below is still made visible.
            if (!this.networkDialog.showDialogIfOffline()) {
                presenter.onLayoutShow(this.categoryId, this.recId);
            } else {
                Log.d("EnjoyPlugin", "onLayoutShow showConnectWorkDialog");
            }

            CheeseLog.debug("EnjoyPlugin", "MyEnjoyPlugin onVideoSizeChanged, onLayoutShow");
            this.presenter.getView().setVisibility(View.VISIBLE);
        }

        // The report is sent on every show, even when no presenter exists.
        reportForumShow();
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onPause() {
        CheeseLog.debug("EnjoyPlugin", "MyEnjoyPlugin--onPause-->" + this.presenter);
    }

    @Override
    public void onPause(String type) {
    }

    @Override
    public void onResume() {
        CheeseLog.debug("EnjoyPlugin", "MyEnjoyPlugin--onResume-->" + this.presenter);
    }

    @Override
    public void onResume(String type) {
    }

    @Override
    public void refresh() {
    }

    @Override
    public boolean resetDefaultScrollState() {
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {

    }

    @Override
    public void onSaveInstanceState(Bundle bundle, PersistableBundle persistableBundle) {

    }

    @Override
    public void onStop() {
        CheeseLog.debug("EnjoyPlugin", "MyEnjoyPlugin--onStop-->" + this.presenter);
        if (this.presenter != null) {
            // Stopping resets playback but keeps the presenter; pause and resume only log.
            this.presenter.resetPlayback();
        }
    }

    @Override
    public IHomeTabPlugin setContext(Context host, Context plugin) {
        // The host context is what ensurePresenter builds the presenter with, so this must be
        // called before getView or initUI; the plugin context goes to the dialog and event
        // reports.
        this.context = host;
        this.pluginContext = plugin;
        return this;
    }

    @Override
    public IHomeTabPlugin setHeader(Map<String, String> headers) {
        return this;
    }

    @Override
    public IHomeTabPlugin setParams(HomeTabPluginParams params) {
        this.params = params;
        // params itself must be non-null because extra is read from it directly; when extra is
        // null, the earlier ids are kept.
        if (params.extra != null) {
            this.recId = params.extra.rec_id;
            this.categoryId = params.extra.category_id;
        }
        try {
            Log.d("EnjoyPlugin", "rec_id = " + this.recId + " category_id = " + this.categoryId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public IHomeTabPlugin setPluginBoundaryCallback(IHomeTabPluginBoundaryCallback boundaryCallback) {
        this.boundaryCallback = boundaryCallback;
        return this;
    }

    @Override
    public IHomeTabPlugin setPluginCallback(IHomeTabPluginCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void setPluginValidState(boolean valid) {
        this.valid = valid;
    }

    @Override
    public IHomeTabPlugin setPluginVideoCallback(IHomeTabPluginVideoCallback videoCallback) {
        this.videoCallback = videoCallback;
        return this;
    }

    /**
     * Passes the presenter's video-info and video-size visibility changes to the host's video
     * callback, and drops them when none is set.
     */
    public MyEnjoyPresenter.OnVideoShowListener  videoShowListener = new MyEnjoyPresenter.OnVideoShowListener() {
        @Override
        public void onVideoInfoShow(boolean show) {
            if (EnjoyPlugin.this.videoCallback != null) {
                EnjoyPlugin.this.videoCallback.onVideoInfoLayoutChanged(show);
            }
        }

        @Override
        public void onVideoShow(boolean show) {
            if (videoCallback != null) {
                videoCallback.onVideoSizeChanged(show);
            }
        }
    };

    /**
     * Each edge returns false when no boundary callback is set and otherwise returns the host's
     * answer; the bottom edge maps to onDownBoundary.
     */
    public EnjoyBoundaryListener boundaryListener = new EnjoyBoundaryListener() {
        @Override
        public boolean onBottomBoundary(View bottom) {
            return boundaryCallback != null &&
                    boundaryCallback.onDownBoundary(EnjoyPlugin.this, bottom);
        }

        @Override
        public boolean onLeftBoundary(View left) {
            return boundaryCallback != null &&
                    boundaryCallback.onLeftBoundary(EnjoyPlugin.this, left);
        }

        @Override
        public boolean onRightBoundary(View right) {
            return boundaryCallback != null &&
                    boundaryCallback.onRightBoundary(EnjoyPlugin.this, right);
        }

        @Override
        public boolean onTopBoundary(View top) {
            return boundaryCallback != null &&
                    boundaryCallback.onTopBoundary(EnjoyPlugin.this, top);
        }

        @Override
        public boolean onTopWindowVisibleChange(View view, boolean visible) {
            // Only the visible flag reaches the host as onTopItemFocus; the view argument is not
            // passed on.
            return boundaryCallback != null &&
                    boundaryCallback.onTopItemFocus(EnjoyPlugin.this, visible);
        }
    };

    /**
     * Sends a forum_show event. For example, tag_id 12 and index 3 give forum_id "12" and
     * forum_pos "3", while null params give empty strings and forum_version is always empty.
     */
    public final void reportForumShow() {
        ReportParams params = new ReportParams();
        params.put("forum_id", this.params != null ? String.valueOf(this.params.tag_id) : "");
        params.put("type", "homepage");
        params.put("forum_pos", this.params != null ? String.valueOf(this.params.index) : "");
        params.put("forum_version", "");
        EventReporter.getInstance().report(this.pluginContext, "forum_show", params);
    }
}
