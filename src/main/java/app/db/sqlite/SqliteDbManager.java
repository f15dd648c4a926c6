/*
 * Stores LogRecord rows in an SQLite database through SkyDBUtil, shared as one instance per
 * process. getInstance creates that instance and calls init, which opens a database file named by
 * hashing the current process name and creates the requested table. Before running SQL, the data
 * methods call checkAndInitDb, which re-runs init when neither known file location exists, then
 * checkTable, which creates the table if it is absent. Record fields map one-to-one to columns,
 * except the four info fields, which are stored together as JSON in basicInfo through BasicInfo.
 * Count results pass through the shared count and nameCount fields.
 */
package app.db.sqlite;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Process;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.selsarix.obdelix.m.db.IDBManager;
import com.selsarix.obdelix.tools.SkyDBUtil;

import app.log.model.LogRecord;
import util.digest.Md5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SqliteDbManager implements IDBManager {

    /**
     * Set by init; every table, insert, delete and query call goes through it, so init must have
     * succeeded before any data method works.
     */
    public SkyDBUtil dbUtil;
    /**
     * Starts as the bare folder name; getDbPath overwrites it with the full folder path ending in
     * a separator.
     */
    public String dbName = "skyDataDb";

    public static final String DEFAULT_TABLE = "base_data";
    public static final String PRE_CALCULATE_TABLE = "base_data_pre_calculate";
    public static final String TIMELY_TABLE = "base_data_timely";
    public static final String CUSTOM_TABLE = "base_data_custom";

    /**
     * Filled by the first successful lookup in getProcessName and then reused for the life of the
     * process.
     */
    public static String processNameCache;

    /**
     * Static accessor pairs for count and nameCount, called from the anonymous query handlers
     * below; each write returns the value it stored so it can be passed straight on.
     */
    public static int writeCount(SqliteDbManager sqliteDbManager, int i) {
        sqliteDbManager.count = i;
        return i;
    }

    public static int readCount(SqliteDbManager sqliteDbManager) {
        return sqliteDbManager.count;
    }

    public static int writeNameCount(SqliteDbManager sqliteDbManager, int i) {
        sqliteDbManager.nameCount = i;
        return i;
    }

    public static int readNameCount(SqliteDbManager sqliteDbManager) {
        return sqliteDbManager.nameCount;
    }

    /**
     * Holds the single instance; only getInstance assigns it, and it does so under the class lock.
     */
    public static class InstanceHolder {
        public static SqliteDbManager instance = null;
    }

    /**
     * Finds the process name by matching this process's pid against the running-process list from
     * ActivityManager. A null context or a missing ActivityManager gives "" without caching.
     */
    public static synchronized String getProcessName(Context cxt) {
        if (cxt == null)
            return "";

        if (processNameCache != null)
            return processNameCache;
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null)
            return "";
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        // Only the entry whose pid equals ours is used; the first match is cached and returned.
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                processNameCache = procInfo.processName;
                return processNameCache;
            }
        }
        // No match is not cached, so the next call scans the process list again.
        return "";
    }

    /**
     * Hashes the process name on every call, so each process of the app gets its own database file
     * name and one process always gets the same name.
     */
    public static String getDbFileName(Context context) {
        String dbName = Md5Utils.md5(getProcessName(context));
        return dbName;
    }

    /**
     * Opens the database and creates the given table. Each of the two steps catches and prints its
     * own exception, so the table step still runs after the open step fails.
     */
    public final synchronized void init(Context context, String table) {
        this.context = context;
        try {
            File nFile = getDatabaseFile(context, getDbFileName(context));
            // An existing file in the platform database folder is preferred; otherwise the file is
            // opened under the app's files folder at the path from getDbPath.
            if (nFile.exists()) {
                dbUtil = new SkyDBUtil(nFile.getAbsolutePath());
            } else {
                dbUtil = new SkyDBUtil(getDbPath(context));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            dbUtil.createTable(table, tableColumns);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null context and then creates nothing. Only the first successful call
     * creates the instance and its table; later calls with another table name get the same
     * instance, and that table is only created when a data method reaches checkTable.
     */
    public static synchronized SqliteDbManager getInstance(String table, Context context) {
        if (context == null) return null;
        if (InstanceHolder.instance == null) {
            InstanceHolder.instance = new SqliteDbManager();
            InstanceHolder.instance.init(context, table);
        }
        return InstanceHolder.instance;
    }

    /**
     * Builds "<files folder>/skyDataDb/" plus the hashed file name, creating the skyDataDb folder
     * if needed.
     */
    public final String getDbPath(Context context) {
        // Resetting the field first stops a repeated call from appending the folder path onto the
        // previous result.
        dbName = "skyDataDb";
        dbName = getFilesPath(context) + File.separator + dbName + File.separator;
        File path = new File(dbName);
        // mkdir creates only this last folder level, and its result is not checked.
        if (!path.exists()) {
            path.mkdir();
        }
        return dbName + getDbFileName(context);
    }

    public final String getFilesPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static File getDatabaseFile(Context context, String databaseFileName) {
        return context.getDatabasePath(databaseFileName);
    }

    /**
     * Second place checkAndInitDb looks for an existing database, built from the fixed
     * "/data/data/<package>/files/skyDataDb/" prefix.
     */
    public final File getFilesDbFile(Context context) {
        return new File("/data/data/" + context.getPackageName() + "/files/skyDataDb/" + getDbFileName(context));
    }

    public Context context;

    /**
     * Calls init only when the database file exists neither in the platform database folder nor at
     * the fixed files path, for example after the file was deleted while the instance lived on.
     */
    public final void checkAndInitDb(Context context, String table) {
        File data_dir = getDatabaseFile(context, getDbFileName(context));
        if (!data_dir.exists()) {
            data_dir = getFilesDbFile(context);
            if (!data_dir.exists()) {
                init(context, table);
            }
        }
    }

    /**
     * Needs dbUtil from init; creates the table with tableColumns only when it is missing, so
     * calling it on every operation is harmless.
     */
    public final void checkTable(String table) {
        if (!dbUtil.tableExists(table)) {
            dbUtil.createTable(table, tableColumns);
        }
    }

    // Doubles single quotes so a value stays inside its SQL string literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Column order must match the value array built in insert, which is passed to SkyDBUtil.insert
     * in this order.
     */
    public final String[][] tableColumns = {
            {"id", "INTEGER PRIMARY KEY AUTOINCREMENT"},
            {"logid", "TEXT"},
            {"name", "TEXT"},
            {"basicInfo", "TEXT"},
            {"time", "TEXT"},
            {"device", "TEXT"},
            {"pkg", "TEXT"},
            {"data", "TEXT"}};

    /**
     * Last result of getCount; reset to 0 when that query throws.
     */
    public int count = 0;

    /**
     * Last result of queryCountByName, which returns this field rather than the query's return
     * value.
     */
    public int nameCount = 0;

    @Override
    public boolean insert(LogRecord logRecord, Context cxt, String table) {
        if (logRecord == null) return false;
        if (cxt == null) return false;
        // The four info fields are packed into one JSON text for the basicInfo column, using the
        // keys "a" to "d" set on BasicInfo.
        BasicInfo basicInfo = new BasicInfo();
        basicInfo.infoA = logRecord.infoA;
        basicInfo.infoB = logRecord.infoB;
        basicInfo.infoC = logRecord.infoC;
        basicInfo.infoD = logRecord.infoD;
        // The leading null fills the id column, leaving the AUTOINCREMENT key for SQLite to
        // assign.
        Object[] obj = {null, logRecord.logId,
                logRecord.name,
                JSON.toJSONString(basicInfo),
                logRecord.time,
                logRecord.device,
                logRecord.pkg,
                logRecord.data
        };
        // Returns true only if none of the three steps threw; any exception is printed and gives
        // false.
        try {
            checkAndInitDb(cxt, table);
            checkTable(table);
            dbUtil.insert(table, obj);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean insertList(List<LogRecord> list, Context cxt, String table) {
        if (list == null || list.isEmpty()) return false;
        if (cxt == null) return false;
        boolean allInserted = true;
        for (LogRecord logRecord : list) {
            if (!insert(logRecord, cxt, table)) allInserted = false;
        }
        return allInserted;
    }

    @Override
    public void deleteAll(Context cxt, String table) {
        if (cxt == null) return;
        try {
            checkAndInitDb(cxt, table);
            checkTable(table);
            // No where clause and no arguments are passed to SkyDBUtil.delete.
            dbUtil.delete(table, (String) null, (String[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteById(String logId, Context cxt, String table) {
        if (logId == null || logId.equals("")) return;
        if (cxt == null) return;
        // The id is quoted into the SQL text, with any quote doubled by escapeSql; a null or empty
        // id returns early without touching the database.
        String sql = "delete from " + table + " where logid = '" + escapeSql(logId) + "'";
        try {
            checkAndInitDb(cxt, table);
            checkTable(table);
            dbUtil.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteByName(String name, Context cxt, String table) {
        if (name == null || name.equals("")) return;
        if (cxt == null) return;
        String sql = "delete from " + table + " where name = '" + escapeSql(name) + "'";
        try {
            checkAndInitDb(cxt, table);
            checkTable(table);
            dbUtil.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteByTime(String time, Context cxt, String table) {
        if (time == null || time.equals("")) return;
        if (cxt == null) return;
        // The comparison is on text, so stored times and the argument need one format of equal
        // width: "0900" sorts before "1000", but "900" sorts after it.
        String sql = "delete from " + table + " where time < '" + escapeSql(time) + "'";
        try {
            checkAndInitDb(cxt, table);
            checkTable(table);
            dbUtil.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount(Context cxt, String table) {
        if (cxt == null) return 0;
        String sql = "SELECT COUNT(*) FROM " + table;
        try {
            checkAndInitDb(cxt, table);
            checkTable(table);
            // The result is also kept through writeCount; this call returns the value from query.
            Object result = dbUtil.query(sql, null, new SkyDBUtil.QueryHandler() {
                @Override
                public Object onResult(Cursor cursor, Object arg) {
                    // COUNT(*) yields exactly one row, so the first row holds the count in column
                    // 0.
                    cursor.moveToFirst();
                    int value = cursor.getInt(0);
                    writeCount(SqliteDbManager.this, value);
                    cursor.close();
                    return value;
                }
            });
            // Casts the handler's Integer back; any exception in the block returns 0 and resets
            // count.
            return (Integer) result;
        } catch (Exception e) {
            e.printStackTrace();
            count = 0;
        }
        return 0;
    }

    @Override
    public LogRecord queryById(String logId, Context cxt, String table) {
        if (logId == null || logId.equals("")) return null;
        if (cxt == null) return null;
        // Builds every matching row into a list and returns only the first, or null when there is
        // no match or the query throws.
        String sql = "SELECT * FROM " + table + " WHERE logid = '" + escapeSql(logId) + "'";
        List<LogRecord> list;
        try {
            checkAndInitDb(cxt, table);
            checkTable(table);
            list = (List<LogRecord>) dbUtil.query(sql, null, new SkyDBUtil.QueryHandler() {
                @Override
                public Object onResult(Cursor cursor, Object arg) {
                    List<LogRecord> retList = new ArrayList<>();

                    LogRecord item;
                    // Walks the cursor from the first row; moveToFirst gives false on an empty
                    // result, which leaves the list empty.
                    for (boolean bResult = cursor.moveToFirst(); bResult; bResult = cursor.moveToNext()) {
                        item = new LogRecord();

                        String columnId = cursor.getString(cursor.getColumnIndex("id"));
                        // the id is parsed but not kept
                        Long.valueOf(columnId);
                        // String.valueOf turns a NULL column into the text "null", not a null
                        // reference; the same holds for every text column read below.
                        String logId = String.valueOf(cursor.getString(cursor.getColumnIndex("logid")));
                        item.setLogId(logId);
                        String name = String.valueOf(cursor.getString(cursor.getColumnIndex("name")));
                        item.setName(name);

                        String basicInfoString = String.valueOf(cursor.getString(cursor.getColumnIndex("basicInfo")));
                        // Makes the class loader that loaded BasicInfo the thread's context loader
                        // before fastjson parses; the change is left in place after the handler
                        // returns.
                        Thread.currentThread().setContextClassLoader(BasicInfo.class.getClassLoader());
                        BasicInfo basicInfo = JSON.parseObject(basicInfoString, BasicInfo.class);

                        item.setInfoA(basicInfo.infoA);
                        item.setInfoB(basicInfo.infoB);
                        item.setInfoC(basicInfo.infoC);
                        item.setInfoD(basicInfo.infoD);

                        String time = String.valueOf(cursor.getString(cursor.getColumnIndex("time")));
                        item.setTime(time);
                        String device = String.valueOf(cursor.getString(cursor.getColumnIndex("device")));
                        item.setDevice(device);
                        String pkg = String.valueOf(cursor.getString(cursor.getColumnIndex("pkg")));
                        item.setPkg(pkg);
                        String data = String.valueOf(cursor.getString(cursor.getColumnIndex("data")));
                        item.setData(data);
                        retList.add(item);
                    }
                    return retList;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        if (list == null || list.size() == 0)
            return null;
        return list.get(0);
    }

    public List<LogRecord> queryByName(String name, Context cxt, String table) {
        if (cxt == null) return null;
        // Same row mapping as queryById, but returns every matching row; the result is null when
        // the query throws.
        String sql = "SELECT * FROM " + table + " WHERE name = '" + escapeSql(name) + "'";
        List<LogRecord> list = null;
        try {
            checkAndInitDb(cxt, table);
            checkTable(table);
            list = (List<LogRecord>) dbUtil.query(sql, null, new SkyDBUtil.QueryHandler() {
                @Override
                public Object onResult(Cursor cursor, Object arg) {
                    List<LogRecord> retList = new ArrayList<>();

                    LogRecord item;
                    for (boolean bResult = cursor.moveToFirst(); bResult; bResult = cursor.moveToNext()) {
                        item = new LogRecord();

                        String columnId = cursor.getString(cursor.getColumnIndex("id"));
                        // the id is parsed but not kept
                        Long.valueOf(columnId);
                        String logId = String.valueOf(cursor.getString(cursor.getColumnIndex("logid")));
                        item.setLogId(logId);
                        String name = String.valueOf(cursor.getString(cursor.getColumnIndex("name")));
                        item.setName(name);

                        String basicInfoString = String.valueOf(cursor.getString(cursor.getColumnIndex("basicInfo")));
                        Thread.currentThread().setContextClassLoader(BasicInfo.class.getClassLoader());
                        BasicInfo basicInfo = JSON.parseObject(basicInfoString, BasicInfo.class);

                        item.setInfoA(basicInfo.infoA);
                        item.setInfoB(basicInfo.infoB);
                        item.setInfoC(basicInfo.infoC);
                        item.setInfoD(basicInfo.infoD);

                        String time = String.valueOf(cursor.getString(cursor.getColumnIndex("time")));
                        item.setTime(time);
                        String device = String.valueOf(cursor.getString(cursor.getColumnIndex("device")));
                        item.setDevice(device);
                        String pkg = String.valueOf(cursor.getString(cursor.getColumnIndex("pkg")));
                        item.setPkg(pkg);
                        String data = String.valueOf(cursor.getString(cursor.getColumnIndex("data")));
                        item.setData(data);
                        retList.add(item);
                    }
                    return retList;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public int queryCountByName(String name, Context cxt, String table) {
        if (cxt == null) return 0;
        String sql = "SELECT COUNT(*) FROM " + table + " WHERE name = '" + escapeSql(name) + "'";
        try {
            checkAndInitDb(cxt, table);
            checkTable(table);
            // The handler's return value is not used here; the count reaches the caller through
            // nameCount, which the handler sets.
            dbUtil.query(sql, null, new SkyDBUtil.QueryHandler() {
                @Override
                public Object onResult(Cursor cursor, Object arg) {
                    cursor.moveToFirst();
                    writeNameCount(SqliteDbManager.this, cursor.getInt(0));
                    cursor.close();
                    return readNameCount(SqliteDbManager.this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            nameCount = 0;
        }
        // Returns the value left in nameCount: the new count, or 0 after an exception.
        return nameCount;
    }

    @Override
    public List<LogRecord> queryTop(int n, Context cxt, String table) {
        // n of 0 returns null without querying.
        if (n == 0) return null;
        if (cxt == null) return null;
        // Newest rows first by id; n = 3 gives "ORDER BY id DESC LIMIT 3", the three most recently
        // inserted rows. A negative limit is treated by SQLite as no limit, so every row is
        // returned.
        String sql = "SELECT * FROM " + table + " ORDER BY id DESC LIMIT " + n;
        List<LogRecord> list = null;
        try {
            checkAndInitDb(cxt, table);
            checkTable(table);
            list = (List<LogRecord>) dbUtil.query(sql, null, new SkyDBUtil.QueryHandler() {
                @Override
                public Object onResult(Cursor cursor, Object arg) {
                    List<LogRecord> retList = new ArrayList<>();

                    LogRecord item;
                    for (boolean bResult = cursor.moveToFirst(); bResult; bResult = cursor.moveToNext()) {
                        item = new LogRecord();

                        String columnId = cursor.getString(cursor.getColumnIndex("id"));
                        // the id is parsed but not kept
                        Long.valueOf(columnId);
                        String logId = String.valueOf(cursor.getString(cursor.getColumnIndex("logid")));
                        item.setLogId(logId);
                        String name = String.valueOf(cursor.getString(cursor.getColumnIndex("name")));
                        item.setName(name);

                        String basicInfoString = String.valueOf(cursor.getString(cursor.getColumnIndex("basicInfo")));
                        Thread.currentThread().setContextClassLoader(BasicInfo.class.getClassLoader());
                        BasicInfo basicInfo = JSON.parseObject(basicInfoString, BasicInfo.class);

                        item.setInfoA(basicInfo.infoA);
                        item.setInfoB(basicInfo.infoB);
                        item.setInfoC(basicInfo.infoC);
                        item.setInfoD(basicInfo.infoD);

                        String time = String.valueOf(cursor.getString(cursor.getColumnIndex("time")));
                        item.setTime(time);
                        String device = String.valueOf(cursor.getString(cursor.getColumnIndex("device")));
                        item.setDevice(device);
                        String pkg = String.valueOf(cursor.getString(cursor.getColumnIndex("pkg")));
                        item.setPkg(pkg);
                        String data = String.valueOf(cursor.getString(cursor.getColumnIndex("data")));
                        item.setData(data);
                        retList.add(item);
                    }
                    return retList;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    // Stored as JSON in the basicInfo column; the JSON keys are "a" to "d"
    public static class BasicInfo {
        @JSONField(name = "a")
        public String infoA;
        @JSONField(name = "b")
        public String infoB;
        @JSONField(name = "c")
        public String infoC;
        @JSONField(name = "d")
        public String infoD;
    }
}
