/*
 * Contract for storing, counting, querying and deleting LogRecords. Every call names the Android
 * Context and the table it acts on, so one manager can serve several tables. Both inserts report
 * success as a boolean.
 */
package com.selsarix.obdelix.m.db;

import android.content.Context;

import app.log.model.LogRecord;

import java.util.List;

public interface IDBManager {
    boolean insert(LogRecord record,Context context,String tableName);

    boolean insertList(List<LogRecord> recordList,Context context,String tableName);

    LogRecord queryById(String logId,Context context,String tableName);

    /**
     * LogOperator calls queryTop with PACKAGE_SIZE, both to fetch an upload batch and to pick
     * records to trim.
     */
    List<LogRecord> queryTop(int topNum,Context context,String tableName);

    int getCount(Context context,String tableName);

    int queryCountByName(String name,Context context,String tableName);

    void deleteByName(String name,Context context,String tableName);

    void deleteByTime(String millsecond,Context context,String tableName);

    void deleteById(String logId,Context context,String tableName);

    void deleteAll(Context context,String tableName);
}
