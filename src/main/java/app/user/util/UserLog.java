/*
 * Writes Android log lines under one shared tag, each prefixed with the caller's label and a dash;
 * for example, error("ByteUtil", "body is null") logs "ByteUtil - body is null" at error level.
 */
package app.user.util;

import android.util.Log;

public class UserLog {
    private static final String TAG = "CCUSER-SDK";

    public static void info(String classAndMethodName, String content){
        Log.i(TAG, classAndMethodName+" - " + content);
    }

    public static void warn(String classAndMethodName, String content){
        Log.w(TAG, classAndMethodName+" - " + content);
    }

    public static void error(String classAndMethodName, String content){
        Log.e(TAG, classAndMethodName+" - " + content);
    }

}
