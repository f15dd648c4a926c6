/*
 * Builds the common HTTP request headers as an enum singleton. The constructor fills a shared
 * concurrent map once with fixed and device values, passing each through addHeader. addHeader
 * drops empty values and URL-encodes any value holding control or non-ASCII characters. getHeaders
 * refreshes the MAC and account headers on each call and returns a copy. getMAC works separately:
 * it finds a MAC through a chain of fallbacks, normalises it and caches it in a public field.
 */
package com.obvevo.movie.webservice;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import app.cheese.base.AppContext;
import app.core.main.account.AccountManager;
import app.ui.CsLogger;
import app.sal.ModuleRegistry;

import com.obvevo.movie.MyApplication;
import com.obbetia.framework.skysdk.ipc.SkyContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import veldatia.sal.platform.IDeviceInfo;

public enum U14Header {
    /**
     * The constructor runs when INSTANCE is first touched, so AppContext.appContext must be ready
     * then, and the calls below need loadModule to return a non-null module.
     */
    INSTANCE;
    public static final String TAG = "U14Header";
    public final String HEADER_VERSION = "1";
    public IDeviceInfo deviceInfo;
    /**
     * ConcurrentHashMap rejects null keys and values, which addHeader screens out before put, and
     * it lets getHeaders copy the map while another thread updates it.
     */
    public Map<String, String> headers;

    U14Header() {
        deviceInfo = ModuleRegistry.loadModule(AppContext.appContext, ModuleRegistry.DEVICE_INFO);
        headers = new ConcurrentHashMap<>();
        addHeader("Accept-Charset", "utf-8");
        addHeader("Accept", "application/json,text/*");
        addHeader("cModel", deviceInfo.getModel());
        addHeader("cChip", deviceInfo.getChip());
        addHeader("cBrand", deviceInfo.getBrand());
        addHeader("device", deviceInfo.getDeviceName());
        addHeader("cAppVersion", String.valueOf(1080022));
        addHeader("cPkg", "com.obvevo.tv.yst");
        addHeader("headerVersion", HEADER_VERSION);
        // getTotalMen yields an empty string on failure, and addHeader then leaves RAM out of the
        // map.
        addHeader("RAM", getTotalMen());
    }

    /**
     * A null or empty value removes the key instead of storing it, so a header set earlier
     * vanishes when its source later returns nothing, such as an empty token from AccountManager.
     */
    private void addHeader(String key, String value) {
        if (headers == null) {
            Log.i(TAG, "putKey: headers is null");
            return;
        }
        if (key == null || key.isEmpty()) {
            Log.i(TAG, "putKey: key is empty, cancel put");
            return;
        }
        if (value == null || value.isEmpty()) {
            Log.i(TAG, "putKey : " + key + " , value is empty, cancel put");
            headers.remove(key);
            return;
        }
        headers.put(key, encodeValue(value));
    }

    /**
     * Scales to hundredths of a gigabyte before dividing, so decimals are truncated: 1,610,612,736
     * bytes gives m = 150 and "1.50GB", and m = 105 gets the zero pad, giving "1.05GB" rather than
     * "1.5GB".
     */
    private String changeToGb(long size) {
        long per_1K = 1024; // 定义单位(1K)

        long per_1M = 1024 * per_1K;
        long per_1G = 1024 * per_1M;
        long m = size * 100 / per_1G;//保留两位小数
        return m / 100 + "." + (m % 100 < 10 ? "0" : "") + m % 100 + "GB";
    }

    /**
     * Printable ASCII and tabs pass through untouched. If any other control character or any
     * character at 0x7f or above appears, the whole value is URL-encoded as UTF-8, so its spaces
     * then become '+'.
     */
    private String encodeValue(String value) {
        String newVale;
        boolean isEncode = false;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            //0x0000 ~ 0x001f 中 有一些是不可编码的字符，当然0x09除外，因为它是制表符
            if (c <= 0x001f && c != '\t' || c >= 0x7f) {
                isEncode = true;
                break;
            }
        }
        if (isEncode) {
            try {
                newVale = URLEncoder.encode(value, "utf-8");
                return newVale;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Chooses a lookup by Android version: below M the Wi-Fi service, exactly M the wlan0 sysfs
     * file, above M the wlan0 network interface; getMAC uses this only as its last fallback.
     */
    private String getMacAddress() {
        String strMac = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            strMac = getMacDefault(MyApplication.appContext);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            strMac = getMacFromFile();
        } else {
            strMac = getMacFromHardware();
        }
        return strMac;
    }

    /**
     * Android 6.0 之前（不包括6.0）
     */
    private String getMacDefault(Context context) {
        if (context == null) {
            return "";
        }

        String mac = null;
        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = null;
        try {
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info == null) {
            return null;
        }
        mac = info.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }


    /**
     * Android 6.0（包括） - Android 7.0（不包括）
     */
    private String getMacFromFile() {
        String str = "";
        String strMac = null;
        Process pp = null;
        LineNumberReader input = null;
        try {
            pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);

            // Stops at the first non-null line, so only the first line of output is used; empty
            // output leaves strMac null.
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    strMac = str.trim();// 去空格
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (pp != null) {
                pp.destroy();
            }
        }
        return strMac;
    }

    /**
     * 遍历循环所有的网络接口，找到接口是 wlan0
     */
    private String getMacFromHardware() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon; dropping the
                    // trailing colon below turns six bytes into 17 characters.
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads total memory through SkyContext's context rather than AppContext, and returns an empty
     * string if anything throws.
     */
    private String getTotalMen() {
        String totalMemText = "";
        try {
            ActivityManager am = (ActivityManager) SkyContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);

            totalMemText = this.changeToGb(mi.totalMem);
            CsLogger.info(TAG, "getTotalMen totalMem = " + totalMemText);

            return totalMemText;
        } catch (Exception e) {
            CsLogger.info(TAG, "getTotalMen Exception = " + e.getMessage());
            e.printStackTrace();
        }
        return totalMemText;
    }


    /**
     * Joins all lines with no separator and prints each to standard output; a missing file gives
     * an empty string, and a read error keeps whatever was read before it.
     */
    private String readFileByLines(String fileName) {
        String resultTemp = "";
        File file = new File(fileName);
        BufferedReader reader = null;
        if (!file.exists()) return "";
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            int line = 1;
            // 一次读入一行，直到读入null为文件结束
            while ((tempString = reader.readLine()) != null) {
                resultTemp += tempString;
                // 显示行号
                System.out.println("line " + line + ": " + tempString);
                line++;
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return resultTemp;
    }

    /**
     * Refreshes the MAC and the two account headers on every call so they follow the current
     * device and login. This MAC comes from deviceInfo, not getMAC. The HashMap copy lets callers
     * change entries without touching the shared map.
     */
    public Map<String, String> getHeaders() {
        addHeader("MAC", deviceInfo.getMac());
        addHeader("cOpenId", AccountManager.getAccountId());
        addHeader("cAccessToken", AccountManager.getAccessToken());
        return new HashMap<>(headers);
    }

    /**
     * Cache for getMAC: a non-empty value is returned as is on later calls, while an empty one
     * makes the next call search again.
     */
    public String mac = "";

    /**
     * Tries sources in order until one is non-empty: the eth0 sysfs file, the third.get.mac
     * property, the persist.service.bdroid.bdaddr property, then getMacAddress.
     */
    public String getMAC() {
        if (mac != null && !mac.isEmpty())
            return mac;
        if (mac == null || mac.isEmpty()) {
            mac = readFileByLines("/sys/class/net/eth0/address");
        }
        if (mac == null || mac.isEmpty()) {
            mac = SystemProperties.get("third.get.mac");
            if (mac == null || mac.isEmpty()) {
                mac = SystemProperties.get("persist.service.bdroid.bdaddr");
            }
        }
        if (mac == null || mac.isEmpty()) {
            mac = getMacAddress();
        }

        //处理得到的mac地址
        if (mac != null && !mac.isEmpty()) {
            mac = mac.replace(":", "");
            mac = mac.toLowerCase(Locale.getDefault());
        }

        // After colons are stripped and letters lowercased, six hex pairs give 12 characters;
        // anything shorter is stored empty, so the next call retries.
        if (mac != null && mac.length() < 12)
            mac = "";
        return mac;
    }
}
