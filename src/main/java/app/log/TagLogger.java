package app.log;

import app.base.logging.core.LogCore;

/**
 * Every tag gets the "SSS-" prefix, so this logger's entries can be filtered together.
 */
public class TagLogger {
  public static void logVerbose(String tag, String msg) {
    LogCore.verbose("SSS-" + tag, msg);
  }

  public static void logDebug(String tag, String msg) {
    LogCore.debug("SSS-" + tag, msg);
  }

  public static void logInfo(String tag, String msg) {
    LogCore.info("SSS-" + tag, msg);
  }

  public static void logError(String tag, String msg) {
    LogCore.error("SSS-" + tag, msg);
  }
}
