/*
 * Performs package-level actions by calling Android framework services directly. It clears an
 * app's cache and force-stops it by looking up hidden framework methods through reflection, reads
 * an app's last-used time from usage statistics, checks an app's signature against the calling
 * package, and hands out a SilentInstaller. The methods share no state. Failures are printed and
 * turned into false or -1 rather than thrown.
 */
package veldatia.sal.impl.ccos.pack;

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

import veldatia.sal.impl.ccos.pack.utils.SilentInstaller;
import veldatia.sal.pack.BasePackage;
import veldatia.sal.pack.IPackInstaller;

public class PackageImpl extends BasePackage {
    @Override
    public boolean clearPackageCache(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Method bestmethod;
        try {
            // The latch makes the method block until the framework calls onRemoveCompleted, so a
            // true result means only that the callback arrived; the callback's boolean is ignored.
            final CountDownLatch latch = new CountDownLatch(1);
            // The method is looked up by name because it is not part of the public SDK; getMethod
            // also finds public inherited methods, and a missing method throws
            // NoSuchMethodException, which ends in false.
            bestmethod = packageManager.getClass().getMethod("deleteApplicationCacheFiles", String.class, IPackageDataObserver.class);
            bestmethod.invoke(packageManager, packageName, new IPackageDataObserver.Stub() {
                @Override
                public void onRemoveCompleted(String s, boolean b) throws RemoteException {
                    latch.countDown();
                }
            });
            latch.await();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean forceStopPackage(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Method method;
        try {
            // getDeclaredMethod searches only the runtime class itself, and setAccessible lets a
            // non-public method be called; runtime exceptions other than IllegalArgumentException
            // are not caught here.
            method = am.getClass().getDeclaredMethod("forceStopPackage", String.class);
            method.setAccessible(true);
            method.invoke(am, packageName);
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

    @Override
    public long getLastUsedTime(Context context, String packageName) {
        // Stays -1 below API 21, when no usage stats come back, or when the package has no entry.
        long lTime = -1;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            long ts = System.currentTimeMillis();
            final UsageStatsManager usm = (UsageStatsManager) context.getApplicationContext()
                    .getSystemService(Context.USAGE_STATS_SERVICE);
            List<UsageStats> appList = null;
            // The window covers the last 200 seconds: with ts = 1,000,000 ms the query spans
            // 800,000 to 1,000,000 ms.
            appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, ts - 200 * 1000, ts);

            if (appList != null && !appList.isEmpty()) {

                UsageStats currentApp = null;
                // Several daily buckets can name the same package, and the loop keeps the last
                // match in list order, not the one with the latest time.
                for (UsageStats usageStats : appList) {
                    String pn = usageStats.getPackageName();
                    if (pn.equals(packageName)) {
                        currentApp = usageStats;
                    }
                }
                if (currentApp != null) {
                    lTime = currentApp.getLastTimeUsed();
                }
            }
        }

        return lTime;
    }


    @Override
    public IPackInstaller getSilentInstaller(Context ctx) {
        return SilentInstaller.get(ctx);
    }

    @Override
    public boolean isPackageSystemSign(Context ctx, String packageName) {
        PackageManager pm = ctx.getPackageManager();
        int result;
        try {
            // Compares against the calling app's own package; a result >= 0 counts SIGNATURE_MATCH
            // (0) and SIGNATURE_NEITHER_SIGNED (1) as true, while the negative mismatch and
            // unknown-package codes give false.
            result = pm.checkSignatures(ctx.getPackageName(), packageName);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return result >= 0;
    }

}
