package com.selsarix.obdelix.tools;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Small helper over one SQLite file, used by the analytics log store.
 */
public class SkyDBUtil {

    public interface QueryHandler {
        /**
         * Reads the cursor; arg is the query's selection arguments.
         */
        Object onResult(Cursor cursor, Object arg);
    }

    public final SQLiteDatabase db;

    public SkyDBUtil(String dbPath) {
        db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
    }

    /**
     * columns holds {name, type} pairs.
     */
    public void createTable(String table, String[][] columns) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(columns[i][0]).append(' ').append(columns[i][1]);
        }
        db.execSQL(sql.append(')').toString());
    }

    public boolean tableExists(String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * values follow the table's column order; a null goes in as NULL.
     */
    public void insert(String table, Object[] values) {
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(table).append(" VALUES (");
        for (int i = 0; i < values.length; i++) {
            sql.append(i > 0 ? ", ?" : "?");
        }
        db.execSQL(sql.append(')').toString(), values);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    /**
     * Runs the query and returns what the handler makes of its cursor; the cursor is closed
     * afterwards.
     */
    public Object query(String sql, String[] selectionArgs, QueryHandler handler) {
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        try {
            return handler.onResult(cursor, selectionArgs);
        } finally {
            cursor.close();
        }
    }
}
