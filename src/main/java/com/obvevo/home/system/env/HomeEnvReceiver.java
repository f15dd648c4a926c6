/*
 * Turns system and in-app broadcasts into named environment changes and sends them both to
 * registered IHomeEnvReceiver listeners and out as local broadcasts. registerReceivers must run
 * before any broadcast arrives: it hooks this receiver to the global area-code and time actions
 * and to the local settings-loaded action, and it stores the LocalBroadcastManager that
 * dispatchEnvChange relies on. onReceive maps each action to a key, plus a value for the area
 * code, and hands them to dispatchEnvChange. An area-code change also updates the header config
 * and asks the home page to refresh all data.
 */
package com.obvevo.home.system.env;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import app.cheese.base.AppContext;
import app.cheese.base.CheeseLog;
import home.header.HomeHeaderConfig;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 主页接收环境变化
 */
public class HomeEnvReceiver extends BroadcastReceiver {
    public static final String TAG = "HomeEnv";

    public LocalBroadcastManager localBroadcastManager;

    /**
     * Copy-on-write set, so listeners may be added or removed while dispatch iterates; adding the
     * same listener twice keeps one entry.
     */
    public Set<IHomeEnvReceiver> receivers = new CopyOnWriteArraySet<>();

    public HomeEnvReceiver() {
    }

    public void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.obbetia.broadcast.sys.area_code");
        // A system time or time zone change is sent on as ENV_TIME, which resets the pages' state.
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        AppContext.appContext.registerReceiver(this, intentFilter);

        localBroadcastManager = LocalBroadcastManager.getInstance(AppContext.appContext);
        intentFilter = new IntentFilter();
        intentFilter.addAction("u14.broadcast.local.app_setting_loaded");
        // The same instance is registered a second time with the local manager, which only carries
        // broadcasts sent within this app.
        localBroadcastManager.registerReceiver(this, intentFilter);
    }

    public void addReceiver(IHomeEnvReceiver receiver) {
        CheeseLog.debug(TAG, "++ addReceiver : " + receiver);
        receivers.add(receiver);
    }

    public void removeReceiver(IHomeEnvReceiver receiver) {
        CheeseLog.debug(TAG, "-- removeReceiver : " + receiver);
        receivers.remove(receiver);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String value = null;
        String key = null;

        String action = intent.getAction();
        CheeseLog.debug(TAG, "HomeEnv onReceive : " + action);
        if ("com.obbetia.broadcast.sys.area_code".equals(action)) {
            value = intent.getStringExtra("area_code");
            key = "ENV_CA_CARD_CHANGED";
        } else if ("u14.broadcast.local.app_setting_loaded".equals(action)) {
            key = "ENV_MOVIE_SOURCE_CHANGED";
        } else if (Intent.ACTION_TIME_CHANGED.equals(action) || Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
            key = "ENV_TIME";
        }
        // An unmatched action leaves key null; dispatchEnvChange then skips the listeners but
        // still sends the env-changed local broadcast with a null key and value.
        dispatchEnvChange(key, value);
    }

    /**
     * 分发环境修改信息
     */
    public final void dispatchEnvChange(String key, String value) {
        if (key != null) {
            if (value == null) {
                // Listeners get an empty string rather than null, e.g. for the settings-loaded and
                // time actions, which carry no value.
                value = "";
            }
            for (IHomeEnvReceiver receiver : receivers) {
                receiver.onEnvChangeReceived(key, value);
            }
        }

        // An area-code change goes out as a refresh-all broadcast instead of the generic
        // env-changed one; the listeners were already told above.
        if ("ENV_CA_CARD_CHANGED".equals(key)) {
            // 更新地区码后刷新主页全部数据
            HomeHeaderConfig.updateAreaCode(value);
            // Needs registerReceivers to have run, since localBroadcastManager is only set there.
            localBroadcastManager.sendBroadcast(new Intent("broadcast.homepage.refresh.all_data"));
        } else {
            // 环境变化
            Intent intent = new Intent("HOME_BROADCAST_ENV_CHANGED");
            intent.putExtra("key", key);
            intent.putExtra("value", value);
            localBroadcastManager.sendBroadcast(intent);
        }
    }
}
