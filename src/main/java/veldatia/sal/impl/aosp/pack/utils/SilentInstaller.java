/*
 * Installs and uninstalls packages without user interaction, choosing the mechanism by API level.
 * On API 28 and above, install hands off to the shared AndroidPInstaller and blocks on a latch
 * until its result hook fires. Below that, it builds a pm install shell command whose flags depend
 * on the configured install location and on whether the package belongs with the system, runs it,
 * and maps the output to a result code. Uninstall refuses system apps that have no update. It then
 * runs pm uninstall below API 24, or calls PackageInstaller.uninstall and polls until the package
 * disappears. Result codes are 0 for success and negative for failure.
 */
package veldatia.sal.impl.aosp.pack.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import shell.exec.PermissionFixer;
import shell.exec.ShellExecutor;

import java.util.concurrent.CountDownLatch;

import veldatia.sal.pack.BasePackageInstaller;
import veldatia.sal.pack.IPackInstaller;

public class SilentInstaller extends BasePackageInstaller {

    private static final String TAG = "install";
    public Context mContext;
    /**
     * Written by the result hook on the callback's thread and read after the latch releases; the
     * countDown/await pairing makes the write visible to the waiting thread. It keeps its last
     * value between installs.
     */
    public boolean isAnroidPSuccess = true;

    public SilentInstaller(Context context) {
        mContext = context;
    }

    /**
     * Returns a new instance on each call; nothing is cached.
     */
    public static final SilentInstaller get(Context context) {
        return new SilentInstaller(context);
    }

    /**
     * These mirror the values of the default_install_location secure setting. Only 1 and 2 have
     * their own switch branches in silentInstall; every other value, including -1 and 0, takes the
     * default branch.
     */
    public static final int INSTALL_LOCATION_UNSPECIFIED = -1;
    public static final int INSTALL_LOCATION_AUTO = 0;
    public static final int INSTALL_LOCATION_INTERNAL_ONLY = 1;
    public static final int INSTALL_LOCATION_PREFER_EXTERNAL = 2;

    private int getConfigInstallLocation() {
        // Falls back to 0 (auto) when the setting is absent.
        return Settings.Secure.getInt(mContext.getContentResolver(), "default_install_location", 0);
    }

    /**
     * default_install_location : 0 auto 1 Internal 2 external
     */
    private int getInstallLocation(String apkpath) {
        return getConfigInstallLocation();
    }

    /**
     * Returns null instead of throwing when the package is not installed; unInstall and its
     * polling loop both use null as the "not installed" signal.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            return packageInfo;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }


    /**
     * Decides whether a package may be uninstalled. An updated system app gives true, a system app
     * without updates gives false, and any other app, or any exception while reading flags, gives
     * true. The update flag is tested first because an updated system app can also carry the
     * system flag.
     */
    private boolean isInstalledInData(PackageInfo info) {
        try {
            ApplicationInfo aInfo = info.applicationInfo;
            Log.d("slient_uninstall", "isInstalledInData  (aInfo != null && ((aInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)):" + (aInfo != null && ((aInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)));
            if (aInfo != null && ((aInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)) {
                return true;
            }
            Log.d("slient_uninstall", "isInstalledInData  (aInfo != null && ((aInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)):" + (aInfo != null && ((aInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)));
            if (aInfo != null && ((aInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return true;
    }

    /**
     * Returns the uid of a fixed package name, or 1000 when the lookup fails; silentInstall adds
     * --user 0 to the pm command whenever the result is not 1000.
     */
    private int getUid(Context context) {
        int uid = 1000;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo("com.elraro.movieplatform", PackageManager.GET_META_DATA);
            if (ai != null) {
                uid = ai.uid;
            }
            Log.i("slient_uninstall", "ai.uid: " + ai.uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uid;
    }

    /**
     * Treats a package as a system-partition app when its sourceDir starts with /system or system;
     * a package that is not installed gives false.
     */
    private boolean isInstalledInSystemPartition(String pkgName) {
        PackageManager mUM = mContext.getPackageManager();
        boolean installedinsys = true;
        try {
            ApplicationInfo aInfo = mUM.getApplicationInfo(pkgName, PackageManager.GET_DISABLED_COMPONENTS);

            if (aInfo != null) {
                if (aInfo.sourceDir.startsWith("/system") || aInfo.sourceDir.startsWith("system")) {
                    installedinsys = true;
                } else {
                    installedinsys = false;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            installedinsys = false;
            e.printStackTrace();
        }
        return installedinsys;
    }

    /**
     * Parses the archive to decide whether pm gets -f. It returns true when the archive declares
     * the shared user android.uid.system, or when an installed package of the same name lives in
     * the system partition. It returns false when the archive cannot be parsed.
     */
    private boolean needInstallSystem(String apkpath) {
        PackageInfo packageInfo = mContext.getPackageManager().getPackageArchiveInfo(apkpath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            if (packageInfo.sharedUserId != null && packageInfo.sharedUserId.equals("android.uid.system")) {
                return true;
            } else {
                return isInstalledInSystemPartition(packageInfo.packageName) ? true : false;
            }
        }
        return false;
    }

    /**
     * Wraps a value in single quotes and rewrites each embedded quote as '\'' so the shell sees
     * one literal argument. For example, ab'c becomes 'ab'\''c'. A null value becomes the quoted
     * text null.
     */
    private static String shellQuote(String value) {
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }

    /**
     * Uses the configured install location; installAuto differs only in forcing location 0.
     */
    @Override
    public int install(String apkpath, InstallerListener listener) {
        return silentInstall(apkpath, false, listener);
    }

    @Override
    public int installAuto(String apkpath, InstallerListener listener) {
        return silentInstall(apkpath, true, listener);
    }

    /**
     * Returns 0 on success, and -4 when the archive cannot be parsed. It returns -6 when external
     * install is requested but storage is not mounted, -2, -3 or -4 for recognised pm error texts,
     * and -1 otherwise.
     */
    public int silentInstall(String apkpath, boolean justAuto, InstallerListener listener) {

        if (listener != null) {
            try {
                listener.onInstallStart(apkpath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PermissionFixer.makeExecutable(apkpath, mContext);
        PackageInfo packageInfo = null;
        try {
            packageInfo = mContext.getPackageManager().getPackageArchiveInfo(apkpath, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String successMessage = null;
        String errorMessage = null;

        // Unlike the later listener calls, this one is not wrapped in try/catch, so an exception
        // from the listener propagates to the caller.
        if (packageInfo == null) {
            if (listener != null) {
                listener.onInstallEnd(apkpath, -4, null, "INVALID_APK");
            }
            return -4;
        }
        final String packageName = packageInfo.packageName;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The callback is stored on the shared instance, so only the most recently set one
            // receives a result; API 28+ installs therefore run one at a time.
            synchronized (SilentInstaller.class) {
                //countDownLatch 等待回调结果
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                AndroidPInstaller.getInstance(mContext).setInstallResult(new AndroidPInstaller.InstallResult() {
                    @Override
                    public void OnInstallResult(boolean isSuccess) {
                        isAnroidPSuccess = isSuccess;
                        countDownLatch.countDown();
                    }
                });
                // installApk returns right after commit; the outcome arrives later on the session
                // callback, which sets isAnroidPSuccess and releases the latch, so the await below
                // also holds the class lock until then.
                AndroidPInstaller.getInstance(mContext).installApk(apkpath, listener, packageName);
                try {
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restores the interrupt flag before returning -1 so callers can still see the
                    // interruption; the listener is not told in this case.
                    Thread.currentThread().interrupt();
                    return -1;
                }
                if (isAnroidPSuccess) {
                    return 0;
                }
                return -1;
            }
        }
        int preferLocation = getInstallLocation(apkpath);
        final String selfPkg = mContext.getPackageName();
        // installAuto ignores the system setting and always takes the default branch.
        if (justAuto) {
            preferLocation = 0;
        }
        Log.d(TAG, "silentInstall  preferlocation:" + preferLocation + " justAuto:" + justAuto);

        String pmcommand = "";
        StringBuilder buffer = new StringBuilder();
        // The user flag is computed once and appended after -i in every command variant, giving
        // either " --user 0 " or an empty string.
        if (getUid(mContext) != 1000) {
            buffer.append(" --user 0 ");
        }
        String modifyuser = buffer.toString();
        final String quotedApkPath = shellQuote(apkpath);
        final String quotedSelfPkg = shellQuote(selfPkg);
        // For example, with setting 1, a uid other than 1000, path /data/a.apk and own package p,
        // the command is pm install -r  -i 'p' --user 0  -f '/data/a.apk'. The -f flag targets
        // internal storage and -s external storage.
        switch (preferLocation) {
            case INSTALL_LOCATION_INTERNAL_ONLY:
                buffer.delete(0, buffer.length());
                buffer.append("pm install -r ").append(" -i " + quotedSelfPkg + modifyuser).append(" -f ").append(quotedApkPath);
                pmcommand = buffer.toString();
                break;
            case INSTALL_LOCATION_PREFER_EXTERNAL:
                // A package that belongs with the system stays internal even when external storage
                // is preferred.
                if (needInstallSystem(apkpath)) {
                    Log.d(TAG, "silentInstall  force install local");
                    buffer.delete(0, buffer.length());
                    buffer.append("pm install -r ").append(" -i " + quotedSelfPkg + modifyuser).append(" -f ").append(quotedApkPath);
                    pmcommand = buffer.toString();
                } else {
                    // External installs need mounted shared storage; otherwise the method fails
                    // early with -6 and FAILED_NO_SDCARD without running pm.
                    boolean isSDcardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                    Log.d(TAG, "silentInstall  sdcard is mounted:" + isSDcardMounted);
                    if (isSDcardMounted) {
                        buffer.delete(0, buffer.length());
                        buffer.append("pm install -r ").append(" -i " + quotedSelfPkg + modifyuser).append(" -s ").append(quotedApkPath);
                        pmcommand = buffer.toString();
                    } else {
                        if (listener != null) {
                            try {
                                listener.onInstallEnd(apkpath, -6, packageInfo.packageName, "FAILED_NO_SDCARD");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return -6;
                    }
                }
                break;
            default:
                // For auto or unknown values, system packages get -f and all others carry no
                // location flag, leaving the choice to pm.
                if (needInstallSystem(apkpath)) {
                    buffer.delete(0, buffer.length());
                    buffer.append("pm install -r ").append(" -i " + quotedSelfPkg + modifyuser).append(" -f ").append(quotedApkPath);
                    pmcommand = buffer.toString();
                } else {
                    buffer.delete(0, buffer.length());
                    buffer.append("pm install -r ").append(" -i " + quotedSelfPkg + modifyuser).append(" ").append(quotedApkPath);
                    pmcommand = buffer.toString();
                }
                break;
        }
        try {
            // If this throws, both messages stay null, and the method falls through to
            // RESULT_FAILED_UNKNOW with -1.
            ShellExecutor.CommandResult commandResult = ShellExecutor.runCommand(pmcommand, true, true);
            successMessage = commandResult.stdout;
            errorMessage = commandResult.stderr;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Standard output takes priority over standard error: any non-empty stdout decides the
        // result. A case-insensitive match on success gives 0; anything else gives -1, with the
        // lowercased output as the message.
        if (!TextUtils.isEmpty(successMessage)) {
            Log.d(TAG, "silentInstall  successMessage:" + successMessage);
            if (successMessage.toLowerCase().contains("success")) {
                if (listener != null) {
                    try {
                        listener.onInstallEnd(apkpath, 0, packageInfo.packageName, "SUCCESS");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return 0;
            }
            if (listener != null) {
                try {
                    listener.onInstallEnd(apkpath, -1, packageInfo.packageName, successMessage.toLowerCase());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return -1;

        } else if (!TextUtils.isEmpty(errorMessage)) {
            Log.d(TAG, "silentInstall  errorMessage:" + errorMessage);
            // Later matches override earlier ones, so the checks resolve in the order -2, then -4,
            // then -3. For example, text that names both INSTALL_FAILED_INVALID_APK and
            // INSTALL_FAILED_INVALID_URI yields -3. Unmatched text keeps -1.
            int errcode = -1;

            if (errorMessage.toLowerCase().contains("INSTALL_FAILED_INSUFFICIENT_STORAGE".toLowerCase())
                    || errorMessage.toLowerCase().contains("not enough space")) {
                errcode = -2;
            }

            if (errorMessage.toLowerCase().contains("INSTALL_FAILED_INVALID_APK".toLowerCase())
                    || errorMessage.toLowerCase().contains("failed to parse apk file")) {
                errcode = -4;
            }

            if (errorMessage.toLowerCase().contains("INSTALL_FAILED_INVALID_URI".toLowerCase())) {
                errcode = -3;
            }

            if (listener != null) {
                try {
                    listener.onInstallEnd(apkpath, errcode, packageInfo.packageName, errorMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return errcode;
        } else {
            if (listener != null) {
                try {
                    listener.onInstallEnd(apkpath, -1, packageInfo.packageName, "RESULT_FAILED_UNKNOW");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return -1;
        }
    }

    /**
     * Returns 0 once the package is gone. It returns -1 when the package is not installed, is a
     * system app with no update, or when removal fails or times out.
     */
    @Override
    public int unInstall(String packageName, UninstallListener listener) {
        if (listener != null) {
            try {
                listener.onUninstallStart(packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        PackageInfo info = getPackageInfo(mContext, packageName);

        if (info != null) {
            if (!isInstalledInData(info)) {
                if (listener != null) {
                    try {
                        listener.onUninstallEnd(packageName, -1, packageName + " not need installed");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return -1;
            }

            // Below API 24, success is judged only by stdout containing Success or success, and
            // stderr is passed to the listener on failure.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                ShellExecutor.CommandResult commandResult = ShellExecutor.runCommand("pm uninstall " + shellQuote(packageName), true, true);

                if ((commandResult.stdout != null)
                        && (commandResult.stdout.contains("Success") || commandResult.stdout.contains("success"))) {
                    if (listener != null) {
                        listener.onUninstallEnd(packageName, 0, "");
                    }
                    return 0;
                } else {
                    Log.d("slient_uninstall", "INSTALL_LOCATION_PREFER_EXTERNAL Silent Install failed  for:" + commandResult.stderr);
                    if (listener != null) {
                        listener.onUninstallEnd(packageName, -1, commandResult.stderr);
                    }
                    return -1;
                }

            } else {
                try {
                    // The IntentSender targets an activity of the context's own class. The outcome
                    // is not read from it but found by polling below.
                    Intent intent = new Intent(mContext, mContext.getClass());
                    PendingIntent mPendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
                    PackageManager mPackageManager = mContext.getPackageManager();
                    PackageInstaller mPackageInstaller = mPackageManager.getPackageInstaller();
                    mPackageInstaller.uninstall(packageName, mPendingIntent.getIntentSender());
                    Log.d("slient_uninstall", "uninstall  end!!!");
                    boolean fail = true;
                    int i = 0;

                    // Polls every 300 ms for up to 3000 ms of sleep time, about ten checks; the
                    // package counts as removed once getPackageInfo returns null. An
                    // InterruptedException from sleep lands in the catch and reports failure.
                    while (fail && i < 3000) {
                        Thread.sleep(300);
                        i += 300;
                        if (getPackageInfo(mContext, packageName) == null) {
                            fail = false;
                        }
                    }
                    if (fail) {
                        if (listener != null) {
                            listener.onUninstallEnd(packageName, -1, "uninstall failed");
                        }
                        return -1;
                    } else {
                        if (listener != null) {
                            listener.onUninstallEnd(packageName, 0, "");
                        }
                        return 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("slient_uninstall", "uninstall  error!!!");
                    if (listener != null) {
                        listener.onUninstallEnd(packageName, -1, "uninstall failed");
                    }
                    return -1;
                }
            }
        } else {
            if (listener != null) {
                try {
                    listener.onUninstallEnd(packageName, -1, packageName + " not installed");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return -1;
        }
    }

}
