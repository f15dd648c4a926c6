/*
 * Base of the exception logs: passes type code "2" to BaseLog and stores the given exception_type.
 */
package cn.telsarel.extension.video.logger;

import cn.telsarel.extension.logger.BaseLog;

public class ExceptionLog extends BaseLog {

    public ExceptionLog(String type) {
        super("2");

        put("exception_type", type);
    }
}
