/*
 * Builds a full-screen plugin shortcut page from a configured root container whose children may
 * include a tab panel and a "my center" panel. init starts the history and tab-cache loads, then
 * initShortcutView rewrites and restyles the children, creates a panel presenter through
 * PresenterFactory and wraps its view in a PluginBaseLayout with a title. The history list and tab
 * model report back through onListLoaded, onListLoadFail and onTabDataLoadFinish. These change
 * myContainer.contents and push the change to the view on the main thread, through updatePanel for
 * in-place edits and updateExpander for inserts and removals. Edge and back-key focus events go to
 * the boundary callback as direction codes, so setBoundaryCallback must be called before the page
 * can take focus.
 */
package app.plugin.content;

import android.content.Context;
import android.support.v7.widget.ExpanderLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ScreenAdapter;
import app.core.main.account.AccountManager;
import app.home.page.click.HomeItemClickPresenter;
import app.ui.CsLogger;
import exposure.ExposureReporter;
import home.helper.MainThreadRunner;

import com.ccos.tvlauncher.sdk.ITvLauncherPlugin;
import com.ccos.tvlauncher.sdk.TvLauncherPluginBoundaryCallback;
import com.obvevo.home.mycenter.presenter.MyCenterLocalPresenter;
import com.obvevo.home.presenter.click.IItemClickPresenter;
import com.obvevo.home.presenter.exposure.IExposurePresenter;
import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.base.NResultData;
import com.obvevo.movie.launcher.plugin8.model.TabContentModel;
import com.obvevo.movie.launcher.plugin8.view.PluginBaseLayout;
import com.obvevo.movie.subpage.commonlist.modle.ListModle;
import com.rentator.model.Expander;
import com.rentator.model.Panel;
import com.rentator.presenter.ExpanderPresenter;
import com.rentator.presenter.IPresenter;
import com.rentator.presenter.OnBoundaryListener;
import com.rentator.presenter.OnItemClickListener;
import com.rentator.presenter.OnPanelExposureListener;

import model.presenter.PresenterFactory;

import java.util.List;

/**
 * 插件的虚拟页面，即快捷方式设置成插件时，模拟的虚拟页面；
 * 包括【我喜欢的】区块、【观看历史】区块
 */
public class PluginShortcutPresenter implements ListModle.OnListLoadListener, TabContentModel.OnTabDataCallback {

    /**
     * Type that marks the tab panel child. initShortcutView gives that child the id
     * "plugin_tab_panel_id", and refreshTabPanel later matches on that id.
     */
    public static final String TAB_PANEL_type = "tab_panel";
    /**
     * Type that marks the my-center child. It is renamed to id "plugin_my_center_panel_id" during
     * setup, and the lookups accept either the type or the id.
     */
    public static final String MY_CENTER_PANEL_type = "my_center_panel";
    public Context context;
    public PluginBaseLayout pluginLayout;
    public ITvLauncherPlugin plugin;
    public ListModle historyListModel;
    /**
     * Block taken out of the my-center panel when the history panel is inserted;
     * removeHistoryPanel puts it back and clears this field.
     */
    public com.rentator.model.Container sortHistoryBlock;
    public MyCenterLocalPresenter myCenterPresenter;
    public IPresenter panelPresenter;
    /**
     * Boolean returned by updateCollectData on the last history load; addHistoryPanel replaces an
     * already inserted history panel's content only when this is true.
     */
    public boolean needUpdateHistoryPanel;
    public com.rentator.model.Container myContainer;
    /**
     * Cleared by initHistoryData when it starts a load and set again on load success or failure,
     * so that method will not start another load while one is pending. initShortcutView also adds
     * the history panel only while this is true.
     */
    public boolean needInitHistory = true;
    /**
     * While false, addHistoryPanel returns immediately.
     */
    public boolean needHistoryPanel = true;
    public IItemClickPresenter itemClickPresenter;
    public IExposurePresenter exposurePresenter;
    /**
     * The boundary and back-key listeners call this directly, so it must be set before any of
     * those events arrive.
     */
    public TvLauncherPluginBoundaryCallback boundaryCallback;
    /**
     * Created lazily by initSortData; also read by initShortcutView and refreshTabPanel.
     */
    public TabContentModel tabContentModel;

    public void setBoundaryCallback(final TvLauncherPluginBoundaryCallback boundaryCallback) {
        this.boundaryCallback = boundaryCallback;
    }


    /**
     * Only stores its arguments; no view or data exists until init runs.
     */
    public PluginShortcutPresenter(Context context, ITvLauncherPlugin plugin) {
        CsLogger.info("PluginShortcutPresenter", "PluginShortcutPresenter context = " + context);
        this.context = context;
        this.plugin = plugin;
    }

    /**
     * 初始化操作
     *
     * @param container 模块化配置解析的面板container
     */
    public void init(final com.rentator.model.Container container) {
        CsLogger.info("PluginShortcutPresenter", "init start");

        // These presenters must exist before initShortcutView, which reads
        // myCenterPresenter.getSortPanelContainer() when it rewrites the my-center child.
        myCenterPresenter = new MyCenterLocalPresenter(context);
        itemClickPresenter = new HomeItemClickPresenter();
        exposurePresenter = new ExposureReporter();
        // Must be assigned before the checks below, because each of them scans
        // myContainer.contents.
        myContainer = container;
        // History is loaded only when a my-center child exists; initHistoryData repeats this check
        // for callers that reach it directly.
        if (isContainMyCenterPanel()) {
            initHistoryData();
        }

        if (isContainTabPanel()) {
            //数据预处理
            initSortData();
        }
        // The view is built last, after both loads have been started.
        initShortcutView();

        CsLogger.info("PluginShortcutPresenter", "init end");
    }

    /**
     * 具体的插件化的布局代码
     */
    public final void initShortcutView() {
        // Any exception during the build is only logged. If it happens before the layout is
        // created, pluginLayout stays null and getView returns null.
        try {
            CsLogger.debug("PluginShortcutPresenter", "initShortcutView  myContainer == " + myContainer);
            if (myContainer != null && myContainer.contents != null) {
                // Uses the same lock as refreshTabPanel, so the tab content swap here and the one
                // there cannot interleave on myContainer.
                synchronized (myContainer) {
                    for (com.rentator.model.Container container1 : myContainer.contents) {
                        CsLogger.debug("PluginShortcutPresenter", "initShortcutView container.type = " + container1.type);
                        CsLogger.info("PluginShortcutPresenter", "initShortcutView getNaviContainers = " + (tabContentModel != null ? tabContentModel.getTabContainer() : null));
                        // The tab child gets its fixed id and, when the model already holds a tab
                        // container, a content list of exactly that one container. Otherwise it
                        // keeps its configured contents until refreshTabPanel fills it.
                        if (TextUtils.equals(container1.type, TAB_PANEL_type)) {
                            container1.id = "plugin_tab_panel_id";
                            if (tabContentModel.getTabContainer() != null) {
                                container1.contents.clear();
                                container1.contents.add(tabContentModel.getTabContainer());
                            }
                        } else if (TextUtils.equals(container1.type, MY_CENTER_PANEL_type)) {
                            container1.id = "plugin_my_center_panel_id";
                            container1.contents.clear();
                            container1.contents.addAll(myCenterPresenter.getSortPanelContainer().contents);
                        }
                    }
                }
            }
            // True here unless initHistoryData started a load whose callback has not yet reset the
            // flag. The history panel is therefore added now only when no load is pending.
            if (needInitHistory) {
                addHistoryPanel();
            }

            //内容面板样式差异化处理
            if (myContainer != null && myContainer.contents != null) {
                for (com.rentator.model.Container container : myContainer.contents) {
                    stylePanel(container);
                }
            }
            ((Expander) myContainer.contentObject).space = 0;

            // The presenter class is chosen from the root container's type. The three listeners
            // route item clicks, panel exposure and focus edges back into this class.
            panelPresenter = PresenterFactory.getInstance().createPresenter(myContainer.type, context);
            panelPresenter.setContainer(myContainer);
            panelPresenter.setOnBoundaryListener(boundaryListener);
            panelPresenter.setOnItemClickListener(itemClickListener);
            panelPresenter.setOnPanelExposureListener(panelExposureListener);

            // Sized to the 1920x1080 design canvas scaled by ScreenAdapter. The back key is
            // forwarded as code 4, next to codes 0–3 used in boundaryListener.
            pluginLayout = new PluginBaseLayout(context);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(1920), ScreenAdapter.scaleDesignPx(1080));
            pluginLayout.setLayoutParams(lp);
            pluginLayout.setBackEvent(new PluginBaseLayout.OnBackEventCallback() {
                @Override
                public boolean onBackEvent() {
                    return boundaryCallback.onPluginShortcutBoundary(plugin, 4);
                }
            });
            TextView title_tv = new TextView(context);
            title_tv.setTextSize(ScreenAdapter.dpToPx(48));
            title_tv.setTextColor(0xffffffff);
            title_tv.getPaint().setFakeBoldText(true);
            title_tv.setText("短视频");
            FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // The title sits 80 design px from the left and 50 from the top, inside the 160 px top
            // padding given to the panel view below.
            titleParams.leftMargin = ScreenAdapter.scaleDesignPx(80);
            titleParams.topMargin = ScreenAdapter.scaleDesignPx(50);
            pluginLayout.addView(title_tv, titleParams);
            ((ExpanderLayout) panelPresenter.getView()).setClipToPadding(false);
            ((ExpanderLayout) panelPresenter.getView()).setClipChildren(false);
            // The panel view covers the same full canvas. Its padding of 80 left, 160 top and 80
            // right keeps content below the title, and the clipping switched off just above lets
            // children draw into that padding.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(1920), ScreenAdapter.scaleDesignPx(1080));
            pluginLayout.addView(panelPresenter.getView(), params);
            panelPresenter.getView().setPadding(ScreenAdapter.scaleDesignPx(80), ScreenAdapter.scaleDesignPx(160), ScreenAdapter.scaleDesignPx(80), 0);
            CsLogger.debug("PluginShortcutPresenter", "initShortcutView  end!!!!!!!");
        } catch (Exception e) {
            CsLogger.debug("PluginShortcutPresenter", "initShortcutView Exception = " + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Forwards clicks, with fixed page and event strings, only when itemClickPresenter exists; it
     * is created in init.
     */
    public OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void click(View v, List<com.rentator.model.Container> parentContainer, List<Integer> position) {
            if (itemClickPresenter != null) {
                itemClickPresenter.click(context, v, parentContainer, position, "homepag8.0_plugin_shortcut", "block_clicked");
            }
        }
    };

    /**
     * Forwards panel exposure with a fixed page string; it does nothing before init creates
     * exposurePresenter.
     */
    public OnPanelExposureListener panelExposureListener = new OnPanelExposureListener() {
        @Override
        public void panelExposureListener(List<com.rentator.model.Container> containers, List<Integer> positions) {
            if (exposurePresenter != null) {
                exposurePresenter.panelExposureListener(context, containers, positions, "homepag8.0_plugin");
            }
        }
    };

    /**
     * 快捷插件化的面板板块区域边界事件回调；
     */
    public OnBoundaryListener boundaryListener = new OnBoundaryListener() {


        // Only the left edge goes to onPluginContentBoundary. Up, right, down and back go to
        // onPluginShortcutBoundary with codes 1, 2, 3 and 4, and left uses code 0.
        @Override
        public boolean onLeftBoundary(View focusView, com.rentator.model.Container container, int position) {
            return boundaryCallback.onPluginContentBoundary(plugin, 0);//左
        }

        @Override
        public boolean onRightBoundary(View focusView, com.rentator.model.Container container, int position) {
            return boundaryCallback.onPluginShortcutBoundary(plugin, 2);//右
        }

        @Override
        public boolean onTopBoundary(View focusView, com.rentator.model.Container container, int position) {
            return boundaryCallback.onPluginShortcutBoundary(plugin, 1);//上
        }

        @Override
        public boolean onTopItemFocus(boolean b) {
            // Always reports that top-item focus was not handled.
            return false;
        }

        @Override
        public boolean onDownBoundary(View focusView, com.rentator.model.Container container, int position) {
            return boundaryCallback.onPluginShortcutBoundary(plugin, 3);//下
        }
    };

    /**
     * Null before init, or when initShortcutView failed before creating the layout.
     */
    public View getView() {
        return pluginLayout;
    }

    public void initHistoryData() {
        if (!isContainMyCenterPanel()) {
            CsLogger.info("PluginShortcutPresenter", "initHistoryData not ContainMyCenterPanel return!!!!");
            return;
        }
        CsLogger.debug("PluginShortcutPresenter", "initHistoryData---" + needInitHistory);
        // A load starts only when none is pending and the account has a non-empty access token.
        // Clearing the flag first blocks a second load until onListLoaded or onListLoadFail sets
        // it back.
        if (needInitHistory && !TextUtils.isEmpty(AccountManager.getAccessToken())) {
            needInitHistory = false;
            // The model is created once with this class as listener, so results return under the
            // sign "my_history".
            if (historyListModel == null) {
                historyListModel = new ListModle("my_history");
                historyListModel.setListener(this);
            }
            // Any load still running under the same sign is cancelled before the first page is
            // requested again.
            historyListModel.cancelLoading("my_history");
            ItemData data = new ItemData();
            // The access token is sent as the request item's id.
            data.setId(AccountManager.getAccessToken());
            historyListModel.loadFirstPage(data);
            CsLogger.debug("PluginShortcutPresenter", "initHistoryData end");
        }
    }

    /**
     * Matching on the type or the id keeps this true after initShortcutView has replaced the type.
     * Null children are skipped, and a null or empty list gives false.
     */
    public final boolean isContainTabPanel() {
        boolean value = false;
        if (myContainer != null && myContainer.contents != null && myContainer.contents.size() >= 0) {
            for (com.rentator.model.Container container : myContainer.contents) {
                if (container != null) {
                    if (TextUtils.equals(container.type, TAB_PANEL_type) || TextUtils.equals(container.id, "plugin_tab_panel_id")) {
                        value = true;
                    }
                }
            }
            CsLogger.info("PluginShortcutPresenter", "isContainTabPanel value = " + value);
        } else {
            CsLogger.info("PluginShortcutPresenter", "isContainTabPanel myContainer is null ");
        }
        return value;
    }

    /**
     * Matches only on the id that addHistoryPanel assigns, because the history container is
     * restyled before insertion.
     */
    public final boolean isContainHistoryPanel() {
        boolean ih = false;
        if (myContainer != null && myContainer.contents != null && myContainer.contents.size() >= 0) {
            for (com.rentator.model.Container container : myContainer.contents) {
                if (container != null) {
                    if (TextUtils.equals(container.id, "plugin_histoy_panel_id")) {
                        ih = true;
                    }
                }
            }
            CsLogger.info("PluginShortcutPresenter", "isContainHistoryPanel value = " + ih);
        } else {
            CsLogger.info("PluginShortcutPresenter", "isContainHistoryPanel myContainer is null ");
        }
        return ih;
    }

    /**
     * Same scan as isContainTabPanel, accepting either the configured type or the id assigned in
     * initShortcutView.
     */
    public final boolean isContainMyCenterPanel() {
        boolean mc = false;
        if (myContainer != null && myContainer.contents != null && myContainer.contents.size() >= 0) {
            for (com.rentator.model.Container container : myContainer.contents) {
                if (container != null) {
                    if (TextUtils.equals(container.id, "plugin_my_center_panel_id") || TextUtils.equals(container.type, MY_CENTER_PANEL_type)) {
                        mc = true;
                    }
                }
            }
            CsLogger.info("PluginShortcutPresenter", "isContainMyCenterPanel value = " + mc);
        } else {
            CsLogger.info("PluginShortcutPresenter", "isContainMyCenterPanel myContainer is null ");
        }
        return mc;
    }

    /**
     * The model is created and registered once. Its tab data arrives through onTabDataLoadFinish,
     * which this class implements.
     */
    public final void initSortData() {
        if (!isContainTabPanel()) {
            CsLogger.info("PluginShortcutPresenter", "initSortData not ContainTabPanel, return !!!");
            return;
        }
        if (tabContentModel == null) {
            tabContentModel = new TabContentModel();
            tabContentModel.setTabDataCallback(this);
        }
        tabContentModel.loadCacheData();
    }

    @Override
    public void onListLoaded(NResultData data, String sign) {
        CsLogger.debug("PluginShortcutPresenter", "onListLoaded---" + sign);
        // Ignores lists other than "my_history". The updateCollectData result decides whether an
        // existing history panel is refreshed. The flag is reset before addHistoryPanel so that
        // call can proceed and later loads are allowed.
        if (TextUtils.equals("my_history", sign)) {
            needUpdateHistoryPanel = myCenterPresenter.updateCollectData(data.getDatas());
            CsLogger.info("PluginShortcutPresenter", "onListLoaded needUpdateHistoryPanel = " + needUpdateHistoryPanel);
            needInitHistory = true;
            addHistoryPanel();
        }
    }

    @Override
    public void onListLoadFail(String sign) {
        CsLogger.debug("PluginShortcutPresenter", "onListLoadFail---" + sign);
        // Resetting the flag allows a retry through initHistoryData; the history panel is removed
        // and the taken block is restored.
        if (TextUtils.equals("my_history", sign)) {
            needInitHistory = true;
            removeHistoryPanel();
        }
    }

    @Override
    public void onListLoadMore(NResultData data) {

    }

    /**
     * Reverses the insert made by addHistoryPanel.
     */
    public final void removeHistoryPanel() {
        CsLogger.info("PluginShortcutPresenter", "removeHistoryPanel mSortHistoryBlock = " + sortHistoryBlock);
        try {
            if (isAddedHistoryPanel()) {
                int historyPanelIndex = findHistoryPanelIndex();
                if (historyPanelIndex >= 0) {
                    // The history panel sits right after the my-center panel, so removing it
                    // leaves the my-center index unchanged. For example, my-center at 1 and
                    // history at 2 leaves my-center at 1.
                    myContainer.contents.remove(historyPanelIndex);

                    if (sortHistoryBlock != null) {
                        // The saved block is appended at the end of the my-center panel's first
                        // inner container. For example, [A,B,C] became [A,C] on insert and is now
                        // [A,C,B].
                        myContainer.contents.get(findMyCenterPanelIndex()).contents.get(0).contents.add(sortHistoryBlock);
                        sortHistoryBlock = null;
                    }
                    // The structure changed, so the whole root is rebound rather than a single
                    // item.
                    updateExpander(myContainer);
                    CsLogger.info("PluginShortcutPresenter", "removeHistoryPanel end !!!");
                }
            }
        } catch (Exception e) {
            CsLogger.info("PluginShortcutPresenter", "removeHistoryPanel Exception = " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on this object, not on myContainer. If a history panel already exists, its
     * first child is replaced. Otherwise, when a my-center panel exists, the container from
     * myCenterPresenter is inserted.
     */
    public final synchronized void addHistoryPanel() {
        CsLogger.info("PluginShortcutPresenter", "addHistoryPanel isNeedHistoryPanel = " + needHistoryPanel);
        if (!needHistoryPanel) {
            return;
        }
        try {
            if (myContainer == null) {
                return;
            }
            // Nothing is done while myCenterPresenter has no history container or that container
            // is empty.
            com.rentator.model.Container container = myCenterPresenter.getContainer();
            if (container != null && container.contents != null && container.contents.size() > 0) {
                if (isAddedHistoryPanel()) {
                    CsLogger.info("PluginShortcutPresenter", "addHistoryPanel needUpdateHistoryPanel = " + needUpdateHistoryPanel);
                    int historyPanelIndex = findHistoryPanelIndex();
                    CsLogger.info("PluginShortcutPresenter", "addHistoryPanel historyPanelIndex = " + historyPanelIndex);
                    // Replaces only the history panel's first child, with the first child of the
                    // fresh container, and redraws only that index.
                    if (needUpdateHistoryPanel && historyPanelIndex > -1) {
                        myContainer.contents.get(historyPanelIndex).contents.set(0, container.contents.get(0));
                        if (panelPresenter != null) {
                            updatePanel(historyPanelIndex);
                        }
                    }
                } else if (isContainMyCenterPanel()){
                    try {
                        // Styled before the id is set, since stylePanel overwrites the type; the
                        // id is what later lookups use.
                        stylePanel(container);
                        container.id = "plugin_histoy_panel_id";
                        // Takes the second-to-last block of the my-center panel's first inner
                        // container; with four blocks this is index 2. With fewer than two blocks
                        // the index is negative, get throws, and the inner catch logs it, so
                        // nothing is inserted.
                        sortHistoryBlock = myContainer.contents.get(findMyCenterPanelIndex()).contents.get(0).contents.get(myContainer.contents.get(findMyCenterPanelIndex()).contents.get(0).contents.size() - 2);
                        myContainer.contents.get(findMyCenterPanelIndex()).contents.get(0).contents.remove(myContainer.contents.get(findMyCenterPanelIndex()).contents.get(0).contents.size() - 2);
                        CsLogger.info("PluginShortcutPresenter", "addHistoryPanel historyPanel " + container.contents.size());
                        // Inserted directly after the my-center panel; for example, my-center at 0
                        // puts history at 1.
                        myContainer.contents.add(findMyCenterPanelIndex() + 1, container);
                        updateExpander(myContainer);
                    } catch (Exception e) {
                        CsLogger.info("PluginShortcutPresenter", "addHistoryPanel Exception = " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            CsLogger.info("PluginShortcutPresenter", "addHistoryPanel Exception " + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Returns the first child matching the my-center type or id, or -1 when there is none.
     */
    public final int findMyCenterPanelIndex() {
        int x = -1;
        if (isContainMyCenterPanel()) {
            for (int i = 0; i < myContainer.contents.size(); i++) {
                if (TextUtils.equals(myContainer.contents.get(i).type, MY_CENTER_PANEL_type) || TextUtils.equals(myContainer.contents.get(i).id, "plugin_my_center_panel_id")) {
                    x = i;
                    break;
                }
            }
        }
        return x;
    }

    /**
     * Returns the first child carrying the history id, or -1.
     */
    public final int findHistoryPanelIndex() {
        int x = -1;
        if (isContainHistoryPanel()) {
            for (int i = 0; i < myContainer.contents.size(); i++) {
                if (TextUtils.equals(myContainer.contents.get(i).id, "plugin_histoy_panel_id")) {
                    x = i;
                    break;
                }
            }
        }
        return x;
    }

    /**
     * Unlike isContainHistoryPanel, this does not skip null children. A null child throws inside
     * the loop, and the catch returns whatever was found before it.
     */
    public final boolean isAddedHistoryPanel() {
        boolean isAdd = false;
        try {
            if (myContainer != null && myContainer.contents != null && myContainer.contents.size() > 0) {
                for (com.rentator.model.Container container : myContainer.contents) {
                    if (TextUtils.equals(container.id, "plugin_histoy_panel_id")) {
                        isAdd = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        CsLogger.info("PluginShortcutPresenter", "isAddedHistoryPanel isAdd = " + isAdd);
        return isAdd;
    }

    /**
     * For in-place content changes. The focused child presenter is captured before the change so
     * focus can be restored once the row is rebound.
     */
    public final void updatePanel(final int panel_index) {
        CsLogger.info("PluginShortcutPresenter", "updatePanel ---panel_index = " + panel_index);
        if (panelPresenter != null && panelPresenter.getView() != null) {
            // Assumes the panel presenter is an ExpanderPresenter and, below, that its view is a
            // RecyclerView.
            final IPresenter panel = ((ExpanderPresenter) panelPresenter).getFocusedPresenter();
            CsLogger.debug("PluginShortcutPresenter", "updatePanel getLastPanelFocusView panelPresenter = " + panel);
            MainThreadRunner.runOnMain(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((RecyclerView) panelPresenter.getView()).getAdapter().notifyItemChanged(panel_index);
                        panelPresenter.getView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Focus is restored after 100 ms, and only when the previously
                                    // focused panel is the one that was rebound. It tries that
                                    // panel's top-first view, then the whole presenter's.
                                    if (panel != null && panel.getPosition() == panel_index) {
                                        CsLogger.debug("PluginShortcutPresenter", "updatePanel LastFocusView panel position = " + panel.getPosition());
                                        View lastFocusView = panel.getTopFirstView();
                                        CsLogger.debug("PluginShortcutPresenter", "updatePanel panel getTopFirstView view = " + lastFocusView);
                                        if (lastFocusView == null) {
                                            lastFocusView = panelPresenter.getTopFirstView();
                                        }
                                        CsLogger.debug("PluginShortcutPresenter", "updatePanel plugin getTopFirstView view = " + lastFocusView);
                                        if (lastFocusView != null) {
                                            lastFocusView.requestFocus();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * For structural changes, meaning insert or remove. The whole container is rebound on the main
     * thread, and 100 ms later the top-first view takes focus if it is visible.
     */
    public final void updateExpander(final com.rentator.model.Container container) {
        CsLogger.debug("PluginShortcutPresenter", "updataExpander");
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                panelPresenter.setContainer(container);
                panelPresenter.getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View view = panelPresenter.getTopFirstView();
                        if (view != null && view.getVisibility() == View.VISIBLE) {
                            view.requestFocus();
                        }
                    }
                }, 100);
            }
        });
    }

    public IPresenter getPanel() {
        return panelPresenter;
    }

    @Override
    public void onTabDataLoadFinish() {
        CsLogger.info("PluginShortcutPresenter", "onTabDataLoadFinish");
        // The tab model has data, so the tab panel content is swapped in.
        refreshTabPanel();
    }

    public final void refreshTabPanel() {
        // Nothing to refresh when the root or its list is null or empty.
        if (myContainer == null || myContainer.contents == null || myContainer.contents.size() <= 0) {
            return;
        }

        synchronized (myContainer) {
            for (int i = 0; i < myContainer.contents.size(); i++) {
                // Matches only the id assigned in initShortcutView, so it has an effect only after
                // that method ran. It also needs the model to hold a tab container.
                if (TextUtils.equals(myContainer.contents.get(i).id, "plugin_tab_panel_id") && tabContentModel.getTabContainer() != null) {
                    myContainer.contents.get(i).contents.clear();
                    myContainer.contents.get(i).contents.add(tabContentModel.getTabContainer());
                    updatePanel(i);
                }
            }
        }
    }

    /**
     * Mutates the container in place. It sets the type "Panel_Plugin", re-parses the content
     * object for that type and expects a Panel. It then makes sure a title object exists and sets
     * its colour to white at 0x99 alpha and the title size to 28.
     */
    public final void stylePanel(com.rentator.model.Container container) {
        if (container == null) {
            return;
        }
        try {
            container.type = "Panel_Plugin";
            container.parseObjectByType(container.type);
            // A failed cast or parse is swallowed, which can leave the container with the new type
            // but an unstyled title.
            if (((Panel) container.contentObject).panel_title == null) {
                ((Panel) container.contentObject).panel_title = new Panel.PanelTitleInfo();
            }
            ((Panel) container.contentObject).panel_title.title_color = "#99FFFFFF";
            ((Panel) container.contentObject).title.size = 28;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * False before the presenter exists; after that the presenter's own result is returned.
     */
    public boolean obtainPanelFocus() {
        return panelPresenter != null ? panelPresenter.obtainFocus() : false;
    }
}
