/*
 * Reports network state for BaseNetwork and fans connectivity broadcasts out to registered
 * listeners. The constructor registers broadcastReceiver with the given context, and destory is
 * what unregisters it. listenerList is the shared state: addNetListener, removeNetListener and the
 * receiver all synchronize on it. Connection state comes from ConnectivityManager. The type name
 * and IP details come from the CcosApi singleton and are translated into INetwork constants and
 * IpInfo.
 */
package veldatia.sal.impl.ccos.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import common.hardware.api.system.CcosApi;

import com.elraro.net.data.SkyIpInfo;

import java.util.ArrayList;
import java.util.List;

import veldatia.sal.network.BaseNetwork;
import veldatia.sal.network.INetwork;
import veldatia.sal.network.IpInfo;

public class NetworkImpl extends BaseNetwork {

    public Context context;
    /**
     * Guarded by its own monitor. Duplicates are allowed, so a listener added twice is notified
     * twice per broadcast.
     */
    public final List<INetwork.INetworkListener> listenerList = new ArrayList<>();



    /**
     * Runs on every connectivity broadcast, and each listener gets a fresh reading of connection
     * state and type. The lock is held while listeners run. A listener that adds or removes
     * listeners from inside onNetChanged re-enters the lock; the loop walks a copy, so the change
     * applies from the next broadcast.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                synchronized(listenerList) {
                    for (INetwork.INetworkListener l : new ArrayList<>(NetworkImpl.this.listenerList)) {
                        try {
                            l.onNetChanged(isNetConnect(), getNetType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }
    };
    

    public NetworkImpl(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registration happens in the constructor, so broadcasts can arrive before any listener is
        // added; those reach an empty list.
        this.context.registerReceiver(broadcastReceiver, filter);
    }


    private ConnectivityManager getConnectivityManager(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm;
    }

    @Override
    public boolean isNetConnect() {
        ConnectivityManager cm = this.getConnectivityManager(this.context);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Connected only when an active network exists and reports both available and connected.
        // No active network gives false.
        return info == null || !info.isAvailable() || !info.isConnected() ? false : true;
    }

    @Override
    public int getNetType() {
        // Stays 0 when the API returns null or a name outside the four handled cases, so 0,
        // distinct from OTHER, marks an unrecognised name.
        int type = 0;
        String ccType = CcosApi.getInstance(context).getNetTypeName();
        if (ccType != null) {
            switch (ccType) {
                case "ETHERNET":
                    type = INetwork.ETHERNET;
                    break;
                case "WIFI":
                    type = INetwork.WIFI;
                    break;
                case "MOBILE":
                    type = INetwork.MOBILE_4G;
                    break;
                case "UNKNOW":
                    type = INetwork.OTHER;
                    break;
                default:
                    break;
            }
        }
        Log.d("sal-fc",  "getNetType: " + ccType);
        return type;
    }

    @Override
    public String getIp() {
        // getIpInfo always returns an object, so this does not throw when the API has no info. The
        // ip is then whatever a fresh IpInfo holds.
        return getIpInfo().getIp();
    }

    @Override
    public IpInfo getIpInfo() {
        IpInfo ccIpInfo = new IpInfo();
        SkyIpInfo ipInfo = CcosApi.getInstance(context).getNetInfo();
        // With no info from the API, the returned IpInfo keeps its fields unset instead of the
        // method returning null.
        if (ipInfo != null) {
            ccIpInfo.setIp(ipInfo.ip);
            ccIpInfo.setGateway(ipInfo.gateway);
            ccIpInfo.setMac(ipInfo.mac);
            ccIpInfo.setNetmask(ipInfo.netmask);
            ccIpInfo.setDns0(ipInfo.dns0);
            ccIpInfo.setDns1(ipInfo.dns1);
        }
        return ccIpInfo;
    }

    @Override
    public int addNetListener(INetwork.INetworkListener listener) {
        synchronized (listenerList) {
            listenerList.add(listener);
            return 0;
        }
    }

    @Override
    public int removeNetListener(INetwork.INetworkListener listener) {
        synchronized (listenerList) {
            // List.remove drops only the first occurrence, so a listener added twice needs two
            // removals. Removing an unknown listener changes nothing. Both methods always return
            // 0.
            listenerList.remove(listener);
            return 0;
        }
    }

    public void destory() {
        // Android throws when unregistering a receiver that is no longer registered, so a second
        // call fails.
        context.unregisterReceiver(broadcastReceiver);
    }


}
