/*
 * Builds and keeps in sync the panel tree of a personal center page. The tree is rooted at
 * rootContainer, whose contents list holds one panel per section, with the function panel kept
 * last. The update*Panel methods turn fresh data into a detached panel stored in a field, and
 * cache the data for change checks. The matching update*Block methods then patch that panel into
 * the tree through the callback, queue it in pendingContainers, or put a shortcut button back into
 * the sort panel. resetPanelContainers later splices the queued panels in above the sort panel, so
 * the tree must exist, through getRootContainer or setRootContainer, before any block or reset
 * method runs.
 */
package com.obvevo.home.mycenter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.cheese.base.AppContext;
import app.ui.CsLogger;
import app.ScreenAdapter;

import com.obvevo.home.R;
import com.obvevo.home.navigate.v2.Util.ContainerUtil;
import com.obvevo.home.ui.personal.data.MyOptionReference;
import com.obvevo.home.ui.personal.bririrel.model.BririRelAuthorData;
import com.obvevo.home.ui.reference.author.model.AuthorReferenceData;
import com.obvevo.home.ui.reference.videoReference.VideoReferenceData;
import com.obvevo.movie.data.ItemData;
import com.rentator.model.Block;
import com.rentator.model.Container;
import com.rentator.model.Expander;
import com.rentator.model.OnClickData;
import com.rentator.model.Panel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MyCenterLocalContainer {
    // drawable资源id
    public static final int[] blockIconIds = {R.drawable.ic_sort_concern, R.drawable.ic_sort_collect, R.drawable.ic_sort_history, R.drawable.ic_sort_evaluate};
    /**
     * Labels for the sort buttons, read at the same position as blockIconIds above.
     * createSortBlock pairs positions 0, 1, 2 and 3 with the follow, collect, history and like
     * ids, and clearAllPanelData treats the icon array length, four, as the full button count.
     */
    public static final String[] mDescs = {"关注", "收藏", "观看记录", "评价过的视频"};
    // drawable资源id
    public static final int[] functionIconIds = {R.drawable.icon_search_v8, R.drawable.ic_v8_follow, R.drawable.ic_v8_collect, R.drawable.ic_v8_history, R.drawable.ic_v8_praise};
    /**
     * Labels for the five plugin option items, read in step with functionIconIds.
     * createSortPanelV8 passes each index to buildPluginClickData, where 0 and 1 get their own
     * actions and 2 to 4 open the common list with an id parameter.
     */
    public static final String[] mDescs_v8 = {"搜索", "关注", "收藏", "观看记录", "评价过的视频"};
    /**
     * Function panel labels. createFunctionPanel passes each index as the item's type and lays the
     * items out left to right in this order.
     */
    public static final String[] sBottomStr = {"版本更新", "用户反馈", "用户协议","隐私协议", "关于我们"};
    /**
     * Holds the page's panels in its contents list. Lookups find panels by id, and inserts use
     * size() - 1 so that the last entry, the function panel added by getRootContainer, stays at
     * the end.
     */
    public Container rootContainer;

    public Context context;
    /**
     * Last author data accepted by updateFollowPanel, kept for the change check and cleared by
     * removePanel and clearAllPanelData.
     */
    public BririRelAuthorData concernData;
    /**
     * Video lists last accepted by the collect, like and history update methods, each compared
     * against the next list. historyItems is shared by updateHistoryPanel and
     * updatePluginHistoryPanel, so a list accepted by either can make the other skip its update.
     */
    public List<ItemData> collectItems;
    public List<ItemData> likeItems;
    public List<ItemData> historyItems;
    /**
     * Id given to the trailing more item built by updateFollowPanel and
     * createMyCenterVideoContainers; the plugin history more item uses history_more instead.
     */
    public static final String MORE_BLOCK_ID = "mycenter_more";

    /**
     * Last panels built by the update*Panel methods. They may or may not already be in
     * rootContainer, and a null field tells the matching block method to put the shortcut button
     * back into the sort panel.
     */
    public Container followPanel; // 关注
    public Container collectPanel;// 收藏
    public Container likePanel;// 评价
    public Container historyPanel;// 观看记录
    /**
     * Set only by updatePluginHistoryPanel and read through getPluginHistoryPanel; removePanel
     * leaves it untouched.
     */
    public Container pluginHistoryPanel;// 观看记录，插件化记录面板
    public onLocalContainerCallback callback;
    /**
     * Panels waiting to be spliced into rootContainer by resetPanelContainers. The block methods
     * append to it, and only clearPendingPanels empties it.
     */
    public List<Container> pendingContainers = new ArrayList<>();
    /**
     * Told the root index of a panel whose children a block method has just replaced in place;
     * that block method then returns false.
     */
    public interface onLocalContainerCallback{
        void onLocalContainerUpdatePanel(int updateIndex);
    }

    /**
     * The context supplies resources for panel titles and the package name for icon URIs. The tree
     * is not built here but on the first getRootContainer call.
     */
    public MyCenterLocalContainer(Context context) {
        this.context = context;
    }

    public void setCallback(onLocalContainerCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns true when the caller should refresh: either an existing history panel was removed
     * for empty data, or a new detached historyPanel was built. The panel is put into the tree
     * later by updateHistoryBlock, not here.
     */
    public boolean updateHistoryPanel(List<ItemData> data) {
        if (data == null || data.size() < 1) {
            //传入为空的时候，表示清除观看记录面板
            CsLogger.info("MyCenterLocalContainer", "createHistoryPanelContainer data is null, hasHistoryPanelContainer = " +
                    hasHistoryPanel());
            // removePanel also nulls historyItems and historyPanel. When the panel is not in the
            // tree, nothing is cleared and false is returned.
            if (hasHistoryPanel()) {
                removePanel(LOCAL_PANEL_TYPE.panel_history);
                return true;
            } else {
                return false;
            }
        }
        // Only equal-length lists are compared, and only their first four ids. Example: an old and
        // a new list of six whose first four ids match count as unchanged even if items five and
        // six differ, while any length change forces a rebuild.
        if (historyItems != null && historyItems.size() == data.size()) {
            //判断新数据的几个视频数据的id与老数据中id是否有变化，有变化，才去更新
            int size = data.size() > 4 ? 4 : data.size();
            boolean sameData = true;
            for (int i = 0; i < size; i++) {
                if (!TextUtils.equals(data.get(i).getId(), historyItems.get(i).getId())) {
                    sameData = false;
                }
            }
            if (sameData) {
                CsLogger.info("MyCenterLocalContainer", "createCollectPanelContainer same data, return false !!!!");
                return false;
            }
        }
        // More than four videos switch the label of the trailing more item. Position 2 makes its
        // click data open the common list with id 3, as worked out in buildClickData.
        String title = data.size() > 4 ? "更多观看记录" : "我的观看记录";
        List<Container> videoContainers = createMyCenterVideoContainers(data, 2, title,
                ScreenAdapter.scaleDesignPx(410), ScreenAdapter.scaleDesignPx(230), "my_history");
        // createMyCenterVideoContainers always appends a more item, so for the non-empty data that
        // reaches here the list is never empty.
        if (videoContainers != null && videoContainers.size() > 0) {
            historyPanel = createPanelContainer("观看记录", LOCAL_PANEL_TYPE.panel_history.toString(), videoContainers);
        }
        this.historyItems = data;
        return true;
    }

    /**
     * Same flow as updateHistoryPanel for rated videos. Empty data removes the like panel, and an
     * unchanged set of first four ids returns false. Otherwise likePanel is rebuilt with position
     * 3, whose more item opens the common list with id 2.
     */
    public boolean updateLikePanel(List<ItemData> data) {
        if (data == null || data.size() < 1) {
            //传入为空的时候，表示清除评价面板
            CsLogger.info("MyCenterLocalContainer", "createLikePanelContainer data is null, hasLikePanelContainer = " +
                    hasLikePanel());
            if (hasLikePanel()) {
                removePanel(LOCAL_PANEL_TYPE.panel_like);
                return true;
            } else {
                return false;
            }
        }
        if (likeItems != null && likeItems.size() == data.size()) {
            //判断新数据的几个视频数据的id与老数据中id是否有变化，有变化，才去更新
            int size = data.size() > 4 ? 4 : data.size();
            boolean sameData = true;
            for (int i = 0; i < size; i++) {
                if (!TextUtils.equals(data.get(i).getId(), likeItems.get(i).getId())) {
                    sameData = false;
                }
            }
            if (sameData) {
                CsLogger.info("MyCenterLocalContainer", "createCollectPanelContainer same data, return false !!!!");
                return false;
            }
        }
        String title = data.size() > 4 ? "更多视频" : "评价过的视频";
        List<Container> videoContainers = createMyCenterVideoContainers(data, 3, title,
                ScreenAdapter.scaleDesignPx(410), ScreenAdapter.scaleDesignPx(230), "my_like");
        if (videoContainers != null && videoContainers.size() > 0) {
            likePanel = createPanelContainer("评价过的视频", LOCAL_PANEL_TYPE.panel_like.toString(), videoContainers);
        }
        this.likeItems = data;
        return true;
    }

    /**
     * Builds the plugin-style history panel with up to ten videos, but empty data only returns
     * false and removes nothing. It holds the instance lock and shares historyItems with
     * updateHistoryPanel. Only the first four ids are compared, even though up to ten videos are
     * shown.
     */
    public synchronized boolean updatePluginHistoryPanel(List<ItemData> data) {
        if (data == null || data.size() < 1) {
            //传入为空的时候，直接返回
            CsLogger.info("MyCenterLocalContainer", "createHistoryPanelContainer data is null, hasHistoryPanelContainer = " +
                    hasHistoryPanel());
            return false;
        }
        if (historyItems != null && historyItems.size() == data.size()) {
            //判断新数据的几个视频数据的id与老数据中id是否有变化，有变化，才去更新插件化观看记录布局
            int size = data.size() > 4 ? 4 : data.size();
            boolean sameData = true;
            for (int i = 0; i < size; i++) {
                if (!TextUtils.equals(data.get(i).getId(), historyItems.get(i).getId())) {
                    sameData = false;
                }
            }
            if (sameData) {
                CsLogger.info("MyCenterLocalContainer", "createCollectPanelContainer same data, return false !!!!");
                return false;
            }
        }
        // The more label switches above ten items, the cap in createVideoBlockContainers. Position
        // 3 gives buildPluginClickData's history entry: 3 becomes 4, minus 1 gives id 3.
        String title = data.size() > 10 ? "更多观看记录" : "我的观看记录";
        List<Container> videoContainers = createVideoBlockContainers(data, 3, title,
                ScreenAdapter.scaleDesignPx(410), ScreenAdapter.scaleDesignPx(230), "my_history");
        if (videoContainers != null && videoContainers.size() > 0) {
            // The panel reuses the panel_history id, so once it is in the tree, hasHistoryPanel,
            // indexOfHistoryPanel and removePanel find it as well.
            pluginHistoryPanel = createPanelContainer("观看记录", LOCAL_PANEL_TYPE.panel_history.toString(), videoContainers);
        }
        CsLogger.debug("MyCenterLocalContainer", "createPluginHistoryPanelContainer mPluginHistoryPanelContainer = " + pluginHistoryPanel);
        this.historyItems = data;
        CsLogger.debug("MyCenterLocalContainer", "createPluginHistoryPanelContainer end!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        return true;
    }

    /**
     * Linear scan of the root contents by id, returning the first match, or -1 when the root, its
     * list or the panel is missing. Callers call the index*Panel methods again after each removal
     * because removing an entry shifts later indexes.
     */
    public final int indexOfCollectPanel() {
        if (rootContainer != null && rootContainer.contents != null && rootContainer.contents.size() >= 1) {
            for (int i = 0; i < rootContainer.contents.size(); i++) {
                if (TextUtils.equals(rootContainer.contents.get(i).id, LOCAL_PANEL_TYPE.panel_colloct.toString())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public final int indexOfFollowPanel() {
        if (rootContainer != null && rootContainer.contents != null && rootContainer.contents.size() >= 1) {
            for (int i = 0; i < rootContainer.contents.size(); i++) {
                if (TextUtils.equals(rootContainer.contents.get(i).id, LOCAL_PANEL_TYPE.panel_follow.toString())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public final int indexOfHistoryPanel() {
        if (rootContainer != null && rootContainer.contents != null && rootContainer.contents.size() >= 1) {
            for (int i = 0; i < rootContainer.contents.size(); i++) {
                if (TextUtils.equals(rootContainer.contents.get(i).id, LOCAL_PANEL_TYPE.panel_history.toString())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public Container getPluginHistoryPanel(){
        return pluginHistoryPanel;
    }

    public final int indexOfLikePanel() {
        if (rootContainer != null && rootContainer.contents != null && rootContainer.contents.size() >= 1) {
            for (int i = 0; i < rootContainer.contents.size(); i++) {
                if (TextUtils.equals(rootContainer.contents.get(i).id, LOCAL_PANEL_TYPE.panel_like.toString())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Builds the tree once, with the sort panel holding all four buttons at index 0 and the
     * function panel at index 1. A root supplied earlier through setRootContainer is returned as
     * it is.
     */
    public Container getRootContainer() {
        if (rootContainer == null) {
            //首次获取时创建根容器，默认包含排序面板和功能面板
            rootContainer = ContainerUtil.createExpander(1, 40);
            rootContainer.formId = -101;
            rootContainer.contents.add(createSortBlocks());
            Container mFunctionPanel = createFunctionPanel();
            rootContainer.contents.add(mFunctionPanel);
        }
        return rootContainer;
    }

    public final int indexOfSortPanel() {
        if (rootContainer != null && rootContainer.contents != null && rootContainer.contents.size() >= 1) {
            for (int i = 0; i < rootContainer.contents.size(); i++) {
                if (TextUtils.equals(rootContainer.contents.get(i).id, LOCAL_PANEL_TYPE.panel_sort.toString())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns a sort panel with no buttons; its only child is a horizontal expander. The rest of
     * the class reaches the buttons as panel.contents.get(0).contents, so that layout must stay.
     * createSortBlocks and createSortPanelV8 fill it.
     */
    public final Container createSortPanel() {
        //首先创建面板
        Container panel = ContainerUtil.createPanel(context.getResources().getString(R.string.mycenter_sort_panel_title));
        panel.id = LOCAL_PANEL_TYPE.panel_sort.toString();
        Panel panelObject = (Panel) panel.contentObject;
        panelObject.title.size = 40;
        panelObject.panel_title = new Panel.PanelTitleInfo();
        panelObject.panel_title.title_color = "#CFFFFFFF";
        //创建流式布局
        Container flow = ContainerUtil.createExpander();
        Expander expander = (Expander) flow.contentObject;
        expander.orientation = 0;
        expander.space = 40;
        panel.contents.add(flow);
        return panel;
    }

    /**
     * True when any root entry has the collect panel id. It looks only at the tree, not at
     * collectPanel or pendingContainers.
     */
    public final boolean hasCollectPanel() {
        if (rootContainer != null && rootContainer.contents != null && rootContainer.contents.size() >= 1) {
            for (Container item : rootContainer.contents) {
                if (TextUtils.equals(item.id, LOCAL_PANEL_TYPE.panel_colloct.toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean hasFollowPanel() {
        if (rootContainer != null && rootContainer.contents != null && rootContainer.contents.size() >= 1) {
            for (Container item : rootContainer.contents) {
                if (TextUtils.equals(item.id, LOCAL_PANEL_TYPE.panel_follow.toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean hasHistoryPanel() {
        if (rootContainer != null && rootContainer.contents != null && rootContainer.contents.size() >= 1) {
            for (Container item : rootContainer.contents) {
                if (TextUtils.equals(item.id, LOCAL_PANEL_TYPE.panel_history.toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean hasLikePanel() {
        if (rootContainer != null && rootContainer.contents != null && rootContainer.contents.size() >= 1) {
            for (Container item : rootContainer.contents) {
                if (TextUtils.equals(item.id, LOCAL_PANEL_TYPE.panel_like.toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean hasSortPanel() {
        if (rootContainer != null && rootContainer.contents != null && rootContainer.contents.size() >= 1) {
            for (Container item : rootContainer.contents) {
                if (TextUtils.equals(item.id, LOCAL_PANEL_TYPE.panel_sort.toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the page to its empty state: it removes the four data panels, makes sure a sort
     * panel with all four buttons exists, and clears every cached list. With at most one root
     * entry it returns false before touching anything, caches included. True means the tree
     * changed.
     */
    public boolean clearAllPanelData() {
        boolean isDataChange = false;
        if (rootContainer == null || rootContainer.contents == null || rootContainer.contents.size() <= 1) {
            return false;
        }
        if (hasFollowPanel()) {
            removePanel(LOCAL_PANEL_TYPE.panel_follow);
            isDataChange = true;
        }
        if (hasCollectPanel()) {
            removePanel(LOCAL_PANEL_TYPE.panel_colloct);
            isDataChange = true;
        }
        if (hasLikePanel()) {
            removePanel(LOCAL_PANEL_TYPE.panel_like);
            isDataChange = true;
        }
        if (hasHistoryPanel()) {
            removePanel(LOCAL_PANEL_TYPE.panel_history);
            isDataChange = true;
        }
        // A missing sort panel is rebuilt just before the last entry. An existing one with fewer
        // buttons than blockIconIds is replaced with a full set of four, for example when only two
        // buttons are left after the follow and collect panels took theirs.
        if (!hasSortPanel()) {
            Container panel = createSortBlocks();
            int index = rootContainer.contents.size() - 1;
            rootContainer.contents.add(index, panel);
            isDataChange = true;
        } else if (rootContainer.contents.get(indexOfSortPanel()).contents.get(0).contents.size() < blockIconIds.length) {
            rootContainer.contents.set(indexOfSortPanel(), createSortBlocks());
            isDataChange = true;
        }
        concernData = null;
        collectItems = null;
        likeItems = null;
        historyItems = null;
        return isDataChange;
    }

    /**
     * Splices every queued panel into the root at the sort panel's index, so they land just above
     * it, or before the last entry when there is no sort panel. Returns false only when nothing is
     * queued. The queue is not emptied here.
     */
    public boolean resetPanelContainers() {
        CsLogger.info("MyCenterLocalContainer", "resetPanelContainers");
        if (pendingContainers == null || pendingContainers.size() < 1) {
            CsLogger.info("MyCenterLocalContainer", "resetPanelContainers mAllSortPanelContainers is null, return!!!!");
            return false;
        }
        List<Container> localSortContainers = new ArrayList<>();
        int insertIndex;
        if (hasSortPanel()) {
            // The list reference is kept so that, after the splice, an empty button list shows the
            // sort panel has nothing left and can be removed.
            localSortContainers = rootContainer.contents.get(indexOfSortPanel()).contents.get(0).contents;
            insertIndex = indexOfSortPanel();
        } else {
            insertIndex = rootContainer.contents.size() - 1;
        }
        // insertIndex can be -1 only when the root list is empty, and then the panels go to the
        // front.
        rootContainer.contents.addAll(insertIndex != -1 ? insertIndex : 0, pendingContainers);
        //新添加的面板少于4个时，把各数据面板重新排到Sort面板之前
        if (pendingContainers.size() < 4) {
            moveBlocksToSortPanel();
        }
        //Sort面板里面没有按钮时，移除Sort面板
        if (localSortContainers != null && localSortContainers.size() < 1 && hasSortPanel()) {
            rootContainer.contents.remove(indexOfSortPanel());
        }
        return true;
    }

    /**
     * Takes the follow, collect, history and like panels out of the root, then puts them back as
     * one run in that order right before the sort panel, or before the last entry when there is
     * none. Example: [history, sort, follow, function] becomes [follow, history, sort, function].
     */
    public final void moveBlocksToSortPanel() {
        if (rootContainer == null || rootContainer.contents == null) {
            return;
        }
        List<Container> blockContainers = new ArrayList<>();
        if (hasFollowPanel()) {
            blockContainers.add(rootContainer.contents.get(indexOfFollowPanel()));
            rootContainer.contents.remove(indexOfFollowPanel());
        }
        if (hasCollectPanel()) {
            blockContainers.add(rootContainer.contents.get(indexOfCollectPanel()));
            rootContainer.contents.remove(indexOfCollectPanel());
        }
        if (hasHistoryPanel()) {
            blockContainers.add(rootContainer.contents.get(indexOfHistoryPanel()));
            rootContainer.contents.remove(indexOfHistoryPanel());
        }
        if (hasLikePanel()) {
            blockContainers.add(rootContainer.contents.get(indexOfLikePanel()));
            rootContainer.contents.remove(indexOfLikePanel());
        }
        if (blockContainers.size() > 0) {
            int insertIndex;
            if (hasSortPanel()) {
                insertIndex = indexOfSortPanel();
            } else {
                insertIndex = rootContainer.contents.size() - 1;
            }
            // -1 arises only from size() - 1 on an empty root.
            if (insertIndex != -1) {
                rootContainer.contents.addAll(insertIndex, blockContainers);
            } else {
                rootContainer.contents.addAll(0, blockContainers);
            }
        }
    }

    /**
     * Syncs the tree with collectPanel. With no panel, the collect button is put back into the
     * sort panel, creating an empty sort panel first if needed. With the panel in the tree and a
     * callback set, its children are swapped in place, the callback gets its index and false is
     * returned. Otherwise, a panel not yet in the tree is queued, and either way the collect
     * button leaves the sort panel. True means the caller should refresh.
     */
    public boolean updateCollectBlock() {
        boolean responseDataChanged = true;
        boolean isDataChange = false;
        boolean hasSortPanel = hasSortPanel();
        int index = indexOfSortPanel();
        List<Container> sortBlocks = new ArrayList<>();
        if (hasSortPanel) {
            //首先判断是否有Sort面板，如果有，则获取当前Sort按钮列表，便于后面更新数据
            sortBlocks = rootContainer.contents.get(index).contents.get(0).contents;
        }
        if (collectPanel == null) {
            if (!hasSortPanel) {
                //判断本地是否有Sort面板，如果没有，则创建本地Sort面板数据，并更新Sort列表
                Container panel = createSortPanel();
                // Inserted before the last entry so the function panel stays at the end. The new
                // sort panel has no buttons until the one below is added, so the result is true
                // even if that button were found.
                int insertIndex = rootContainer.contents.size() - 1;
                rootContainer.contents.add(insertIndex, panel);
                index = indexOfSortPanel();
                isDataChange = true;
                sortBlocks = rootContainer.contents.get(index).contents.get(0).contents;
            }
            boolean hasCollectBlock = false;
            for (int i = 0; i < sortBlocks.size(); i++) {
                //判断Sort面板是否仍有收藏按钮，如果有，则不需要添加
                if (TextUtils.equals(sortBlocks.get(i).id, MY_PANEL_BLOCK_TYPE.block_colloct.toString())) {
                    hasCollectBlock = true;
                    break;
                }
            }
            if (!hasCollectBlock && sortBlocks != null) {
                Container block = createSortBlock(1);//创建收藏按钮，并添加到列表
                sortBlocks.add(block);
                responseDataChanged = true;
            } else {
                //否则，不需要添加
                responseDataChanged = isDataChange;
            }
            return responseDataChanged;
        }
        if (hasCollectPanel()) {
            //首先判断本地是否有面板，有则替换，没有，则添加
            if (callback != null) {
                // Only the panel's child list is swapped, so the panel keeps its object and index
                // in the tree. indexOfCollectPanel is looked up again for each step.
                rootContainer.contents.get(indexOfCollectPanel()).contents.clear();
                rootContainer.contents.get(indexOfCollectPanel()).contents.addAll(collectPanel.contents);
                callback.onLocalContainerUpdatePanel(indexOfCollectPanel());
                return false;
            }
        } else {
            pendingContainers.add(collectPanel);
            isDataChange = true;
        }
        responseDataChanged = isDataChange;
        // Only the first collect button is removed. Finding one reports a change even when the
        // panel was already in the tree and was not queued.
        if (hasSortPanel && sortBlocks != null) {
            //把Sort面板中对应的按钮删除掉
            for (int i = 0; i < sortBlocks.size(); i++) {
                if (TextUtils.equals(sortBlocks.get(i).id, MY_PANEL_BLOCK_TYPE.block_colloct.toString())) {
                    sortBlocks.remove(i);
                    responseDataChanged = true;
                    break;
                }
            }
        }
        return responseDataChanged;
    }

    /**
     * Same steps as updateCollectBlock for followPanel and the follow button, which
     * createSortBlock(0) recreates with the click data from buildClickData(0).
     */
    public boolean updateFollowBlock() {
        boolean responseDataChanged = true;
        boolean isDataChange = false;
        boolean hasSortPanel = hasSortPanel();
        int index = indexOfSortPanel();
        List<Container> sortBlocks = new ArrayList<>();
        if (hasSortPanel) {
            //首先判断是否有Sort面板，如果有，则获取当前Sort按钮列表，便于后面更新数据
            sortBlocks = rootContainer.contents.get(index).contents.get(0).contents;
        }
        if (followPanel == null) {
            if (!hasSortPanel) {
                //判断本地是否有Sort面板，如果没有，则创建本地Sort面板数据，并更新Sort列表
                Container panel = createSortPanel();
                int insertIndex = rootContainer.contents.size() - 1;
                rootContainer.contents.add(insertIndex, panel);
                index = indexOfSortPanel();
                isDataChange = true;
                sortBlocks = rootContainer.contents.get(index).contents.get(0).contents;
            }
            boolean hasFollowBlock = false;
            for (int i = 0; i < sortBlocks.size(); i++) {
                //判断Sort面板是否仍有关注按钮，如果有，则不需要添加
                if (TextUtils.equals(sortBlocks.get(i).id, MY_PANEL_BLOCK_TYPE.block_follow.toString())) {
                    hasFollowBlock = true;
                    break;
                }
            }
            if (!hasFollowBlock && sortBlocks != null) {
                Container block = createSortBlock(0);//创建关注按钮，并添加到列表
                sortBlocks.add(block);
                responseDataChanged = true;
            } else {
                //否则，不需要添加
                responseDataChanged = isDataChange;
            }
            return responseDataChanged;
        }
        if (hasFollowPanel()) {
            //首先判断本地是否有面板，有则替换，没有，则添加
            if (callback != null) {
                rootContainer.contents.get(indexOfFollowPanel()).contents.clear();
                rootContainer.contents.get(indexOfFollowPanel()).contents.addAll(followPanel.contents);
                callback.onLocalContainerUpdatePanel(indexOfFollowPanel());
                return false;
            }
        } else {
            pendingContainers.add(followPanel);
            isDataChange = true;
        }
        responseDataChanged = isDataChange;
        if (hasSortPanel && sortBlocks != null) {
            //把Sort面板中对应的按钮删除掉
            for (int i = 0; i < sortBlocks.size(); i++) {
                if (TextUtils.equals(sortBlocks.get(i).id, MY_PANEL_BLOCK_TYPE.block_follow.toString())) {
                    sortBlocks.remove(i);
                    responseDataChanged = true;
                    break;
                }
            }
        }
        return responseDataChanged;
    }

    /**
     * Does the same job as the other block methods, with the branches in the opposite order. When
     * a history panel is already in the tree but no callback is set, the result starts as false
     * and turns true only if a history button is removed. Its button loops do not stop at the
     * first match.
     */
    public boolean updateHistoryBlock() {
        boolean responseDataChanged = true;
        boolean isDataChange = false;
        boolean hasSortPanel = hasSortPanel();
        int index = indexOfSortPanel();
        List<Container> sortBlocks = new ArrayList<>();
        if (hasSortPanel) {
            //首先判断是否有Sort面板，如果有，则获取当前Sort按钮列表，便于后面更新数据
            sortBlocks = rootContainer.contents.get(index).contents.get(0).contents;
        }
        if (historyPanel != null) {
            if (hasHistoryPanel()) {
                //首先判断本地是否有面板，有则替换，没有，则添加
                if (callback != null) {
                    rootContainer.contents.get(indexOfHistoryPanel()).contents.clear();
                    rootContainer.contents.get(indexOfHistoryPanel()).contents.addAll(historyPanel.contents);
                    callback.onLocalContainerUpdatePanel(indexOfHistoryPanel());
                    return false;
                }
                responseDataChanged = false;
            } else {
                pendingContainers.add(historyPanel);
                responseDataChanged = true;
            }
            if (hasSortPanel && sortBlocks != null) {
                //把Sort面板中对应的按钮删除掉
                for (int i = 0; i < sortBlocks.size(); i++) {
                    if (TextUtils.equals(sortBlocks.get(i).id, MY_PANEL_BLOCK_TYPE.block_history.toString())) {
                        sortBlocks.remove(i);
                        responseDataChanged = true;
                    }
                }
            }
        } else {
            if (!hasSortPanel) {
                //判断本地是否有Sort面板，如果没有，则创建本地Sort面板数据，并更新Sort列表
                Container panel = createSortPanel();
                int insertIndex = rootContainer.contents.size() - 1;
                rootContainer.contents.add(insertIndex, panel);
                index = indexOfSortPanel();
                isDataChange = true;
                sortBlocks = rootContainer.contents.get(index).contents.get(0).contents;
            }
            boolean hasHistoryBlock = false;
            for (int i = 0; i < sortBlocks.size(); i++) {
                //判断Sort面板是否仍有观看记录按钮，如果有，则不需要添加
                if (TextUtils.equals(sortBlocks.get(i).id, MY_PANEL_BLOCK_TYPE.block_history.toString())) {
                    hasHistoryBlock = true;
                }
            }
            if (!hasHistoryBlock && sortBlocks != null) {
                Container block = createSortBlock(2);//创建观看记录按钮，并添加到列表
                sortBlocks.add(block);
                responseDataChanged = true;
            } else {
                //否则，不需要添加
                responseDataChanged = isDataChange;
            }
        }
        return responseDataChanged;
    }

    /**
     * Mirror of updateCollectBlock for likePanel. The like button is recreated with
     * createSortBlock(3), position 3 in the icon and label arrays.
     */
    public boolean updateLikeBlock() {
        boolean responseDataChanged = true;
        boolean isDataChange = false;
        boolean hasSortPanel = hasSortPanel();
        int index = indexOfSortPanel();
        List<Container> sortBlocks = new ArrayList<>();
        if (hasSortPanel) {
            //首先判断是否有Sort面板，如果有，则获取当前Sort按钮列表，便于后面更新数据
            sortBlocks = rootContainer.contents.get(index).contents.get(0).contents;
        }
        if (likePanel == null) {
            if (!hasSortPanel) {
                //判断本地是否有Sort面板，如果没有，则创建本地Sort面板数据，并更新Sort列表
                Container panel = createSortPanel();
                int insertIndex = rootContainer.contents.size() - 1;
                rootContainer.contents.add(insertIndex, panel);
                index = indexOfSortPanel();
                isDataChange = true;
                sortBlocks = rootContainer.contents.get(index).contents.get(0).contents;
            }
            boolean hasLikeBlock = false;
            for (int i = 0; i < sortBlocks.size(); i++) {
                //判断Sort面板是否仍有评价按钮，如果有，则不需要添加
                if (TextUtils.equals(sortBlocks.get(i).id, MY_PANEL_BLOCK_TYPE.block_like.toString())) {
                    hasLikeBlock = true;
                    break;
                }
            }
            if (!hasLikeBlock && sortBlocks != null) {
                Container block = createSortBlock(3);//创建评价按钮，并添加到列表
                sortBlocks.add(block);
                responseDataChanged = true;
            } else {
                //否则，不需要添加
                responseDataChanged = isDataChange;
            }
            return responseDataChanged;
        }
        if (hasLikePanel()) {
            //首先判断本地是否有面板，有则替换，没有，则添加
            if (callback != null) {
                rootContainer.contents.get(indexOfLikePanel()).contents.clear();
                rootContainer.contents.get(indexOfLikePanel()).contents.addAll(likePanel.contents);
                callback.onLocalContainerUpdatePanel(indexOfLikePanel());
                return false;
            }
        } else {
            pendingContainers.add(likePanel);
            isDataChange = true;
        }
        responseDataChanged = isDataChange;
        if (hasSortPanel && sortBlocks != null) {
            //把Sort面板中对应的按钮删除掉
            for (int i = 0; i < sortBlocks.size(); i++) {
                if (TextUtils.equals(sortBlocks.get(i).id, MY_PANEL_BLOCK_TYPE.block_like.toString())) {
                    sortBlocks.remove(i);
                    responseDataChanged = true;
                    break;
                }
            }
        }
        return responseDataChanged;
    }

    /**
     * Ignores null, so the root cannot be cleared here. A supplied root must use the enum names as
     * panel ids and keep each sort panel's buttons in its first child, since every lookup relies
     * on that layout.
     */
    public void setRootContainer(Container root) {
        if (root == null) return;
        this.rootContainer = root;
    }

    /**
     * Builds followPanel from up to six authors plus a more item, and caches the response in
     * concernData. Empty or missing results remove the follow panel when it is in the tree. When
     * the new and cached result counts match and the first six authorAccountId values compare
     * equal, false is returned and nothing is rebuilt.
     */
    public boolean updateFollowPanel(BririRelAuthorData responseObject) {
        if (responseObject == null || responseObject.results == null || responseObject.results.size() < 1) {
            //传入为空的时候，表示清除关注面板
            CsLogger.info("MyCenterLocalContainer", "createFollowPanelContainer data is null, hasFollowPanelContainer = " +
                    hasFollowPanel());
            if (hasFollowPanel()) {
                removePanel(LOCAL_PANEL_TYPE.panel_follow);
                return true;
            } else {
                return false;
            }
        }
        if (concernData != null && concernData.results != null && concernData.results.size() == responseObject.results.size()) {
            //判断新数据的几个作者id与老数据中id是否有变化，有变化，才去更新
            int size = responseObject.results.size() > 6 ? 6 : responseObject.results.size();
            boolean sameData = true;
            for (int i = 0; i < size; i++) {
                if (responseObject.results.get(i).authorAccountId != concernData.results.get(i).authorAccountId) {
                    sameData = false;
                }
            }
            if (sameData) {
                CsLogger.info("MyCenterLocalContainer", "createFollowPanelContainer same data, return false !!!!");
                return false;
            }
        }
        List<Container> authorContainers = new ArrayList<>();
        // At most six author cards are shown; any further authors only change the more label
        // below.
        int size = responseObject.results.size() > 6 ? 6 : responseObject.results.size();
        for (int i = 0; i < size; i++) {
            //把双引号替换为中文引号
            try {
                // Each shown author's briefIntro is rewritten in place on the caller's object,
                // with ASCII double quotes replaced by a closing curly quote. A failure here is
                // printed, and the author is still added.
                if (responseObject.results.get(i) != null && !TextUtils.isEmpty(responseObject.results.get(i).briefIntro)) {
                    responseObject.results.get(i).briefIntro =
                            responseObject.results.get(i).briefIntro.replaceAll("\"", "”");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            authorContainers.add(ContainerUtil.createAuthorContainer(responseObject.results.get(i),
                    ScreenAdapter.scaleDesignPx(217), ScreenAdapter.scaleDesignPx(260)));
        }
        // 这里是factoryId 为 author_bririrel
        String moreTitle = responseObject.results.size() > 6 ? "更多关注" : "我的关注";
        // The more item's label changes when there are more than six authors. It takes click data
        // for index 0 and is a square 217 design pixels wide, shorter than the 260-pixel author
        // cards.
        Container moreContainer = ContainerUtil.createBlockItem("author_bririrel", moreTitle, "");
        ((AuthorReferenceData) moreContainer.contentObject).block_content_info.parsedAction = buildClickData(0);
        moreContainer.id = MORE_BLOCK_ID;
        moreContainer.width = ScreenAdapter.scaleDesignPx(217);
        moreContainer.height = ScreenAdapter.scaleDesignPx(217);
        authorContainers.add(moreContainer);
        followPanel = createPanelContainer("关注", LOCAL_PANEL_TYPE.panel_follow.toString(), authorContainers);
        this.concernData = responseObject;
        return true;
    }

    /**
     * 创建视频Container
     */
    public final List<Container> createVideoBlockContainers(List<ItemData> infoList, int position, String title, int width,
                                                       int height, String factoryId) {
        // Builds up to ten plugin-style video items, each given its index, followed by one more
        // item from createHistoryMoreItem, so at most eleven entries; returns null for missing or
        // empty input. Video titles in the caller's list are rewritten in place.
        if (infoList == null || infoList.size() < 1) {
            return null;
        }
        List<Container> videoContainers = new ArrayList<>();
        int size = infoList.size() > 10 ? 10 : infoList.size();
        for (int i = 0; i < size; i++) {
            //把双引号替换为中文引号
            try {
                if (infoList.get(i) != null && !TextUtils.isEmpty(infoList.get(i).getTitle())) {
                    infoList.get(i).setTitle(infoList.get(i).getTitle().replaceAll("\"", "”"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            videoContainers.add(ContainerUtil.createPlugin8SmallVideoContainer(infoList.get(i), i, width, height,
                    factoryId));
        }
        videoContainers.add(createHistoryMoreItem(position, title));
        CsLogger.debug("MyCenterLocalContainer", "createVideoBlockContainersV8 blockContainers = " + videoContainers.size());
        return videoContainers;
    }

    /**
     * Creates the sort button for positions 0 to 3, using the icon, label and buildClickData at
     * that position, then tags it with the id the block methods search for. Any other position
     * fails at the array lookup before an id is set.
     */
    public final Container createSortBlock(int position) {
        Container block = createOptionItem(position, blockIconIds[position], mDescs[position]);
        if (position == 0) {
            block.id = MY_PANEL_BLOCK_TYPE.block_follow.toString();
        } else if (position == 1) {
            block.id = MY_PANEL_BLOCK_TYPE.block_colloct.toString();
        } else if (position == 2) {
            block.id = MY_PANEL_BLOCK_TYPE.block_history.toString();
        } else if (position == 3) {
            block.id = MY_PANEL_BLOCK_TYPE.block_like.toString();
        }
        return block;
    }

    /**
     * toString() yields the constant name, which is stored as the panel id and matched by every
     * has*, indexOf* and removePanel lookup. Renaming a constant therefore changes the ids the
     * tree is searched by.
     */
    public enum LOCAL_PANEL_TYPE {
        panel_login,
        panel_sort,
        panel_function,
        panel_follow,
        panel_colloct,  //收藏
        panel_like,
        panel_history //观看记录
    }

    /**
     * Ids of the sort buttons. createSortBlock maps them by position, not by ordinal, so
     * block_like sits at position 3 although its ordinal is 2.
     */
    public enum MY_PANEL_BLOCK_TYPE {
        block_follow,  //关注
        block_colloct,  //收藏
        block_like,
        block_history, //观看记录
    }

    /*
     * 创建V8样式的排序面板
     * */
    public Container createSortPanelV8() {

        // Starts from the plain sort panel, then gives the title a smaller size and another color,
        // and fills the expander with five plugin option items in functionIconIds order.
        Container panelContainer = createSortPanel();
        ((Panel) panelContainer.contentObject).title.size = 28;
        ((Panel) panelContainer.contentObject).panel_title.title_color = "#99FFFFFF";
        for (int i = 0; i < functionIconIds.length; i++) {
            Container blockContainer = createPluginOptionItem(i, functionIconIds[i], mDescs_v8[i]);
            panelContainer.contents.get(0).contents.add(blockContainer);
        }
        return panelContainer;
    }

    /*
    //创建四个 选项按钮
    * */
    public final Container createSortBlocks() {
        //创建公用面板Container
        Container panelContainer = createSortPanel();
        // Four buttons, one per blockIconIds entry, in position order: follow, collect, history,
        // like.
        int size = blockIconIds.length;
        for (int i = 0; i < size; i++) {
            Container blockContainer = createSortBlock(i);
            panelContainer.contents.get(0).contents.add(blockContainer);
        }
        return panelContainer;
    }

    /**
     * Unlike the sort panel, the items go straight into the panel with no expander, each placed by
     * x. Example: taking the scaled sizes 320 and 40 as they are, x is 0, 360, 720, 1080 and 1440.
     */
    public final Container createFunctionPanel() {
        Container panelContainer = ContainerUtil.createPanel(context.getResources().getString(R.string.mycenter_function_panel_title));
        panelContainer.id = LOCAL_PANEL_TYPE.panel_function.toString();
        Panel panelObject = (Panel) panelContainer.contentObject;
        panelObject.title.size = 40;
        panelObject.panel_title = new Panel.PanelTitleInfo();
        panelObject.panel_title.title_color = "#C9FFFFFF";
        for (int i = 0; i < sBottomStr.length; i++) {
            Container blockContainer = createPersonSingleItem(sBottomStr[i], i);
            blockContainer.x = i * (blockContainer.width + ScreenAdapter.scaleDesignPx(40));
            panelContainer.contents.add(blockContainer);
        }
        return panelContainer;
    }

    /**
     * Same pattern as updateHistoryPanel for collected videos, using the my_collect factory id and
     * position 1, whose more item opens the common list with id 1.
     */
    public boolean updateCollectPanel(List<ItemData> infoList) {
        if (infoList == null || infoList.size() < 1) {
            //传入为空的时候，表示清除收藏面板
            CsLogger.info("MyCenterLocalContainer", "createCollectPanelContainer data is null, hasCollectPanelContainer = " +
                    hasCollectPanel());
            if (hasCollectPanel()) {
                removePanel(LOCAL_PANEL_TYPE.panel_colloct);
                return true;
            } else {
                return false;
            }
        }
        if (collectItems != null && collectItems.size() == infoList.size()) {
            //判断新数据的几个视频数据的id与老数据中id是否有变化，有变化，才去更新收藏布局
            int size = infoList.size() > 4 ? 4 : infoList.size();
            boolean sameData = true;
            for (int i = 0; i < size; i++) {
                if (!TextUtils.equals(infoList.get(i).getId(), collectItems.get(i).getId())) {
                    sameData = false;
                }
            }
            if (sameData) {
                CsLogger.info("MyCenterLocalContainer", "createCollectPanelContainer same data, return false !!!!");
                return false;
            }
        }
        String title = infoList.size() > 4 ? "更多收藏" : "我的收藏";
        List<Container> videoContainers = createMyCenterVideoContainers(infoList, 1, title,
                ScreenAdapter.scaleDesignPx(410), ScreenAdapter.scaleDesignPx(230), "my_collect");
        if (videoContainers != null && videoContainers.size() > 0) {
            collectPanel = createPanelContainer("收藏", LOCAL_PANEL_TYPE.panel_colloct.toString(), videoContainers);
        }
        this.collectItems = infoList;
        return true;
    }

    /**
     * Square 185-design-pixel option for the V8 sort panel. The index picks buildPluginClickData,
     * and the icon is given both as a resource URI built from the package name and numeric id and
     * as the raw id.
     */
    public final Container createPluginOptionItem(int index, int iconId, String text) {
        Container block = ContainerUtil.createBlockItem("Plugin_My_Sort", "", "");
        block.width = block.height = ScreenAdapter.scaleDesignPx(185);
        MyOptionReference blockObject = (MyOptionReference) block.contentObject;
        blockObject.block_content_info.parsedAction = buildPluginClickData(index);
        Uri uri = Uri.parse("res://" + context.getPackageName() + "/" + iconId);
        blockObject.uri = uri;
        blockObject.iconId = iconId;
        blockObject.text = text;
        return block;
    }

    /**
     * Empties the queue, or recreates it if it is null. Until this runs, a second
     * resetPanelContainers call would splice the same panels in again.
     */
    public void clearPendingPanels() {
        if (pendingContainers != null) {
            pendingContainers.clear();
        } else {
            pendingContainers = new ArrayList<>();
        }
    }

    /**
     * Maps indexes 0 to 4, the functionIconIds positions, to start-activity click data. Indexes
     * above 1 open the common list with an id: 3 and 4 are swapped first, then 1 is subtracted, so
     * 2 gives 1, 3 gives 3 and 4 gives 2. These are the same ids buildClickData gives collect,
     * history and like.
     */
    public final OnClickData buildPluginClickData(int index) {
        OnClickData data = new OnClickData();
        data.versioncode = -1;
        data.packagename = AppContext.appContext.getPackageName();
        data.dowhat = "startActivity";
        data.bywhat = "action";
        if (index == 0) {
            data.byvalue = "selsarix.intent.cheese.search";
        } else if (index == 1) {
            data.byvalue = "selsarix.intent.action.BririRelActivity";
        } else {
            data.byvalue = "selsarix.intent.u14.COMMON_LIST";
        }
        if (index > 1) {
            data.params = new HashMap<>();
            if (index == 3) {
                index = 4;
            } else if (index == 4) {
                index = 3;
            }
            data.params.put("id", String.valueOf(index - 1));
        }
        return data;
    }

    /**
     * 移除面板
     */
    public void removePanel(LOCAL_PANEL_TYPE type) {
        // Removes the first root entry with the matching id, then clears that type's cached data
        // and panel field even when the tree had no such entry. Only the four data types do
        // anything. pendingContainers is left as it is, and panel_history leaves
        // pluginHistoryPanel set.
        CsLogger.info("MyCenterLocalContainer", "removeSortPanelContainer type = " + type);
        if (type == null) {
            return;
        }
        switch (type) {
            case panel_follow:
                if (rootContainer != null && rootContainer.contents != null) {
                    for (int i = 0; i < rootContainer.contents.size(); i++) {
                        if (TextUtils.equals(rootContainer.contents.get(i).id, LOCAL_PANEL_TYPE.panel_follow.toString())) {
                            rootContainer.contents.remove(i);
                            break;
                        }
                    }
                }
                concernData = null;
                followPanel = null;
                break;
            case panel_colloct:
                if (rootContainer != null && rootContainer.contents != null) {
                    for (int i = 0; i < rootContainer.contents.size(); i++) {
                        if (TextUtils.equals(rootContainer.contents.get(i).id, LOCAL_PANEL_TYPE.panel_colloct.toString())) {
                            rootContainer.contents.remove(i);
                            break;
                        }
                    }
                }
                collectItems = null;
                collectPanel = null;
                break;
            case panel_like:
                if (rootContainer != null && rootContainer.contents != null) {
                    for (int i = 0; i < rootContainer.contents.size(); i++) {
                        if (TextUtils.equals(rootContainer.contents.get(i).id, LOCAL_PANEL_TYPE.panel_like.toString())) {
                            rootContainer.contents.remove(i);
                            break;
                        }
                    }
                }
                likeItems = null;
                likePanel = null;
                break;
            case panel_history:
                if (rootContainer != null && rootContainer.contents != null) {
                    for (int i = 0; i < rootContainer.contents.size(); i++) {
                        if (TextUtils.equals(rootContainer.contents.get(i).id, LOCAL_PANEL_TYPE.panel_history.toString())) {
                            rootContainer.contents.remove(i);
                            break;
                        }
                    }
                }
                historyItems = null;
                historyPanel = null;
                break;
            default:
                break;
        }
    }

    /**
     * 创建一个panel容器，包含expander
     */
    public final Container createPanelContainer(String title, String panelId, List<Container> containers) {
        // Returns null when there are no children. Otherwise the result is a titled panel whose
        // only child is a horizontal expander holding the given containers, the same layout as the
        // sort panel. Follow panels use a gap of 40 and video panels a gap of 37.
        if (containers == null || containers.size() < 1) {
            return null;
        }
        //首先创建面板
        Container panel = ContainerUtil.createPanel(title);
        panel.id = panelId;
        Panel panelObject = (Panel) panel.contentObject;
        panelObject.title.size = 40;
        panelObject.panel_title = new Panel.PanelTitleInfo();
        panelObject.panel_title.title_color = "#CFFFFFFF";
        //创建流式布局
        Container flow = ContainerUtil.createExpander();
        Expander expander = (Expander) flow.contentObject;
        expander.orientation = 0;
        if (TextUtils.equals(panelId, LOCAL_PANEL_TYPE.panel_follow.toString())) {
            expander.space = 40;
        } else {
            expander.space = 37;
        }
        panel.contents.add(flow);
        //把二级详情数据加到流式布局中
        flow.contents.addAll(containers);
        return panel;
    }

    /**
     * Builds at most four video items followed by a more item carrying MORE_BLOCK_ID and
     * buildClickData(position); returns null for missing or empty input. Example: seven videos
     * give four items plus the more item. Titles in the caller's list are rewritten in place, with
     * double quotes becoming a closing curly quote.
     */
    public final List<Container> createMyCenterVideoContainers(List<ItemData> infoList, int position, String title, int width,
                                                          int height, String factoryId) {
        if (infoList == null || infoList.size() < 1) {
            return null;
        }
        List<Container> videoContainers = new ArrayList<>();
        int size = infoList.size() > 4 ? 4 : infoList.size();
        for (int i = 0; i < size; i++) {
            //把双引号替换为中文引号
            try {
                if (infoList.get(i) != null && !TextUtils.isEmpty(infoList.get(i).getTitle())) {
                    infoList.get(i).setTitle(infoList.get(i).getTitle().replaceAll("\"", "”"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            videoContainers.add(ContainerUtil.createMyCenterVideoContainer(infoList.get(i), i, width, height, factoryId));
        }
        // 这里是factoryId 为 video
        Container moreContainer = ContainerUtil.createBlockItem("video", title, "");
        ((VideoReferenceData) moreContainer.contentObject).block_content_info.parsedAction = buildClickData(position);
        moreContainer.id = MORE_BLOCK_ID;
        moreContainer.width = ScreenAdapter.scaleDesignPx(410);
        moreContainer.height = ScreenAdapter.scaleDesignPx(230);
        videoContainers.add(moreContainer);
        return videoContainers;
    }

    /**
     * 创建标签选项
     */
    public final Container createOptionItem(int index, int iconId, String text) {
        // Square 210-design-pixel sort button. The cast needs the Local_PersonalOptiont factory to
        // produce a MyOptionReference, and the same index picks the click data through
        // buildClickData.
        Container block = ContainerUtil.createBlockItem("Local_PersonalOptiont", "", "");
        block.width = block.height = ScreenAdapter.scaleDesignPx(210);
        MyOptionReference blockObject = (MyOptionReference) block.contentObject;
        blockObject.block_content_info.parsedAction = buildClickData(index);
        Uri uri = Uri.parse("res://" + context.getPackageName() + "/" + iconId);
        blockObject.uri       = uri;
        blockObject.iconId    = iconId;
        blockObject.text      = text;
        return block;
    }

    /**
     * More item for the plugin history list, sized like a video card. block_content_info is
     * created when the factory left it null, so the title and the buildPluginClickData action can
     * be set.
     */
    public final Container createHistoryMoreItem(int position, String title) {
        Container moreContainer = ContainerUtil.createBlockItem("video_plugin_small", "", "");
        moreContainer.width = ScreenAdapter.scaleDesignPx(410);
        moreContainer.height = ScreenAdapter.scaleDesignPx(230);
        moreContainer.id = "history_more";
        VideoReferenceData videoReferenceData = (VideoReferenceData) moreContainer.contentObject;
        if (videoReferenceData.block_content_info == null) {
            videoReferenceData.block_content_info = new Block.BlockInfo();
        }
        videoReferenceData.block_content_info.title = title;
        videoReferenceData.block_content_info.parsedAction = buildPluginClickData(position);
        return moreContainer;
    }

    /**
     * 创建单栏
     */
    public final Container createPersonSingleItem(String data, int type) {
        // Builds a 320 by 100 design-pixel item whose extra JSON has every text and image field
        // left empty, and parses it into contentObject. It then sets the label, and the index as
        // type, on the parsed MyOptionReference. parseContent must run first, since the cast and
        // assignments act on the parsed object.
        Container container = ContainerUtil.createBlockItem("Local_PersonSingle", "", "");
        container.width = ScreenAdapter.scaleDesignPx(320);
        container.height = ScreenAdapter.scaleDesignPx(100);
        container.extra = String.format(Locale.CHINA,
                "{\"block_new_title_info\":{\"sub_title\":{\"show\":0,\"text\":\"%s\"},\"title\":{\"show\":0,\"text\":\"%s\"}},\"block_content_info\":{\"imgs\":{\"corner_icons\":[],\"focus_img_url\":\"\",\"poster\":{\"images\":[\"%s\"]}},\"media_info\":{},\"action\":\"\",\"title\":\"%s\"},\"block_type_info\":{\"lucency_flag\":\"0\"}}",
                "", "", "","");
        container.parseContent();
        MyOptionReference data2 = (MyOptionReference) container.contentObject;
        data2.type = type;
        data2.text = data;
        return container;
    }

    /**
     * Index 0 yields the action used by the follow button and its more item, with no params. Every
     * other index opens the common list with an id param, after swapping 2 and 3. So collect (1)
     * gives id 1, history (2) gives id 3 and like (3) gives id 2.
     */
    public final OnClickData buildClickData(int index) {
        OnClickData data = new OnClickData();
        data.versioncode = -1;
        data.packagename = AppContext.appContext.getPackageName();
        data.dowhat      = "startActivity";
        data.bywhat      = "action";
        if (index == 0) {
            data.byvalue = "selsarix.intent.action.BririRelActivity";
        } else {
            data.byvalue = "selsarix.intent.u14.COMMON_LIST";
        }
        if (index != 0) {
            data.params = new HashMap<>();
            if (index == 2) {
                index = 3;
            } else if (index == 3) {
                index = 2;
            }
            data.params.put("id", String.valueOf(index));
        }
        return data;
    }
}
