/*
 * Bridges this app to system command services over the SkyApplication command channel. A lazily
 * created singleton registers one connector listener. Outgoing commands build a command URI and
 * send optional payload bytes through that listener, returning the raw reply or null when the URI
 * is rejected. Incoming screenshot and Wi-Fi scan results arrive through the same listener and go
 * to a one-shot callback. Each result is passed on only on legacy CCOS and the callback is then
 * cleared, so a caller sets it before each request.
 */
package app.elraro.compat;

import android.util.Log;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI;
import com.elraro.system.command.TCSystemCmd;
import com.elraro.system.data.TCRetData;
import com.elraro.system.data.TCSetData;

import java.net.URISyntaxException;

import app.sal.compat.elraro.network.WifiCompat;
import app.system2.ScreenshotHelper;
import veldatia.sal.impl.ccos.network.WifiImpl;
import veldatia.sal.system.IScreenshotListener;

public class SystemCmdApi {
    public static SystemCmdApi instance;
    public IScreenshotListener screenshotListener;
    public WifiImpl.ScanCallbackAdapter wifiListener;
    /**
     * The same object receives incoming commands and is also passed as the sender on every
     * execCommand call in this class.
     */
    public final SkyApplication.SkyCmdConnectorListener cmdListener = new SkyApplication.SkyCmdConnectorListener() {
        @Override
        public String getCmdClassName() {
            return SystemCmdApi.class.getName();
        }

        @Override
        public void onCmdConnectorInit() {
            Log.d("ApiCompat", "onCmdConnectorInit");
        }

        @Override
        public byte[] onHandler(String from, String cmd, byte[] data) {
            Log.d("ApiCompat", "onHandler from=" + from + ",cmd=" + cmd);
            // Only these two commands are dispatched; any other command is just logged.
            if ("TC_SYSTEM_CMD_GET_SCREENSHOT_CUSTOM_SIZE".equals(cmd)) {
                handleScreenshotCmd(SystemCmdApi.this, data);
            } else if ("TC_NETWORK_CMD_WIFI_START_SCAN_WIFI_INFO_LIST".equals(cmd)) {
                handleWifiCmd(SystemCmdApi.this, data);
            }

            // An empty reply is returned for every command, whether or not it was handled.
            return new byte[0];
        }

        @Override
        public void onResult(String from, String cmd, byte[] data) {
            Log.d("ApiCompat", "onResult from=" + from + ",cmd=" + cmd);
        }
    };

    public static void handleScreenshotCmd(SystemCmdApi api, byte[] data) {
        api.handleScreenshot(data);
    }

    public static void handleWifiCmd(SystemCmdApi api, byte[] data) {
        api.handleWifiList(data);
    }

    /**
     * The first caller creates the instance, and because the constructor registers the listener,
     * registration happens once per instance.
     */
    public static SystemCmdApi getInstance() {
        if (instance == null) {
            synchronized(SystemCmdApi.class) {
                if (instance == null) {
                    instance = new SystemCmdApi();
                }
            }
        }

        return instance;
    }

    public SystemCmdApi() {
        // Since registration happens here, calling getInstance is enough to start receiving
        // command callbacks.
        SkyApplication.addCmdListener(this.cmdListener);
    }

    public synchronized void setScreenshotListener(IScreenshotListener listener) {
        this.screenshotListener = listener;
    }

    public synchronized void setWifiListener(WifiImpl.ScanCallbackAdapter listener) {
        this.wifiListener = listener;
    }

    public SkyApplication.SkyCmdConnectorListener getCmdListener() {
        return this.cmdListener;
    }

    public TCRetData setConfig(TCSetData data) {
        try {
            // Null comes back both when the URI is rejected and when the service sends no reply,
            // so callers cannot tell these two cases apart.
            byte[] response = SkyApplication.execCommand(this.cmdListener, new SkyCmdURI("elraro://com.elraro.system/com.elraro.system.SystemService?cmd=" + TCSystemCmd.TC_SYSTEM_CMD_SET_CONFIG.toString()), data.toBytes());
            if (response != null) {
                return new TCRetData(response);
            }
        } catch (URISyntaxException e) {
            Log.e("ApiCompat", "setData URISyntaxException e=" + e.getMessage());
        } catch (SkyCmdURI.SkyCmdPathErrorException e) {
            Log.e("ApiCompat", "setData SkyCmdPathErrorException e=" + e.getMessage());
        }

        return null;
    }

    public byte[] execSystemCmd(String cmd) {
        return execSystemCmdWithData(cmd, null);
    }

    public final void handleWifiList(byte[] data) {
        if (this.wifiListener == null) {
            Log.d("ApiCompat", "handleWifiList callback is null");
        } else {
            // On non-legacy CCOS the result is not delivered, but the listener is still cleared
            // below.
            if (CcosVersionUtils.isCcosLegacy()) {
                WifiCompat.handleWifiList(this.wifiListener, data);
            }
            // Clearing makes the callback one-shot: a later scan result with no new
            // setWifiListener call is only logged.
            this.setWifiListener(null);
        }
    }

    /**
     * data may be null, as execSystemCmd passes it; exceptions other than the two caught ones
     * reach the caller.
     */
    public byte[] execSystemCmdWithData(String cmd, byte[] data) {
        try {
            String uri = "elraro://com.elraro.system/com.elraro.system.SystemService?cmd=" + cmd;
            return SkyApplication.execCommand(this.cmdListener, new SkyCmdURI(uri), data);
        } catch (URISyntaxException e) {
            Log.e("ApiCompat", "execCmdSS URISyntaxException e=" + e.getMessage());
        } catch (SkyCmdURI.SkyCmdPathErrorException e) {
            Log.e("ApiCompat", "execCmdSS URISyntaxException e=" + e.getMessage());
        }

        return null;
    }

    public byte[] execUiLogicCmd(String cmd) {
        try {
            // Same pattern as execSystemCmdWithData, but aimed at the UI logic service and sending
            // no payload.
            return SkyApplication.execCommand(this.cmdListener, new SkyCmdURI("elraro://com.obbetia.colorful.uilogic/com.obbetia.colorful.uilogic.UILogicService?cmd=" + cmd), null);
        } catch (URISyntaxException e) {
            Log.e("ApiCompat", "execCmdCL URISyntaxException e=" + e.getMessage());
        } catch (SkyCmdURI.SkyCmdPathErrorException e) {
            Log.e("ApiCompat", "execCmdCL URISyntaxException e=" + e.getMessage());
        }

        return null;
    }

    public final void handleScreenshot(byte[] data) {
        if (this.screenshotListener == null) {
            Log.d("ApiCompat", "handleScreenShot listener is null");
        } else {
            if (CcosVersionUtils.isCcosLegacy()) {
                ScreenshotHelper.handleScreenshotResult(this.screenshotListener, data);
            }
            // As with Wi-Fi, the listener is cleared after one result even when it was not
            // invoked.
            setScreenshotListener((IScreenshotListener)null);
        }
    }
}
