/*
 * Stores the selected index for each panel in the private SharedPreferences file
 * "home_navi_index", with the panel id as a decimal-string key. AppContext.appContext must be set
 * before the constructor runs.
 */
package com.obvevo.home.navigate.old;

import android.content.Context;
import android.content.SharedPreferences;

import app.cheese.base.AppContext;

public class NavigateIndexHelper {

    public SharedPreferences sp;

    public NavigateIndexHelper() {
        sp = AppContext.appContext.getSharedPreferences("home_navi_index", Context.MODE_PRIVATE);
    }

    // 根据panelId查询选中的index
    public int getIndex(int panelId) {
        // -1 means no index was ever saved for this panel.
        return sp.getInt(String.valueOf(panelId), -1);
    }

    // 保存panelId与选中index的对应关系
    public void saveIndex(int panelId, int index) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(String.valueOf(panelId), index);
        // apply updates the in-memory values at once, so getIndex sees the new value right away,
        // and writes to disk in the background.
        editor.apply();
    }

}
