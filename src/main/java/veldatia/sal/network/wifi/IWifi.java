package veldatia.sal.network.wifi;

import java.util.List;

import veldatia.sal.IModule;

/**
 * Wi-Fi scan, current network and connect.
 */
public interface IWifi extends IModule {
    void connectWifi(CCWifiItem wifiItem);

    void connectWifiByStatic(CCWifiStaticItem wifiItem);

    CCWifiItem getWifiInfo();

    void scanWifi(IWifiScanCallback callback);

    interface IWifiScanCallback {
        void onScanResult(List<CCWifiItem> list);
    }
}
