/*
 * Reads and writes typed values in the SharedPreferences file "system_data" of the context held by
 * SkyContext.context, and reads strings from the "factory_data" file of the factory package's
 * context. Each getter catches the failure and returns a fixed fallback, so callers cannot tell a
 * stored value from an error. Each setter uses commit, so the write has finished by the time the
 * method returns. cleanShareValue empties the same file that the setters fill.
 */
package com.obbetia.framework.skysdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.obbetia.framework.skysdk.ipc.SkyContext;

/**
 * 用于操作共享数据 使用SharedPreferences
 */
public class SkyShareData {

    /**
     * Used by every method except getFactoryShareValue, which reads FACTORY_DATA instead.
     */
    private static final String SYSTEM_DATA = "system_data";        //系统数据
    private static final String FACTORY_DATA = "factory_data";      //工厂数据

    private static final String PACKAGE_FACTORY = "com.obbetia.tvos.factory"; //工厂包名

    /**
     * 清理系统数据sharedpreferences
     */
    public static void cleanShareValue() {
        try {
            // Removes every key written by the setters below; commit applies the clear before
            // returning.
            SharedPreferences sp = SkyContext.context.getSharedPreferences(SkyShareData.SYSTEM_DATA, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.clear();
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getFactoryShareValue(String key) {
        String value = "";
        try {
            // If the factory package is not installed, NameNotFoundException is caught and "" is
            // returned; this method catches no other exception type, so those reach the caller.
            Context mContext = SkyContext.context.createPackageContext(PACKAGE_FACTORY, Context.CONTEXT_RESTRICTED);
            // MODE_MULTI_PROCESS asks the framework to reload the file when it has changed on
            // disk, so values written by the factory package's own process can be seen.
            SharedPreferences shared = mContext.getSharedPreferences(FACTORY_DATA, Context.MODE_MULTI_PROCESS);
            value = shared.getString(key, "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        return value;
    }

    /**
     * Gives 0 both for a missing key and when reading fails.
     */
    public static long getLongSharedValue(String key) {
        long value = 0;
        try {
            SharedPreferences sp = SkyContext.context.getSharedPreferences(SkyShareData.SYSTEM_DATA, Context.MODE_PRIVATE);
            value = sp.getLong(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static float getFloatSharedValue(String key) {
        float value = 0;
        try {
            SharedPreferences sp = SkyContext.context.getSharedPreferences(SkyShareData.SYSTEM_DATA, Context.MODE_PRIVATE);
            value = sp.getFloat(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Unlike the other numeric getters, a missing key gives -1, while a failure gives 0; a key
     * stored as another type makes getInt throw ClassCastException, so the result is 0.
     */
    public static int getIntSharedValue(String key) {
        int value = 0;
        try {
            SharedPreferences sp = SkyContext.context.getSharedPreferences(SkyShareData.SYSTEM_DATA, Context.MODE_PRIVATE);
            value = sp.getInt(key, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * A missing key and a failed read both yield false.
     */
    public static boolean getBooleanSharedValue(String key) {
        boolean value = false;
        try {
            SharedPreferences sp = SkyContext.context.getSharedPreferences(SkyShareData.SYSTEM_DATA, Context.MODE_PRIVATE);
            value = sp.getBoolean(key, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static boolean getBooleanSharedValue(String key,boolean defValue) {
        // On a failure the result is false even when defValue is true; defValue only applies to a
        // missing key.
        boolean value = false;
        try {
            SharedPreferences sp = SkyContext.context.getSharedPreferences(SkyShareData.SYSTEM_DATA, Context.MODE_PRIVATE);
            value = sp.getBoolean(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Gives "" both for a missing key and for a failed read.
     */
    public static String getSharedValue(String key) {
        String value = "";
        try {
            SharedPreferences sp = SkyContext.context.getSharedPreferences(SkyShareData.SYSTEM_DATA, Context.MODE_PRIVATE);
            value = sp.getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();

        }
        return value;

    }

    /**
     * commit writes synchronously and its boolean result is ignored, so a failed disk write goes
     * unreported.
     */
    public static void setBooleanSharedValue(String key, boolean value) {
        try {
            SharedPreferences sp = SkyContext.context.getSharedPreferences(SkyShareData.SYSTEM_DATA, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putBoolean(key, value);
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setIntSharedValue(String key, int value) {
        try {
            SharedPreferences sp = SkyContext.context.getSharedPreferences(SkyShareData.SYSTEM_DATA, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putInt(key, value);
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setSharedValue(String key, String value) {
        // A null value returns without writing, so any existing entry under key is kept rather
        // than removed.
        if (value == null) {
            return;
        }
        try {
            SharedPreferences sp = SkyContext.context.getSharedPreferences(SkyShareData.SYSTEM_DATA, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString(key, value);
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Same pattern as the other setters: open system_data, put, commit, and print any exception.
     */
    public static void setLongSharedValue(String key, long value) {
        try {
            SharedPreferences sp = SkyContext.context.getSharedPreferences(SkyShareData.SYSTEM_DATA, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putLong(key, value);
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setFloatSharedValue(String key, float value) {
        try {
            SharedPreferences sp = SkyContext.context.getSharedPreferences(SkyShareData.SYSTEM_DATA, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putFloat(key, value);
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
