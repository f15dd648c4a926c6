/*
 * Filters log calls by a bit mask and hands each accepted message, wrapped in a record carrying
 * the module id, to the appender. Each severity has its own bit, and a method writes only when
 * that bit is set in levelMask.
 */
package c.g.b.b.e.log;

import com.obbetia.framework.utils.internel.log.LogAppender;

public class Logger {

    public int moduleId = -1;
    public int levelMask = -1;
    public LogAppender appender = null;

    /**
     * LOG_VERBOSE has every bit set, so it passes every check, while LOG_NONE passes none.
     */
    public static final int LOG_NONE = 0x0;
    public static final int LOG_ERROR = 0x1;
    public static final int LOG_WARNING = 0x2;
    public static final int LOG_INFO = 0x4;
    public static final int LOG_DEBUG = 0x8;
    public static final int LOG_VERBOSE = 0xFFFFFFFF;

    public Logger(LogAppender appender , int levelMask,int moduleId){

        this.levelMask = levelMask;
        this.appender = appender;
        this.moduleId = moduleId;

    }



    public void debug(String source,String message) {
        // Each flag is a single low bit, so the AND is either 0 or positive; with a mask of 0x5
        // (error and info), debug gives 0 and the message is dropped.
        if((levelMask & LOG_DEBUG) > 0) {
            LogRecord record = new LogRecord(moduleId, message,source);
            appender.logDebug(record);
        }
    }

    public void error(String source,String message) {
        if((levelMask & LOG_ERROR) > 0) {
            LogRecord record = new LogRecord(moduleId, message,source);
            appender.logError(record);
        }
    }

    public void info(String source,String message) {
        if((levelMask & LOG_INFO) > 0) {
            LogRecord record = new LogRecord(moduleId, message,source);
            appender.logInfo(record);
        }
    }

    public void warning(String source,String message) {

        if((levelMask & LOG_WARNING) > 0) {
            LogRecord record = new LogRecord(moduleId, message,source);
            appender.logWarning(record);
        }

    }


}
