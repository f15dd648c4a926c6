/*
 * Tracks whether the device is online and whether the link is Ethernet, and tells registered
 * IHomeNetReceiver listeners after connectivity changes. The single shared instance registers a
 * connectivity receiver when constructed and reads the current state once. Each connectivity
 * broadcast cancels any pending check and reschedules netRunnable one second later on the
 * background runner, so a burst of broadcasts ends in one check and one notification.
 */
package com.obvevo.home.system.env;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import app.cheese.base.AppContext;
import app.cheese.base.CheeseLog;
import home.helper.BackgroundRunner;

import com.galbera.Android;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 处理网络相关的逻辑
 */
public class HomeNetHandler {

    /**
     * Created eagerly when the class loads, which registers the receiver, so AppContext.appContext
     * must already be set by then.
     */
    public static final HomeNetHandler instance = new HomeNetHandler();

    public Set<IHomeNetReceiver> receivers = new CopyOnWriteArraySet<>();

    public boolean isConnected = false;
    /**
     * Keeps its last value when the network drops, since the no-network case only clears
     * isConnected.
     */
    public boolean isEthernet = false;

    public ConnectivityManager connectivityManager;

    public HomeNetHandler() {
        CheeseLog.debug("HomeNet", "new HomeNetHandler");

        AppContext.appContext.registerReceiver(new NetChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        connectivityManager = (ConnectivityManager) AppContext.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Fills the flags without notifying; listeners hear only after a later connectivity
        // broadcast.
        checkNetStatus();
    }

    public static HomeNetHandler getInstance() {
        return instance;
    }

    /**
     * 接口回调通知
     */
    public final void notifyReceivers() {
        CheeseLog.debug("HomeNet", "onNetChanged, isConnect=" + isConnected + ", isEthernet=" + isEthernet);
        for (IHomeNetReceiver r : receivers) {
            r.onNetChanged(isConnected, isEthernet);
        }
    }

    public void addReceiver(IHomeNetReceiver receiver) {
        CheeseLog.debug("HomeNet", "++ addReceiver : " + receiver);
        receivers.add(receiver);
    }

    public boolean isConnected() {
        return this.isConnected;
    }

    public void removeReceiver(IHomeNetReceiver receiver) {
        CheeseLog.debug("HomeNet", "-- removeReceiver : " + receiver);
        receivers.remove(receiver);
    }

    public void clearReceivers() {
        if (!receivers.isEmpty()) {
            receivers.clear();
        }
    }

    /**
     * 检查当前的网络状态
     */
    public final void checkNetStatus() {
        int netState = Android.isNetworkAvailable(connectivityManager);
        CheeseLog.debug("HomeNet", String.format(Locale.US, "checkNetStatus, netState=%d, [Ethernet=1, Wifi=2, NoNet=0]", netState));
        // Codes follow the log text: 0 no network, 1 Ethernet, 2 Wi-Fi; any other value leaves
        // both flags unchanged.
        switch (netState) {
            case 0:
                isConnected = false;
                break;
            case 1:
                isConnected = true;
                isEthernet = true;
                break;
            case 2:
                isConnected = true;
                isEthernet = false;
                break;
        }
    }


    public Runnable netRunnable = new Runnable() {
        @Override
        public void run() {
            checkNetStatus();
            // Flags are refreshed before notifying so listeners see the new state.
            notifyReceivers();
        }
    };

    public interface IHomeNetReceiver {
        void onNetChanged(boolean isConnected, boolean isEthernet);
    }


    public class NetChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                CheeseLog.debug("HomeNet", "onReceive : " + ConnectivityManager.CONNECTIVITY_ACTION);
                // Removing first debounces: e.g. three broadcasts 200 ms apart lead to a single
                // check 1000 ms after the last one.
                BackgroundRunner.removeCallbacks(netRunnable);
                BackgroundRunner.postDelayed(1000L, netRunnable);
            }
        }
    }
}
