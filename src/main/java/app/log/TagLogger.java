/*
 * Static wrappers that forward tagged messages to CheeseLog, adding a fixed prefix to every tag;
 * verbose messages are written at debug level.
 */
package app.log;

import app.cheese.base.CheeseLog;

public class TagLogger {
  public static void logVerbose(String tag, String msg) {
    CheeseLog.debug("SSS-" + tag, msg);
  }

  public static void logDebug(String tag, String msg) {
    CheeseLog.debug("SSS-" + tag, msg);
  }

  public static void logInfo(String tag, String msg) {
    CheeseLog.info("SSS-" + tag, msg);
  }

  public static void logError(String tag, String msg) {
    CheeseLog.error("SSS-" + tag, msg);
  }
}
