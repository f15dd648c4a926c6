// Replaces the afinal library's FinalDb (net.tsz.afinal2), a small bean-to-SQLite mapper that no
// registry serves. Only the calls made in this tree are here.
package net.tsz.afinal2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import net.tsz.afinal2.annotation.sqlite.Id;
import net.tsz.afinal2.annotation.sqlite.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each bean class is one table: its own declared fields of plain types are the columns, the
 * {@link Id} field (or a field named id/_id) is the primary key. Numeric keys are autoincremented
 * and left out of inserts; text keys are written. Tables are created on first use.
 */
public class FinalDb {

    private static final String TAG = "FinalDb";
    private static final Map<String, FinalDb> INSTANCES = new HashMap<>();

    /** Called when an existing database file has an older version. */
    public interface DbUpdateListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private final Context context;
    private final SQLiteDatabase db;
    private final boolean debug;
    private final Set<String> checkedTables = new HashSet<>();

    private FinalDb(Context context, String dbName, boolean debug, int version, final DbUpdateListener listener) {
        this.context = context;
        this.debug = debug;
        db = new SQLiteOpenHelper(context, dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase database) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                if (listener != null) {
                    listener.onUpgrade(database, oldVersion, newVersion);
                } else {
                    dropTables(database);
                }
            }
        }.getWritableDatabase();
    }

    public static FinalDb create(Context context, String dbName) {
        return create(context, dbName, false, 1, null);
    }

    public static synchronized FinalDb create(Context context, String dbName, boolean isDebug, int dbVersion,
                                              DbUpdateListener listener) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        FinalDb finalDb = INSTANCES.get(dbName);
        // One instance per database name, as long as the application stays the same.
        if (finalDb == null || finalDb.context != appContext) {
            finalDb = new FinalDb(appContext, dbName, isDebug, dbVersion, listener);
            INSTANCES.put(dbName, finalDb);
        }
        return finalDb;
    }

    private static void dropTables(SQLiteDatabase database) {
        List<String> names = new ArrayList<>();
        Cursor c = database.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name <> ?",
                new String[]{"table", "sqlite_sequence"});
        try {
            while (c.moveToNext()) {
                if (!c.getString(0).startsWith("android_")) {
                    names.add(c.getString(0));
                }
            }
        } finally {
            c.close();
        }
        for (String name : names) {
            database.execSQL("DROP TABLE IF EXISTS \"" + name + "\"");
        }
    }

    // ---- writes ----

    public void save(Object entity) {
        TableInfo t = checkTable(entity.getClass());
        ContentValues values = new ContentValues();
        for (Field f : t.columns) {
            if (f == t.id && !t.textId) {
                continue;
            }
            put(values, t.columnName(f), read(f, entity));
        }
        log("insert into " + t.name + " " + values);
        db.insert(t.name, null, values);
    }

    public void update(Object entity, String strWhere) {
        TableInfo t = checkTable(entity.getClass());
        ContentValues values = new ContentValues();
        for (Field f : t.columns) {
            Object v = read(f, entity);
            if (f != t.id && v != null) {
                put(values, t.columnName(f), v);
            }
        }
        log("update " + t.name + " " + values + " where " + strWhere);
        db.update(t.name, values, TextUtils.isEmpty(strWhere) ? null : strWhere, null);
    }

    public void delete(Object entity) {
        TableInfo t = checkTable(entity.getClass());
        deleteById(entity.getClass(), read(t.id, entity));
    }

    public void deleteById(Class<?> clazz, Object id) {
        TableInfo t = checkTable(clazz);
        db.delete(t.name, "\"" + t.idColumn + "\" = ?", new String[]{String.valueOf(id)});
    }

    public void deleteByWhere(Class<?> clazz, String strWhere) {
        TableInfo t = checkTable(clazz);
        db.delete(t.name, TextUtils.isEmpty(strWhere) ? null : strWhere, null);
    }

    public void deleteAll(Class<?> clazz) {
        TableInfo t = checkTable(clazz);
        db.delete(t.name, null, null);
    }

    // ---- reads ----

    public <T> T findById(Object id, Class<T> clazz) {
        TableInfo t = checkTable(clazz);
        List<T> list = query(clazz, t, "SELECT * FROM \"" + t.name + "\" WHERE \"" + t.idColumn + "\" = ?",
                new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return findAllByWhere(clazz, null, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        return findAllByWhere(clazz, strWhere, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
        TableInfo t = checkTable(clazz);
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(t.name).append('"');
        if (!TextUtils.isEmpty(strWhere)) {
            sql.append(" WHERE ").append(strWhere);
        }
        if (!TextUtils.isEmpty(orderBy)) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        return query(clazz, t, sql.toString(), null);
    }

    private <T> List<T> query(Class<T> clazz, TableInfo t, String sql, String[] args) {
        log(sql);
        List<T> list = new ArrayList<>();
        Cursor c = db.rawQuery(sql, args);
        try {
            while (c.moveToNext()) {
                T bean = clazz.getDeclaredConstructor().newInstance();
                for (Field f : t.columns) {
                    int index = c.getColumnIndex(t.columnName(f));
                    if (index >= 0 && !c.isNull(index)) {
                        write(f, bean, c, index);
                    }
                }
                list.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + clazz.getName(), e);
        } finally {
            c.close();
        }
        return list;
    }

    // ---- tables ----

    private static final class TableInfo {
        String name;
        Field id;
        String idColumn;
        boolean textId;
        final List<Field> columns = new ArrayList<>();

        String columnName(Field f) {
            return f == id ? idColumn : f.getName();
        }
    }

    private final Map<Class<?>, TableInfo> tables = new HashMap<>();

    private synchronized TableInfo checkTable(Class<?> clazz) {
        TableInfo t = tables.get(clazz);
        if (t != null) {
            return t;
        }
        t = new TableInfo();
        Table table = clazz.getAnnotation(Table.class);
        t.name = table != null && !TextUtils.isEmpty(table.name()) ? table.name() : clazz.getName().replace('.', '_');
        for (Field f : clazz.getDeclaredFields()) {
            int mod = f.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || !isPlainType(f.getType())) {
                continue;
            }
            f.setAccessible(true);
            t.columns.add(f);
            Id id = f.getAnnotation(Id.class);
            if (id != null) {
                t.id = f;
                t.idColumn = TextUtils.isEmpty(id.column()) ? f.getName() : id.column();
            }
        }
        if (t.id == null) {
            for (Field f : t.columns) {
                if (f.getName().equals("id") || f.getName().equals("_id")) {
                    t.id = f;
                    t.idColumn = f.getName();
                }
            }
        }
        if (t.id == null) {
            throw new IllegalStateException(clazz.getName() + " has no id field");
        }
        Class<?> idType = t.id.getType();
        t.textId = !(idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class);
        if (!checkedTables.contains(t.name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(t.name).append("\" (\"")
                    .append(t.idColumn).append(t.textId ? "\" TEXT PRIMARY KEY" : "\" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : t.columns) {
                if (f != t.id) {
                    sql.append(", \"").append(f.getName()).append('"');
                }
            }
            sql.append(')');
            log(sql.toString());
            db.execSQL(sql.toString());
            checkedTables.add(t.name);
        }
        tables.put(clazz, t);
        return t;
    }

    private static boolean isPlainType(Class<?> type) {
        return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type)
                || type == Boolean.class || type == Character.class || type == java.util.Date.class;
    }

    private static Object read(Field f, Object entity) {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(ContentValues values, String column, Object v) {
        if (v == null) {
            values.putNull(column);
        } else if (v instanceof Boolean) {
            values.put(column, ((Boolean) v) ? 1 : 0);
        } else if (v instanceof java.util.Date) {
            values.put(column, ((java.util.Date) v).getTime());
        } else if (v instanceof Long || v instanceof Integer || v instanceof Short || v instanceof Byte) {
            values.put(column, ((Number) v).longValue());
        } else if (v instanceof Number) {
            values.put(column, ((Number) v).doubleValue());
        } else {
            values.put(column, String.valueOf(v));
        }
    }

    private static void write(Field f, Object bean, Cursor c, int i) throws IllegalAccessException {
        Class<?> type = f.getType();
        if (type == String.class) {
            f.set(bean, c.getString(i));
        } else if (type == int.class || type == Integer.class) {
            f.set(bean, c.getInt(i));
        } else if (type == long.class || type == Long.class) {
            f.set(bean, c.getLong(i));
        } else if (type == boolean.class || type == Boolean.class) {
            f.set(bean, c.getInt(i) != 0);
        } else if (type == float.class || type == Float.class) {
            f.set(bean, c.getFloat(i));
        } else if (type == double.class || type == Double.class) {
            f.set(bean, c.getDouble(i));
        } else if (type == short.class || type == Short.class) {
            f.set(bean, c.getShort(i));
        } else if (type == byte.class || type == Byte.class) {
            f.set(bean, (byte) c.getInt(i));
        } else if (type == char.class || type == Character.class) {
            String s = c.getString(i);
            f.set(bean, s.isEmpty() ? '\0' : s.charAt(0));
        } else if (type == java.util.Date.class) {
            f.set(bean, new java.util.Date(c.getLong(i)));
        }
    }

    private void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }
}
