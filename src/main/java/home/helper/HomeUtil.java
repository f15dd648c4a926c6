package home.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemProperties;
import android.text.TextUtils;

import app.cheese.base.CheeseLog;
import app.ui.CsLogger;
import app.MemoryInfo;

import com.obvevo.movie.MyApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class HomeUtil {
    public static final long KB = 1024;
    public static final long MB = 1024 * 1024;
    public static final long GB = 1024 * 1024 * 1024;
    /**
     * Replaced in the static block below before any caller can read it.
     */
    public static boolean highPerformance = true;

    static {
        // The reading is multiplied by 1024 and compared against 1.2 × GB, about 1288490189;
        // smaller totals count as high only when the system property below says "high".
        long totalMemory = MemoryInfo.readTotalMemory() * 1024L;
        if (totalMemory >= GB * 1.2f) {
            highPerformance = true;
        } else if ("high".equals(SystemProperties.get("third.get.home.fake.per"))) {
            CheeseLog.debug("fake per is high.");
            highPerformance = true;
        } else {
            highPerformance = false;
        }
        isSkySecurityEnabled();
    }

    public static String getLocalIp() {
        try {
            // Returns the first non-loopback IPv4 address in interface enumeration order, so with
            // several active interfaces that order decides which one wins; IPv6 addresses are
            // skipped.
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {

                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return "0.0.0.0";
    }

    public static String getNetworkIp() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            return "0.0.0.0";
        }
        int netType = networkInfo.getType();
        String ip = null;
        if (netType == ConnectivityManager.TYPE_ETHERNET) {
            ip = getLocalIp();
        } else if (netType == ConnectivityManager.TYPE_WIFI) {
            ip = getWifiIp();
        } else {
            ip = "0.0.0.0";
        }
        return ip;
    }

    /**
     * Cache for getSource; it stays empty until a read yields a value, so an empty result is read
     * again on every call.
     */
    public static String curSource = "";

    public static String getSource() {
        if (!TextUtils.isEmpty(curSource)) {
            return curSource;
        }

        try {
            // Opens another installed package's context to read its multi-process preferences; if
            // that package is absent this throws and the catch returns the current cache.
            Context moviePlatformContext = MyApplication.appContext
                    .createPackageContext("com.elraro.movieplatform",
                            Context.CONTEXT_IGNORE_SECURITY);
            SharedPreferences sharedPreferences = moviePlatformContext
                    .getSharedPreferences("movie_source",
                            Context.MODE_MULTI_PROCESS);
            curSource = sharedPreferences.getString("company", "");
            // Two raw company values are rewritten to the names this app uses; any other value is
            // kept as read.
            if (TextUtils.equals("iqiyi", curSource)) {
                curSource = "yinhe";
            } else if (TextUtils.equals("qq", curSource)) {
                curSource = "tencent";
            }
            CsLogger.info("HomeUtil",
                    "getSourceFromMoviePlatform, mCurSource = " + curSource);
            return curSource;
        } catch (Exception e) {
            CsLogger.info("HomeUtil", "getSourceFromMoviePlatform, Exception = " + e.getMessage());
            e.printStackTrace();
            return curSource;
        }
    }

    public static String getPanelSize() {
        // A non-empty persisted panel_size wins outright; otherwise the size is cut out of the
        // barcode's first dash-separated segment.
        String panelSize = SystemProperties.get("persist.sys.panel_size");
        if (panelSize == null || panelSize.equals("")) {
            String barcode = SystemProperties.get("third.get.barcode");
            String skyType = SystemProperties.get("ro.build.skytype");
            if (barcode != null && skyType != null) {
                String[] segment = barcode.split("-");
                if (segment != null && segment.length > 0) {
                    String mf_info = segment[0];
                    boolean known = false;
                    String[] knownIds = {"14KJ", "14A", "15A", "14K", "14U", "15U"};
                    String upperSkyType = skyType.toUpperCase();
                    int start;
                    int end;
                    // After this loop, known tells whether skyType starts with one of the listed
                    // prefixes; start is reused and overwritten below either way.
                    for (start = 0; start < knownIds.length; ++start) {
                        if(upperSkyType.startsWith(knownIds[start])){
                            known = true;
                            break;
                        }
                    }
                    // 从条码第一段中截取面板尺寸的位置
                    if (!known) {
                        // Unknown type whose barcode does not start with skyType: the size is the
                        // text before skyType, e.g. segment "55E3" with skyType "E3" gives end 2
                        // and "55"; if skyType is absent, indexOf is -1 and substring throws.
                        if (!barcode.startsWith(skyType)) {
                            start = 0;
                            end = mf_info.indexOf(skyType);
                        } else {
                            // Barcode starts with skyType: take the two characters after it, e.g.
                            // "E355" with "E3" gives start 2, end 4 and "55".
                            start = mf_info.indexOf(skyType) + skyType.length();
                            end = start + 2;
                        }
                    } else {
                        // Known type: the size is characters 3 and 4 of the segment, e.g. "ABC55X"
                        // gives "55".
                        start = 3;
                        end = 5;
                    }

                    try {
                        // Out-of-range bounds are swallowed, leaving panelSize as it was so the
                        // fallback below can run.
                        panelSize = mf_info.substring(start, end);
                    } catch (StringIndexOutOfBoundsException ignored) {
                    }
                } else {
                    return panelSize;
                }
            }
            // Fallback: the first two barcode characters, kept only if they parse as an integer,
            // else null; e.g. "55ABC" gives "55" and "ABC" gives null.
            if (TextUtils.isEmpty(panelSize) && barcode != null && barcode.length() >= 2) {
                panelSize = barcode.substring(0, 2);

                try {
                    Integer.parseInt(panelSize);
                } catch (NumberFormatException e) {
                    panelSize = null;
                }
            }
        }
        return panelSize;
    }

    public static boolean isSkySecurityEnabled() {
        // Defaults to false when the property is unset.
        return SystemProperties.getBoolean("ro.build.skysecurity", false);
    }

    /**
     * 获取当前wifi的ip地址
     */

    public static String getWifiIp() {
        WifiManager wifiManager = (WifiManager) MyApplication.appContext
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
        // getIpAddress holds the first octet in the low byte, so the bytes are taken low to high:
        // 0x0101A8C0 gives 192.168.1.1.
        int ipAddress = wifiinfo.getIpAddress();
        byte[] ip = new byte[4];
        ip[0] = (byte) (ipAddress & 0xFF);
        ip[1] = (byte) ((ipAddress >> 8) & 0xFF);
        ip[2] = (byte) ((ipAddress >> 16) & 0xFF);
        ip[3] = (byte) ((ipAddress >> 24) & 0xFF);
        InetAddress inetAddress = null;
        try {
            inetAddress = InetAddress.getByAddress(ip);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inetAddress.getHostAddress();
    }


    public static boolean isHighPerformance() {
        return highPerformance;
    }

}
