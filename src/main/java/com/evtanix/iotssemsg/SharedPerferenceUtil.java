package com.evtanix.iotssemsg;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the SSE library's small string values (the generated device id) in its own preferences.
 */
public class SharedPerferenceUtil {
    private static final String PREFS_NAME = "iot_sse_msg";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored value for the key, or null when none was stored.
     */
    public static Object getObject(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void setObject(Context context, String key, Object value) {
        prefs(context).edit().putString(key, value == null ? null : String.valueOf(value)).apply();
    }
}
