/*
 * Wraps SharedPreferences so settings persist as strings in the private system_data file, with a
 * read-only path into another package's factory_data file. Each call reaches preferences through
 * SkyContext.context, which must therefore be set first.
 */
package com.elraro.framework.player.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.obbetia.framework.skysdk.ipc.SkyContext;

public class SkyShareData {
    /**
     * 清空数据
     */
    public static void cleanShareValue() {
        try {
            SharedPreferences.Editor editor = SkyContext.context.getSharedPreferences("system_data", Context.MODE_PRIVATE)
                    .edit();
            editor.clear();
            // commit writes synchronously, and its boolean result is ignored.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取工厂数据
     */
    public static String getFactoryShareValue(String key) {
        try {
            // Opens the other package's context to read its preferences. Only a missing package is
            // caught and returns the empty string; other exceptions reach the caller.
            return SkyContext.context.createPackageContext("com.obbetia.tvos.factory", Context.CONTEXT_RESTRICTED).getSharedPreferences("factory_data", Context.MODE_MULTI_PROCESS).getString(key, "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getSharedValue(String key) {
        try {
            return SkyContext.context.getSharedPreferences("system_data", Context.MODE_PRIVATE).getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * value为空时不写入
     */
    public static void setSharedValue(String key, String value) {
        // An empty string is still stored, and readers in SkyPlayerUtils treat it the same as an
        // unset key.
        if (value == null) {
            return;
        }
        try {
            SharedPreferences.Editor editor = SkyContext.context.getSharedPreferences("system_data", Context.MODE_PRIVATE)
                    .edit();
            editor.putString(key, value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
