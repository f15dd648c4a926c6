/*
 * Static entry point that lazily builds one shared Logger writing to the Android log and forwards
 * each call to it by severity. The level mask is computed by resolveLevel only when that logger is
 * first built, so later property or config changes are not picked up while it exists.
 */
package c.g.b.b.e.log;

import com.obbetia.framework.config.GeneralConfig;

public class LogFacade {
	public static Logger logger;

	public static void ensureLogger() {
		if (logger == null) {
			logger = new Logger(new AndroidLogAppender(), resolveLevel(), 0);
		}
	}

	public static void error(String source, String message) {
		ensureLogger();
		logger.error(source, message);
	}

	public static void info(String source, String message) {
		ensureLogger();
		logger.info(source, message);
	}

	public static void warning(String source, String message) {
		ensureLogger();
		logger.warning(source, message);
	}

	public static void debug(String source, String message) {
		ensureLogger();
		logger.debug(source, message);
	}

	/**
	 * The factory property wins and returns 0xf, which sets all four level bits (error 1, warning
	 * 2, info 4, debug 8). Otherwise LOG_APPENDER names the lowest level kept, so "warning" keeps
	 * error and warning; a missing, empty or unknown label enables everything.
	 */
	public static int resolveLevel() {
		if (FacSingleKeyCheck.isEnabled()) {
			return 0xf;
		}

		String levelLabel = GeneralConfig.getValue("LOG_APPENDER");

		if (levelLabel == null || levelLabel.equals("")) {
			return Logger.LOG_VERBOSE;
		}

		if ("debug".equalsIgnoreCase(levelLabel)) {

			return Logger.LOG_DEBUG | Logger.LOG_ERROR | Logger.LOG_INFO
					| Logger.LOG_WARNING;

		} else if ("info".equalsIgnoreCase(levelLabel)) {
			return Logger.LOG_ERROR | Logger.LOG_INFO | Logger.LOG_WARNING;
		} else if ("warning".equalsIgnoreCase(levelLabel)) {
			return Logger.LOG_ERROR | Logger.LOG_WARNING;
		} else if ("error".equalsIgnoreCase(levelLabel)) {
			return Logger.LOG_ERROR;
		} else if ("none".equalsIgnoreCase(levelLabel)) {
			return Logger.LOG_NONE;
		}

		return Logger.LOG_VERBOSE;
	}
}
