/*
 * Declares one callback for each log level, debug, error, info and warning, each taking a
 * LogRecord, so an implementation decides where records of each level go.
 */
package com.obbetia.framework.utils.internel.log;

import c.g.b.b.e.log.LogRecord;

public abstract interface LogAppender
{
  public abstract void logDebug(LogRecord record);

  public abstract void logError(LogRecord record);

  public abstract void logInfo(LogRecord record);

  public abstract void logWarning(LogRecord record);
}
