/*
 * Exception log with type "101" that carries free-form text in exception_msg.
 */
package cn.telsarel.extension.video.logger;

public class ExceptionMessageLog extends ExceptionLog {

    public ExceptionMessageLog(String exceptionMessage) {
        super("101");

        put("exception_msg", exceptionMessage);
    }
}
