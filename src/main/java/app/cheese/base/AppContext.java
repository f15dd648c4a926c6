/*
 * Static holders for the application Context and mode values, shared with no synchronization.
 */
package app.cheese.base;

import android.content.Context;

public class AppContext {
    public static Context appContext = null;
    public static int appMode = 1;
    public static String appType = "1";
    public static String appVariant = "1";
}
