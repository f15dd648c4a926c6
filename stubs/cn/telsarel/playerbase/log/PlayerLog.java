// Replaces the player framework's logger (cn.telsarel.playerbase); writes through the app's CheeseLog.
package cn.telsarel.playerbase.log;

import app.cheese.base.CheeseLog;

public class PlayerLog {
    public static boolean enabled;

    public static void log(String tag, String msg) {
        if (enabled) CheeseLog.debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled) CheeseLog.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (enabled) CheeseLog.info(tag, msg);
    }
}
