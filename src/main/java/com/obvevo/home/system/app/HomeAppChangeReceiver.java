/*
 * Logs the action of each broadcast it receives under the HomeApp tag and does nothing else with
 * the intent.
 */
package com.obvevo.home.system.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.cheese.base.CheeseLog;

public class HomeAppChangeReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        CheeseLog.debug("HomeApp","onReceive : "+intent.getAction());
    }
}
