package c.g.b.b.e.log;

/**
 * One log line handed to a LogAppender: module, source, message and an optional explicit tag.
 */
public class LogRecord {
    public String tag;
    public String source;
    public String message;
    public int moduleId;

    public LogRecord(int moduleId, String message, String source) {
        this.moduleId = moduleId;
        this.message = message;
        this.source = source;
    }

    @Override
    public String toString() {
        return "[" + moduleId + "][" + source + "] " + message;
    }
}
