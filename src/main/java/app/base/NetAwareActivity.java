/*
 * Abstract activity that shows a no-network view and listens for connectivity changes while it is
 * started. checkNetwork swaps the content for a NoNetView when offline and registers this activity
 * as its refresh listener. netChangeReceiver calls the subclass's onNetReconnected on each
 * connectivity broadcast that finds the network up. receiverRegistered records whether the
 * receiver added in onStart is still registered, and onStop removes it.
 */
package app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import app.cheese.base.CheeseLog;

import com.obvevo.home.ui.nonet.NoNetRefreshListener;
import com.obvevo.home.ui.nonet.NoNetView;
import com.galbera.Android;

public abstract class NetAwareActivity extends BackHomeActivity implements NoNetRefreshListener {

    public NoNetView noNetView;

    public boolean receiverRegistered = false;

    /**
     * Returns false after swapping in the no-network view, so callers can skip loading normal
     * content. Each offline call builds a new view.
     */
    public boolean checkNetwork() {
        if (!Android.isNetConnected(this)) {
            CheeseLog.debug("BaseActivity", "net is disconnect");
            noNetView = new NoNetView(this);
            noNetView.setRefreshListener(this);
            setContentView(noNetView);
            return false;
        }
        return true;
    }

    public BroadcastReceiver netChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Connectivity broadcasts also arrive when the network drops, so only those that find
            // it connected trigger onNetReconnected.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (Android.isNetConnected(NetAwareActivity.this)) {
                    CheeseLog.info("NetState", "isNetworkConnected!!!");
                    onNetReconnected();
                }
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter connectivity = new IntentFilter();
        connectivity.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on every start, paired with the unregister in onStop.
        registerReceiver(netChangeReceiver, connectivity);
        receiverRegistered = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the listener so the view no longer refers to this activity after it is destroyed.
        if (noNetView != null) {
            noNetView.onDestroy();
            noNetView.setRefreshListener(null);
            noNetView = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // The flag stops a second unregister, which Android rejects with an exception. Any
            // exception here is logged and not rethrown.
            if (receiverRegistered) {
                unregisterReceiver(netChangeReceiver);
                receiverRegistered = false;
            }
        } catch (Exception e) {
            CheeseLog.error("NetState", "SkyTVMainActivity---onStop----Exception--" + e.toString());
            e.printStackTrace();
        }
    }

    public abstract void onNetReconnected();
}
