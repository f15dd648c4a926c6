/*
 * Contract to insert one log record, and to submit one given a batch size and an interval.
 */
package com.selsarix.obdelix.policy;

import app.log.model.LogRecord;

public interface ILogPolicy {
    void insertLog(LogRecord record);
    void submitWithPolicy(LogRecord record, int maxBatchSize,int intervalMin);
}
