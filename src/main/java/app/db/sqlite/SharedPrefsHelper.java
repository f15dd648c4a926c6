/*
 * Stores and reads single key-value pairs in the private preferences file named by FILE_NAME,
 * choosing the typed put or get call from the runtime class of the value or default. Writes go
 * through ApplyCompat, which uses the editor's asynchronous apply when reflection finds it and the
 * blocking commit otherwise, so callers need not know which one ran.
 */
package app.db.sqlite;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SharedPrefsHelper {

    public static class ApplyCompat {

        /**
         * Resolved once when the class is initialised; null means apply is unavailable and every
         * save commits.
         */
        public final static Method applyMethod = lookupApplyMethod();

        public static Method lookupApplyMethod() {
            Method apply;
            try {
                apply = SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                apply = null;
            }

            return apply;
        }

        public static void applyOrCommit(Editor editor) {
            if (applyMethod != null) {
                try {
                    // Any reflection failure is swallowed here so that control falls through to
                    // commit and the edit is still saved.
                    applyMethod.invoke(editor);
                    return;
                } catch (IllegalArgumentException e) {
                } catch (IllegalAccessException e) {
                } catch (InvocationTargetException e) {
                }
            }

            // Revert to commit if we can't find the apply method, or if it fails
            editor.commit();
        }
    }

    public static final String FILE_NAME = "share_data";

    /**
     * 存储数据
     */
    public static void putValue(Context context, String key, Object value) {

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        Editor editor = sp.edit();

        // 根据值的不同类型存值
        if (value instanceof String){
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Types without a typed setter, such as Double, are saved as their toString text, so
            // reading them back needs a String default.
            editor.putString(key, value.toString());
        }


        ApplyCompat.applyOrCommit(editor);

    }


    /**
     * 获取保存的值
     */
    public static Object getValue(Context context, String key, Object defValue)
    {

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        // The default's class picks the getter, so it must match the stored type; a null or
        // unsupported default returns null without reading the file.
        if (defValue instanceof String) {
            return sp.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        }

        return null;
    }
}
