// Stand-in for the vendor secondary-dex loader (support.loader.dex.ZipHelper, multidex-like).
package support.loader.dex;

import android.content.Context;

import app.cheese.base.CheeseLog;

public class ZipHelper {
    private static boolean installed;

    /**
     * Makes the app's secondary dex files loadable. A runtime that loads every classesN.dex of the
     * APK itself (ART, and the JVM under Robolectric) needs nothing more, so this only records
     * that the install ran.
     */
    public static synchronized void install(Context context) {
        if (installed) {
            return;
        }
        String vm = System.getProperty("java.vm.version", "");
        CheeseLog.debug("ZipHelper", "install for " + context.getPackageName() + ", vm " + vm
                + ": secondary dex files are loaded by the runtime");
        installed = true;
    }
}
