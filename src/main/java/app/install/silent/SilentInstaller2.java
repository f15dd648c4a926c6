/*
 * Installs and uninstalls APKs without user prompts, reporting progress to optional listeners and
 * returning a result enum. An install first parses the archive for its package name. On API 28+ it
 * hands the file to AndroidPInstaller and blocks on a latch until that installer's callback stores
 * the outcome in the succeeded field. On older releases it builds a pm install command, choosing
 * the location flag from the system default install location and from whether the APK counts as a
 * system one, then classifies the shell output. An uninstall rejects missing packages and
 * never-updated system apps, then runs pm uninstall before API 24, or calls PackageInstaller and
 * polls for removal from API 24 on.
 */
package app.install.silent;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.selsarix.app.core.installer.AndroidPInstaller;
import com.selsarix.app.core.installer.AppCoreInstaller;
import com.selsarix.app.core.utils.FuncKt;
import app.filesystem.FileChmodHelper;
import shell.exec.ShellExecutor;

import java.util.concurrent.CountDownLatch;

public class SilentInstaller2 implements AppCoreInstaller {
    /**
     * These values are compared against the result of getInstallLocation in installSilently. Any
     * value other than 1 or 2, including this -1, takes the auto branch of the switch.
     */
    public static final int INSTALL_LOCATION_UNSPECIFIED = -1;
    public static final int INSTALL_LOCATION_AUTO = 0;
    public static final int INSTALL_LOCATION_INTERNAL_ONLY = 1;
    public static final int INSTALL_LOCATION_PREFER_EXTERNAL = 2;

    /**
     * Supplies the PackageManager, the content resolver for the secure setting, and the context
     * passed to AndroidPInstaller.
     */
    public Context context;
    /**
     * Written only by the API 28+ install callback and read right after the latch releases. It is
     * an instance field, so the class-wide lock around that branch keeps one install's result from
     * being read by another.
     */
    public boolean succeeded = true;

    public SilentInstaller2(Context context){
        this.context = context;
    }

    @Override
    public INSTALL_RESULT install(String path, InstallerListener listener) {
        return installSilently(path, false, listener);
    }

    @Override
    public INSTALL_RESULT installAuto(String path, InstallerListener listener) {
        return installSilently(path, true, listener);
    }

    /**
     * Listener calls wrapped in try/catch only print the stack trace, so a throwing listener does
     * not change the returned result.
     */
    @Override
    public UNINSTALL_RESULT unInstall(String packageName, UninstallListener listener) {
        if(listener != null){
            try {
                listener.onUninstallStart(packageName);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

            PackageInfo pkgInfo = getInstalledPackageInfo(context, packageName);
            if (pkgInfo != null) {
                // A system app that was never updated cannot be removed and gets FAILED; apps
                // installed in data and updated system apps go on to be uninstalled.
                if (isSystemApp(pkgInfo) && (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0){
                    if(listener != null){
                        try {
                            listener.onUninstallEnd(packageName , UNINSTALL_RESULT.FAILED,packageName + " not need installed");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    return UNINSTALL_RESULT.FAILED;
                }
            }else {
                if(listener != null){
                    try {
                        listener.onUninstallEnd(packageName , UNINSTALL_RESULT.FAILED,packageName + " not installed");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                return UNINSTALL_RESULT.FAILED;
            }
            // Before API 24 the package is removed through a shell command. From API 24 on it goes
            // through PackageInstaller, whose request returns before removal is known.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {

                // The package name is single-quoted so the shell passes it as one argument.
                String cmd = "pm uninstall " + shellQuote(packageName);
                ShellExecutor.CommandResult result = ShellExecutor.runCommand(cmd, true, true);
                // Success is decided only by the word in stdout. Anything else, including null
                // stdout, returns FAILED with stderr as the message.
                if (result.stdout != null && (result.stdout.contains("Success") || result.stdout.contains("success"))) {

                    if(listener != null){
                        listener.onUninstallEnd(packageName , UNINSTALL_RESULT.SUCCESS,"");
                    }

                    return UNINSTALL_RESULT.SUCCESS;
                }
                Log.d("slient_uninstall", "INSTALL_LOCATION_PREFER_EXTERNAL Silent Install failed  for:" + result.stderr);

                if(listener != null){
                    listener.onUninstallEnd(packageName , UNINSTALL_RESULT.FAILED,result.stderr);
                }
                return UNINSTALL_RESULT.FAILED;
            }else {
                try {

                    // The PendingIntent only supplies the IntentSender that
                    // PackageInstaller.uninstall requires; the outcome is read by polling below,
                    // not from that intent.
                    Intent intent = new Intent(context, context.getClass());
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
                    context.getPackageManager().getPackageInstaller().uninstall(packageName, pendingIntent.getIntentSender());
                    Log.d("slient_uninstall", "uninstall  end!!!");

                    // deleted stays true while the package is still found. With 300 ms steps and a
                    // 3000 ms cap, the loop checks at most 10 times, about 3 seconds, before
                    // giving up with FAILED.
                    boolean deleted = true;
                    int waitTotal = 0;
                    //轮询确认应用已被删除后再返回结果
                    while (deleted && waitTotal < 3000) {
                        Thread.sleep(300);
                        waitTotal += 300;
                        PackageInfo _info = getInstalledPackageInfo(context, packageName);
                        if (_info == null) {
                            deleted = false;
                        }
                    }
                    if (deleted) {
                        if(listener != null){
                            listener.onUninstallEnd(packageName , UNINSTALL_RESULT.FAILED,"uninstall failed");
                        }
                        return UNINSTALL_RESULT.FAILED;
                    } else {
                        if(listener != null){
                            try {
                                listener.onUninstallEnd(packageName , UNINSTALL_RESULT.SUCCESS,"");
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        return UNINSTALL_RESULT.SUCCESS;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("slient_uninstall", "uninstall  error!!!");

                    if(listener != null){
                        listener.onUninstallEnd(packageName , UNINSTALL_RESULT.FAILED,"uninstall failed");
                    }

                    return UNINSTALL_RESULT.FAILED;
                }
            }
    }

    /**
     * 判断是否为系统内置应用的入口方法
     */
    public final boolean isSystemApk(String apkFilePath) {
        // A file that cannot be parsed gives null and counts as not a system APK.
        PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
        // A null archive info, or a package that is neither system-shared-user nor installed under
        // /system, gives false.
        if (packageArchiveInfo != null) {
            String sharedUserId = packageArchiveInfo.sharedUserId;
            if ((sharedUserId != null) && (sharedUserId.equals("android.uid.system"))) {
                return true;
            }

            // This checks the installed copy of the same package name, so an APK that updates an
            // app living under /system also counts as a system APK.
            String pkgName = packageArchiveInfo.packageName;
            if (isSystemPackage(pkgName))
                return true;
        }
        return false;
    }

    /**
     * Returns true only when the package is installed and its sourceDir starts with "/system" or
     * "system". A package that is not installed raises NameNotFoundException and gives false.
     */
    public final boolean isSystemPackage(String pkgName) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_DISABLED_COMPONENTS);
            String appInfoSourceDir = appInfo.sourceDir;
            if (appInfoSourceDir.startsWith("/system") || appInfoSourceDir.startsWith("system"))
                return true;
            return false;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public INSTALL_RESULT installSilently(final String path, boolean justAuto, final InstallerListener listener) {

        if (listener != null) {
            try {
                listener.onInstallStart(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs before the archive is parsed and before either install route reads the file.
        FileChmodHelper.makeAccessible(path, context);
        PackageInfo info = null;
        try {
            PackageManager pm = context.getPackageManager();

          info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An unparsable archive has no package name yet, so the listener gets null for it.
        if (info == null) {
            if (listener != null) {
                listener.onInstallEnd(path, INSTALL_RESULT.FAILED_INVALID_APK, null,INSTALL_RESULT.FAILED_INVALID_APK.toString() );
            }
            return INSTALL_RESULT.FAILED_INVALID_APK;
        }
        final String packageName = info.packageName;

        // In this branch the method itself never calls onInstallEnd; the listener is handed to
        // installApk instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The installer callback is a shared singleton, so API 28+ installs run one at a time.
            synchronized (SilentInstaller2.class) {
            final CountDownLatch latch = new CountDownLatch(1);
            // The result callback is registered before installApk is called inside the same
            // Runnable, so an outcome reported during installApk is not missed.
            FuncKt.execute(new Runnable() {
                @Override
                public void run() {
                    AndroidPInstaller.getInstance(context).setInstallResult(new AndroidPInstaller.InstallResult() {
                        @Override
                        public void OnInstallResult(boolean result) {
                            // Storing the result before countDown makes it visible to the waiting
                            // thread once await returns.
                            succeeded = result;
                            latch.countDown();
                        }
                    });
                    AndroidPInstaller.getInstance(context).installApk(path, listener, packageName);
                }
            });
            try {
                // Blocks the calling thread until OnInstallResult counts the latch down. There is
                // no timeout. On interrupt, the result is FAILED_UNKNOW.
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return INSTALL_RESULT.FAILED_UNKNOW;
            }
            // A false callback result maps to FAILED_UNKNOW, because the callback gives no finer
            // reason.
            if(succeeded){
                return INSTALL_RESULT.SUCCESS;
            }else {
                return INSTALL_RESULT.FAILED_UNKNOW;
            }
            }
        } else {
            // getInstallLocation returns the system default location setting. installAuto passes
            // justAuto as true, which overrides that setting with AUTO.
            int preferLocation = getInstallLocation(path);
            String pkgName = context.getPackageName();
            String cmd = null;
            if (justAuto) {
                preferLocation = INSTALL_LOCATION_AUTO;
            }
            Log.d("install", "silentInstall  preferlocation:" + preferLocation + " justAuto:" + justAuto);

            // --user 0 is added unless getPackageUid returns SYSTEM_UID. That happens when the
            // looked-up package runs as the system uid or when the lookup fails.
            String perfix = "";
            if (getPackageUid(context) != android.os.Process.SYSTEM_UID) {
                perfix = " --user 0 ";
            }

            // In the pm install commands, -r replaces an existing install, -i records this app's
            // package as the installer, -f forces internal storage and -s forces external storage.
            // Example: a setting of 2 with a non-system APK and mounted storage gives a -s
            // command.
            switch (preferLocation) {
                case INSTALL_LOCATION_INTERNAL_ONLY:
                    cmd = "pm install -r  -i " + pkgName + perfix + " -f " + shellQuote(path);
                    break;
                case INSTALL_LOCATION_PREFER_EXTERNAL:
                    // A system APK is always forced to internal storage, even when external
                    // storage is preferred.
                    if (isSystemApk(path)) {
                        Log.d("install", "silentInstall  force install local");

                        cmd = "pm install -r  -i " + pkgName + perfix + " -f " + shellQuote(path);
                    } else {
                        Log.d("install", "silentInstall  sdcard is mounted:" + Environment.getExternalStorageState().equals("mounted"));
                        // Only the exact state "mounted" allows an external install. Any other
                        // state, read-only included, ends with FAILED_NO_SDCARD before any command
                        // runs.
                        if (!Environment.getExternalStorageState().equals("mounted")) {
                            if (listener != null) {
                                try {
                                    listener.onInstallEnd(path, INSTALL_RESULT.FAILED_NO_SDCARD, info.packageName,INSTALL_RESULT.FAILED_NO_SDCARD.msg );
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                            return INSTALL_RESULT.FAILED_NO_SDCARD;
                        }
                        cmd = "pm install -r  -i " + pkgName + perfix + " -s " + shellQuote(path);
                    }
                    break;
                case INSTALL_LOCATION_AUTO:
                default:
                    // In the auto branch no location flag is given for a non-system APK, so pm
                    // picks the location.
                    if (isSystemApk(path)) {
                        cmd = "pm install -r  -i " + pkgName + perfix + " -f " + shellQuote(path);
                    } else {
                        cmd = "pm install -r  -i " + pkgName + perfix + " " + shellQuote(path);
                    }
                    break;
            }
            String errorMessage = null;
            String successMessage = null;
            try {
                // If the command throws, both messages stay null and the method falls through to
                // FAILED_UNKNOW below.
                ShellExecutor.CommandResult result = ShellExecutor.runCommand(cmd, true, true);
                successMessage = result.stdout;
                errorMessage = result.stderr;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Non-empty stdout takes precedence over stderr. Success is a case-insensitive
            // "success" anywhere in it; any other stdout text is passed to the listener in lower
            // case.
            if (!TextUtils.isEmpty(successMessage)) {
                Log.d("install", "silentInstall  successMessage:" + successMessage);
                if (successMessage.toLowerCase().contains("success")) {
                    if (listener != null) {
                        try {
                            listener.onInstallEnd(path, INSTALL_RESULT.SUCCESS, info.packageName,INSTALL_RESULT.SUCCESS.msg);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    return INSTALL_RESULT.SUCCESS;
                } else {
                    if (listener != null) {
                        try {
                            listener.onInstallEnd(path, INSTALL_RESULT.FAILED_UNKNOW, info.packageName,successMessage.toLowerCase() );
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    return INSTALL_RESULT.FAILED_UNKNOW;
                }
            } else if (!TextUtils.isEmpty(errorMessage)) {
                Log.d("install", "silentInstall  errorMessage:" + errorMessage);
                // The checks run in order and a later match overwrites an earlier one. Example:
                // stderr containing both "not enough space" and "failed to parse apk file" ends as
                // FAILED_INVALID_APK. A match on the invalid URI message beats both.
                INSTALL_RESULT reason = INSTALL_RESULT.FAILED_UNKNOW;
                if (errorMessage.toLowerCase().contains(INSTALL_RESULT.FAILED_INSUFFICIENT_STORAGE.msg.toLowerCase()) || errorMessage.toLowerCase().contains("not enough space")) {
                    reason = INSTALL_RESULT.FAILED_INSUFFICIENT_STORAGE;
                }
                if (errorMessage.toLowerCase().contains(INSTALL_RESULT.FAILED_INVALID_APK.msg.toLowerCase()) || errorMessage.toLowerCase().contains("failed to parse apk file")) {
                    reason = INSTALL_RESULT.FAILED_INVALID_APK;
                }
                if (errorMessage.toLowerCase().contains(INSTALL_RESULT.FAILED_INVALID_URI.msg.toLowerCase())) {
                    reason = INSTALL_RESULT.FAILED_INVALID_URI;
                }

                if (listener != null) {
                    try {
                        listener.onInstallEnd(path, reason, info.packageName,errorMessage);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                return reason;
            } else {
                if (listener != null) {
                    try {
                        listener.onInstallEnd(path, INSTALL_RESULT.FAILED_UNKNOW, info.packageName,INSTALL_RESULT.FAILED_UNKNOW.msg );
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                return INSTALL_RESULT.FAILED_UNKNOW;
            }
        }
    }

    /**
     * Starts from SYSTEM_UID and replaces it with the uid of one fixed package when that package
     * is found. Any exception, a missing package included, leaves SYSTEM_UID.
     */
    public final int getPackageUid(Context context) {
        int myUid = android.os.Process.SYSTEM_UID;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo("com.elraro.movieplatform", PackageManager.GET_META_DATA);
            if(ai != null){
                myUid = ai.uid;
            }
            Log.i("slient_uninstall", "ai.uid: " + ai.uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myUid;
    }

    /**
     * An updated system app returns true at once. Otherwise the result is true only when
     * FLAG_SYSTEM is set. If an exception occurs, the initial true is returned.
     */
    public final boolean isSystemApp(PackageInfo pInfo) {
        boolean isSysApp = true;
        try {
            ApplicationInfo aInfo = pInfo.applicationInfo;
            Log.d("slient_uninstall", "isInstalledInData  (aInfo != null && ((aInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)):"
                    + (aInfo != null && ((aInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)));
            if (aInfo != null && ((aInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)) {
                return true;
            } else {
                Log.d("slient_uninstall", "isInstalledInData  (aInfo != null && ((aInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)):"
                        + (aInfo != null && ((aInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)));
                if (aInfo == null || (aInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    isSysApp = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSysApp;
    }


    /**
     * Flags 0 request only the basic PackageInfo. A missing package returns null, which both
     * uninstall paths use as "not installed".
     */
    public static PackageInfo getInstalledPackageInfo(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            return packageInfo;
        } catch (PackageManager.NameNotFoundException e) {
            // 未安装
        }
        return null;
    }

    public final int getDefaultInstallLocation() {
        // When the secure setting is absent, the default 0 applies, which equals
        // INSTALL_LOCATION_AUTO.
        return Settings.Secure.getInt(context.getContentResolver(), "default_install_location", 0);
    }

    /**
     * The result is the system-wide default install location, whatever path is passed.
     */
    public final int getInstallLocation(String location) {
        return getDefaultInstallLocation();
    }

    /**
     * Wraps the argument in single quotes and turns each embedded quote into '\'' (close, escaped
     * quote, reopen). Example: it's becomes 'it'\''s', so the shell sees one literal word.
     */
    private static String shellQuote(String arg) {
        return "'" + arg.replace("'", "'\\''") + "'";
    }

    /**
     * Factory that returns a new instance behind the AppCoreInstaller interface.
     */
    public static final AppCoreInstaller create(Context context){
            return new SilentInstaller2(context);
    }
}
