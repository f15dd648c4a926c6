/*
 * Holds a process-wide snapshot of the latest navigation data, which NavigateDataManager sets when
 * it accepts new data. setData keeps a shallow clone, so the tabs list is still shared with the
 * caller's object.
 */
package com.obvevo.home.navigate.loader;

import app.cheese.base.CheeseLog;

import com.obvevo.home.navigate.old.NavigateData;

public class PreNaviDataLoader {
    public volatile NavigateData curData;
    public static PreNaviDataLoader instance = new PreNaviDataLoader();

    public static PreNaviDataLoader getInstance() {
        return instance;
    }

    public NavigateData getData() {
        return curData;
    }

    public void setData(final NavigateData data) {
        CheeseLog.debug("UNavi", "pre navi data setData : " + data);
        curData = data.clone();
    }
}
