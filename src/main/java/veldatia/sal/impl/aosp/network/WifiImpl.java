package veldatia.sal.impl.aosp.network;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

import veldatia.sal.exception.SalNotImplementException;
import veldatia.sal.network.wifi.CCWifiItem;
import veldatia.sal.network.wifi.CCWifiStaticItem;
import veldatia.sal.network.wifi.IWifi;

/**
 * Wi-Fi through WifiManager: current network and last scan results; an app cannot join networks
 * on plain Android, so connecting stays not implemented.
 */
public class WifiImpl implements IWifi {

    public Context context;

    public WifiImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void connectWifi(CCWifiItem wifiItem) {
        throw new SalNotImplementException();
    }

    @Override
    public void connectWifiByStatic(CCWifiStaticItem wifiItem) {
        throw new SalNotImplementException();
    }

    @Override
    public CCWifiItem getWifiInfo() {
        CCWifiItem item = new CCWifiItem();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info != null) {
            String ssid = info.getSSID();
            item.ssid = ssid == null ? "" : ssid.replace("\"", "");
            item.bssid = info.getBSSID();
            item.level = info.getRssi();
            item.frequency = info.getFrequency();
        }
        return item;
    }

    @Override
    public void scanWifi(IWifiScanCallback callback) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        List<CCWifiItem> list = new ArrayList<>();
        List<ScanResult> results = wifiManager == null ? null : wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult r : results) {
                CCWifiItem item = new CCWifiItem(r.SSID, r.BSSID, r.capabilities, r.level, r.frequency);
                item.encrypt = r.capabilities != null
                        && (r.capabilities.contains("WEP") || r.capabilities.contains("PSK") || r.capabilities.contains("EAP"));
                list.add(item);
            }
        }
        if (callback != null) {
            callback.onScanResult(list);
        }
    }
}
