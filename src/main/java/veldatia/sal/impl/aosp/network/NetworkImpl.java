/*
 * Tracks the device network through ConnectivityManager and a connectivity broadcast, and reads
 * ethernet address details by reflection. The constructor registers the receiver. On each
 * connectivity broadcast the receiver sends the current connection state and type to every
 * listener added through addNetListener. listenerList is the shared state, guarded by its own
 * monitor in add, remove and dispatch. destory unregisters the receiver when the instance is done.
 */
package veldatia.sal.impl.aosp.network;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import veldatia.sal.network.BaseNetwork;
import veldatia.sal.network.INetwork;
import veldatia.sal.network.IpInfo;

public class NetworkImpl extends BaseNetwork {

    public Context context;

    /**
     * Field initializers run before this body, so broadcastReceiver and listenerList already exist
     * here even though they are declared below. Callbacks may arrive as soon as registration
     * returns.
     */
    @SuppressLint("WrongConstant")
    public NetworkImpl(Context context) {
        this.context = context;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Duplicates are allowed, so a listener added twice is notified twice and needs two removals.
     */
    public final List<INetwork.INetworkListener> listenerList = new ArrayList<>();
    /**
     * 网络监听
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // A snapshot copy is iterated. A listener that adds or removes listeners during its
        // callback re-enters the same lock on this thread and changes only the original list, not
        // the copy. Each callback's exception is caught so later listeners still run. isNetConnect
        // and getNetType are queried again for every listener.
        @SuppressLint("WrongConstant")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                synchronized (listenerList) {
                    for (INetwork.INetworkListener listener : new ArrayList<>(listenerList)) {
                        try {
                            listener.onNetChanged(isNetConnect(), getNetType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };

    private ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public int addNetListener(INetwork.INetworkListener listener) {
        synchronized (listenerList) {
            listenerList.add(listener);
        }
        return 0;
    }

    /**
     * Pairs with the registration in the constructor; a second call makes unregisterReceiver throw
     * IllegalArgumentException, which is not caught here.
     */
    public void destory() {
        context.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public String getIp() {
        return getIpInfo().getIp();
    }

    /**
     * Resolves Context.ETHERNET_SERVICE and android.net.EthernetManager reflectively, pulls the
     * private mService object out of the manager, and calls its getters by name. Any exception
     * stops the work and returns the IpInfo with only the fields set so far, for example a missing
     * class, field or method.
     */
    @Override
    public IpInfo getIpInfo() {
        IpInfo info = new IpInfo();
        try {
            String ethernetService;
            Class<?> classEthernetManager;
            Object ethernetManagerObject;
            Field field;

            ethernetService = (String) Context.class.getField("ETHERNET_SERVICE").get(null);


            classEthernetManager = Class.forName("android.net.EthernetManager");
            ethernetManagerObject = context.getSystemService(ethernetService);
            field = classEthernetManager.getDeclaredField("mService");
            field.setAccessible(true);
            Object iEthernetManagerObject = field.get(ethernetManagerObject);

            Class<?> iEthernetManager = Class.forName("android.net.IEthernetManager");
            // Methods are matched by name only and invoked with no arguments, in whatever order
            // getDeclaredMethods returns them.
            Method[] methods = iEthernetManager.getDeclaredMethods();
            for (Method m : methods) {
                String name = m.getName();
                if ("getGateway".equals(name)) {
                    info.setGateway((String) m.invoke(iEthernetManagerObject));
                } else if ("getNetmask".equals(name)) {
                    info.setNetmask((String) m.invoke(iEthernetManagerObject));
                } else if ("getIpAddress".equals(name)) {
                    info.setIp((String) m.invoke(iEthernetManagerObject));
                } else if ("getDns".equals(name)) {
                    String dnsStr = (String) m.invoke(iEthernetManagerObject);
                    String[] dnsArray = dnsStr.split("\\,");
                    if (dnsArray != null) {
                        info.setDns0(dnsArray[0]);
                        if (dnsArray.length > 1) {
                            info.setDns1(dnsArray[1]);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Returns INetwork.NONE when there is no active network, and also for active types other than
     * ethernet, Wi-Fi and mobile, since netType keeps its first value. For mobile, the subtype
     * picks the generation: LTE or IWLAN gives MOBILE_4G, HSPAP gives MOBILE_3G, and an unlisted
     * subtype such as NETWORK_TYPE_NR gives OTHER.
     */
    @SuppressLint("MissingPermission")
    @Override
    public int getNetType() {
        NetworkInfo networkInfo = getConnectivityManager(context).getActiveNetworkInfo();
        // 1: no network, 2: 2G, 3: 3G, 4: 4G, 6: wifi, 7: ethernet, 8: unknown mobile
        int netType = INetwork.NONE;
        if (networkInfo == null) {
            return netType;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
            netType = INetwork.ETHERNET;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            // 判断wifi
            netType = INetwork.WIFI;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (networkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS: // gprs网络
                case TelephonyManager.NETWORK_TYPE_CDMA: // cdma网络
                case TelephonyManager.NETWORK_TYPE_EDGE: // 改进版本的 gprs(2.75G)
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN: //iDen（Integrated Dispatch Enhanced Networks）集群调度增强网络
                case TelephonyManager.NETWORK_TYPE_GSM:
                    netType = INetwork.MOBILE_2G;
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS: // 3g
                case TelephonyManager.NETWORK_TYPE_EVDO_0: // (EVolution－Data Optimized或EVolution－Data Only)；CDMA2000（1x EV-DO）：W-CDMA的主要竞争者
                case TelephonyManager.NETWORK_TYPE_EVDO_A:// EVDO的升级版本（1.8Mbps）
                case TelephonyManager.NETWORK_TYPE_HSDPA: // 3.5g移动 1
                case TelephonyManager.NETWORK_TYPE_HSUPA:// HSUPA (High-Speed Uplink Packet Access或High Speed Up-link Packet Access：高速上行链路分组接入技术)
                case TelephonyManager.NETWORK_TYPE_HSPA:// HSPA (High Speed Packet Access)（3.5G）高速组包接入；
                case TelephonyManager.NETWORK_TYPE_EVDO_B:// (EVolution-Data Only缩写；也写作Evolution-Data Optimized；常简称“EV-DO)
                case TelephonyManager.NETWORK_TYPE_EHRPD:// eHRPD（evolved High Rate Packet Data）是CDMA2000增强技术，3GPP2标准之一
                case TelephonyManager.NETWORK_TYPE_HSPAP:// HSPAP（High Speed Packet Access Plus）
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    netType = INetwork.MOBILE_3G;
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE: // TD-LTE（TD Long-Term Evotion）即TD分时长期演进，4G
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    netType = INetwork.MOBILE_4G;
                    break;
                default:
                    netType = INetwork.OTHER;
                    break;
            }
        }
        return netType;
    }

    /**
     * True only when an active network exists and reports both available and connected.
     */
    @SuppressLint("WrongConstant")
    @Override
    public boolean isNetConnect() {
        ConnectivityManager connectivityManager = getConnectivityManager(context);
        @SuppressLint("MissingPermission") NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Removes one occurrence; removing a listener that was never added changes nothing and still
     * returns 0.
     */
    @Override
    public int removeNetListener(INetwork.INetworkListener listener) {
        synchronized (listenerList) {
            listenerList.remove(listener);
        }
        return 0;
    }

}
