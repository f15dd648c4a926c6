/*
 * Handles package operations. It clears an app's cache through a reflective call into
 * PackageManager and force-stops the app through one into ActivityManager. It reads the app's last
 * use time from UsageStatsManager and compares its signature with the calling app's. It also
 * returns the installer from SilentInstaller. Failures become false or -1 instead of propagating,
 * except where noted.
 */
package veldatia.sal.impl.aosp.pack;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.RemoteException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import veldatia.sal.impl.aosp.pack.utils.SilentInstaller;
import veldatia.sal.pack.BasePackage;
import veldatia.sal.pack.IPackInstaller;

public class PackageImpl extends BasePackage {
    /**
     * Blocks the calling thread on the latch, with no timeout, until onRemoveCompleted fires, so
     * avoid calling it on the main thread. It returns true once the callback arrives, whatever its
     * succeeded flag. It returns false only if the lookup or invoke throws or the wait is
     * interrupted.
     */
    @Override
    public boolean clearPackageCache(Context context, String pkgName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            CountDownLatch latch = new CountDownLatch(1);
            Method method = packageManager.getClass().getMethod("deleteApplicationCacheFiles",
                    String.class, IPackageDataObserver.class);
            method.invoke(packageManager, pkgName, new IPackageDataObserver.Stub() {

                @Override
                public void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException {
                    latch.countDown();
                }
            });
            latch.await();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Exceptions raised inside forceStopPackage arrive wrapped in InvocationTargetException and
     * yield false; other unchecked exceptions, such as a NullPointerException from a null
     * ActivityManager, are not caught.
     */
    @Override
    public boolean forceStopPackage(Context context, String pkg) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Method method = null;
        try {
            method = am.getClass().getDeclaredMethod("forceStopPackage", String.class);
            method.setAccessible(true);
            method.invoke(am, pkg);
            return true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Queries daily buckets between 200 seconds (200 * 1000 ms) ago and now; a call at ts =
     * 1,000,000 asks for 800,000 to 1,000,000. When several entries name the package, the last one
     * in list order wins. It returns -1 below API 21, when no stats come back, or when the package
     * is absent.
     */
    @Override
    public long getLastUsedTime(Context context, String pack) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            long result = -1;
            long ts = System.currentTimeMillis();
            UsageStatsManager usm = (UsageStatsManager) context.getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);
            List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, ts - 200 * 1000,
                    ts);
            if (stats == null || stats.isEmpty()) {
                return result;
            }
            UsageStats recentStats = null;
            for (UsageStats usageStats : stats) {
                if (usageStats.getPackageName().equals(pack)) {
                    recentStats = usageStats;
                }
            }
            if (recentStats != null) {
                result = recentStats.getLastTimeUsed();
            }
            return result;
        } else {
            return -1;
        }
    }

    @Override
    public IPackInstaller getSilentInstaller(Context context) {
        return SilentInstaller.get(context);
    }

    /**
     * Compares the calling app's own package with pkg. Any non-negative result, SIGNATURE_MATCH
     * being 0, counts as true; negative results such as a mismatch or an unknown package give
     * false, and so does an exception.
     */
    @Override
    public boolean isPackageSystemSign(Context context, String pkg) {
        PackageManager pm = context.getPackageManager();
        int result = -1;
        try {
            result = pm.checkSignatures(context.getPackageName(), pkg);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return result >= PackageManager.SIGNATURE_MATCH ? true : false;
    }
}
