package veldatia.sal.impl.aosp.platform;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Locale;

import veldatia.sal.platform.BaseDeviceInfo;
import veldatia.sal.platform.IDeviceInfo;

/**
 * Device identity on plain Android: the TV-system properties when the build sets them, else Build,
 * the network interfaces and the package manager's features.
 */
public class DeviceInfoImpl extends BaseDeviceInfo {

    public Context context;

    public DeviceInfoImpl(Context context) {
        this.context = context;
    }

    private static String prop(String key, String fallback) {
        String value = SystemProperties.get(key, "");
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    @Override
    public String getModel() {
        return prop("ro.build.skytype", Build.MODEL);
    }

    @Override
    public String getChip() {
        return prop("ro.build.skymodel", Build.HARDWARE);
    }

    @Override
    public String getChipName() {
        return prop("ro.build.skymid", Build.BOARD);
    }

    @Override
    public String getBrand() {
        return Build.BRAND;
    }

    @Override
    public String getDeviceName() {
        return Build.DEVICE;
    }

    @Override
    public String getBarCode() {
        return SystemProperties.get("ro.serialno", "");
    }

    @Override
    public String getPattern() {
        return "normal";
    }

    /**
     * The TV system's id when set, else the Android id.
     */
    @Override
    public String getDeviceID() {
        String cid = SystemProperties.get("third.get.cid", "");
        if (!TextUtils.isEmpty(cid)) {
            return cid;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * Wired MAC first, then Wi-Fi, then the TV-system property; without colons, lower case.
     */
    @Override
    public String getMac() {
        String mac = interfaceMac("eth0");
        if (TextUtils.isEmpty(mac)) {
            mac = interfaceMac("wlan0");
        }
        if (TextUtils.isEmpty(mac)) {
            mac = SystemProperties.get("third.get.mac", "");
        }
        return mac.replace(":", "").toLowerCase(Locale.US);
    }

    private static String interfaceMac(String name) {
        try {
            NetworkInterface ni = NetworkInterface.getByName(name);
            byte[] address = ni == null ? null : ni.getHardwareAddress();
            if (address == null || address.length == 0) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : address) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A leanback device is a TV, or a box when the build says so; anything else is a pad.
     */
    @Override
    public IDeviceInfo.DEVICE_TYPE getDeviceType() {
        PackageManager pm = context.getPackageManager();
        if (pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
            return "box".equalsIgnoreCase(SystemProperties.get("ro.build.skyform", ""))
                    ? IDeviceInfo.DEVICE_TYPE.BOX : IDeviceInfo.DEVICE_TYPE.TV;
        }
        return IDeviceInfo.DEVICE_TYPE.PAD;
    }
}
