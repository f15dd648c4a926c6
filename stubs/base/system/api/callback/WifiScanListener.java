// Stand-in for the TV-system client's Wi-Fi scan callback (base.system.api.callback.WifiScanListener).
package base.system.api.callback;

import java.util.List;

public interface WifiScanListener {
    void onWifiScanned(List list);
}
