// Stand-in for the TV-system static-IP Wi-Fi bean (com.elraro.net.data.SkyWifiAPStaticItem).
package com.elraro.net.data;

import java.io.Serializable;

public class SkyWifiAPStaticItem implements Serializable {
    private SkyIpInfo ipInfo;
    private SkyWifiAPItem wifiAPItem;

    public SkyIpInfo getIpInfo() {
        return ipInfo;
    }

    public void setIpInfo(SkyIpInfo ipInfo) {
        this.ipInfo = ipInfo;
    }

    public SkyWifiAPItem getWifiAPItem() {
        return wifiAPItem;
    }

    public void setWifiAPItem(SkyWifiAPItem wifiAPItem) {
        this.wifiAPItem = wifiAPItem;
    }

    @Override
    public String toString() {
        return "SkyWifiAPStaticItem{wifiAPItem=" + wifiAPItem + "}";
    }
}
