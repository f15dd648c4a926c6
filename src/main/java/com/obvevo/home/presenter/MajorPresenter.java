/*
 * Lays out the home screen's major pages side by side in a horizontally scrolling view and tracks
 * which plugin fills each page. initMajorPluginLayoutContainer builds one container per
 * MajorPluginData entry and places each one after the previous by left margin. changeStatus swaps
 * a container's child between the real plugin and an error plugin. The lists viewContainers,
 * pageLayoutParams and pluginDataList and the SparseArrays plugins and cachedPlugins all share one
 * page index, which computeScrollX turns into a scroll offset. Focus is granted through posted
 * runnables so it lands after layout, with obtainFocus chaining into ObtainFocusTask and then
 * TopViewFocusTask.
 */
package com.obvevo.home.presenter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.cheese.base.AppConfig;
import app.cheese.base.CheeseLog;
import app.plugin.enjoy.EnjoyPlugin;
import app.home.page.HomeViewType;
import app.home.plugin.data.MajorPluginData;
import app.home.ui.UiStyleHelper;
import app.major.errorplugin.HomeTabErrorPlugin;
import app.ScreenAdapter;

import com.obvevo.home.ui.HomePageLayout;
import com.obvevo.home.ui.major.IPluginViewContainer;
import com.obvevo.home.ui.major.LoadErrorLayout;
import com.obvevo.home.ui.major.MajorPluginLayout;
import com.obvevo.home.ui.major.MajorScrollLayout;
import com.obvevo.home.ui.major.MyHorizontalScrollView;
import com.obvevo.home.ui.major.PluginLoadingView;
import com.obvevo.home.ui.major.PluginViewContainerLayout;
import com.galbera.tab.IHomeTabPlugin;
import com.galbera.theme.view.horizontal.BaseNaviLayoutH;

import java.util.ArrayList;
import java.util.List;

public class MajorPresenter extends BaseMajorPresenter {

    /**
     * 各个插件页面的布局参数
     */
    public List<FrameLayout.LayoutParams> pageLayoutParams = new ArrayList<>();
    /**
     * One container per page, in page order; its size bounds the indexes that getMajorPluginAt and
     * setCurShowPluginIndex accept.
     */
    public List<IPluginViewContainer> viewContainers = new ArrayList<>();
    /**
     * Source data per page, replaced on each initMajorPluginLayoutContainer; changeStatus reads
     * its tag_name when it needs to build a replacement plugin.
     */
    public List<MajorPluginData> pluginDataList = new ArrayList<>();
    /**
     * Plugin currently shown in each page, keyed by page index; while a page shows an error plugin
     * this differs from the instance kept in cachedPlugins.
     */
    public SparseArray<IHomeTabPlugin> plugins = new SparseArray<>();
    public SparseArray<IHomeTabPlugin> cachedPlugins = new SparseArray<>();//缓存插件实例，用于恢复显示。
    public MyHorizontalScrollView scrollView;
    public MajorScrollLayout scrollLayout;
    public LoadErrorLayout.ReloadCallback reloadCallback = null;
    /**
     * Index of the page treated as shown; changeStatus sets any other page's new view to GONE, and
     * setCurShowPluginIndex makes it visible again.
     */
    public int curShowIndex = 1;

    public MajorPresenter(Context context) {
        super(context);
        CheeseLog.debug("UMajorUI", "majorPresenter = MajorPresenter");
        // The anonymous scroll view inspects every key-down before normal dispatch, unless the
        // shown page holds an EnjoyPlugin.
        scrollView = new MyHorizontalScrollView(context) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!(getMajorPluginAt(MajorPresenter.this.getCurShowPluginIndex()) instanceof EnjoyPlugin)) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            // Left and right keys call the inherited needDispatchKeyDrop with
                            // true, all other keys with false, both passing 230.
                            needDispatchKeyDrop(true,230);
                        } else {
                            needDispatchKeyDrop(false,230);
                        }
                    }
                }
                return super.dispatchKeyEvent(event);
            }
        };
        scrollView.setFocusable(false);//被其子孙节点抢焦点
        scrollView.setFocusableInTouchMode(false);//被其子孙节点抢焦点
        // The scroll layout holds every page container side by side, and the scroll view scrolls
        // across it.
        scrollLayout = createScrollLayout(context);
        scrollView.addView(scrollLayout);
    }

    @Override
    public View getView() {
        return scrollView;
    }

    /**
     * Clears every per-page structure but leaves pluginDataList, which
     * initMajorPluginLayoutContainer refills right after calling this; containers drop their
     * children before they are discarded.
     */
    @Override
    public void removeAll() {
        CheeseLog.debug("UMajorUI", "removeAll");
        pageLayoutParams.clear();
        plugins.clear();
        cachedPlugins.clear();
        // The shown index falls back to AppConfig.pollInterval, the same index that the initial
        // scroll and focus in initMajorPluginLayoutContainer use.
        curShowIndex = AppConfig.pollInterval;
        for (IPluginViewContainer viewContainer : viewContainers) {
            viewContainer.removeAllChild();
        }
        viewContainers.clear();
        scrollLayout.removeAllViews();
        shownIndexes.clear();
    }

    /**
     * Out-of-range pages and pages without a plugin are ignored, because getMajorPluginAt returns
     * null for them.
     */
    @Override
    public void resetDefaultScrollState(int index) {
        CheeseLog.debug("UMajorUI", "resetDefaultScrollState, index=" + index);
        IHomeTabPlugin plugin = getMajorPluginAt(index);
        if (null != plugin) {
            plugin.resetDefaultScrollState();
        }
    }

    /**
     * Public factory that a subclass can override; the default builds a MajorPluginLayout bound to
     * this presenter.
     */
    public MajorScrollLayout createScrollLayout(Context context) {
        return new MajorPluginLayout(context, this);
    }

    /**
     * Returns false for indexes outside viewContainers; otherwise it records the index and makes
     * the container's first child visible again, undoing the GONE set by changeStatus on pages
     * that were not shown.
     */
    @Override
    public boolean setCurShowPluginIndex(int index) {
        CheeseLog.debug("UMajorUI", "setCurShowPluginIndex : " + index);
        if (index < 0 || null == viewContainers || viewContainers.size() <= index) {
            return false;
        }

        curShowIndex = index;
        IPluginViewContainer viewContainer = viewContainers.get(index);
        // Only child 0 is checked, because changeStatus empties a container before adding its
        // single view.
        View child = viewContainer.getContainerView().getChildAt(0);
        if (child != null && child.getVisibility() != View.VISIBLE) {
            CheeseLog.debug("UMajorUI", "set visible v : " + index);
            child.setVisibility(View.VISIBLE);
        }

        return true;
    }


    /**
     * 0:没有布局
     * 1:正在加载中
     * 2:布局加载出错
     * 3:插件布局
     *
     * @param view
     * @return
     */
    public final int viewTypeOf(View view) {
        // The loading and error layout classes are tested by type; any other non-null view counts
        // as a plugin view.
        if (null == view) {
            return HomeViewType.VIEW_TYPE_NONE;
        } else if (view instanceof PluginLoadingView) {
            return HomeViewType.VIEW_TYPE_LOADING_VIEW;
        } else if (view instanceof LoadErrorLayout) {
            return HomeViewType.VIEW_TYPE_ERROR_VIEW;
        }
        return HomeViewType.VIEW_TYPE_PLUGIN_VIEW;
    }


    /**
     * Example: for viewType error on a page that holds a real plugin, an error plugin is built,
     * stored in plugins and swapped into the container, while cachedPlugins still holds the real
     * plugin for a later switch back.
     */
    @Override
    public void changeStatus(int index, int viewType) {
        CheeseLog.debug("UMajorUI", "changeStatus index=" + index + ", status=" + viewType);
        // Both the layout's child count and viewContainers bound the index, so a page that has not
        // been added yet is refused.
        if (scrollLayout.getChildCount() <= index || viewContainers.size() <= index) {
            CheeseLog.error("UMajorUI", "IndexOutOfBoundsError");
            return;
        }
        IHomeTabPlugin plugin = this.getMajorPluginAt(index);
        // Focus is sampled before the view is swapped, because removing the old view takes its
        // focus away.
        boolean prevHasFocus = plugin != null ? plugin.getView().hasFocus() : false;
        // A missing plugin, or one of another type, is replaced. For a plugin view the replacement comes
        // from cachedPlugins, so it is null until a real plugin is cached.
        if (plugin == null || !HomeViewType.matchesViewType(plugin, viewType)) {
            CheeseLog.debug("UMajorUI", "current plugin not this status, create new plugin now.");
            plugin = createMajorPlugin(index, viewType, pluginDataList.get(index).params.tag_name);
            if (plugin != null) {
                plugins.put(index, plugin);
            }
        }

        if (plugin == null) {
            CheeseLog.debug("UMajorUI", "cannot changeStatus, cause plugin is null.");
            return;
        }

        int type = getViewTypeAt(index);
        // The container is rebuilt when the type changes, and always for plugin views so that a
        // newly cached instance replaces the old child; an error or loading view already in place
        // is left alone.
        if (type != viewType || viewType == HomeViewType.VIEW_TYPE_PLUGIN_VIEW) {
            ViewGroup container = viewContainers.get(index).getContainerView();
            container.removeAllViews();
            container.addView(plugin.getView());

            // Focus moves to the new error or loading view only if the old view had it, and the
            // request is posted so the new view is attached first; plugin views get focus through
            // obtainFocus instead.
            if (prevHasFocus && viewType != HomeViewType.VIEW_TYPE_PLUGIN_VIEW) {
                CheeseLog.debug("UMajorUI", "cause prev hasFocus and not plugin view, obtainFocus now.");
                IHomeTabPlugin finalPlugin = plugin;
                plugin.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        finalPlugin.obtainFocus();
                    }
                });
            }

            if (curShowIndex != index) {
                CheeseLog.debug("UMajorUI", "set visible gone : " + index);
                plugin.getView().setVisibility(View.GONE);
            }
        } else {
            CheeseLog.debug("UMajorUI", "already in this status, and not plugin view, not change status.");
        }

    }


    /**
     * 非插件布局时，显示该页面并让其获取焦点
     */
    public void initPluginFocus(final int index) {
        // Unlike the posted path in obtainFocus, this marks the page shown, reports the page
        // change, jumps the scroll without animation and requests focus at once.
        CheeseLog.debug("UMajorUI", "initOtherViewFocus : " + index);
        final IHomeTabPlugin plugin = getMajorPluginAt(index);
        if (plugin != null) {
            plugin.onLayoutShow();
            setCurShowPluginIndex(index);
            if (callback != null) {
                callback.onMajorPageChanged(0, index);
            }
            scrollView.scrollTo(computeScrollX(index), 0);
            plugin.obtainFocus();
        }
    }


    @Override
    public int getCurShowPluginIndex() {
        return curShowIndex;
    }


    @Override
    public IHomeTabPlugin getMajorPluginAt(int index) {
        // Indexes are bounded by viewContainers; inside that range, a page with no plugin entry
        // yields null.
        IHomeTabPlugin plugin = null;
        if (index >= 0 && index < viewContainers.size()) {
            plugin = plugins.get(index);
        }
        return plugin;
    }


    /**
     * Rebuilds every page from list: it clears the old state, then for each entry adds a
     * screen-sized container positioned by left margin and installs the entry's plugin through
     * changeStatus.
     */
    @Override
    public void initMajorPluginLayoutContainer(final List<MajorPluginData> list) {
        this.removeAll();
        pluginDataList.clear();
        pluginDataList.addAll(list);

        int size = pluginDataList.size();
        CheeseLog.debug("UMajorUI", "initMajorPluginLayoutContainer, size=" + pluginDataList.size());
        for (int i = 0; i < size; i++) {
            CheeseLog.debug("MajorPresenter", "dataList-" + i + "-getView--" + pluginDataList.get(i).plugin.getView());
            CheeseLog.debug("MajorPresenter", "dataList-" + i + "-PluginParams--" + pluginDataList.get(i).params.toString());
            PluginViewContainerLayout container = new PluginViewContainerLayout(context);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(HomePageLayout.SCREEN_WIDTH, HomePageLayout.SCREEN_HEIGHT);
            // Each page starts where the previous one ends, plus twice CONTENT_PADDING. Example:
            // with SCREEN_WIDTH 1920 and CONTENT_PADDING 40, page 0 gets leftMargin 80 and page 1
            // gets 80 + 1920 + 80 = 2080, so computeScrollX gives 0 and 2000.
            if (i != 0) {
                FrameLayout.LayoutParams preParams = pageLayoutParams.get(i - 1);
                lp.leftMargin = preParams.leftMargin + preParams.width;
            }
            lp.leftMargin += HomePageLayout.CONTENT_PADDING * 2;
            // Every page sits below the navigation bar height plus one CONTENT_PADDING.
            lp.topMargin += (HomePageLayout.CONTENT_PADDING + BaseNaviLayoutH.heightNormal);

            pageLayoutParams.add(lp);
            viewContainers.add(container);
            scrollLayout.addView(container, lp);

            // The entry's plugin goes into plugins but not into cachedPlugins; only
            // addMajorPluginView fills that cache.
            plugins.put(i, pluginDataList.get(i).plugin);
            changeStatus(i, HomeViewType.VIEW_TYPE_PLUGIN_VIEW);
        }

        int targetX = computeScrollX(AppConfig.pollInterval);
        CheeseLog.debug("UMajorUI", "scrollTo targetX=" + targetX);
        scrollView.scrollTo(targetX, 0);//默认滑动到默认页面

        final IHomeTabPlugin loadingPlugin = getMajorPluginAt(AppConfig.pollInterval);
        if (loadingPlugin != null) {
            CheeseLog.debug("UMajorUI", "loading at " + AppConfig.pollInterval + " init focus.");
            // Posted so the focus request runs after the containers added above have been laid
            // out.
            scrollLayout.post(new Runnable() {
                @Override
                public void run() {
                    loadingPlugin.onLayoutShow();
                    try {
                        // A page whose tag_name equals this literal does not take focus, and the
                        // callback is told focus was not obtained; any exception here falls back
                        // to plain obtainFocus.
                        if (TextUtils.equals(loadingPlugin.getParams().tag_name, "随心看")) {
                            callback.onMajorObtainFocusResult(AppConfig.pollInterval, false);
                        } else {
                            loadingPlugin.obtainFocus();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadingPlugin.obtainFocus();
                    }
                }
            });
        } else {
            CheeseLog.error("UMajorUI", "getMajorPluginLayoutAt " + AppConfig.pollInterval + " return null, cannot init loading focus.");
        }
    }


    /**
     * Non-plugin pages take the direct path in initPluginFocus; plugin pages are focused in two
     * posted steps, ObtainFocusTask and then TopViewFocusTask, so the plugin's top view is laid
     * out first.
     */
    @Override
    public void obtainFocus(int index) {
        int status = getViewTypeAt(index);
        CheeseLog.debug("UMajorUI", "obtainFocus, index=" + index + ", status=" + status);
        if (status != HomeViewType.VIEW_TYPE_PLUGIN_VIEW) {
            initPluginFocus(index);
            return;
        }

        if (getMajorPluginAt(index) == null) {
            CheeseLog.warn("UMajorUI", "cannot initPluginViewFocus, cause this plugin is not init yet !");
            return;
        }
        final IHomeTabPlugin plugin = plugins.get(index);
        onLayoutShow(index);
        final View pluginView = getMajorPluginAt(index).getView();
        pluginView.post(new ObtainFocusTask(this, pluginView, index, plugin));
    }

    /**
     * Shakes the edge view vertically, reports the plugin's params index as the layout id, and
     * always consumes the event.
     */
    @Override
    public boolean onDownBoundary(IHomeTabPlugin plugin, View view) {
        int layoutId = plugin.getParams().index;
        CheeseLog.debug("UMajorUI", "onDownBoundary layoutId=" + layoutId);
        ScreenAdapter.getInstance().shakeVertical(view).start();
        if (callback != null) {
            callback.onMajorPluginLayoutBottomBoundary(layoutId);
        }
        return true;
    }


    @Override
    public boolean onTopBoundary(IHomeTabPlugin plugin, View view) {
        int layoutId = plugin.getParams().index;
        int curShowPluginIndex = getCurShowPluginIndex();
        CheeseLog.debug("UMajorUI", "onTopBoundary layoutId=" + layoutId + ", curIndex=" + curShowPluginIndex);
        //当前只处理当前显示的topBoundary
        if (curShowPluginIndex != layoutId) {
            return true;
        }

        // The view is passed to setRememberFocusView only when the callback consumes the
        // top-boundary event; either way the event is reported as handled.
        boolean consumed = false;
        if (callback != null) {
            consumed = callback.onMajorPluginLayoutTopBoundary(layoutId);
        }
        if (consumed) {
            setRememberFocusView(view);
        }
        return true;
    }


    /**
     * Runs a translate-X animation on the edge view and consumes the event without telling the
     * callback.
     */
    @Override
    public boolean onLeftBoundary(IHomeTabPlugin homeTabPlugin, View view) {
        // 水平模式下，不响应接口返回
        CheeseLog.debug("UMajorUI", "onLeftBoundary, not response in horizontal theme.");
        UiStyleHelper.getTranslateXAnimator(view).start();
        return true;
    }

    @Override
    public void showPlugin(int index, boolean needAnim) {
        super.showPlugin(index, needAnim);
        int targetX = computeScrollX(index);
        int curX = scrollView.getScrollX();
        CheeseLog.debug("UMajorUI", "showPlugin,  curX -> " +
                curX + ",  targetX --> " + targetX + ", needAnim=" + needAnim);
        // Below API 26 a scroll that is already at targetX is skipped; from API 26 onward it is
        // issued anyway.
        if (curX != targetX) {
            scrollToPlugin(targetX, needAnim);
        } else if (Build.VERSION.SDK_INT >= 26) {
            CheeseLog.debug("UMajorUI", "Android8.0, force scroll.");
            scrollToPlugin(targetX, needAnim);
        }
        scheduleLayoutShow();
    }

    /**
     * On API 26 and above, an animated scroll also posts a redraw of the scroll layout 500 ms
     * later; without animation the view jumps straight to targetX.
     */
    public final void scrollToPlugin(int targetX, boolean needAnim) {
        if (needAnim) {
            //取消之前尚未执行的重绘任务
            scrollView.removeCallbacks(invalidateRunnable);
            scrollView.smoothScrollTo(targetX, 0);
            if (Build.VERSION.SDK_INT >= 26) {
                scrollView.postDelayed(invalidateRunnable, 500);//等滑动完后强制重绘
            }
        } else {
            scrollView.scrollTo(targetX, 0);
        }
    }

    /**
     * A single shared instance, so that removeCallbacks in scrollToPlugin can cancel a pending
     * run.
     */
    public Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {
            CheeseLog.debug("UMajorUI", "invalidateForApi26Runnable run.");
            scrollLayout.postInvalidate();
        }
    };

    /**
     * 返回布局所对应的type
     * 0:没有布局
     * 1:正在加载中
     * 2:布局加载出错
     * 3:插件布局
     *
     * @param index
     * @return
     */
    public int getViewTypeAt(int index) {
        // Out-of-range indexes and empty containers both yield VIEW_TYPE_NONE; otherwise the type
        // follows the container's first view.
        if (viewContainers.size() <= index) {
            CheeseLog.error("UMajorUI", "getViewType IndexOutOfBoundsError");
        } else {
            IPluginViewContainer container = viewContainers.get(index);
            if (container != null && container.getPluginViewCount() != 0) {
                return viewTypeOf(container.getViewAt(0));
            } else {
                CheeseLog.warn("UMajorUI", "getViewType container is null");
            }
        }
        return HomeViewType.VIEW_TYPE_NONE;
    }

    @Override
    public void setReloadCallBack(LoadErrorLayout.ReloadCallback callback) {
        // Stored and handed to each HomeTabErrorPlugin created afterwards, so it must be set
        // before pages fall into the error state.
        this.reloadCallback = callback;
    }


    public IHomeTabPlugin createMajorPlugin(int index, int viewType, String tag_name) {
        IHomeTabPlugin plugin = null;
        // Loading and unknown types yield null, so changeStatus leaves such a page unchanged.
        switch (viewType) {
            case HomeViewType.VIEW_TYPE_LOADING_VIEW:
                break;
            case HomeViewType.VIEW_TYPE_ERROR_VIEW:
                plugin = new HomeTabErrorPlugin(context, index, tag_name, reloadCallback);
                break;
            case HomeViewType.VIEW_TYPE_PLUGIN_VIEW:
                plugin = cachedPlugins.get(index);
                break;
        }
        // For plugin views this only looks up cachedPlugins and never builds one. A returned
        // plugin gets this presenter as its boundary callback and screen-width layout params, with
        // match-parent height except for EnjoyPlugin, which gets the full screen height.
        if (plugin != null) {
            plugin.setPluginBoundaryCallback(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(HomePageLayout.SCREEN_WIDTH, FrameLayout.LayoutParams.MATCH_PARENT);
            View pluginView = plugin.getView();
            if (plugin instanceof EnjoyPlugin) {
                lp.height = HomePageLayout.SCREEN_HEIGHT;
            }

            if (null != pluginView) {
                pluginView.setLayoutParams(lp);
            }
        }
        CheeseLog.debug("UMajorUI", "createMajorPlugin : index=" + index
                + ", status=" + viewType + ", plugin=" + plugin);
        return plugin;
    }


    /**
     * 获取页面对应的横向滚动位置
     *
     * @param index
     * @return
     */
    public final int computeScrollX(int index) {

        // Indexes beyond the built pages map to 0, the position of the first page.
        if (index >= pageLayoutParams.size())
            return 0;

        //要减去左右隔的距离
        FrameLayout.LayoutParams lp = pageLayoutParams.get(index);
        return lp.leftMargin - HomePageLayout.CONTENT_PADDING * 2;
    }


    @Override
    public void addMajorPluginLayoutContainer(MajorPluginData pluginLayoutData, int index) {

    }

    @Override
    public boolean addMajorPluginView(int index, MajorPluginData pluginLayoutData) {
        return false;
    }

    /**
     * Installs a late-loaded plugin for an existing page: it is rejected when the plugin, its view
     * or the page data is missing, and otherwise stored as both current and cached, then shown
     * through changeStatus.
     */
    @Override
    public boolean addMajorPluginView(int index, IHomeTabPlugin plugin) {
        CheeseLog.debug("MajorPresenter", "addMajorPluginView, index=" + index);
        CheeseLog.debug("MajorPresenter", "addMajorPluginView, plugin.getView=" + (plugin == null ? null : plugin.getView()));
        if (plugin == null || plugin.getView() == null || pluginDataList.size() <= index) {
            CheeseLog.warn("UMajorUI", "plugin or it's view is null or IndexOutOfBounds, cannot add major plugin view.");
            return false;
        }
        plugins.put(index, plugin);
        // Caching the plugin lets a page that fell to the error plugin return to this instance on
        // changeStatus to the plugin view.
        cachedPlugins.put(index, plugin);
        plugin.setPluginBoundaryCallback(this);
        changeStatus(index, HomeViewType.VIEW_TYPE_PLUGIN_VIEW);
        return true;
    }

    @Override
    public void updateContentPadding(int left, int top, int right, int bottom) {
    }

}
