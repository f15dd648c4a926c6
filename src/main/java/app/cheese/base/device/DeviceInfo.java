/*
 * Reads device and server identity from Android system properties into static state and offers
 * small checks on it, plus a dp-to-pixel conversion. Class load runs the static block first, then
 * reads skyModel, skyType and brand in textual order. serverAddress and serverType stay null and 0
 * (DEVICE_TYPE_TV) until initServerInfo runs, and isJscnOrOcn reads that cached type.
 */
package app.cheese.base.device;

import android.content.Context;
import android.content.res.Resources;
import android.os.SystemProperties;
import android.util.DisplayMetrics;
import android.text.TextUtils;

import app.MemoryInfo;
import app.cheese.base.CheeseLog;

public class DeviceInfo {

    public static final int DEVICE_TYPE_TV = 0;

    public static final int DEVICE_TYPE_STB_JSCN = 5;

    public static final int DEVICE_TYPE_STB_OCN = 6;

    public static int serverType;

    public static String serverAddress;


    // only logs the device form, the result is not kept
    static {
        isBoxForm();
    }

    public static final String skyModel = getSkyModel();

    public static final String skyType = getSkyType();

    public static final String brand = getBrand();


    /**
     * Reads the server address and derives the server type from it.
     */
    public static void initServerInfo(){
        // The address must be stored first, since getServerType reads the static field rather than
        // taking a parameter.
        serverAddress = getServerAddress();
        serverType = getServerType();
    }

    public static String getBrand() {
        String brand = SystemProperties.get("ro.product.brand");
        if (TextUtils.isEmpty(brand)) {
            brand = "obbetia";
        }
        // An unset brand yields the lowercased fallback; toLowerCase uses the default locale.
        return brand.toLowerCase();
    }

    public static int getServerType() {
        if (!TextUtils.isEmpty(serverAddress)) {
            // The comparison is exact, but getServerAddress has already uppercased the value, so a
            // property of jscn also yields DEVICE_TYPE_STB_JSCN.
            if ("JSCN".equals(serverAddress)) {
                return DEVICE_TYPE_STB_JSCN;
            }
            if ("OCN".equals(serverAddress)) {
                return DEVICE_TYPE_STB_OCN;
            }
        }
        return DEVICE_TYPE_TV;
    }

    public static String getServerAddress() {
        String serverAddress = SystemProperties.get("ro.skyserver.address");
        if (!TextUtils.isEmpty(serverAddress)) {
            serverAddress = serverAddress.toUpperCase();
        }
        CheeseLog.debug("HomeDevice", "get server prop , ro.skyserver.address=" + serverAddress);
        return serverAddress;
    }

    public static boolean isBoxForm() {
        String form = SystemProperties.get("ro.build.skyform");
        CheeseLog.debug("HomeDevice", "get form prop , ro.build.skyform=" + form);
        if (!TextUtils.isEmpty(form)) {
            // Case-insensitive: box, Box and BOX all count as the box form.
            return "BOX".equals(form.toUpperCase());
        }
        return false;
    }

    public static String getSkyModel() {
        return SystemProperties.get("ro.build.skymodel");
    }

    public static String getSkyType() {
        return SystemProperties.get("ro.build.skytype");
    }

    public static boolean isSpecial8S34G() {
        // Both properties must match; the literal goes first, so a null skyType or skyModel gives
        // false instead of throwing.
        return "WBT1".equals(skyType) && "8S34G".equals(skyModel);
    }

    public static boolean isJscnOrOcn() {
        return isJscnOrOcnType(serverType);
    }

    public static boolean isSpecialDevice() {
        return "WBT1".equals(DeviceInfo.skyType) && "8S34G".equals(DeviceInfo.skyModel);
    }


    public static boolean isJscnOrOcnType(int serverType) {
        return serverType == DEVICE_TYPE_STB_JSCN || serverType == DEVICE_TYPE_STB_OCN;
    }

    /**
     * Null until initMetrics runs; dpToPx then falls back to the system display metrics.
     */
    private static DisplayMetrics metrics;

    public static void initMetrics(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static int dpToPx(int dp) {
        DisplayMetrics dm = metrics != null ? metrics : Resources.getSystem().getDisplayMetrics();
        // Rounded to the nearest pixel: with density 1.5, 10 dp gives 15 px and 3 dp gives
        // round(4.5) = 5 px.
        return Math.round(dp * dm.density);
    }

    public static boolean isHighMemory() {
        return MemoryInfo.isHighMemory();
    }
}
