// Stand-in for the TV-system Wi-Fi scan callback base (common.hardware.api.callback.BaseScanCallback).
package common.hardware.api.callback;

import com.elraro.net.data.SkyWifiAPItem;

import java.util.List;

import base.system.api.callback.WifiScanListener;

/**
 * Hands scanned access points on to dispatchScanResults.
 */
public abstract class BaseScanCallback implements WifiScanListener {
    @Override
    @SuppressWarnings("unchecked")
    public void onWifiScanned(List list) {
        dispatchScanResults((List<SkyWifiAPItem>) list);
    }

    public abstract void dispatchScanResults(List<SkyWifiAPItem> list);
}
