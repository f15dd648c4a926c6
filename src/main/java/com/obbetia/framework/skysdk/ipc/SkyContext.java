package com.obbetia.framework.skysdk.ipc;

import android.content.Context;

/**
 * The application context, set by MyApplication and the launcher plugins at start.
 */
public class SkyContext {
    public static Context context;

    public static Context getContext() {
        return context;
    }
}
