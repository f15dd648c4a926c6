/*
 * Static helpers that read and write the home_data preferences file, plus string get and put for
 * any named file, all through AppContext.appContext. Each call fetches the SharedPreferences again
 * with MODE, and the class keeps no state of its own.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.cheese.base.AppContext;

public class SharedPrefsUtil {
    public static final String HOME_DATA = "home_data";
    /**
     * MODE_MULTI_PROCESS asks the platform to reload the file when another process changed it; the
     * flag is deprecated and has no dependable effect on newer releases.
     */
    public static final int MODE = Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS;

    public static String getHomeString(String key, String value) {
        return getString(HOME_DATA, key, value);
    }

    /**
     * Returns the given value when the key is absent.
     */
    public static boolean getHomeBoolean(String key, boolean value) {
        return AppContext.appContext.
                getSharedPreferences(HOME_DATA, MODE).
                getBoolean(key, value);
    }

    /**
     * commit writes synchronously and its result is ignored; putHomeInt does the same write
     * asynchronously through apply.
     */
    public static void saveHomeInt(String key, int value) {
        SharedPreferences.Editor editor = AppContext.appContext.
                getSharedPreferences(HOME_DATA, MODE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putHomeBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = AppContext.appContext.
                getSharedPreferences(HOME_DATA, MODE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean containsHomeKey(String key) {
        return AppContext.appContext.
                getSharedPreferences(HOME_DATA, MODE).
                contains(key);
    }

    public static void putHomeInt(String key, int value) {
        SharedPreferences.Editor editor = AppContext.
                appContext.
                getSharedPreferences(HOME_DATA, MODE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putHomeString(String key, String value) {
        putString(HOME_DATA, key, value);
    }

    public static String getString(String sharedPrefs, String key, String defValue) {
        SharedPreferences staticHomePreference =
                AppContext.appContext.
                        getSharedPreferences(sharedPrefs, MODE);
        return staticHomePreference.
                getString(key, defValue);
    }

    public static void putString(String sharedPrefs, String key, String value) {
        // A null value returns without writing, so this method can never remove a key or clear an
        // existing value.
        if (value == null) {
            return;
        }
        SharedPreferences.Editor editor =
                AppContext.appContext.getSharedPreferences(sharedPrefs, MODE).edit();
        editor.putString(key, value);
        editor.apply();
        editor.commit();

    }
}
