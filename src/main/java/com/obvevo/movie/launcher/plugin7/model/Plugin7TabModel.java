/*
 * Loads navigation data in two stages. requestCacheData hands cacheCallback to NavigateHttpMethod,
 * and every cache outcome (data, same data or error) then calls requestNetData, which hands
 * netCallback to getContentsWithoutCache. Both stages store fresh data in the PreNaviDataLoader
 * singleton and notify the optional tabDataCallback: with false after the cache stage and with
 * true after the network stage. Set the listener before requestCacheData, or the early
 * notifications are skipped.
 */
package com.obvevo.movie.launcher.plugin7.model;

import app.ui.CsLogger;

import com.obvevo.home.navigate.loader.NavigateHttpCallback;
import com.obvevo.home.navigate.loader.PreNaviDataLoader;
import com.obvevo.home.navigate.old.NavigateData;
import com.obvevo.home.navigate.old.NavigateHttpMethod;

public class Plugin7TabModel {

    /**
     * Optional listener. Every notification checks it for null, so nothing is reported while it is
     * unset.
     */
    public Plugin7TabModel.OnTabDataCallback tabDataCallback;
    public NavigateHttpCallback<NavigateData> cacheCallback = new NavigateHttpCallback<NavigateData>() {

        @Override
        public void callback(NavigateData data) {
            CsLogger.debug("Plugin7TabModel", "cacheSubscriber callback");
            PreNaviDataLoader.getInstance().setData(data);

            if (tabDataCallback != null) {
                // false tells the listener this data came from the cache. A network result with
                // true follows.
                tabDataCallback.onTabDataLoadFinish(false);
            }

            // The network stage is chained here and in both other branches, so a cache load always
            // leads to one network request.
            requestNetData();
        }

        @Override
        public void sameData(NavigateData data) {
            CsLogger.debug("Plugin7TabModel", "cacheSubscriber sameData");
            // Unchanged cache data is neither stored nor reported; only the network stage
            // notifies.
            requestNetData();
        }

        @Override
        public void error(Throwable e) {
            CsLogger.debug("Plugin7TabModel", "cacheSubscriber error " + e.toString());
            e.printStackTrace();

            requestNetData();
        }
    };
    public NavigateHttpCallback<NavigateData> netCallback = new NavigateHttpCallback<NavigateData>() {

        @Override
        public void callback(NavigateData data) {
            CsLogger.debug("Plugin7TabModel", "netSubscriber callback");
            PreNaviDataLoader.getInstance().setData(data);

            // true marks this as the final, network-stage result.
            if (tabDataCallback != null) tabDataCallback.onTabDataLoadFinish(true);
        }

        @Override
        public void sameData(NavigateData data) {
            CsLogger.debug("Plugin7TabModel", "netSubscriber sameData");

            // Notifies even when nothing changed, so the listener hears once that loading
            // finished, however the network request ends.
            if (tabDataCallback != null) tabDataCallback.onTabDataLoadFinish(true);
        }

        @Override
        public void error(Throwable e) {
            CsLogger.debug("Plugin7TabModel", "netSubscriber error : " + e.toString());
            // A network error is still reported as finished, with no data stored.
            if (tabDataCallback != null) tabDataCallback.onTabDataLoadFinish(true);

            e.printStackTrace();
        }
    };

    public void requestNetData() {
        NavigateHttpMethod.getInstance().getContentsWithoutCache(netCallback);
    }

    public void setTabDataCallback(OnTabDataCallback callback) {
        this.tabDataCallback = callback;
    }

    public interface OnTabDataCallback {
        void onTabDataLoadFinish(boolean isNewData);
    }

    public void requestCacheData() {
        NavigateHttpMethod.getInstance().getCacheNaviData(cacheCallback);
    }
}
