/*
 * Installs and uninstalls APKs without user interaction and reports each step to listener
 * callbacks whose codes match the returned ints. On API 28 and later, installs go through
 * AndroidPInstaller while the calling thread blocks on a latch until the InstallResult arrives.
 * Below API 28, installs run a pm install command through ShellExecutor, with the install location
 * taken from a secure setting, and the command's stdout or stderr text is mapped to codes 0, -1,
 * -2, -3, -4 or -6. Uninstall proceeds only for packages that isInstalledInData accepts, using pm
 * uninstall below API 24 and, from API 24, PackageInstaller.uninstall followed by polling.
 */
package veldatia.sal.impl.ccos.pack.utils;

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

import shell.exec.ShellExecutor;
import app.filesystem.FileChmodHelper;

import java.util.concurrent.CountDownLatch;

import veldatia.sal.pack.BasePackageInstaller;
import veldatia.sal.pack.IPackInstaller;

/**
 * 包管理器，包括卸载安装
 * <ul>安装说明： </ul>
 * 1.在安装时需要自动区分是本地安装还SDCARD 的安装。
 * <p>
 * <ul>卸载说明： </ul>
 * 2.在卸载时，只从data中替换出来的系统应用，都要卸载,data中普通应用的只要直接删除包直接卸载即可。 3.判断卸载应用是否在ｄata中要根据：AppInfo.FLAG_UPDATED_SYSTEM_APP
 * && AppInfo.FLAG_SYSTEM 的组合方法判断，
 * <p>
 * 即，当一个应用不是从ｄata中替换出来，APK应用（AppInfo.FLAG_SYSTEM 设置为１）＝》　在ＦＬＡＳＨ中被替换过了，那么为数据区的而不是ＦＬＡＳＨ中的（AppInfo.FLAG_UPDATED_SYSTEM_APP 设置为１），
 * <p>
 * 只要ApplicationInfo结构中 ( flags & ApplicationInfo.FLAG_SYSTEM ) !=0 则表示不是替换出来的应用，
 */
public class SilentInstaller extends BasePackageInstaller {
    public Context mContext;
    // 返回是否安装成功
    public boolean isAnroidPSuccess = true;

    /**
     * A fresh instance is built on every call to get, so isAnroidPSuccess is per instance.
     */
    public SilentInstaller(Context context) {
        mContext = context;
    }

    public final static SilentInstaller get(Context context) {
        return new SilentInstaller(context);
    }

    @Override
    public int install(String file, IPackInstaller.InstallerListener listener) {
        // install follows the configured install location, while installAuto forces
        // INSTALL_LOCATION_AUTO on older APIs; on API 28 and later the flag has no effect.
        return silentInstall(file, false, listener);
    }
    @Override
    public int installAuto(String file, IPackInstaller.InstallerListener listener) {
        return silentInstall(file, true, listener);
    }

    @Override
    public int unInstall(String pkgName, IPackInstaller.UninstallListener listener) {
        if (listener != null) {
            try {
                listener.onUninstallStart(pkgName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int rs ;

        // A null result means the package is not installed and leads to the "not installed" -1
        // branch.
        PackageInfo packageInfo = getPackageInfo(mContext, pkgName);

        if (packageInfo != null) {
            // Packages that isInstalledInData rejects, that is system apps that were never
            // updated, end here with -1.
            if (!isInstalledInData(packageInfo)) {// 不是由系统程序替换出来的程序
                if (listener != null) {
                    try {
                        listener.onUninstallEnd(pkgName, -1, pkgName + " not need installed");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                rs = -1;
                return rs;
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // The package name is single-quoted so the shell passes it as one argument.
                ShellExecutor.CommandResult result = ShellExecutor.runCommand("pm uninstall " + quoteShellArg(pkgName), true, true);

                // Success is decided by the text "Success" or "success" in stdout; anything else
                // reports stderr to the listener and returns -1.
                if (result.stdout != null && (result.stdout.contains("Success") || result.stdout.contains("success"))) {
                    if (listener != null) {
                        listener.onUninstallEnd(pkgName, 0, "");
                    }
                    rs = 0;
                    return rs;
                }


                Log.d("slient_uninstall", "INSTALL_LOCATION_PREFER_EXTERNAL Silent Install failed  for:" + result.stderr);
                if (listener != null) {
                    listener.onUninstallEnd(pkgName, -1, result.stderr);
                }
                rs = -1;
                return rs;
            } else {
                try {
                    // The PendingIntent targets the context's own class; the outcome is never read
                    // from it and is decided by the polling loop below.
                    Intent intent = new Intent(mContext, mContext.getClass());
                    PendingIntent sender = PendingIntent.getActivity(mContext, 0, intent, 0);
                    PackageInstaller mPackageInstaller = mContext.getPackageManager().getPackageInstaller();
                    mPackageInstaller.uninstall(pkgName, sender.getIntentSender());
                    Log.d("slient_uninstall", "uninstall  end!!!");

                    boolean isUninstall = true;
                    int time = 0;
                    int sleepTime = 300;
                    // The loop checks every 300 ms for up to 3000 ms, which is at most ten checks.
                    // For example, if the package disappears on the fourth check (1200 ms),
                    // isUninstall becomes false and the result is 0.
                    while (isUninstall && time < 3000) {
                        Thread.sleep(sleepTime);
                        time += sleepTime;
                        isUninstall = getPackageInfo(mContext, pkgName) != null;
                    }

                    if (isUninstall) {
                        if (listener != null) {
                            listener.onUninstallEnd(pkgName, -1, "uninstall failed");
                        }
                        rs = -1;
                        return rs;
                    } else {
                        if (listener != null) {
                            try {
                                listener.onUninstallEnd(pkgName, 0, "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        rs = 0;
                        return rs;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("slient_uninstall", "uninstall  error!!!");
                    if (listener != null) {
                        listener.onUninstallEnd(pkgName, -1, "uninstall failed");
                    }
                    rs = -1;
                    return rs;
                }
            }
        } else {
            if (listener != null) {
                try {
                    listener.onUninstallEnd(pkgName, -1, pkgName + " not installed");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            rs = -1;
            return rs;
        }
    }


    public int silentInstall(String apkPath, boolean bAuto, IPackInstaller.InstallerListener listener) {
        if (listener != null) {
            try {
                listener.onInstallStart(apkPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        FileChmodHelper.makeAccessible(apkPath, mContext);
        int rs;
        PackageInfo pi = null;
        try {
            // A parse failure or thrown exception leaves pi null, which is reported as -4
            // "INVALID_APK" before any install is attempted.
            pi = mContext.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (pi == null) {
            if (listener != null) {
                listener.onInstallEnd(apkPath, -4, null, "INVALID_APK");
            }
            rs = -4;
            return rs;
        }

        String pkgName = pi.packageName;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            // The result handler sits on a shared singleton, so API 28+ installs run one at a time.
            synchronized (SilentInstaller.class) {
                // The latch is counted down only by the InstallResult callback, which also stores
                // the outcome in isAnroidPSuccess.
                final CountDownLatch latch = new CountDownLatch(1);
                AndroidPInstaller.getInstance(mContext).setInstallResult(new AndroidPInstaller.InstallResult() {
                    @Override
                    public void OnInstallResult(boolean b) {

                        isAnroidPSuccess = b;
                        latch.countDown();
                    }
                });

                AndroidPInstaller.getInstance(mContext).installPackage(apkPath, listener, pkgName);

                try {
                    // On interrupt, the interrupt flag is restored and the install is reported to
                    // the caller as -1.
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    return -1;
                }

                if (isAnroidPSuccess) {
                    return 0;
                }

                return -1;
            }

        } else {

            // The location comes from the secure setting; installAuto overrides it with AUTO just
            // below.
            int preferlocaltion = getInstallLocation(apkPath);
            String mPackageName = mContext.getPackageName();
            if (bAuto) {
                preferlocaltion = SilentInstaller.INSTALL_LOCATION_AUTO;
            }
            Log.d("install", "silentInstall  preferlocation:" + preferlocaltion + " justAuto:" + bAuto);
            String command = null;

            // " --user 0 " is added unless getUid returns 1000, and a failed lookup in getUid also
            // yields 1000.
            String deve = "";
            if (getUid(mContext) != 1000) {
                deve = " --user 0 ";
            }

            // INTERNAL_ONLY always uses -f. PREFER_EXTERNAL uses -f for system apps, otherwise -s
            // when external storage is mounted, or ends with -6. AUTO and any other value use -f
            // for system apps and no location flag otherwise. For example, setting 2 with a
            // non-system APK and unmounted storage returns -6 "FAILED_NO_SDCARD". Every variant
            // passes -r to replace an installed copy and -i with this app's package name as
            // installer.
            switch (preferlocaltion) {
                case INSTALL_LOCATION_INTERNAL_ONLY:// 在flash中安装
                    command = "pm install -r  -i " + mPackageName + deve + " -f " + quoteShellArg(apkPath);
                    break;
                case INSTALL_LOCATION_PREFER_EXTERNAL://优先在sdcard中安装
                    if (needInstallSystem(apkPath)) {//如果是系统程序，需要在系统中安装
                        Log.d("install", "silentInstall  force install local");
                        command = "pm install -r  -i " + mPackageName + deve + " -f " + quoteShellArg(apkPath);//强制在本地安装
                    } else {
                        Log.d("install", "silentInstall  sdcard is mounted:" + Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { //这里的判定需要根据当前的sdcard目录是否存在
                            command = "pm install -r  -i " + mPackageName + deve + " -s " + quoteShellArg(apkPath);
                        } else {
                            if (listener != null) {
                                try {
                                    listener.onInstallEnd(apkPath, -6, pi.packageName, "FAILED_NO_SDCARD");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            rs = -6;
                            return rs;
                        }
                    }
                    break;
                case INSTALL_LOCATION_AUTO:
                default:
                    if (needInstallSystem(apkPath)) {
                        command = "pm install -r  -i " + mPackageName + deve + " -f " + quoteShellArg(apkPath);
                    } else {
                        command = "pm install -r  -i " + mPackageName + deve + " " + quoteShellArg(apkPath);
                    }

                    break;
            }

            String message = null;
            String errorMessage = null;

            ShellExecutor.CommandResult result = null;
            // If the command throws, both texts stay null and the flow falls through to the
            // unknown-failure -1.
            try {
                result = ShellExecutor.runCommand(command, true, true);
                message = result.stdout;
                errorMessage = result.stderr;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // stdout is checked before stderr, so non-empty stdout without "success" gives -1 even
            // when stderr holds a more specific error.
            if (!TextUtils.isEmpty(message)) {
                Log.d("install", "silentInstall  successMessage:" + message);

                if (message.toLowerCase().contains("success")) {//will also match Success,SUCCESS and whatever
                    if (listener != null) {
                        try {
                            listener.onInstallEnd(apkPath, 0, pi.packageName, "SUCCESS");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    rs = 0;
                    return rs;
                }
                if (listener != null) {
                    try {
                        listener.onInstallEnd(apkPath, -1, pi.packageName, message.toLowerCase());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                rs = -1;
                return rs;
            } else if (!TextUtils.isEmpty(errorMessage)) {
                Log.d("install", "silentInstall  errorMessage:" + errorMessage);
                int returnCode = -1;

                // Each of the checks below can overwrite the code, so the last match wins: stderr
                // containing both INSTALL_FAILED_INVALID_APK and INSTALL_FAILED_INVALID_URI yields
                // -3.
                if (errorMessage.toLowerCase().contains("INSTALL_FAILED_INSUFFICIENT_STORAGE".toLowerCase()) || errorMessage.toLowerCase().contains("not enough space")) {
                    returnCode = -2;
                }

                if (errorMessage.toLowerCase().contains("INSTALL_FAILED_INVALID_APK".toLowerCase()) || errorMessage.toLowerCase().contains("failed to parse apk file")) {
                    returnCode = -4;
                }

                if (errorMessage.toLowerCase().contains("INSTALL_FAILED_INVALID_URI".toLowerCase())) {
                    returnCode = -3;
                }

                if (listener != null) {
                    try {
                        listener.onInstallEnd(apkPath, returnCode, pi.packageName, errorMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                rs = returnCode;
                return rs;

            } else {
                // Both outputs empty falls through to -1 with "RESULT_FAILED_UNKNOW".
                if (listener != null) {
                    try {
                        listener.onInstallEnd(apkPath, -1, pi.packageName, "RESULT_FAILED_UNKNOW");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            rs = -1;
            return rs;
        }
    }

    // 将参数包装为单引号shell参数，避免路径中的特殊字符被shell解释
    private static String quoteShellArg(String arg) {
        // Each embedded quote closes the quoted run, adds an escaped quote and reopens it, so a'b
        // becomes 'a'\''b'.
        return "'" + arg.replace("'", "'\\''") + "'";
    }

    /**
     * The archive is parsed again here; if parsing yields null, the result is false and the APK is
     * treated as non-system.
     */
    private boolean needInstallSystem(String apkFilename) {
        // 使用系统共享UID或已安装在system分区中的应用，需要强制在本地安装
        boolean rs = false;
        PackageManager pm = mContext.getPackageManager();

        PackageInfo info = pm.getPackageArchiveInfo(apkFilename, PackageManager.GET_ACTIVITIES);

        if (info != null) {
            String sharedUserId = info.sharedUserId;
            if (sharedUserId != null && sharedUserId.equals("android.uid.system")) {
                rs = true;
            } else {
                rs = isInstalledInSystemPartition(info.packageName);
            }
        }

        return rs;
    }

    /**
     * A sourceDir such as "/system/app/X/X.apk" gives true; a package that is not yet installed
     * throws NameNotFoundException and gives false.
     */
    private boolean isInstalledInSystemPartition(String packageName) {
        PackageManager pm = mContext.getPackageManager();
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_DISABLED_COMPONENTS);
            return applicationInfo.sourceDir.startsWith("/system") || applicationInfo.sourceDir.startsWith("system");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The path is ignored; only the secure setting decides.
     */
    private int getInstallLocation(String apkPath) {
        return getConfigInstallLocation();
    }

    /**
     * Flags 0 fetch only basic info; a null return is the not-installed signal used by both
     * uninstall paths.
     */
    public static PackageInfo getPackageInfo(Context cxt, String packageName) {
        PackageManager pm = cxt.getPackageManager();
        try {
            return pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 判断程序可否卸载，只有非系统程序和有系统数据分区上的程序才允许卸载
     */
    private boolean isInstalledInData(PackageInfo apkInfo) {
        // Returns true for updated system apps, for non-system apps, when applicationInfo is null,
        // and when any exception occurs; only a system app that was never updated gives false.
        try {
            ApplicationInfo aInfo = apkInfo.applicationInfo;
            Log.d("slient_uninstall", "isInstalledInData  (aInfo != null && ((aInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)):" + String.valueOf(aInfo != null && ((aInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)));
            if (aInfo != null && ((aInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)) {// 替换出来的系统程序
                return true;
            }

            Log.d("slient_uninstall", "isInstalledInData  (aInfo != null && ((aInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)):" + String.valueOf(aInfo != null && ((aInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)));
            if (aInfo == null || (aInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {// 非系统程序
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

        return false;
    }

    /**
     * 获取com.elraro.movieplatform的UID，获取失败时默认为系统UID 1000
     */
    private int getUid(Context context) {
        // A missing package throws inside the try and falls to the catch, which returns 1000.
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo("com.elraro.movieplatform", PackageManager.GET_META_DATA);
            int uid = 1000;
            if (ai != null) {
                uid = ai.uid;
            }
            Log.i("slient_uninstall", "ai.uid: " + ai.uid);
            return uid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1000;
    }

    /**
     * These values are compared against the secure setting; UNSPECIFIED (-1) matches no case in
     * silentInstall and takes the default branch.
     */
    public static final int INSTALL_LOCATION_UNSPECIFIED = -1;
    public static final int INSTALL_LOCATION_AUTO = 0;
    public static final int INSTALL_LOCATION_INTERNAL_ONLY = 1; //仅安装在内部存储中
    public static final int INSTALL_LOCATION_PREFER_EXTERNAL = 2;//优先安装在外部存储中

    private int getConfigInstallLocation() {
        // Reads the "default_install_location" secure setting and returns AUTO (0) when it is
        // absent.
        return Settings.Secure.getInt(mContext.getContentResolver(), "default_install_location", INSTALL_LOCATION_AUTO);
    }


}
