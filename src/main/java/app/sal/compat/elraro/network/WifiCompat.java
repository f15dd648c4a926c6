/*
 * Bridges Wi-Fi requests to a system command channel. A scan registers a callback on the
 * SystemCmdApi singleton and issues a scan command. Serialized scan replies become SkyWifiAPItem
 * lists that are handed to that callback. Both connect methods first run a fresh scan and, inside
 * the callback, take the first access point whose SSID matches the request, copy the password onto
 * it and send a serialized connect command. The current network name is read directly from
 * WifiManager instead.
 */
package app.sal.compat.elraro.network;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.elraro.net.data.SkyIpInfo;
import com.elraro.net.data.SkyWifiAPItem;
import com.elraro.net.data.SkyWifiAPStaticItem;

import java.util.ArrayList;
import java.util.List;

import app.elraro.compat.SystemCmdApi;
import veldatia.sal.impl.ccos.network.WifiImpl;
import veldatia.sal.network.IpInfo;
import veldatia.sal.network.wifi.CCWifiItem;
import veldatia.sal.network.wifi.CCWifiStaticItem;

public class WifiCompat {
    public static void handleWifiList(WifiImpl.ScanCallbackAdapter scanCallback, byte[] data) {
        // The payload is deserialized as a list of strings, one per access point, and each string
        // is passed whole to the SkyWifiAPItem constructor.
        List<String> scanResults = SkyObjectByteSerialzie.toObject(data, List.class);
        if (scanResults != null && scanResults.size() > 0) {
            List<SkyWifiAPItem> list = new ArrayList<>(scanResults.size());
            Log.d("WifiCompat4", "handleWifiList size=" + scanResults.size());
            for (String tmp : scanResults) {
                list.add(new SkyWifiAPItem(tmp));
            }
            scanCallback.dispatchScanResults(list);
        } else {
            // A null or empty list is reported as null rather than as an empty list, so callbacks
            // must check for null.
            scanCallback.dispatchScanResults(null);
        }
    }

    public static void scanWifiList(WifiImpl.ScanCallbackAdapter scanCallback) {
        // The listener is set before the scan command is issued so that it is already in place
        // when the reply arrives.
        SystemCmdApi.getInstance().setWifiListener(scanCallback);
        SystemCmdApi.getInstance().execSystemCmd("TC_NETWORK_CMD_WIFI_START_SCAN_WIFI_INFO_LIST");
    }

    public static void connectWifi(CCWifiItem wifiItem) {
        // The connect is sent for the access point as the fresh scan reports it, with only the
        // caller's password copied in, not for the caller's item itself.
        scanWifiList(new WifiImpl.ScanCallbackAdapter(null) {

            @Override
            public void dispatchScanResults(List<SkyWifiAPItem> scanList) {
                if (scanList == null || scanList.isEmpty())
                    return;
                if (wifiItem == null || wifiItem.ssid == null)
                    return;
                for (SkyWifiAPItem item : scanList) {
                    // Only the first SSID match is used; if no scanned SSID matches, no connect
                    // command is sent and the caller gets no signal.
                    if (wifiItem.ssid.equals(item.ssid)) {
                        item.pwd = wifiItem.pwd;
                        Log.d("WifiCompat4", "connectWifi item=" + item);
                        SystemCmdApi.getInstance().execSystemCmdWithData("TC_NETWORK_CMD_WIFI_CONNECT_BY_DHCP", SkyObjectByteSerialzie.toBytes(item));
                        break;
                    }
                }
            }
        });
    }

    public static void connectWifiByStatic(CCWifiStaticItem wifiItem) {
        scanWifiList(new WifiImpl.ScanCallbackAdapter(null) {

            @Override
            public void dispatchScanResults(List<SkyWifiAPItem> scanList) {
                if (scanList == null || scanList.isEmpty())
                    return;
                if (wifiItem == null)
                    return;
                CCWifiItem ccWifiItem = wifiItem.getWifiAPItem();
                IpInfo ipInfo = wifiItem.getIpInfo();
                if (ccWifiItem == null || ipInfo == null) {
                    Log.e("WifiCompat4", "connectWifiByStatic CCWifiStaticItem of CCWifiItem or IpInfo is null");
                    return;
                }

                // The static IP settings are copied field by field from IpInfo into SkyIpInfo
                // before the scan list is searched, so they are built even when no SSID ends up
                // matching.
                SkyWifiAPStaticItem item = new SkyWifiAPStaticItem();
                SkyIpInfo skyIpInfo = new SkyIpInfo();
                skyIpInfo.dns0 = ipInfo.getDns0();
                skyIpInfo.dns1 = ipInfo.getDns1();
                skyIpInfo.gateway = ipInfo.getGateway();
                skyIpInfo.mac = ipInfo.getMac();
                skyIpInfo.ip = ipInfo.getIp();
                skyIpInfo.netmask = ipInfo.getNetmask();
                item.setIpInfo(skyIpInfo);

                for (SkyWifiAPItem wifiAPItem : scanList) {
                    if (ccWifiItem.ssid.equals(wifiAPItem.ssid)) {
                        wifiAPItem.pwd = ccWifiItem.pwd;
                        item.setWifiAPItem(wifiAPItem);
                        Log.d("WifiCompat4", "connectWifiByStatic staticItem=" + item);
                        SystemCmdApi.getInstance().execSystemCmdWithData("TC_NETWORK_CMD_WIFI_CONNECT_BY_STATIC", SkyObjectByteSerialzie.toBytes(item));
                        break;
                    }
                }
            }
        });
    }

    public static CCWifiItem getCurrentWifi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        CCWifiItem wifiItem = new CCWifiItem();
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null) {
                // With no connection info, the returned item has an empty SSID rather than null.
                wifiItem.ssid = "";
                return wifiItem;
            }
            Log.d("WifiCompat4", "getWifiInfo name=" + wifiInfo.getSSID());
            int wifiId = wifiInfo.getNetworkId();
            List<WifiConfiguration> wifiConfigList = wifiManager.getConfiguredNetworks();
            if (wifiConfigList != null && wifiConfigList.size() > 0) {
                for (WifiConfiguration wifiConfiguration : wifiConfigList) {
                    // The connected network is found by matching networkId against the configured
                    // networks; if none matches, ssid stays as the new CCWifiItem left it.
                    if (wifiConfiguration.networkId == wifiId) {
                        String wifiName = wifiConfiguration.SSID;
                        // Every double quote is stripped, so a configured SSID of "Home" (with
                        // quotes) becomes Home; an empty name becomes the empty string.
                        wifiItem.ssid = !TextUtils.isEmpty(wifiName) ? wifiName.replaceAll("\"", "") : "";
                        break;
                    }
                }
            } else {
                // With no configured networks available, the name falls back to the SSID that
                // WifiInfo reports, with quotes stripped the same way.
                wifiItem.ssid = !TextUtils.isEmpty(wifiInfo.getSSID()) ? wifiInfo.getSSID().replaceAll("\"", "") : "";
            }
        }
        return wifiItem;
    }
}
