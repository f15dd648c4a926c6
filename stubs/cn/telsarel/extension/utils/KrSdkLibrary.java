// Replaces the native libkrsdk.so (signing and base URL of the KR video SDK) with Java.
package cn.telsarel.extension.utils;

import java.util.Map;
import java.util.TreeMap;

import cn.telsarel.krplayer.sdk.config.ServerConfig2;
import util.digest.Md5Utils;

public class KrSdkLibrary {

    /** The KR server set for the SDK (KrSdkConfig base URL, kept as ServerConfig2's custom base URL); null when none. */
    public static String getBaseUrl(String flavor, boolean isDebug) {
        return ServerConfig2.customBaseUrl;
    }

    /** MD5 hex of "k1=v1&k2=v2&...&key=secretKey", keys sorted; the keys and values come URL-encoded. */
    public static String getSign(String[] keys, String[] values, String secretKey) {
        Map<String, String> sorted = new TreeMap<>();
        for (int i = 0; i < keys.length; i++) {
            sorted.put(keys[i], values[i]);
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        text.append("key=").append(secretKey);
        return Md5Utils.md5(text.toString());
    }
}
