package app.ui;

import com.obbetia.framework.skysdk.logger.SkyLogger;

/**
 * 日志工具类
 */
public final class CsLogger {


    /**
     * Every tag gets the "CS-" prefix, so these entries can be filtered together.
     */
    public static void debug(String tag, String v) {
        SkyLogger.d("CS-" + tag, v);
    }

    public static void info(String tag, String v) {
        SkyLogger.i("CS-" + tag, v);
    }


    public static void verbose(String tag, String v) {
        SkyLogger.v("CS-" + tag, v);
    }
}
