// Stand-in for the Umeng common SDK (com.umeng.commonsdk.UMConfigure), which no registry serves.
package com.umeng.commonsdk;

import android.content.Context;

/**
 * Keeps the configuration the app hands over; MobclickAgent reads it.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    public static Context context;
    public static int deviceType;
    public static String pushSecret;
    public static boolean logEnabled;
    public static boolean encryptEnabled;

    public static void init(Context ctx, int type, String secret) {
        context = ctx == null ? null : ctx.getApplicationContext();
        deviceType = type;
        pushSecret = secret;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setEncryptEnabled(boolean enabled) {
        encryptEnabled = enabled;
    }
}
