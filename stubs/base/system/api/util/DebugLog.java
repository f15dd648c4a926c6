// Stand-in for the TV-system client's debug log (base.system.api.util.DebugLog).
package base.system.api.util;

import app.cheese.base.CheeseLog;

public class DebugLog {
    public static void write(String tag, String message) {
        CheeseLog.debug(tag, message);
    }
}
