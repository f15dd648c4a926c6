package model.registry;

import android.util.Log;

import app.cheese.base.CheeseLog;

/**
 * Whether the device is driven by touch; set once at start (UiStyleHelper.applyTouchMode).
 */
public class TouchModeConfig {
    public static boolean touchMode = false;

    public static void logException(String tag, Throwable t) {
        CheeseLog.error(tag, Log.getStackTraceString(t));
    }
}
