/*
 * Stores whether each channel is visible in the private SharedPreferences file
 * "home_navi_visible", with the channel id as a decimal-string key. AppContext.appContext must be
 * set before construction.
 */
package com.obvevo.home.navigate.old;

import android.content.Context;
import android.content.SharedPreferences;

import app.cheese.base.AppContext;

public class NavigateVisibleHelper {

    public SharedPreferences sp;

    public NavigateVisibleHelper() {
        sp = AppContext.appContext.getSharedPreferences("home_navi_visible", Context.MODE_PRIVATE);
    }

    // 根据channelId查询对应的visible状态
    public boolean getVisible(int channelId) {
        // Channels with no saved value count as visible.
        return sp.getBoolean(String.valueOf(channelId), true);
    }

    // 保存channelId与visible状态的对应关系
    public void saveVisible(int channelId, boolean visible) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(String.valueOf(channelId), visible);
        // apply makes the value readable at once and writes it to disk in the background.
        editor.apply();
    }

}
