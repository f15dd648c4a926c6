/*
 * Provides one shared entry point to a system service for camera tilt and PTZ control, Wi-Fi
 * scanning and connection, and keep-alive app registration. Most camera requests are built with
 * SystemBundleUtil.putRequest into a Bundle, and that same Bundle is then read back with getValue
 * or isSuccess. Wi-Fi calls go through sendCommand with objects serialized by
 * SkyObjectByteSerialzie. getCameraTurnType reads two system properties, and its result (0, 1 or
 * 2) picks the path that the camera methods take. The constructor initialises SystemBundleUtil
 * with the context before it creates the SystemClient.
 */
package com.elraro.system.api;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import base.system.api.callback.CallbackProxy;
import base.system.api.callback.WifiScanListener;
import base.system.api.client.SystemClient;
import base.system.api.util.DebugLog;
import base.system.api.util.SystemBundleUtil;
import app.log.TagLogger;

import com.selsarix.obdelix.tools.SkySystemProperties;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.elraro.net.command.TCNetworkCmd;
import com.elraro.net.data.SkyWifiAPItem;
import com.elraro.net.data.SkyWifiAPStaticItem;
import com.elraro.system.manager.UartDataListenerManager;

import java.util.List;

public class TCSystemApi {
    private static final String TAG = "TCSystemApi";
    /**
     * Volatile is needed for the double-checked locking in getInstance, so a thread that sees a
     * non-null value also sees a fully constructed object.
     */
    public static volatile TCSystemApi instance;
    public SystemClient client;

    /**
     * Switches to the application context when there is one, so the long-lived singleton keeps no
     * reference to a shorter-lived context such as an Activity.
     */
    public TCSystemApi(Context context) {
        TagLogger.logError(TAG, "created");
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }
        ContentResolver contentResolver = context.getContentResolver();
        SystemBundleUtil.init(context);
        this.client = new SystemClient(contentResolver, context);
        new UartDataListenerManager();
    }
    /**
     * Only the first call's context is used, and later calls ignore their argument. The second
     * null check inside the lock stops two racing threads from each building an instance.
     */
    public static TCSystemApi getInstance(Context context) {
        if (instance == null){
            synchronized(TCSystemApi.class) {
                if (instance == null) {
                    instance = new TCSystemApi(context);
                }
            }
        }
        return instance;
    }
    public void setListener(String action,CallbackProxy listener) {
        client.setListener(action,listener);
    }

    /**
     * Returns 1 when the service gives back no Integer.
     */
    public int getCameraPowerState() {
        int result = 1;
        Bundle bundle = new Bundle();
        SystemBundleUtil.putRequest(bundle, "COMMON", "CameraPowerState", (Bundle)null, false);
        Integer ret = SystemBundleUtil.getValue(bundle, Integer.class);
        if(ret != null) {
            result = ret;
        }

        TagLogger.logInfo("TCSystemApi", "getCameraPowerState result=" + result);
        return result;
    }

    public int getDefaultValue() {
            return 0;
    }

    /**
     * Type 2 queries the PTZ limit from the service, which may yield null. Type 1 returns the
     * fixed array {10, 0, 0, 0}, and type 0 returns four zeros. Each comparison calls
     * getCameraTurnType again, so the properties can be read twice.
     */
    public int[] getCameraLimitOrDefault() {
            if (this.getCameraTurnType() == 2) {
                Bundle bundle = new Bundle();
                SystemBundleUtil.putRequest(bundle, "COMMON", "getPtzCameraLimit", (Bundle)null, false);
                int[] ret = SystemBundleUtil.getValue(bundle, int[].class);
                TagLogger.logVerbose("TCSystemApi", "getPtzCameraLimit ret=" + ret);
                return ret;
            } else {
                return this.getCameraTurnType() == 1 ? new int[]{10, 0, 0, 0} : new int[4];            }
    }


    /**
     * A real camera name wins over the liftable flag. For example, "SNOPPA" gives 2, matched
     * case-sensitively. "ABC" gives 1. An empty name, "null" or "UNDEFINE" (matched
     * case-insensitively) falls back to the flag, giving 1 for "true" and 0 otherwise.
     */
    public int getCameraTurnType() {
        String currentType = SkySystemProperties.getProperty("persist.sys.skycamera.name");
        String tableType = SkySystemProperties.getProperty("persist.sys.cameraLiftable");
        TagLogger.logVerbose("TCSystemApi", "getCameraTurnType current camera_type_name:" + currentType + " camera_type_table_name:" + tableType);
        return !TextUtils.isEmpty(currentType) && !"null".equalsIgnoreCase(currentType) && !"UNDEFINE".equalsIgnoreCase(currentType) ? (currentType.equals("SNOPPA") ? 2 : 1) : ("true".equals(tableType) ? 1 : 0);
    }

    /**
     * Only type 1 cameras are asked for an angle. Every other type, and a reply with no value,
     * gives 0.
     */
    public int getCameraVDegree() {
        if (this.getCameraTurnType() == 1) {
            Bundle bundle = new Bundle();
            SystemBundleUtil.putRequest(bundle, "COMMON", "adjust_camera_angle", (Bundle)null, false);
            Integer ret = SystemBundleUtil.getValue(bundle, Integer.class);
            TagLogger.logInfo("TCSystemApi", "getCameraVDegree ret=" + ret);
            if (ret != null) {
                return ret;
            }
        }

        return 0;
    }

    /**
     * Unlike getCameraLimitOrDefault, this queries the limit without checking the camera type and
     * returns whatever getValue yields, including null.
     */
    public int[] getPtzCameraLimit() {
        Bundle bundle = new Bundle();
        SystemBundleUtil.putRequest(bundle, "COMMON", "getPtzCameraLimit", (Bundle)null, false);
        int[] ret = SystemBundleUtil.getValue(bundle, int[].class);
        TagLogger.logVerbose("TCSystemApi", "getPtzCameraLimit ret=" + ret);
        return ret;
    }

    /**
     * Asks for the connected access point with ret_type 4, then deserializes the reply's "ret"
     * byte array into a SkyWifiAPItem.
     */
    public SkyWifiAPItem getWifiInfo() {
        Bundle bundle = new Bundle();
        bundle.putInt("ret_type", 4);
        Bundle retBundle = this.sendCommand(TCNetworkCmd.TC_NETWORK_CMD_WIFI_GET_CURRENT_CONNECTED_AP_INFO.toString(), bundle, false);
        SkyWifiAPItem ret = SkyObjectByteSerialzie.toObject(retBundle.getByteArray("ret"), SkyWifiAPItem.class);
        TagLogger.logInfo("TCSystemApi", "getWifiInfo result=" + ret);
        return ret;
    }

    /**
     * A missing value counts as no PTZ support.
     */
    public boolean isSupportPtzCamera() {
        Bundle bundle = new Bundle();
        SystemBundleUtil.putRequest(bundle, "COMMON", "ptzCamera", (Bundle)null, false);
        Boolean ret = SystemBundleUtil.getValue(bundle, Boolean.class);
        TagLogger.logInfo("TCSystemApi", "isSupportPtzCamera ret=" + ret);
        return ret != null ? ret : false;
    }

    public final void addListener(String name, CallbackProxy listener) {
        this.client.addListener(name, listener);
    }

    /**
     * Sends the level under MENU_SELECT_INDEX_KEY with the last flag set to true. The success
     * check is only logged, so callers get no result; setCameraDegreeLevel sends the same request
     * and returns it.
     */
    public void setCameraAngleLevel(int level) {
        Bundle extra = new Bundle();
        extra.putInt("MENU_SELECT_INDEX_KEY", level);
        Bundle retBundle = new Bundle();
        SystemBundleUtil.putRequest(retBundle, "COMMON", "adjust_camera_angle", extra, true);
        TagLogger.logInfo("TCSystemApi", "setCameraAngleLevel ret=" + SystemBundleUtil.isSuccess(retBundle));
    }

    /**
     * Reads the same "adjust_camera_angle" value as getCameraVDegree but skips the camera-type
     * check, and gives 0 when there is no value.
     */
    public int getCameraAngleLevel() {
        Bundle bundle = new Bundle();
        SystemBundleUtil.putRequest(bundle, "COMMON", "adjust_camera_angle", (Bundle)null, false);
        Integer ret = SystemBundleUtil.getValue(bundle, Integer.class);
        TagLogger.logInfo("TCSystemApi", "getCameraAngleLevel ret=" + ret);
        return ret != null ? ret : 0;
    }

    /**
     * The proxy is registered under the command name before the command is sent, so scan results
     * delivered to onWifiScanned(List) have a listener waiting.
     */
    public void startWifiScan(WifiScanListener callback) {
        CallbackProxy proxy = new CallbackProxy(callback, new String[]{"onWifiScanned"}, new Class[][]{{List.class}}, false);
        String cmd = TCNetworkCmd.TC_NETWORK_CMD_WIFI_START_SCAN_WIFI_INFO_LIST.toString();
        this.addListener(cmd, proxy);
        Bundle retBundle = this.sendCommand(cmd, (Bundle)null, true);
        TagLogger.logInfo("TCSystemApi", "startWifiScan ret=" + retBundle);
    }

    /**
     * param_type 4 and ret_type 6 describe the payload and reply formats. The reply's "ret" bytes
     * are decoded to a boolean. This DHCP variant is sent with isAsync true, while the static
     * variant below uses false.
     */
    public boolean configWifiByDHCPNotHiddenSSID(SkyWifiAPItem wifiInfo) {
        Bundle inBundle = new Bundle();
        inBundle.putInt("param_type", 4);
        inBundle.putInt("ret_type", 6);
        inBundle.putByteArray("param", SkyObjectByteSerialzie.toBytes(wifiInfo));
        Bundle retBundle = this.sendCommand(TCNetworkCmd.TC_NETWORK_CMD_WIFI_CONNECT_BY_DHCP_NOT_HIDDENSSID.toString(), inBundle, true);
        boolean result = SystemBundleUtil.getBoolean(retBundle.getByteArray("ret"));
        TagLogger.logInfo("TCSystemApi", "configWifiByDHCPNotHiddenSSID result=" + result);
        return result;
    }

    public boolean configWifiByStaticNotHiddenSSID(SkyWifiAPStaticItem wifiInfo) {
        Bundle inBundle = new Bundle();
        inBundle.putInt("param_type", 4);
        inBundle.putInt("ret_type", 6);
        inBundle.putByteArray("param", SkyObjectByteSerialzie.toBytes(wifiInfo));
        Bundle retBundle = this.sendCommand(TCNetworkCmd.TC_NETWORK_CMD_WIFI_CONNECT_BY_STATIC_NOT_HIDDENSSID.toString(), inBundle, false);
        boolean result = SystemBundleUtil.getBoolean(retBundle.getByteArray("ret"));
        TagLogger.logInfo("TCSystemApi", "configWifiByStaticNotHiddenSSID result=" + result);
        return result;
    }

    /**
     * Packs the four arguments under their own names into a "ptzCamera" request. It returns -1
     * when the service gives no Integer, so callers must treat -1 as no answer.
     */
    public int ptzCameraInterface(int iOptionCmd, int iFuncDesc, int iExtra1, int iExtra2) {
        Bundle bundle = new Bundle();
        Bundle extra = new Bundle();
        extra.putInt("iOptionCmd", iOptionCmd);
        extra.putInt("iFuncDesc", iFuncDesc);
        extra.putInt("iExtra1", iExtra1);
        extra.putInt("iExtra2", iExtra2);
        SystemBundleUtil.putRequest(bundle, "COMMON", "ptzCamera", extra, true);
        Integer ret = SystemBundleUtil.getValue(bundle, Integer.class);
        DebugLog.write("TCSystemApi", "ptzCameraInterface ret=" + ret + ",iOptionCmd=" + iOptionCmd + ",iFuncDesc=" + iFuncDesc + ",iExtra1=" + iExtra1 + ",iExtra2=" + iExtra2);
        return ret != null ? ret : -1;
    }

    /**
     * "param" true marks a registration, and connerMode travels under the key "flag". isSuccess is
     * called but its result is dropped.
     */
    public void registerKeepLiveApp(String pckName, String action, int connerMode) {
        TagLogger.logVerbose("TCSystemApi", "registerKeepLiveApp pckName=" + pckName + ",action=" + action);
        Bundle retBundle = new Bundle();
        Bundle inBundle = new Bundle();
        inBundle.putBoolean("param", true);
        inBundle.putString("pckName", pckName);
        inBundle.putString("action", action);
        inBundle.putInt("flag", connerMode);
        SystemBundleUtil.putRequest(retBundle, "COMMON", "KeepLiveApp", inBundle, true);
        SystemBundleUtil.isSuccess(retBundle);
    }

    /**
     * Sends the same "KeepLiveApp" request with "param" false and only the package name, which
     * undoes registerKeepLiveApp.
     */
    public void unregisterKeepLiveApp(String pckName) {
        TagLogger.logVerbose("TCSystemApi", "unregisterKeepLiveApp pckName=" + pckName);
        Bundle retBundle = new Bundle();
        Bundle inBundle = new Bundle();
        inBundle.putBoolean("param", false);
        inBundle.putString("pckName", pckName);
        SystemBundleUtil.putRequest(retBundle, "COMMON", "KeepLiveApp", inBundle, true);
        SystemBundleUtil.isSuccess(retBundle);
    }

    public void setParam(String key, Object value) {
        this.client.setParam(key, value);
    }

    public boolean setCameraDegreeLevel(int level) {
        Bundle inBundle = new Bundle();
        Bundle extra = new Bundle();
        extra.putInt("MENU_SELECT_INDEX_KEY", level);
        SystemBundleUtil.putRequest(inBundle, "COMMON", "adjust_camera_angle", extra, true);
        boolean success = SystemBundleUtil.isSuccess(inBundle);
        TagLogger.logInfo("TCSystemApi", "setCameraDegreeLevel ret=" + success);
        return success;
    }

    /**
     * Type 2 sends a PTZ command with iOptionCmd 3 and iFuncDesc 2, placing right in iExtra1 and
     * left in iExtra2, and succeeds only when the reply is 0. Type 1 uses only left as a level and
     * ignores right. Type 0, or a type 2 reply with no value, returns false.
     */
    public boolean setCameraDegree(int left, int right) {
        DebugLog.write("TCSystemApi", "setCameraDegree iExtra1=" + left + ",iExtra2=" + right);
        int ret;
        if (this.getCameraTurnType() == 2) {
            Bundle retBundle = new Bundle();
            Bundle inBundle = new Bundle();
            inBundle.putInt("iOptionCmd", 3);
            inBundle.putInt("iFuncDesc", 2);
            inBundle.putInt("iExtra1", right);
            inBundle.putInt("iExtra2", left);
            SystemBundleUtil.putRequest(retBundle, "COMMON", "ptzCamera", inBundle, true);
            Integer value = SystemBundleUtil.getValue(retBundle, Integer.class);
            DebugLog.write("TCSystemApi", "setCameraDegree ret=" + value + ",iOptionCmd=" + "iExtra1=" + left + ",iExtra2=" + right);
            if (value != null) {
                return value == 0;
            }
        } else if (this.getCameraTurnType() == 1) {
            // Clamps left to the range 0 to 10. For example, 14 becomes 10, -3 becomes 0, and 7
            // stays 7.
            ret = left > 10 ? 10 : left;
                left = ret;
            if (ret < 0) {
                left = 0;
            }

            return this.setCameraDegreeLevel(left);
        }

        return false;
    }

    /**
     * Every Wi-Fi command in this class passes through here. param may be null, as startWifiScan
     * shows.
     */
    public final Bundle sendCommand(String cmd, Bundle param, boolean isAsync) {
        return SystemBundleUtil.sendRequest(cmd, param, isAsync);
    }

}
