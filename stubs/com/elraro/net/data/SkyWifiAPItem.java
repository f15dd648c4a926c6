// Stand-in for the TV-system Wi-Fi access point bean (com.elraro.net.data.SkyWifiAPItem).
package com.elraro.net.data;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * One access point; its string form (toString) is the JSON that the String constructor reads.
 */
public class SkyWifiAPItem implements Serializable {
    public String ssid;
    public String bssid;
    public String capabilities;
    public int level;
    public int frequency;
    public boolean encrypt;
    public boolean isConfig;
    public boolean isWifi6;
    public String pwd;

    public SkyWifiAPItem() {
    }

    public SkyWifiAPItem(String ssid, String bssid, String capabilities, int level, int frequency) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.capabilities = capabilities;
        this.level = level;
        this.frequency = frequency;
    }

    public SkyWifiAPItem(String json) {
        SkyWifiAPItem src = null;
        try {
            src = JSON.parseObject(json, SkyWifiAPItem.class);
        } catch (Exception e) {
            src = null;
        }
        if (src != null) {
            ssid = src.ssid;
            bssid = src.bssid;
            capabilities = src.capabilities;
            level = src.level;
            frequency = src.frequency;
            encrypt = src.encrypt;
            isConfig = src.isConfig;
            isWifi6 = src.isWifi6;
            pwd = src.pwd;
        }
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
