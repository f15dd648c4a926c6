/*
 * Manages update checks for the running app. A singleton, created with a context, starts a
 * low-priority handler thread. checkUpgrade queues one CheckUpgradeRunnable per app key on that
 * thread; it asks the ServerLoader for upgrade info, applies install-failure masking, then reuses
 * or builds an upgrade model and adds it to the shared static model list. Models report completion
 * through noticeCurrentUpgradeEnd, and whenever the list is empty a delayed exit runnable tells
 * the service exit listener to stop. Persistent state lives in preference stores under the static
 * key strings, and two monitor objects let threads wait for the auto-installer and cleanup
 * broadcasts.
 */
package com.selsarix.libs.upgrader.core;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import app.filesystem.FileChmodHelper;
import app.install.silent.SilentInstaller2;
import app.libs.upgrade.base.impl.api.UpgradeApi;
import app.upgrader.config.ConfigManagerImpl;
import app.upgrader.helper.DownloadRecordStore;
import upgrade.install.UpgraderInstallers;
import upgrade.log.UpgradeEventLogger;
import upgrade.log.UpgradeLogSubmitter;
import upgrade.model.UpgraderModels;
import app.upgrade.install.InstallPrefs;
import app.upgrade.install.Md5Utils;
import app.upgrade.install.SystemUtils;
import app.upgrade.install.UpgradePrefs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selsarix.app.core.http.HttpServiceManager;
import com.selsarix.libs.upgrader.core.downloader.UpgradeDownloadManager;
import com.selsarix.libs.upgrader.core.installer.IUpgraderInstaller;
import com.selsarix.libs.upgrader.core.installer.XIntent;
import com.selsarix.libs.upgrader.core.model.IUpgraderModel;
import com.selsarix.libs.upgrader.core.model.IUpgraderModelHandlerManager;
import com.selsarix.libs.upgrader.runtime.service.IUSUpgradeCallbackListener;
import com.selsarix.obdelix.tools.SkySystemProperties;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the service-facing manager interface and receives end-of-upgrade notices from models.
 * Nearly every field is static, so the single instance from createInstance and the static helpers
 * share one set of state.
 */
public class UpgraderManager implements IUpgraderServiceManager, IUpgraderModel.UpgradeEndListener {
    public static final String TAG = "APPUM";
    public static final int cycleIndex = 2;
    /**
     * Base preference keys. The error-times and mask keys get the app key appended, so each app
     * key keeps its own failure counter and masked version code.
     */
    public static String upgradeInstallInfoKey = "upgrade_install_info";
    public static String upgradeInstallPidKey = "upgrade_install_service_pid";
    public static String upgradeInstallErrorTimesKey = "upgrade_install_error_times";
    public static String upgradeInstallMaskVersionCodeKey = "upgrade_install_mask_versioncode";
    public static String upgradeSaveHeaderInfoKey = "upgrade_save_header_info";
    public static String currentInstallVerCodeKey = "curInstallVerCode";
    /**
     * Set through setServiceCallbackListener and handed to every newly created model; while it is
     * null, the no-upgrade result is only logged.
     */
    public static IUSUpgradeCallbackListener serviceCallbackListener = null;
    public static INoticeServiceExitListener noticeServiceExitListener = null;
    /**
     * Models with an upgrade in progress. Whenever this list becomes empty after a check, an
     * install call or a model end, exitServiceRunnable is scheduled.
     */
    public static List<IUpgraderModel> upgraderModelList = new ArrayList<>();
	/**
	 * Pluggable source of upgrade data: checkServer returns null when there is no upgrade for the
	 * key, and checkPackageURL returns null when no download URL could be obtained.
	 */
	public static interface ServerLoader{
		public UpgradeInfo checkServer(String appkey);
		public PackageUrlInfo checkPackageURL(UpgradeInfo info);
	}
    /**
     * Download location for a package plus the md5 that doUpgradeM and getUpgradeInfoM use to
     * validate the downloaded file.
     */
    public static class PackageUrlInfo{
    	public String md5 = null;
    	public String url = null;
    	public String urlEx = null;
    	public PackageUrlInfo(){
    	}
    }

    /**
     * Every check run and getUpgradeInfoM go through this static field, so replacing it changes
     * where all upgrade data comes from.
     */
    public static ServerLoader serverLoader = new DefaultServerLoader();
    public static UpgraderManager instance = null;
    public static Context context = null;
    /**
     * Created in the constructor; all CheckUpgradeRunnable work and every delayed exit runnable
     * run on this thread's looper.
     */
    public static HandlerThread upgraderThread = null;
    public static Handler upgraderHandler = null;

    /**
     * Set by the constructor when no readable install record exists; checkAppUpgradeSuccess
     * consumes it once to detect an upgrade by comparing version codes.
     */
    public static boolean installPending = false;

    public String packageName = null;

    /**
     * Checks both conditions again when it runs, not when it is posted. It returns silently while
     * serviceDestroyed is set, and it notifies the exit listener only if the model list is still
     * empty at that moment.
     */
    public static Runnable exitServiceRunnable = new Runnable() {
        @Override
        public void run() {
        	Log.i(TAG, "exitServiceRunnable " + serviceDestroyed);
            if (serviceDestroyed) {
                return;
            }

            if (upgraderModelList.size() == 0) {
                if(noticeServiceExitListener != null){
                    noticeServiceExitListener.noticeServiceExit();
                }
            }
        }
    };

    /**
     * Written by setServiceDetroy; it also makes isCheckingUpgrade report false.
     */
    public static boolean serviceDestroyed = false;

    /**
     * Called at the start of every check run, so the auto-installer version is checked before each
     * server query.
     */
    public static void initAutoInstaller(Context context) {
    	checkAutoInstaller(context);
    }

    /**
     * Registered by checkAutoInstaller while it waits. On a package add or replace broadcast, or
     * on the installer's error action, it reads the package name. When that name is the
     * auto-installer, it wakes the waiting thread and unregisters itself.
     */
    public static BroadcastReceiver autoInstallerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) ||
                    intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED) ||
                    intent.getAction().equals("com.selsarix.autoinstaller.error.receiver")) {
                String pkgName = null;
                if (intent.getAction().equals("com.selsarix.autoinstaller.error.receiver")) {
                    pkgName = intent.getStringExtra("pkgName");
                } else {
                    // A package broadcast's data string has the form "package:<name>", and
                    // substring(8) drops the eight-character scheme prefix.
                    pkgName = intent.getDataString().substring(8);
                }
                Log.i(TAG, "autoInstallerReceiver: " + intent.getAction() + ", pkgName: " + pkgName);
                // Broadcasts for any other package are ignored, so the waiting thread keeps
                // waiting until its 5 second timeout.
                if ("com.elraro.autoinstaller".equals(pkgName)) {
                	wakeInstallWaiter();
                    try {
                    	UpgraderManager.getAppContext().unregisterReceiver(UpgraderManager.getAutoInstallerReceiver());
                    }catch (Exception e) {
                    	e.printStackTrace();
					}
                }
            }
        }
    };

    public static final Context getContext() {
        return context;
    }

    /**
     * Works at most once per pending flag, because the flag is cleared first. It compares the
     * installed version code with the one stored under currentInstallVerCodeKey; if the installed
     * one is higher, it logs an install-success event with updateType 1 and stores the new code.
     * Example: stored "100", installed 101 gives an event and stores "101"; installed 100 logs
     * nothing.
     */
    public static void checkAppUpgradeSuccess(String appKey) {
        if (!installPending) {
            return;
        }
        installPending = false;
        try {
            int ver = SystemUtils.getAppVersionCode(context, context.getPackageName());
            String curInstallVerCode = InstallPrefs.getInstance(context).getString(currentInstallVerCodeKey);
            // A stored value that is not numeric makes Integer.valueOf throw; the catch below
            // swallows it, and the flag stays cleared.
            if (!TextUtils.isEmpty(curInstallVerCode) && ver > Integer.valueOf(curInstallVerCode)) {
                Log.i(TAG, "checkAppUpgradeSuccess curInstallVerCode: " + curInstallVerCode + ", ver: " + ver);
                Map<String, String> eventMap = new HashMap<>();
                eventMap.put("appName", SystemUtils.getAppLabel(context, context.getPackageName()));
                eventMap.put("appKey", appKey);
                eventMap.put("pkgName", context.getPackageName());
                eventMap.put("curVersioncode", String.valueOf(ver));
                eventMap.put("updateType", String.valueOf(1));
                UpgradeEventLogger.getInstance(context).logEvent(UpgradeLogSubmitter.EVENT_INSTALL_SUCCESS, eventMap);
                InstallPrefs.getInstance(context).putString(currentInstallVerCodeKey, String.valueOf(ver));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void checkUpgradeSuccess(String appKey) {
    	checkAppUpgradeSuccess(appKey);
    }


    public static final int INSTALLER_CODE_SUCCESS = 0;
    public static final int INSTALLER_CODE_JUST_RETURN = 1;
    public static final int INSTALLER_CODE_ERROR_UNKNOW = -1;
    public static final int INSTALLER_CODE_ERROR_INVALID_URI = -2;
    public static final int INSTALLER_CODE_ERROR_INVALID_APK = -3;
    public static final int INSTALLER_CODE_ERROR_INSUFFICIENT_STORAGE = -4;

    /**
     * Stores the context and builds the instance only on the first call; later calls return the
     * existing instance and ignore their argument. The method is synchronized, so concurrent first
     * calls still create a single instance.
     */
    public static synchronized UpgraderManager createInstance(Context context) {
        if (instance == null) {
            UpgraderManager.context = context;
            instance = new UpgraderManager();
        }

        return instance;
    }

    /**
     * Returns null until createInstance has run, which is why the complete listener checks for
     * null before using it.
     */
    public static UpgraderManager getInstance() {
    	return instance;
    }

    public static void wakeInstallWaiter() {
    	UpgraderManager.notifyInstallWaiters();
    }

    public static boolean isServiceDestroyed() {
        return serviceDestroyed;
    }

    public static BroadcastReceiver getAutoInstallerReceiver() {
        return autoInstallerReceiver;
    }

    public static Context getAppContext() {
        return context;
    }

    public static List getUpgraderModelList() {
        return upgraderModelList;
    }

    public static INoticeServiceExitListener getNoticeServiceExitListener() {
        return noticeServiceExitListener;
    }

    public static ServerLoader getServerLoader() {
        return serverLoader;
    }

    public static Runnable getExitServiceRunnable() {
        return exitServiceRunnable;
    }

    public static Handler getUpgraderHandler() {
        return upgraderHandler;
    }

    /**
     * Monitors for the wait and notify handshakes: cleanWaitLock belongs to the instance and
     * serves the cleanup-end broadcast, while the static installWaitLock serves the auto-installer
     * result.
     */
    public Byte cleanWaitLock = new Byte("0");
    public static Byte installWaitLock = new Byte("0");

    /**
     * Reads the static context, which createInstance sets before calling this constructor. If
     * context is still null, getPackageName throws a NullPointerException.
     */
    public UpgraderManager() {
        this.packageName = context.getPackageName();
        // Each construction replaces the static thread and handler that the rest of the class
        // posts to.
        upgraderThread = new HandlerThread("UpgraderThread");
        upgraderThread.setPriority(Thread.MIN_PRIORITY);
        // Logs any exception that escapes a posted task. The handler thread still ends after such
        // an exception.
        upgraderThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                Log.e("CCUM", "UpgraderThread uncaughtException:");
                ex.printStackTrace();
            }
        });
        upgraderThread.start();
        upgraderHandler = new Handler(upgraderThread.getLooper());

        // Initializes the event logger with the context before any event is logged from this
        // class.
        UpgradeEventLogger.getInstance(context);

        installPending = false;
        // Seeds the stored install version on first run, giving checkAppUpgradeSuccess a baseline
        // to compare against.
        checkSaveVerCode();
        {
            // Becomes true only when the saved install record is missing or cannot be parsed, and
            // it alone decides whether installPending is set below.
            boolean checkValid = false;
            int pkgVer = SystemUtils.getAppVersionCode(context, this.packageName);
            String json = UpgradePrefs.getInstance(context).getString(UpgraderManager.upgradeInstallInfoKey);
            UpgradeInfo info = null;
            if (!TextUtils.isEmpty(json)) {
                Log.i(TAG, "install: " + json);
                try {
                    info = JSON.parseObject(json, UpgradeInfo.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.i(TAG, "install success parseObject+" + ex.toString());
                    // A record that cannot be parsed clears the upgrade preferences, so the next
                    // start sees no record.
                    UpgradePrefs.getInstance(context).clear();
                    checkValid = true;
                }
            } else {
                Log.i(TAG, "install isEmpty");
                checkValid = true;
            }
            // A saved record whose versionCode equals the running version means the recorded
            // install finished. The code then deletes the downloaded APK, clears the upgrade
            // preferences, logs success with the record's model as updateType, and stores the new
            // version. Example: record 205 with installed 205 takes this path; record 205 with
            // installed 204 does nothing, because checkValid is false.
            if (info != null && info.versionCode > 0 && info.versionCode == pkgVer) {
                try {
                    String apkPath = UpgradeDownloadManager.getInstance(context).getCompletedFilePath(info.appKey);
                    Log.i(TAG, "UpgraderManagerpath: " + apkPath);
                    if (!TextUtils.isEmpty(apkPath) && new File(apkPath).exists()) {
                        new File(apkPath).delete();
                    }
                    UpgradePrefs.getInstance(context).clear();
                    Map<String, String> eventMap = new HashMap<>();
                    eventMap.put("appName", info.name);
                    eventMap.put("appKey", info.appKey);                   
                    eventMap.put("pkgName", this.packageName);
                    eventMap.put("curVersioncode", String.valueOf(pkgVer));
                    eventMap.put("updateType", String.valueOf(info.model));
                    UpgradeEventLogger.getInstance(context).logEvent(UpgradeLogSubmitter.EVENT_INSTALL_SUCCESS, eventMap);
                    InstallPrefs.getInstance(context).putString(currentInstallVerCodeKey, String.valueOf(pkgVer));
                } catch (Exception e) {
                    Log.i(TAG, "e: " + e.toString());
                }
            } else {
                // Only the missing-record case sets installPending; a readable record with a
                // different version leaves it false.
                if (checkValid) {
                    installPending = true;
                }
            }
        }

        // Registered with the constructor's context; this receiver wakes threads blocked in
        // waitForCleanEnd.
        IntentFilter filter = new IntentFilter("com.selsarix.optimizer.clean.action.end");
        context.registerReceiver(cleanEndReceiver, filter);
    }

    /**
     * Blocks the caller for at most 5000 ms, or until notifyInstallWaiters is called. An interrupt
     * only ends the wait early.
     */
    public static void waitForInstall() {
    	try {
	    	synchronized (UpgraderManager.installWaitLock) {
	    		UpgraderManager.installWaitLock.wait(5000);
    		}
    	}catch (InterruptedException e) {
    		e.printStackTrace();
		}
    }

    /**
     * Wakes every thread blocked in waitForInstall, because both methods synchronize on the same
     * static lock.
     */
    public static void notifyInstallWaiters() {
    	try {
    		synchronized (UpgraderManager.installWaitLock) {
    			UpgraderManager.installWaitLock.notifyAll();
    		}
    	}catch (Exception e) {
    		e.printStackTrace();
		}
    }

    /**
     * Runs only when the auto-installer's version code is below the fixed minimum. With the system
     * UID it installs the APK copied from assets directly. Otherwise, if a service for the
     * installer action exists, it asks that service to install and waits for the result. In both
     * paths the copied APK is deleted afterwards.
     */
    public static void checkAutoInstaller(Context context) {
        if (context == null) {
            return;
        }
        int ver = SystemUtils.getAppVersionCode(context, "com.elraro.autoinstaller");
        Log.i(TAG, "autoinstaller version: " + ver);
        if (ver < 2000011) {
            // When neither the system UID nor the installer service is available, nothing is
            // copied and only a log line is written.
            if (Process.myUid() == Process.SYSTEM_UID || SystemUtils.hasServiceForAction(UpgraderManager.context, "selsarix.intent.action.AUTOINSTALLER_SERVICE")) {
                String apkPath = SystemUtils.copyAssetFile(context, "auto_installer.apk", context.getFilesDir().getAbsolutePath());
                Log.i(TAG, "apkPath: " + apkPath);
                if (!TextUtils.isEmpty(apkPath) && new File(apkPath).exists()) {
                    if (Process.myUid() == Process.SYSTEM_UID) {
                        try {
                            if (!TextUtils.isEmpty(apkPath)) {
                                // The copied file passes through makeAccessible before its path
                                // goes to the silent installer.
                                FileChmodHelper.makeAccessible(apkPath, UpgraderManager.context);
                                SilentInstaller2.create(UpgraderManager.context).installAuto(apkPath, null);
                            } else {
                                Log.i(TAG, "copyAssetsFile failed");
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        try {
                            FileChmodHelper.makeAccessible(apkPath, UpgraderManager.context);
                            Intent it = new Intent("selsarix.intent.action.AUTOINSTALLER_SERVICE");
                            it.putExtra("apkfilepath", apkPath);
                            it.putExtra("pkgName", "com.elraro.autoinstaller");
                            it.setPackage("com.elraro.autoinstaller");
                            UpgraderManager.context.startService(it);                           
                            // Both filters are registered before the service can finish. The error
                            // filter requires senders to hold INSTALL_PACKAGES, so only such
                            // senders can deliver the error broadcast.
                            IntentFilter filter = new IntentFilter();
                            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
                            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
                            filter.addDataScheme("package");                            
                            IntentFilter errorFilter = new IntentFilter("com.selsarix.autoinstaller.error.receiver");
                            UpgraderManager.context.registerReceiver(UpgraderManager.getAutoInstallerReceiver(), filter);
                            UpgraderManager.context.registerReceiver(UpgraderManager.getAutoInstallerReceiver(), errorFilter, Manifest.permission.INSTALL_PACKAGES, null);                            
                            Log.i(TAG, "installWait");
                            // Blocks the current thread for up to 5 seconds. When it is reached
                            // from CheckUpgradeRunnable.run, that wait delays every check queued
                            // on the upgrader thread.
                            UpgraderManager.waitForInstall();
                            Log.i(TAG, "installWait end");
                            try {
                                // Empty catch: the receiver may already have unregistered itself
                                // in onReceive, and a second unregister throws
                                // IllegalArgumentException.
                                UpgraderManager.context.unregisterReceiver(UpgraderManager.getAutoInstallerReceiver());
                            } catch (Exception e) {
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Deletes the copied APK whether the install succeeded, failed or timed out.
                    try {
                        if (new File(apkPath).exists()) {
                            new File(apkPath).delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.i(TAG, "copyAssetsFile failed");
                }
            } else {
                Log.i(TAG, "checkAutoInstaller not support silent install");
            }
        }
    }

    /**
     * Resolves the manager through createInstance with the stored context, which returns the
     * existing instance, then wakes the cleanup waiters.
     */
    public static BroadcastReceiver cleanEndReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "cleanEndReceiver onReceive");
            UpgraderManager.createInstance(UpgraderManager.getContext()).notifyCleanEnd();
        }

    };

    public void notifyCleanEnd() {
        try {
            synchronized (cleanWaitLock) {
                cleanWaitLock.notifyAll();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Waits for at most 20 * 1000 = 20000 ms, or until notifyCleanEnd is called; an interrupt ends
     * the wait early.
     */
    public void waitForCleanEnd() {
        try {
            synchronized (cleanWaitLock) {
                cleanWaitLock.wait(20 * 1000);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final String getAppPackageName() {
        return getPackageName();
    }

    /**
     * Writes only when nothing is stored yet, so a baseline saved earlier is never overwritten
     * here; updating it is left to the success paths.
     */
    public final void checkSaveVerCode() {
        try {
            String curInstallVerCode = InstallPrefs.getInstance(context).getString(currentInstallVerCodeKey);
            int curVer = SystemUtils.getAppVersionCode(context, context.getPackageName());
            Log.i(TAG, "checkSaveVerCode curInstallVerCode: " + curInstallVerCode + ", curCode: " + curVer);
            if (TextUtils.isEmpty(curInstallVerCode)) {
                InstallPrefs.getInstance(context).putString(currentInstallVerCodeKey, String.valueOf(curVer));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Holds one queued or running check per app key. upgradingKeys records the keys in flight, and
     * completeListener removes a key and clears checkingUpgrade once no keys remain.
     */
    public static class CheckUpgradeRunnable implements Runnable {
    	public interface CheckUpgradeRunnableListener {
            public void onComplete(CheckUpgradeRunnable runnable);
        }

        /**
         * Every access in the shown code synchronizes on this list itself, so createIfAbsent and
         * completeListener exclude each other.
         */
        public static final List<String> upgradingKeys = new ArrayList<String>();

        public static final CheckUpgradeRunnableListener completeListener = new CheckUpgradeRunnableListener() {

            @Override
            public void onComplete(CheckUpgradeRunnable runnable) {
                // getUpgradingKeys returns the same list, so this lock is the same monitor that
                // createIfAbsent uses.
                synchronized (getUpgradingKeys()) {
                    getUpgradingKeys().remove(runnable.getAppKey());
                    if (getUpgradingKeys().isEmpty() && UpgraderManager.getInstance() != null) {
                        UpgraderManager.getInstance().checkingUpgrade = false;
                    }
                }
            }

        };

        /**
         * Returns null for a key that is already in flight, and checkUpgrade then posts nothing.
         * Example: two checkUpgrade("A") calls before the first run completes post only one
         * runnable.
         */
        public static CheckUpgradeRunnable createIfAbsent(String appKey) {
            synchronized (upgradingKeys) {
                if (upgradingKeys.contains(appKey)) {
                    return null;
                } else {
                    CheckUpgradeRunnable upgradeRunnable = new CheckUpgradeRunnable(appKey, completeListener);
                    upgradingKeys.add(appKey);
                    return upgradeRunnable;
                }
            }
        }

        public static List getUpgradingKeys() {
            return upgradingKeys;
        }

        public String appKey = null;
        public CheckUpgradeRunnableListener listener = null;

        public CheckUpgradeRunnable(String appKey, CheckUpgradeRunnableListener l) {
            this.appKey = appKey;
            this.listener = l;
        }

        public String getAppKey() {
            return appKey;
        }

        /**
         * Order matters: refresh the auto-installer, detect a finished self-upgrade, drop a stale
         * download record, and only then query the server, decide on a model and schedule the
         * exit.
         */
        @Override
        public void run() {
            UpgraderManager.initAutoInstaller(UpgraderManager.getAppContext());
            UpgraderManager.checkUpgradeSuccess(this.appKey);
            IUpgraderModel model = null;

            // A saved record for this app whose version is already installed is cleared. Example:
            // saved 300 with installed 300 or higher clears it; installed 299 keeps it. If the
            // version lookup throws, pkgcode stays -1 and the record is kept.
            UpgradeInfo saveApkInfo = DownloadRecordStore.getInstance().getUpgradeInfo(this.appKey);
            if (saveApkInfo != null && !TextUtils.isEmpty(saveApkInfo.packageName) && saveApkInfo.packageName.equals(UpgraderManager.getContext().getPackageName())) {
                long pkgcode = -1;
                try {
                    pkgcode = UpgraderManager.getContext().getPackageManager().getPackageInfo(UpgraderManager.createInstance(UpgraderManager.getContext()).getPackageName(), 0).versionCode;
                } catch (Exception e) {
                }
                if (pkgcode >= saveApkInfo.versionCode) {
                    DownloadRecordStore.getInstance().clear(this.appKey);
                }
            }

            if (SystemUtils.isNetworkAvailable(UpgraderManager.getContext())) {
                UpgradeInfo info = UpgraderManager.getServerLoader().checkServer(this.appKey);

                boolean isupdate = false;
                // For one specific package only, a system property value of "1" forces the
                // no-upgrade branch below.
                if (UpgraderManager.getContext().getPackageName().equals("com.elraro.movieplatform")) {
                    String flag = SkySystemProperties.getProperty("third.get.isHomePageDownloading");
                    Log.i("prop", "upgrademanager  flag: " + flag);
                    isupdate = flag.equals("1") ? true : false;
                }

                // Takes the no-upgrade path when the server returned nothing, named another
                // package, offered a version no newer than the installed one, or the property flag
                // is set. Example: installed 150 and server 150 gives the no-upgrade callback.
                if (info == null || TextUtils.isEmpty(info.packageName) || !info.packageName.equals(UpgraderManager.getContext().getPackageName()) ||
                        info.versionCode <= SystemUtils.getAppVersionCode(UpgraderManager.getAppContext(), UpgraderManager.getContext().getPackageName())
                        || isupdate) {
                    Log.i(TAG, "noUpgradeListener");
                    if (UpgraderManager.serviceCallbackListener != null) {
                        try {
                            UpgraderManager.serviceCallbackListener.callbackNoUpgrade();
                        } catch (RemoteException e) {
                            Log.i(TAG, e.toString());
                            e.printStackTrace();
                        }
                    } else {
                        Log.i(TAG, "noUpgradeListener null");
                    }
                } else {
                    Log.i(TAG, "verCode: " + info.versionCode + ", getV:" + SystemUtils.getAppVersionCode(UpgraderManager.getAppContext(), UpgraderManager.getContext().getPackageName()));

                    try {
                        // Once an upgrade is found for that same package, the property is set to
                        // "2"; any failure doing so is ignored.
                        if (UpgraderManager.getContext().getPackageName().equals("com.elraro.movieplatform")) {
                            Log.i("prop", "upgrademanager  setprop 2: " );
                            SkySystemProperties.setProperty("third.get.isHomePageDownloading","2");
                        }
                    } catch (Exception e) {
                    }
                    {
                        // Must run before the mask is read, because it may raise the failure count
                        // and set the mask for this version.
                        checkInstallErrorMask(info.versionCode);
                        int maskVer = UpgradePrefs.getInstance(UpgraderManager.getAppContext()).getInt(UpgraderManager.upgradeInstallMaskVersionCodeKey + this.appKey);
                        // Masking skips MODEL_ROGUE and applies only once a mask is stored. A
                        // server version above the mask resets both mask and count; an equal or
                        // lower version with 3 or more failures ends the run. Example: mask 210
                        // with count 3 skips server 210, while server 211 resets both and
                        // continues.
                        if (info.model != UpgradeInfo.MODEL_ROGUE && maskVer != 0) {
                            if (info.versionCode > maskVer) {
                                Log.i(TAG, "new upgrade clear mask");
                                UpgradePrefs.getInstance(UpgraderManager.getAppContext()).putInt(UpgraderManager.upgradeInstallMaskVersionCodeKey + this.appKey, 0);
                                UpgradePrefs.getInstance(UpgraderManager.getAppContext()).putInt(UpgraderManager.upgradeInstallErrorTimesKey + this.appKey, 0);
                            } else {
                                int errorTimes = UpgradePrefs.getInstance(UpgraderManager.getAppContext()).getInt(UpgraderManager.upgradeInstallErrorTimesKey + this.appKey);
                                if (errorTimes >= 3) {
                                    Log.i(TAG, "maskVer: " + maskVer + ", newVer: " + info.versionCode + ", errTimes: " + errorTimes);
                                    // The early return still completes the listener and schedules
                                    // the exit, as the end of run does, so the key leaves
                                    // upgradingKeys and later checks for it can be queued.
                                    if (this.listener != null) {
                                        this.listener.onComplete(this);
                                    }
                                    if (UpgraderManager.getUpgraderModelList().size() == 0) {
                                        UpgraderManager.getUpgraderHandler().removeCallbacks(UpgraderManager.getExitServiceRunnable());
                                        UpgraderManager.getUpgraderHandler().postDelayed(UpgraderManager.getExitServiceRunnable(), 2000);
                                    }
                                    return;
                                }
                            }
                        }
                    }
                    try {
                        Map<String, String> eventMap = new HashMap<>();
                        eventMap.put("appKey", this.appKey);
                        eventMap.put("appName", info.name);
                        eventMap.put("pkgName", info.packageName);
                        eventMap.put("versioncode", String.valueOf(info.versionCode));
                        eventMap.put("updateType", String.valueOf(info.model));
                        eventMap.put("description", info.description);
                        eventMap.put("curVersioncode", "" + SystemUtils.getAppVersionCode(UpgraderManager.getContext(), UpgraderManager.getContext().getPackageName()));
                        UpgradeEventLogger.getInstance(UpgraderManager.getAppContext()).logEvent(UpgradeLogSubmitter.EVENT_GET_NEW_INFO, eventMap);
                    } catch (Exception e) {
                        Log.i(TAG, "e: " + e.toString());
                    }

                    // A cached model is reused only when its info equals the server's and a
                    // package URL record exists for that info; otherwise it is stopped and
                    // evicted.
                    boolean newModel = false;
                    model = UpgraderModels.findCachedModel(this.appKey);
                    if (model != null) {
                        UpgradeInfo oldinfo = model.getUpgradeInfo();
                        PackageUrlInfo old_url = DownloadRecordStore.getInstance().getPackageURL(info);
                        if (!oldinfo.equals(info) || (old_url == null)) {
                            newModel = true;
                            model.onStop();
                            UpgraderModels.removeCachedModel(this.appKey);
                        }
                    } else {
                        newModel = true;
                    }
                    Log.i(TAG, "newModel: " + newModel);
                    if (newModel) {
                        // When the server's info differs from the saved record, the old download
                        // record is cleared before a new URL is fetched.
                        if (saveApkInfo != null && !info.equals(saveApkInfo)) {
                            // saved info differs from the server's, clear cache
                            DownloadRecordStore.getInstance().clear(this.appKey);
                        }
                        // If no URL can be fetched, nothing is saved and no new model is built
                        // from this info.
                        PackageUrlInfo _url = UpgraderManager.getServerLoader().checkPackageURL(info);
                        if (_url != null) {
                            DownloadRecordStore.getInstance().saveUpgradeInfo(this.appKey, info);
                            DownloadRecordStore.getInstance().savePackageURL(info, _url);
                            // The info and URL are saved first, and then a model is chosen for the
                            // info; it receives the callback listener before onCreate.
                            model = UpgraderModels.getModel(info);
                            if (model != null) {
                                model.setServiceCallbackListener(UpgraderManager.serviceCallbackListener);
                                model.onCreate(info, _url);
                            } else {
                                Log.i(TAG, "model is null");
                            }
                        }
                    }
                }
            } else {
                Log.i(TAG, "network disconnect");
            }

            // Removing before adding keeps one entry per model. Registering the manager as end
            // listener lets the model remove itself later through noticeCurrentUpgradeEnd.
            if (model != null) {
                if (UpgraderManager.getUpgraderModelList().contains(model)) {
                    UpgraderManager.getUpgraderModelList().remove(model);
                }
                model.registerUpgradeEndListener(UpgraderManager.getInstance());
                UpgraderManager.getUpgraderModelList().add(model);
                model.onResume();
            }

            if (this.listener != null) {
                this.listener.onComplete(this);
            }
            // When a run leaves no active model (no network, no upgrade, no URL), the service exit
            // is scheduled for 2 seconds later.
            if (UpgraderManager.getUpgraderModelList().size() == 0) {
                UpgraderManager.getUpgraderHandler().removeCallbacks(UpgraderManager.getExitServiceRunnable());
                UpgraderManager.getUpgraderHandler().postDelayed(UpgraderManager.getExitServiceRunnable(), 2000);
            }
        }

        /**
         * Counts a failed install for this key. The saved install record must belong to this
         * process's pid, be newer than the installed version, match the server's new version and
         * carry this app key. Example: record 220, installed 210, server 220, mask 0, count 0
         * gives mask 220 and count 1. The third such run reaches count 3, and run then skips this
         * version.
         */
        public void checkInstallErrorMask(int newVersionCode) {
            int curVer = SystemUtils.getAppVersionCode(UpgraderManager.getAppContext(), UpgraderManager.getAppContext().getPackageName());
            String json = UpgradePrefs.getInstance(UpgraderManager.getAppContext()).getString(UpgraderManager.upgradeInstallInfoKey);
            UpgradeInfo info = null;
            if (json != null) {
                try {
                    info = JSON.parseObject(json, UpgradeInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Acts only when the pid stored with the install record equals this process's pid.
            if (Process.myPid() == UpgradePrefs.getInstance(UpgraderManager.getAppContext()).getInt(UpgraderManager.upgradeInstallPidKey)) {
                if (info != null && info.versionCode > curVer && newVersionCode == info.versionCode) {
                    if (info.appKey != null && info.appKey.equals(this.appKey)) {
                        int errorTimes = UpgradePrefs.getInstance(UpgraderManager.getAppContext()).getInt(UpgraderManager.upgradeInstallErrorTimesKey + this.appKey);
                        int maskVer = UpgradePrefs.getInstance(UpgraderManager.getAppContext()).getInt(UpgraderManager.upgradeInstallMaskVersionCodeKey + this.appKey);
                        // A mask for a different version is replaced, and its failure count
                        // restarts from zero before being incremented.
                        if (maskVer != info.versionCode) {
                            maskVer = info.versionCode;
                            errorTimes = 0;
                        }
                        Log.i(TAG, "service pid equals maskVer: " + maskVer + ", times: " + errorTimes);
                        // The record and pid are removed, so each saved record is counted at most
                        // once; the downloaded APK is then deleted so it is not reused.
                        UpgradePrefs.getInstance(UpgraderManager.getAppContext()).remove(UpgraderManager.upgradeInstallInfoKey);
                        UpgradePrefs.getInstance(UpgraderManager.getAppContext()).remove(UpgraderManager.upgradeInstallPidKey);
                        UpgradePrefs.getInstance(UpgraderManager.getAppContext()).putInt(UpgraderManager.upgradeInstallErrorTimesKey + this.appKey, errorTimes + 1);
                        UpgradePrefs.getInstance(UpgraderManager.getAppContext()).putInt(UpgraderManager.upgradeInstallMaskVersionCodeKey + this.appKey, maskVer);
                        String apkPath = UpgradeDownloadManager.getInstance(UpgraderManager.getAppContext()).getCompletedFilePath(this.appKey);
                        if (apkPath != null && (new File(apkPath).exists())) {
                            Log.i(TAG, "delete install error apk");
                            new File(apkPath).delete();
                        }
                    }
                }
            }
        }

    }




    /**
     * Setting true schedules the exit runnable 3 seconds later if no model is active; setting
     * false cancels any pending exit. The runnable itself returns early while the flag is true.
     */
    @Override
    public void setServiceDetroy(boolean detroy) {
    	Log.i(TAG, "setServiceDetroy " + detroy);
        serviceDestroyed = detroy;
        if (detroy) {
            if (upgraderModelList.size() == 0) {
                upgraderHandler.removeCallbacks(exitServiceRunnable);
                upgraderHandler.postDelayed(exitServiceRunnable, 3000);
            }
        } else {
            upgraderHandler.removeCallbacks(exitServiceRunnable);
        }
    }

    /**
     * The flag is set before posting and cleared by completeListener when the last in-flight key
     * finishes.
     */
    @Override
    public void checkUpgrade(String appKey) {
        CheckUpgradeRunnable checkUpgradeRunnable = CheckUpgradeRunnable.createIfAbsent(appKey);
        if (checkUpgradeRunnable != null) {
            this.checkingUpgrade = true;
            UpgraderManager.upgraderHandler.post(checkUpgradeRunnable);
        }
    }

    public boolean checkingUpgrade = false;

    @Override
    public boolean isCheckingUpgrade() {
    	if (checkingUpgrade) {
    		return serviceDestroyed ? false : true;
    	} else {
    		return false;
    	}
    }

    @Override
    public void setIsDirectInstallBySilentUpgrade(boolean can) {
        ConfigManagerImpl.getInstance().setIsDirectInstallBySilentUpgrade(can);
    }

    public boolean isSilentInstallEnabled() {
        return ConfigManagerImpl.getInstance().getIsDirectInstallBySilentUpgrade();
    }

    /**
     * Null or empty maps are ignored. Non-empty maps go to the config and are also saved as JSON,
     * so getSaveHttpHeaders can restore them when the config has no headers.
     */
    @Override
    public void addHttpHeaders(Map<String, String> headers) {
        if (headers != null && headers.size() != 0) {
            ConfigManagerImpl.getInstance().addHttpHeaders(headers);
            try {
                UpgradePrefs.getInstance(context).putString(upgradeSaveHeaderInfoKey, JSON.toJSONString(headers));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Map<String, String> getHttpHeaders() {
        return ConfigManagerImpl.getInstance().getHttpHeaders();
    }

    @Override
    public void addAppActivity(String appKey, String activity) {
        ConfigManagerImpl.getInstance().addAppActivity(appKey, activity);
    }

    @Override
    public List<String> getAppActivities(String appKey) {
        return ConfigManagerImpl.getInstance().getAppActivities(appKey);
    }

    @Override
    public void addAppIconActivity(String appKey, String activity) {
        ConfigManagerImpl.getInstance().addAppIconActivity(appKey, activity);
    }

    @Override
    public String getAppIconActivity(String appKey) {
        return ConfigManagerImpl.getInstance().getAppIconActivity(appKey);
    }

    @Override
    public void setDebug(boolean debug) {
        ConfigManagerImpl.getInstance().setDebug(debug);
    }

    @Override
    public boolean getDebug() {
        return ConfigManagerImpl.getInstance().getDebug();
    }

    @Override
    public void setIsUseDefaultServer(boolean use) {
        ConfigManagerImpl.getInstance().setIsUseDefaultServer(use);
    }

    @Override
    public boolean getIsUseDefaultServer() {
        return ConfigManagerImpl.getInstance().getIsUseDefaultServer();
    }

    @Override
    public void setINoticeServiceExitListener(INoticeServiceExitListener listener) {
        noticeServiceExitListener = listener;
    }

    @Override
    public void setServiceCallbackListener(IUSUpgradeCallbackListener l) {
    	Log.i(TAG, "setNoUpgradeListener " + 1);
        if (l == null) {
        	Log.i(TAG, "setNoUpgradeListener null");
        }
        serviceCallbackListener = l;
    }

    /**
     * Installs an already downloaded package with the non-silent installer, but only when a URL
     * record exists and the file matches its md5; otherwise nothing happens. The finally block
     * schedules the exit 1 second later on every path, including the early return.
     */
    @Override
    public void doUpgradeM(String appKey, UpgradeInfo upgradeInfo) {
        try {
            if (upgradeInfo != null) {
                String path = DownloadRecordStore.getInstance().getDownloadedUpgradePackage(upgradeInfo);
                PackageUrlInfo _url = DownloadRecordStore.getInstance().getPackageURL(upgradeInfo);
                if (_url == null) {
                    return;
                }

                if (SystemUtils.isFileValid(path, _url.md5)) {
                    UpgraderInstallers.getUnSilentInstaller().install(upgradeInfo, path, upgradeInfo.action, new IUpgraderInstaller.UpgraderInstallerListener() {
                        @Override
                        public void onInstallStart(UpgradeInfo upgradeInfo, String path) {
                            Log.i(TAG, "doUpgradeM onInstallStart");
                        }

                        @Override
                        public void onInstallFailed(UpgradeInfo upgradeInfo, String path, int errorCode) {
                            Log.i(TAG, "doUpgradeM onInstallFailed: " + errorCode);
                        }
                    });
                }
            }

        } catch (Exception e) {
            Log.i(TAG, "doUpgradeM e: " + e.toString());
        } finally {
            if (upgraderModelList.size() == 0) {
                upgraderHandler.removeCallbacks(exitServiceRunnable);
                upgraderHandler.postDelayed(exitServiceRunnable, 1000);
            }
        }
    }

    /**
     * Returns the saved info only when the network is up, a saved info and URL exist, the
     * downloaded file matches its md5, and the server's current URL reports the same md5; every
     * other case, including any exception, returns null.
     */
    @Override
    public UpgradeInfo getUpgradeInfoM(String appKey) {
        try {
            if (!SystemUtils.isNetworkAvailable(getContext())) {
                return null;
            }

            UpgradeInfo saveApkInfo = DownloadRecordStore.getInstance().getUpgradeInfo(appKey);
            PackageUrlInfo _url = DownloadRecordStore.getInstance().getPackageURL(saveApkInfo);

            if (saveApkInfo == null || _url == null)
                return null;

            Log.i(TAG, "getUpgradeInfoM save info valid");

            String path = DownloadRecordStore.getInstance().getDownloadedUpgradePackage(saveApkInfo);
            boolean hasvalid = SystemUtils.isFileValid(path, _url.md5);

            if (!hasvalid)
                return null;

            Log.i(TAG, "getUpgradeInfoM hasvalid apk");

            UpgradeInfo serverInfo = UpgraderManager.getServerLoader().checkServer(appKey);
            if (serverInfo == null) {
                Log.i(TAG, "getUpgradeInfoM null server info return null");
                return null;
            }

            PackageUrlInfo _server_url = UpgraderManager.getServerLoader().checkPackageURL(serverInfo);
            if (_server_url == null) {
                Log.i(TAG, "getUpgradeInfoM null server _url return null");
                return null;
            }

            // Example: saved md5 X and server md5 Y returns null, so a download that no longer
            // matches the server is not offered.
            if (!_url.md5.equals(_server_url.md5)) {
                Log.i(TAG, "getUpgradeInfoM md5 not equals return null");
                return null;
            }

            return saveApkInfo;
        } catch (Exception e) {
            Log.i(TAG, "getUpgradeInfoM e: " + e.toString());
            return null;
        } finally {
            if (upgraderModelList.size() == 0) {
                upgraderHandler.removeCallbacks(exitServiceRunnable);
                upgraderHandler.postDelayed(exitServiceRunnable, 1000);
            }
        }
    }

    @Override
    public IUpgraderModelHandlerManager getUpgraderModelManager() {
        return UpgraderModels.getHandlerManager();
    }

    /**
     * Models not in the list are ignored; removing the last one schedules the exit 2 seconds
     * later.
     */
    @Override
    public void noticeCurrentUpgradeEnd(IUpgraderModel model) {
        if (model == null) {
            return;
        }
        Log.i(TAG, "noticeCurrentUpgradeEnd");
        if (upgraderModelList.contains(model)) {
            upgraderModelList.remove(model);
            Log.i(TAG, "upgraderModelList.size: " + upgraderModelList.size());
            if (upgraderModelList.size() == 0) {
                upgraderHandler.removeCallbacks(exitServiceRunnable);
                upgraderHandler.postDelayed(exitServiceRunnable, 2000);
            }
        }
    }

    /**
     * Returns null when nothing is saved or the JSON cannot be parsed; otherwise it returns the
     * restored map after logging each entry.
     */
    public Map<String, String> getSaveHttpHeaders() {
        Map<String, String> map = null;
        try {
            String json = UpgradePrefs.getInstance(context).getString(upgradeSaveHeaderInfoKey);
            if (TextUtils.isEmpty(json)) {
                return null;
            } else {
                map = JSON.parseObject(json, Map.class);
                if (map != null) {
                    String key = null;
                    String value = null;
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        key = entry.getKey();
                        value = entry.getValue();
                        Log.i(TAG, "getSaveHttpHeaders key: " + key + ", value: " + value);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Backs the manager with two HTTP calls through UpgradeApi: upgrade info for an app key with a
     * signature, and download info for an apkId and policyId.
     */
    public static class DefaultServerLoader implements ServerLoader{
    	private static final String REQUSET_HEADER_ACCEPT_ENCODING = "Accept-Encoding";
    	
    	public final String requestUpgradeInfo(String key) {
    		try {
	            // Headers from the config take precedence; the persisted copy is used only when
	            // the config has none.
	            Map<String, String> mapHttpHeader = UpgraderManager.createInstance(UpgraderManager.getContext()).getHttpHeaders();
	            if(mapHttpHeader == null || mapHttpHeader.size() == 0){
	                mapHttpHeader = UpgraderManager.createInstance(UpgraderManager.getContext()).getSaveHttpHeaders();
	            }
	            if (mapHttpHeader != null) {
	            	 // Accept-Encoding is removed from the map before it is used to build the
	            	 // request.
	            	 if (mapHttpHeader.containsKey(REQUSET_HEADER_ACCEPT_ENCODING)) {
	            		 mapHttpHeader.remove(REQUSET_HEADER_ACCEPT_ENCODING);
	            	 }

	                for (Map.Entry<String, String> entry : mapHttpHeader.entrySet()) {
	                    Log.i(TAG, entry.getKey() + ", " + entry.getValue());
	                }
	                // The signature input is the key followed by the cModel, cChip, cAppVersion
	                // and cPkg values in that fixed order, with absent headers skipped, hashed as
	                // MD5 over UTF-8. Example: key "k", cModel "m", cPkg "p" hashes "kmp".
	                StringBuilder builder = new StringBuilder();
	                builder.append(key);
	                if (mapHttpHeader.containsKey("cModel")) {
	                    builder.append(mapHttpHeader.get("cModel"));
	                }
	                
	                if (mapHttpHeader.containsKey("cChip")) {
	                    builder.append(mapHttpHeader.get("cChip"));
	                }
	                
	                if (mapHttpHeader.containsKey("cAppVersion")) {
	                    builder.append(mapHttpHeader.get("cAppVersion"));
	                }
	                
	                if (mapHttpHeader.containsKey("cPkg")) {
	                    builder.append(mapHttpHeader.get("cPkg"));
	                }
	                
	                String str = Md5Utils.md5OfStringCharset(builder.toString(), "utf-8");
	                final String res = HttpServiceManager.Companion.call(UpgradeApi.Companion.create(mapHttpHeader).getUpgradeInfo(key, str));
	                return res;
	            }
	        } catch (Exception e) {
	            Log.i(TAG, "get info err: " + e.toString());
	        }

	        // Returns null when no headers are available at all or the request throws.
	        return null;
    	}
    	
        /**
         * Parses the outer JSON. Result 1 with a data object builds an UpgradeInfo; any other
         * result means no upgrade for the key and clears its saved download state.
         */
        @Override
        public UpgradeInfo checkServer(String appKey) {
            UpgradeInfo info = null;
            final String data = requestUpgradeInfo(appKey);
            Log.i(TAG, "result: " + data);
            if (!TextUtils.isEmpty(data)) {
                JSONObject obj = null;
                try {
                    obj = JSON.parseObject(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (obj != null) {
                    int resultCode = obj.getInteger("result");
                    Log.i(TAG, "result code: " + resultCode);
                    if (resultCode == 1) {
                        String resultMsg = obj.getString("data");
                        if (!TextUtils.isEmpty(resultMsg)) {
                            JSONObject _obj = null;
                            try {
                                _obj = JSON.parseObject(resultMsg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (_obj != null) {
                                Log.i(TAG, "_obj: " + _obj.toString());
                                info = new UpgradeInfo();
                                info.appKey = appKey;
                                try {
                                    info.apkId = _obj.getLong("apkId");
                                } catch (Exception e) {

                                }

                                try {
                                    info.policyId = _obj.getLong("policyId");
                                } catch (Exception e) {

                                }
                                try {
                                    int mdl = _obj.getInteger("updateType");
                                    // Maps updateType: 0 becomes silent when the installer service
                                    // exists or the app holds install permission, and common
                                    // otherwise; 1 is force, 2 rogue, 3 common, 4 rogue home; any
                                    // other value falls back to common. A parse failure leaves the
                                    // model at its default.
                                    switch (mdl) {
                                        case 0:
                                            if (SystemUtils.hasServiceForAction(UpgraderManager.getAppContext(), "selsarix.intent.action.AUTOINSTALLER_SERVICE") || SystemUtils.hasInstallPermission(UpgraderManager.getAppContext())) {
                                                info.model = UpgradeInfo.MODEL_SILENT;
                                            } else {
                                                Log.i(TAG, "not support silent install change common");
                                                info.model = UpgradeInfo.MODEL_COMMON;
                                            }
                                            break;

                                        case 1:
                                            info.model = UpgradeInfo.MODEL_FORCE;
                                            break;

                                        case 2:
                                            info.model = UpgradeInfo.MODEL_ROGUE;
                                            break;

                                        case 3:
                                            info.model = UpgradeInfo.MODEL_COMMON;
                                            break;

                                        case 4:
                                            info.model = UpgradeInfo.MODEL_ROGUE_HOME;
                                            break;
                                        default:
                                            info.model = UpgradeInfo.MODEL_COMMON;
                                            break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // A service package whose model is not silent yields null, so the
                                // check treats it as no upgrade.
                                if (info.packageType == UpgradeInfo.PACKAGE_SERVICE && info.model != UpgradeInfo.MODEL_SILENT) {
                                    Log.i(TAG, "service and not support unSinlent install");
                                    info = null;
                                    return info;
                                }
                                try {
                                    // Each numeric field is parsed in its own try, so one
                                    // malformed value keeps its default without dropping the rest.
                                    info.versionCode = Integer.valueOf(_obj.getString("verCode"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                
                                try {
                                    info.forceClear = Integer.valueOf(_obj.getString("forceClear"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                
  
                                try {
                                    info.fileSize = _obj.getLong("fileSize");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                               
                                //升级间隔
                                try {
                                    info.periodTime = Integer.valueOf(_obj.getString("upgradeLimitTime"));
                                    // The period is also saved under its own preference key for
                                    // readers outside this method.
                                    UpgradePrefs.getInstance(UpgraderManager.getAppContext()).putInt("upgrade_period_time", info.periodTime);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                
                                
                                info.versionName = _obj.getString("verName");
                                info.description = _obj.getString("updateInfo");
                                info.packageName = _obj.getString("package");
                                info.icon = _obj.getString("icon");
                                info.name = _obj.getString("name");
                                String action = _obj.getString("action");
                                if (!TextUtils.isEmpty(action)) {
                                    info.action = XIntent.fromJSON(action);
                                }
                            }
                        }
                    } else {
                        // Any non-1 result cancels the download, deletes the saved APK, evicts the
                        // cached model and clears the record for this key.
                        obj.getString("msg");
                        UpgradeInfo saveApkInfo = DownloadRecordStore.getInstance().getUpgradeInfo(appKey);
                        if (saveApkInfo != null) {
                            String apkPath = DownloadRecordStore.getInstance().getDownloadedUpgradePackage(saveApkInfo);
                            try {
                                UpgradeDownloadManager.getInstance(UpgraderManager.getAppContext()).cancelDownload(saveApkInfo.appKey);
                                if (!TextUtils.isEmpty(apkPath) && (new File(apkPath).exists())) {
                                    FileChmodHelper.makeAccessible(apkPath, UpgraderManager.getAppContext());
                                    new File(apkPath).delete();
                                }
                            } catch (Exception e) {
                                Log.i(TAG, e.toString());
                            }

                            if (UpgraderModels.findCachedModel(appKey) != null) {
                                UpgraderModels.removeCachedModel(appKey);
                            }
                            DownloadRecordStore.getInstance().clear(appKey);
                            Log.i(TAG, "no update, clear save msg. appKey: " + appKey);
                        } else {
                            Log.i(TAG, "saveApkInfo is null, appKey: " + appKey);
                        }
                    }
                }
            }

            if (info == null) {
                return null;
            }

            return info;
        }

        /**
         * Requests download info for the info's apkId and policyId. It returns null on an empty
         * response, unparsable JSON, a non-1 result or missing data; otherwise it fills md5, url
         * and urlEx from the MD5, url and urlEx keys.
         */
        @Override
        public PackageUrlInfo checkPackageURL(UpgradeInfo info) {
            PackageUrlInfo _url = null;
            String data;
    		try {
	            Map<String, String> mapHttpHeader = UpgraderManager.createInstance(UpgraderManager.getContext()).getHttpHeaders();
	            if(mapHttpHeader == null || mapHttpHeader.size() == 0){
	                mapHttpHeader = UpgraderManager.createInstance(UpgraderManager.getContext()).getSaveHttpHeaders();
	            }
	            
	            if (mapHttpHeader != null) {
	            	 if (mapHttpHeader.containsKey(REQUSET_HEADER_ACCEPT_ENCODING)) {
	            		 mapHttpHeader.remove(REQUSET_HEADER_ACCEPT_ENCODING);
	            	 }
	            }
	            
	            // Unlike requestUpgradeInfo, this request is made even when no headers are
	            // available, with a null map.
	            data = HttpServiceManager.Companion.call(UpgradeApi.Companion.create(mapHttpHeader).getDownloadInfo(String.valueOf(info.apkId), String.valueOf(info.policyId)));
	        } catch (Exception e) {
	            e.printStackTrace();
	            data = null;
	        }
            Log.i(TAG, "checkPackageURL result: " + data);

            if (TextUtils.isEmpty(data)) {
                return null;
            } else {
                JSONObject obj = null;
                try {
                    obj = JSON.parseObject(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (obj == null) {
                    return null;
                }

                int result = obj.getInteger("result");
                Log.i(TAG, "result code: " + result);
                if (result == 1) {
                    String data2 = obj.getString("data");
                    if (!TextUtils.isEmpty(data2)) {
                        JSONObject _data = null;
                        try {
                            _data = JSON.parseObject(data2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (_data != null) {
                            Log.i(TAG, "url _obj: " + _data.toString());
                            _url = new PackageUrlInfo();
                            _url.md5 = _data.getString("MD5");
                            _url.url = _data.getString("url");
                            _url.urlEx = _data.getString("urlEx");
                        }
                    }
                } else {
                    obj.getString("msg");
                }
            }

            return _url;
        }
    }

}
