// Stand-in for the TV system service client (shared.tv.system.client.SystemServiceClient); the TV system service is a system app that is not here.
package shared.tv.system.client;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemProperties;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.elraro.system.callback.ScreenShotCallback;
import com.elraro.system.data.PowerTimeEvent;
import com.elraro.system.data.SkyScreenshotRetData;
import com.elraro.system.define.TCSystemConfigDefs;

import java.util.UUID;

import base.system.api.util.SystemBundleUtil;

/**
 * Device name, ids and system actions. Requests go to the TV system service; what Android itself
 * holds (device name setting, properties) is read here directly.
 */
public class SystemServiceClient {
    private static SystemServiceClient instance;

    private final Context context;
    private final String sessionId = UUID.randomUUID().toString().replace("-", "");

    private SystemServiceClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SystemBundleUtil.init(this.context);
    }

    public static synchronized SystemServiceClient getInstance(Context context) {
        if (instance == null) {
            instance = new SystemServiceClient(context);
        }
        return instance;
    }

    private boolean request(String name, Bundle extra) {
        Bundle reply = new Bundle();
        SystemBundleUtil.putRequest(reply, "SYSTEM", name, extra, true);
        return SystemBundleUtil.isSuccess(reply);
    }

    public String getActiveId() {
        return SystemProperties.get("persist.sys.active_id", "");
    }

    /** This boot's system session, one per process while the service is absent. */
    public String getSystemSessionId() {
        return sessionId;
    }

    public String getDeviceName() {
        String name = Settings.Global.getString(context.getContentResolver(), "device_name");
        return name != null ? name : Build.MODEL;
    }

    public void setDeviceName(String name) {
        Bundle extra = new Bundle();
        extra.putString("name", name);
        request("setDeviceName", extra);
    }

    public void finishPowerOffPage() {
        request("finishPowerOffPage", null);
    }

    public void regPowerTimeEvent(PowerTimeEvent event) {
        Bundle extra = new Bundle();
        extra.putString("event", JSON.toJSONString(event));
        request("regPowerTimeEvent", extra);
    }

    public void unRegPowerTimeEvent(PowerTimeEvent event) {
        Bundle extra = new Bundle();
        extra.putString("event", JSON.toJSONString(event));
        request("unRegPowerTimeEvent", extra);
    }

    /** Asks for a screenshot; a refused request is reported as failed. */
    public void screenShot(int width, int height, ScreenShotCallback callback) {
        Bundle extra = new Bundle();
        extra.putInt("width", width);
        extra.putInt("height", height);
        Bundle reply = new Bundle();
        SystemBundleUtil.putRequest(reply, "SYSTEM", "screenShot", extra, true);
        String path = reply.getString("path");
        TCSystemConfigDefs.ScreenshotEvent event = path != null
                ? TCSystemConfigDefs.ScreenshotEvent.EVENT_SCREENSHOT_SUCC
                : TCSystemConfigDefs.ScreenshotEvent.EVENT_SCREENSHOT_FAILED;
        callback.onScreenShotCallback(new SkyScreenshotRetData(path, reply.getInt("width", width),
                reply.getInt("height", height), event));
    }

    public void setAIScreenMode(boolean on) {
        Bundle extra = new Bundle();
        extra.putBoolean("on", on);
        request("setAIScreenMode", extra);
    }

    public void setAudioOnlyMode(boolean on) {
        Bundle extra = new Bundle();
        extra.putBoolean("on", on);
        request("setAudioOnlyMode", extra);
    }

    public void standby() {
        request("standby", null);
    }
}
