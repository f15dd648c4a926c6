/*
 * Thin logging wrapper that prefixes each tag with "CS-" and forwards to CheeseLog; d and i alias
 * debug and info, and verbose uses CheeseLog.debug instead.
 */
package app.ui;

import app.cheese.base.CheeseLog;

/**
 * 日志工具类
 */
public final class CsLogger {


    public static void debug(String tag, String v) {
        CheeseLog.d("CS-" + tag, v);
    }

    public static void info(String tag, String v) {
        CheeseLog.i("CS-" + tag, v);
    }

    public static void d(String tag, String v) {
        debug(tag, v);
    }

    public static void i(String tag, String v) {
        info(tag, v);
    }


    public static void verbose(String tag, String v) {
        CheeseLog.debug("CS-" + tag, v);
    }
}
