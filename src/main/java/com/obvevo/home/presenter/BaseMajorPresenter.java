/*
 * Shared presenter logic for the home page's major content area, which holds one IHomeTabPlugin
 * per index and tracks which indexes are shown. Subclasses supply the plugin lookup, the current
 * index and the host view, which IMajorPresenter declares and this class leaves unimplemented. Key
 * events, right-boundary events and top-focus events from plugins are routed to an optional
 * IMajorCallback. Show state lives in shownIndexes: onLayoutShow and showPlugin add to it,
 * onLayoutHide and hideShownPlugin remove from it, and hideOtherShowed hides every index but one.
 * Re-showing is deferred: scheduleLayoutShow posts layoutShowRunnable on the host view with a 300
 * ms delay, and onStop/onResume decide whether that run notifies the plugin.
 */
package com.obvevo.home.presenter;

import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import app.cheese.base.CheeseLog;
import app.cheese.base.FeatureFlags;
import app.plugin.enjoy.EnjoyPlugin;
import app.home.page.PageShowTracker;

import com.obvevo.home.ui.major.IMajorUICallback;
import com.obvevo.home.ui.statusbar.StatusBarManager;
import com.galbera.tab.IHomeTabPlugin;
import com.galbera.tab.IHomeTabPluginBoundaryCallback;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class BaseMajorPresenter implements IMajorPresenter, IHomeTabPluginBoundaryCallback, IMajorUICallback {
    /**
     * Optional listener. When it is null, back keys and right-boundary events are still reported
     * as handled (true).
     */
    public IMajorCallback callback;
    public View rememberFocusView;
    public boolean isOnStopped;
    /**
     * Optional. Only hideShownPlugin reports to it, marking the hidden index as not visible.
     */
    public PageShowTracker logHelper;
    public boolean isToLeft = false;
    public long lastKeyTime = 0L;
    /**
     * Last top-item focus state of the current plugin, as accepted by onTopItemFocus. It starts as
     * true.
     */
    public boolean isTop = true;
    /**
     * Reads the current index when it runs, not when it is posted. It sets the plugin view back to
     * VISIBLE even while stopped, but calls onLayoutShow (which records the index and notifies the
     * plugin) only between onResume and onStop.
     */
    public Runnable layoutShowRunnable = new Runnable() {
        @Override
        public void run() {
            int curIndex = BaseMajorPresenter.this.getCurShowPluginIndex();
            CheeseLog.debug("UMajorUI", "callOnLayoutShowRunnable run, index=" + curIndex + ", isOnStopped=" + BaseMajorPresenter.this.isOnStopped);
            IHomeTabPlugin majorPlugin = BaseMajorPresenter.this.getMajorPluginAt(curIndex);
            if (majorPlugin != null) {
                if (majorPlugin.getView() != null && majorPlugin.getView().getVisibility() != View.VISIBLE) {
                    majorPlugin.getView().setVisibility(View.VISIBLE);
                }
                if (!BaseMajorPresenter.this.isOnStopped) {
                    BaseMajorPresenter.this.onLayoutShow(curIndex);
                }
            }
        }
    };
    public Context context;
    /**
     * Copy-on-write, so hideOtherShowed iterates a snapshot while hideShownPlugin removes entries,
     * without a ConcurrentModificationException. Because it is a set, repeated shows of one index
     * are stored once.
     */
    public Set<Integer> shownIndexes;

    public BaseMajorPresenter(Context ctx) {
        this.context = ctx;
        this.shownIndexes = new CopyOnWriteArraySet<>();
    }

    // Drops D-pad key presses that repeat faster than the allowed interval.
    public final boolean isKeyThrottled(int keyCode) {
        // UP and LEFT need 80 ms, and DOWN and RIGHT need 100 ms. All four share
        // lastKeyTime. Example: RIGHT at 1000 then DOWN at 1090 is dropped (90 < 100), but LEFT at
        // 1090 passes (90 >= 80). Dropped presses do not update lastKeyTime. All other keys are
        // never throttled.
        if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                long now = SystemClock.uptimeMillis();
                if (Math.abs(now - this.lastKeyTime) < 80) {
                    return true;
                }
                this.lastKeyTime = now;
            }
        } else {
            long now = SystemClock.uptimeMillis();
            if (Math.abs(now - this.lastKeyTime) < 100) {
                return true;
            }
            this.lastKeyTime = now;
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(View majorLayout, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keycode = event.getKeyCode();
            // Throttling is skipped while the current plugin is an EnjoyPlugin, and lastKeyTime is
            // then left untouched. A dropped key returns true so it is consumed. Back keys are
            // never throttled, so they reach the next branch.
            if (!(getMajorPluginAt(getCurShowPluginIndex()) instanceof EnjoyPlugin) && isKeyThrottled(keycode)) {
                CheeseLog.debug("UMajorUI", "needThrow key : " + keycode);
                return true;
            } else if (keycode == KeyEvent.KEYCODE_BACK || keycode == KeyEvent.KEYCODE_BUTTON_B || keycode == KeyEvent.KEYCODE_ESCAPE) {
                IMajorCallback iMajorCallback = this.callback;
                if (iMajorCallback != null) {
                    return iMajorCallback.onMajorKeyBack(getCurShowPluginIndex());
                }
                return true;
            }
        }
        // Key-up events and all other keys return false, so normal dispatch continues.
        return false;
    }

    @Override
    public void hideOtherShowed(int excludeIndex) {
        // Example: with shown {0, 2, 3} and excludeIndex 2, this hides 0 and then 3, leaving {2}.
        for (Integer showedIndex : this.shownIndexes) {
            int index = showedIndex.intValue();
            if (index != excludeIndex) {
                CheeseLog.debug("UMajorUI", "hide already showed index : " + index);
                hideShownPlugin(index, false);
            }
        }
    }

    @Override
    public void hidePlugin(int index, boolean animate) {
        // The animate flag is passed on as the isSwitchTab argument of onLayoutHide.
        onLayoutHide(index, animate);
    }

    @Override
    public boolean isToLeft() {
        return this.isToLeft;
    }

    @Override
    public void onLayoutHide(int index, boolean isSwitchTab) {
        IHomeTabPlugin majorPlugin = getMajorPluginAt(index);
        if (majorPlugin != null) {
            // An index with no plugin is left in shownIndexes, and no plugin is notified.
            this.shownIndexes.remove(Integer.valueOf(index));
            majorPlugin.onLayoutHide(isSwitchTab);
        }
    }

    @Override
    public void onLayoutShow(int index) {
        IHomeTabPlugin majorPlugin = getMajorPluginAt(index);
        if (majorPlugin != null) {
            this.shownIndexes.add(Integer.valueOf(index));
            majorPlugin.onLayoutShow();
        }
    }

    @Override
    public void onResume() {
        this.isOnStopped = false;
    }

    @Override
    public boolean onRightBoundary(IHomeTabPlugin p, View distance) {
        IMajorCallback iMajorCallback = this.callback;
        if (iMajorCallback != null) {
            // A null plugin is reported as index 0.
            return iMajorCallback.onMajorPluginLayoutRightBoundary(p == null ? 0 : p.getParams().index, distance);
        }
        return true;
    }

    @Override
    public void onStop() {
        this.isOnStopped = true;
    }

    @Override
    public boolean onTopItemFocus(IHomeTabPlugin plugin, boolean isTopSub) {
        int curIndex = getCurShowPluginIndex();
        // plugin must be non-null, because its params are read before any check.
        int index = plugin.getParams().index;
        CheeseLog.debug("UMajorUI", "onTopItemFocus, index=" + index + ", isTop=" + isTopSub + ", curIndex=" + curIndex + "; curIsTop:" + this.isTop);
        // Events from a plugin other than the one currently shown are ignored.
        if (curIndex != index) {
            CheeseLog.debug("UMajorUI", "curIndex is not this index, not response.");
            return false;
        }
        // Reaching the top shows the status bar. Leaving the top while isTop is already false is
        // ignored unless FeatureFlags.isReady is set, so a repeated not-top event before that
        // point neither updates isTop nor calls back. Example: isTop true with isTopSub false sets
        // isTop to false and reports (index, false).
        if (isTopSub) {
            StatusBarManager.getInstance(this.context).showStatusBar(true);
        } else if (!this.isTop && !FeatureFlags.isReady) {
            return false;
        }
        this.isTop = isTopSub;
        IMajorCallback iMajorCallback = this.callback;
        if (iMajorCallback != null) {
            iMajorCallback.onMajorPluginTopFocus(index, isTopSub);
        }
        // Every path returns false.
        return false;
    }

    @Override
    public boolean rememberFocus() {
        if (this.rememberFocusView == null) {
            CheeseLog.debug("UMajorUI", "remember view is null.");
            return false;
        }
        CheeseLog.debug("UMajorUI", "rememberFocusView==" + this.rememberFocusView);
        // A view that already has focus counts as success without a new request. Otherwise the
        // result is whatever requestFocus returns.
        if (this.rememberFocusView.hasFocus()) {
            CheeseLog.debug("UMajorUI", "remember view already hasFocus");
            return true;
        }
        CheeseLog.debug("UMajorUI", "remember focus");
        return this.rememberFocusView.requestFocus();
    }

    @Override
    public void resetLeftBoundView(int index) {
        // The index is ignored. The remembered view is dropped, so rememberFocus returns false
        // until a new one is set.
        setRememberFocusView(null);
    }

    @Override
    public void setIMajorCallback(IMajorCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setIsToLeft(boolean toLeft) {
        CheeseLog.debug("UMajorUI", "setIsToLeft : " + toLeft);
        this.isToLeft = toLeft;
    }

    @Override
    public void setLogHelper(PageShowTracker logHelper) {
        this.logHelper = logHelper;
    }

    @Override
    public void setRememberFocusView(View rememberFocusView) {
        this.rememberFocusView = rememberFocusView;
    }

    @Override
    public void showPlugin(int index, boolean animate) {
        IHomeTabPlugin majorPlugin = getMajorPluginAt(index);
        if (majorPlugin != null) {
            // Only records the index. The plugin itself is notified in onLayoutShow.
            this.shownIndexes.add(Integer.valueOf(index));
        }
    }

    public final void hideShownPlugin(int index, boolean animate) {
        IHomeTabPlugin majorPlugin = getMajorPluginAt(index);
        // Tracking and setting the view to GONE happen only while the plugin reports that it is
        // shown. Removal from shownIndexes and the hidePlugin call run for any index.
        if (majorPlugin != null && majorPlugin.isShow()) {
            if (this.logHelper != null) {
                this.logHelper.trackPageVisibility(this.context, false, index, getCurShowPluginIndex());
            }
            if (majorPlugin.getView() != null) {
                majorPlugin.getView().setVisibility(View.GONE);
            }
        }
        CheeseLog.debug("UMajorUI", "hidePlugin : " + index + ", isPause=" + animate);
        this.shownIndexes.remove(Integer.valueOf(index));
        // Continues into onLayoutHide, which notifies the plugin with animate as isSwitchTab.
        hidePlugin(index, animate);
    }

    public void scheduleLayoutShow() {
        // Removing the pending run first collapses calls made within 300 ms into a single run, 300
        // ms after the last call. getView must be non-null here.
        getView().removeCallbacks(this.layoutShowRunnable);
        getView().postDelayed(this.layoutShowRunnable, 300L);
    }
}
