/*
 * Implements IWifi by choosing, per call, between the legacy WifiCompat helpers and the
 * TCSystemApi instance fetched in the constructor, based on CcosVersionUtils.isCcosLegacy. On the
 * non-legacy path, the caller's CC wifi items are converted to the platform's AP item types by the
 * static trans methods before the API is called. Items coming back are converted the other way.
 * Scans on either path report through ScanCallbackAdapter, which converts the platform list before
 * handing it to the caller's IWifiScanCallback.
 */
package veldatia.sal.impl.ccos.network;

import android.content.Context;

import common.hardware.api.callback.BaseScanCallback;

import com.elraro.net.data.SkyIpInfo;
import com.elraro.net.data.SkyWifiAPItem;
import com.elraro.net.data.SkyWifiAPStaticItem;
import com.elraro.system.api.TCSystemApi;

import app.elraro.compat.CcosVersionUtils;

import app.sal.compat.elraro.network.WifiCompat;

import java.util.ArrayList;
import java.util.List;

import veldatia.sal.network.IpInfo;
import veldatia.sal.network.wifi.CCWifiItem;
import veldatia.sal.network.wifi.CCWifiStaticItem;
import veldatia.sal.network.wifi.IWifi;

public class WifiImpl implements IWifi {

    public TCSystemApi systemApi = null;

    public Context context;

    public IWifi.IWifiScanCallback callback;

    public WifiImpl(Context context) {
        this.context = context;
        this.systemApi = TCSystemApi.getInstance(context);
    }

    /**
     * Null in gives null out. The constructor takes ssid, bssid, capabilities, level and
     * frequency, then encrypt, isConfig, isWifi6 and pwd are copied field by field. Fields not
     * named here are not carried across.
     */
    public static SkyWifiAPItem transCc2WifiItem(CCWifiItem item) {
        if (item == null) {
            return null;
        }
        SkyWifiAPItem sky = new SkyWifiAPItem(item.ssid, item.bssid, item.capabilities, item.level, item.frequency);
        sky.bssid = item.bssid;
        sky.encrypt = item.encrypt;
        sky.isConfig = item.isConfig;
        sky.isWifi6 = item.isWifi6;
        sky.pwd = item.pwd;
        return sky;
    }

    /**
     * Mirror of transCc2WifiItem over the same fields; null gives null.
     */
    public static CCWifiItem transWifiItem2Cc(SkyWifiAPItem sky) {
        if (sky == null) {
            return null;
        }
        CCWifiItem item = new CCWifiItem(sky.ssid, sky.bssid, sky.capabilities, sky.level, sky.frequency);
        item.bssid = sky.bssid;
        item.encrypt = sky.encrypt;
        item.isConfig = sky.isConfig;
        item.isWifi6 = sky.isWifi6;
        item.pwd = sky.pwd;
        return item;
    }

    @Override
    public void connectWifi(CCWifiItem wifiItem) {
        if (CcosVersionUtils.isCcosLegacy()) {
            WifiCompat.connectWifi(wifiItem);
        } else {
            SkyWifiAPItem item = transCc2WifiItem(wifiItem);
            systemApi.configWifiByDHCPNotHiddenSSID(item);
        }
    }

    public static SkyIpInfo transCcIpInfo2Sky(IpInfo item) {
        // Unlike the item converters, a null IpInfo yields an empty SkyIpInfo rather than null, so
        // a static item always gets a non-null IP part.
        SkyIpInfo sky = new SkyIpInfo();
        if (item != null) {
            sky.dns0 = item.getDns0();
            sky.dns1 = item.getDns1();
            sky.ip = item.getIp();
            sky.gateway = item.getGateway();
            sky.mac = item.getMac();
            sky.netmask = item.getNetmask();
        }
        return sky;
    }

    public static SkyWifiAPStaticItem transStaticCc2WifiItem(CCWifiStaticItem item) {
        if (item == null) {
            return null;
        }
        SkyWifiAPStaticItem sky = new SkyWifiAPStaticItem();
        sky.setIpInfo(transCcIpInfo2Sky(item.getIpInfo()));
        // A static item whose wifi part is null ends up with a null AP item, since
        // transCc2WifiItem passes null through.
        sky.setWifiAPItem(transCc2WifiItem(item.getWifiAPItem()));
        return sky;
    }

    @Override
    public void connectWifiByStatic(CCWifiStaticItem wifiItem) {
        if (CcosVersionUtils.isCcosLegacy()) {
            WifiCompat.connectWifiByStatic(wifiItem);
        } else {
            SkyWifiAPStaticItem item = transStaticCc2WifiItem(wifiItem);
            systemApi.configWifiByStaticNotHiddenSSID(item);
        }
    }

    @Override
    public CCWifiItem getWifiInfo() {
        // Legacy builds read the current network through WifiCompat with the stored context.
        // Otherwise a null from the API becomes a null result.
        if (CcosVersionUtils.isCcosLegacy()) {
            return WifiCompat.getCurrentWifi(context);
        }
        SkyWifiAPItem item = systemApi.getWifiInfo();
        return transWifiItem2Cc(item);
    }

    @Override
    public void scanWifi(IWifiScanCallback callback) {
        if (CcosVersionUtils.isCcosLegacy()) {
            // Both paths wrap the caller's callback the same way, so results arrive as CCWifiItem
            // lists either way.
            WifiCompat.scanWifiList(new ScanCallbackAdapter(callback));
        } else {
            systemApi.startWifiScan(new ScanCallbackAdapter(callback));
        }
    }

    public static class ScanCallbackAdapter extends BaseScanCallback {
        public IWifiScanCallback callback;

        public ScanCallbackAdapter(IWifiScanCallback callback) {
            this.callback = callback;
        }

        @Override
        public void dispatchScanResults(List<SkyWifiAPItem> list) {
            // A null platform list is passed on as null rather than an empty list. A null entry
            // inside the list becomes a null element, because transWifiItem2Cc returns null for
            // null.
            List<CCWifiItem> wifiList = null;
            if (list != null) {
                wifiList = new ArrayList<>(list.size());
                for (SkyWifiAPItem item : list) {
                    CCWifiItem ccWifiItem = transWifiItem2Cc(item);
                    wifiList.add(ccWifiItem);
                }
            }
            // With no caller callback, the converted results are discarded.
            if (callback != null) {
                callback.onScanResult(wifiList);
            }
        }
    }
}
