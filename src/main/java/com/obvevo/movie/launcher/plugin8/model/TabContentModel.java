/*
 * Loads navigation data in two stages and builds the tab row from it. loadCacheData asks
 * NavigateHttpMethod for cached data. On a cache result or a cache error, it then requests fresh
 * data from the network. Each successful result is stored in the PreNaviDataLoader singleton, and
 * the registered OnTabDataCallback is notified, so a listener can be told twice: once for cache
 * and once for network. getTabContainer reads whatever is stored at that moment and turns its tabs
 * into one expander container holding a block per tab.
 */
package com.obvevo.movie.launcher.plugin8.model;

import app.ui.CsLogger;

import com.obvevo.home.navigate.loader.NavigateHttpCallback;
import com.obvevo.home.navigate.loader.PreNaviDataLoader;
import com.obvevo.home.navigate.old.NavigateData;
import com.obvevo.home.navigate.old.NavigateHttpMethod;
import com.obvevo.home.navigate.v2.TabItemData;
import com.obvevo.home.navigate.v2.Util.ContainerUtil;
import com.rentator.model.Container;
import com.rentator.model.Expander;

import java.util.ArrayList;
import java.util.List;

public class TabContentModel {

    private OnTabDataCallback tabDataCallback;
    /**
     * Handles the cache read. A cached result is published immediately and then refreshed from the
     * network. A sameData result only logs, so in that case no network request follows.
     */
    private NavigateHttpCallback<NavigateData> cacheCallback = new NavigateHttpCallback<NavigateData>() {
        @Override
        public void callback(NavigateData data) {
            CsLogger.debug( "TabContentModel", "cacheSubscriber callback");

            PreNaviDataLoader.getInstance().setData(data);

            if(tabDataCallback != null){
                tabDataCallback.onTabDataLoadFinish();
            }

            requestNetContents();
        }

        @Override
        public void sameData(NavigateData data) {
            CsLogger.debug( "TabContentModel", "cacheSubscriber sameData");
        }

        @Override
        public void error(Throwable e) {
            CsLogger.debug( "TabContentModel", "cacheSubscriber error " + e.toString());
            e.printStackTrace();

            // no cache, request net
            requestNetContents();
        }
    };

    /**
     * Handles the network request that follows the cache stage. It replaces the stored data and
     * notifies the listener again; errors are only logged.
     */
    private NavigateHttpCallback<NavigateData> netCallback = new NavigateHttpCallback<NavigateData>() {
        @Override
        public void callback(NavigateData data) {
            CsLogger.debug( "TabContentModel", "netSubscriber callback");

            PreNaviDataLoader.getInstance().setData(data);

            if(tabDataCallback != null){
                tabDataCallback.onTabDataLoadFinish();
            }
        }

        @Override
        public void sameData(NavigateData data) {
            CsLogger.debug( "TabContentModel", "netSubscriber sameData");
        }

        @Override
        public void error(Throwable e) {
            CsLogger.debug( "TabContentModel", "netSubscriber error : " + e.toString());
            e.printStackTrace();
        }
    };

    public void setTabDataCallback(OnTabDataCallback callback){
        tabDataCallback = callback;
    }

    /**
     * Returns null when nothing is stored yet or the stored data has no tabs, so callers must
     * handle null. Otherwise it returns an expander with orientation 0 and spacing 40 whose
     * contents are one block per visible tab.
     */
    public Container getTabContainer(){
        final NavigateData prevData = PreNaviDataLoader.getInstance().getData();

        Container tabContainer = null;
        if (prevData != null && prevData.tabs != null && prevData.tabs.size() > 0) {
            tabContainer = ContainerUtil.createExpander();
            Expander tabExpander = (Expander)tabContainer.contentObject;
            tabExpander.orientation = 0;
            tabExpander.space = 40;

            // createTabBlocks removes hidden tabs from prevData.tabs itself, so the data held by
            // PreNaviDataLoader loses them as well. If every tab is hidden, the expander comes
            // back with no contents rather than null.
            List<Container> tabBlocks = createTabBlocks(prevData.tabs);
            tabContainer.contents.addAll(tabBlocks);
        }
        return tabContainer;
    }

    public void loadCacheData() {
        //读取缓存数据
        NavigateHttpMethod.getInstance().getCacheNaviData(cacheCallback);
    }

    private void requestNetContents() {
        NavigateHttpMethod.getInstance().getContentsWithoutCache(netCallback);
    }

    /**
     * Returns null only for a null or empty input. After hidden tabs are filtered out, it keeps
     * the list order and makes one container per remaining item.
     */
    private List<Container> createTabBlocks(List<TabItemData> tabItemDataList) {
        if (tabItemDataList == null || tabItemDataList.size() < 1) {
            return null;
        }
        removeHiddenTabs(tabItemDataList);

        List<Container> tabContainers = new ArrayList<>();
        for (int i = 0, size = tabItemDataList.size(); i < size; i++) {
            Container blockContainer = ContainerUtil.createTabBlockContainer(tabItemDataList.get(i));
            tabContainers.add(blockContainer);
        }
        return tabContainers;
    }

    /**
     * Filters the list in place rather than copying it. After a removal, i is stepped back so the
     * element that shifted into slot i is checked too. For example, [5, -101, 3] removes 5 at i=0,
     * then rechecks i=0 and removes -101, then keeps 3.
     */
    private void removeHiddenTabs(List<TabItemData> tabItemDataList) {
        if (tabItemDataList == null || tabItemDataList.size() < 1) {
            return;
        }
        for (int i = 0; i < tabItemDataList.size(); i++) {
            //去掉id为5和-101的tab
            if (tabItemDataList.get(i).tab_id == 5
                    || tabItemDataList.get(i).tab_id == -101) {
                tabItemDataList.remove(i);
                i--;
            }
        }
    }

    public interface OnTabDataCallback{
        void onTabDataLoadFinish();
    }
}
