/*
 * Sends theme logging to android.util.Log under the tag "theme", but only while the static DBG
 * flag is true. DBG starts false, so each method does nothing until some code sets the flag.
 */
package com.obbetia.theme;

import android.util.Log;

/**
 * Log打印
 */
public class ThemeDebug {

    public static final String TAG = "theme";

    public static boolean DBG = false;

    public static void v(String msg) {
        if (DBG)
            Log.v(TAG, msg);
    }

    public static void d(String msg) {
        if (DBG)
            Log.d(TAG, msg);
    }

    public static void i(String msg) {
        if (DBG)
            Log.i(TAG, msg);
    }

    public static void w(String msg) {
        if (DBG)
            Log.w(TAG, msg);
    }

    public static void e(String msg) {
        if (DBG)
            Log.e(TAG, msg);
    }

}
