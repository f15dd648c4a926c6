package app.system2;

import android.util.Log;

import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.elraro.system.data.ScreenshotData;
import com.elraro.system.data.ScreenshotRetData;
import com.elraro.system.define.TCSystemConfigDefs.ScreenshotEvent;

import app.elraro.compat.SystemCmdApi;
import veldatia.sal.system.IScreenshotListener;

public class ScreenshotHelper {
    // 提交截图请求
    public static void requestScreenshot(int w, int h, IScreenshotListener listener) {
        ScreenshotData sd = new ScreenshotData(w, h);
        SystemCmdApi.getInstance().setScreenshotListener(listener);
        SystemCmdApi.getInstance().execSystemCmd("TC_SYSTEM_CMD_REQUEST_SCREENSHOT");
        SystemCmdApi.getInstance().execSystemCmdWithData(
                "TC_SYSTEM_CMD_GET_SCREENSHOT_CUSTOM_SIZE",
                SkyObjectByteSerialzie.toBytes(sd)
        );
    }

    /**
     * The screenshot is released first, so it happens even when decoding fails or the event is not
     * a success. Failures always report code -1. The message is the event name, or "failed" when
     * the result or its event is null.
     */
    public static void handleScreenshotResult(IScreenshotListener listener, byte[] data) {
        SystemCmdApi.getInstance().execSystemCmd("TC_SYSTEM_CMD_RELEASE_SCREENSHOT");

        ScreenshotRetData ret = SkyObjectByteSerialzie.toObject(data, ScreenshotRetData.class);
        Log.d("SysCompat", "handleScreenShot4 ret=" + ret);

        if (ret == null) {
            Log.d("SysCompat", "handleScreenShot4 failed!");
            listener.onScreenshotFailed(-1, "failed");
            return;
        }

        ScreenshotEvent code = ret.getEvent();
        // 只要请求事件返回 “请求截图成功” 或者 “请求截图成功，但不支持自定义尺寸”，即认为是成功
        if (code == ScreenshotEvent.EVENT_SCREENSHOT_SUCC ||
                code == ScreenshotEvent.EVENT_SCREENSHOT_SUCC_BUT_NOT_SUPPORT_CUSTOM_SIZE) {
            // Width and height come from the result, so with the not-supported-custom-size event
            // they may differ from the requested size.
            listener.onScreenshotSuccess(ret.getPath(), ret.getWidth(), ret.getHeight());
            Log.d("SysCompat", "handleScreenShot4 success");
        } else {
            Log.d("SysCompat", "handleScreenShot4 failed!!");
            listener.onScreenshotFailed(
                    -1, code != null ? code.name() : "failed"
            );
        }
    }
}
