/*
 * Holds static crash-handling state and decides whether a crash should show an error UI or just
 * end the process. setExceptionString stores the latest exception text, which goFlashback later
 * logs before killing the current process. setShowExceptionUIFlag stores an override that
 * showExceptionUI returns instead of reading system properties.
 */
package com.obbetia.framework.skysdk.crashhandler;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.selsarix.obdelix.tools.SkySystemProperties;

/**
 * Android Runtime exception处理
 *
 */
public class CrashHandlerUtils {
    public static String lastExceptionString; // 记录上次异常
    /**
     * Null means no override has been set, so showExceptionUI falls back to the system properties;
     * the boxed Boolean is what allows this third state.
     */
    public static Boolean showExceptionUIFlag = null;

    /**
     * Scans the running app processes for the one whose pid matches and returns its name; returns
     * an empty string for a null context or when no entry matches.
     */
    public static String getCurProcessName(Context context, int pid) {
        if (context == null) {
            return "";
        }
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

    /**
     * Logs the process name, the pid and the stored exception text under the AndroidRuntime tag,
     * then kills the calling process, so nothing after this call runs. The text logged is whatever
     * setExceptionString last stored.
     */
    public static void goFlashback(Context context) {
        int pid = android.os.Process.myPid();
        Log.e("AndroidRuntime", "--Process: " + getCurProcessName(context, pid) + ", PID: " + pid);
        Log.e("AndroidRuntime", lastExceptionString);

        Log.e("ActivityThread", "uncaughtException(), no ui");
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static boolean isFacSingleKeyEnable() {
        String facSingleKeyEnableProp = "third.get.facSingleKeyEnable"; // 工厂单键功能控制
        String facSingleKeyEnableValue = SkySystemProperties.getProperty(facSingleKeyEnableProp);
        Log.i("ActivityThread", "get prop, key = " + facSingleKeyEnableProp + ", value >" + facSingleKeyEnableValue + "<");
        // Accepts only the exact strings "true" or "1"; any other value, such as "TRUE" or "yes",
        // counts as disabled.
        return String.valueOf(true).equals(facSingleKeyEnableValue) || String.valueOf(1).equals(facSingleKeyEnableValue);
    }

    public static boolean isReleaseVersion() {
        String buildUserProp = "ro.build.user";
        String buildUserValue = SkySystemProperties.getProperty(buildUserProp);
        Log.i("ActivityThread", "isReleaseVersion(), buildUser = " + buildUserValue);
        // The build counts as release only when the build user is exactly "www-data".
        return "www-data".equals(buildUserValue);
    }

    public static void setExceptionString(String exceptionString) {
        lastExceptionString = exceptionString;
    }

    public static void setShowExceptionUIFlag(boolean flag) {
        showExceptionUIFlag = flag;
    }

    /**
     * 已设置标志时直接返回该标志；否则仅在发布包（"ro.build.user"="www-data"）
     * 且"third.get.facSingleKeyEnable"未开启时不显示异常UI。
     */
    public static boolean showExceptionUI() {
        Log.e("ActivityThread", "showExceptionUI(), showExceptionUIFlag = " + showExceptionUIFlag);
        if (null == showExceptionUIFlag) {
            // The elapsed nanoseconds are only logged, to show the cost of the two property reads.
            final long begin = System.nanoTime();

            boolean isShowExceptionUI = true;
            // The result is not cached, so every call without an override reads the properties
            // again. Example: with the property set to "1", the UI is shown even on a release
            // build. With the property unset and the build user "www-data", the UI is hidden.
            if (!isFacSingleKeyEnable() && isReleaseVersion()) {
                isShowExceptionUI = false;
            }

            final long time = System.nanoTime() - begin;
            Log.e("ActivityThread", "showExceptionUI(), result = " + isShowExceptionUI + ", time = " + time);
            return isShowExceptionUI;
        } else {
            return showExceptionUIFlag;
        }
    }
}
