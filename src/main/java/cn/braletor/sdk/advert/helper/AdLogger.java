package cn.braletor.sdk.advert.helper;

import app.cheese.base.CheeseLog;

public class AdLogger {
    private static final String TAG = "CIBNAd";

    public static void logDebug(String msg) {
        CheeseLog.debug(TAG, msg);
    }

    public static void logInfo(String msg) {
        CheeseLog.info(TAG, msg);
    }

    public static void logError(String msg) {
        CheeseLog.error(TAG, msg);
    }
}
