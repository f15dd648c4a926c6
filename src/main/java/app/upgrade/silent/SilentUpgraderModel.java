/*
 * Runs one silent upgrade session for a single UpgradeInfo on its own model thread. onCreate
 * stores the info and package URL config, builds the thread and registers with the proxy, so it
 * must come before onResume, which starts the thread that calls run. run reuses a stored package
 * whose md5 matches or else downloads it in up to two attempts, optionally asking for storage
 * cleanup first. It then waits for a suitable moment for app packages and passes the file to the
 * silent installer. The inner downloader listener writes errorCode, which run reads after each
 * attempt, and logs download events.
 */
package app.upgrade.silent;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import upgrade.install.UpgraderInstallers;
import app.upgrade.install.UpgradePrefs;
import app.upgrade.install.SystemUtils;
import app.upgrader.downloader.DownloaderHolder;
import app.upgrader.helper.DownloadRecordStore;
import upgrade.log.UpgradeEventLogger;
import upgrade.log.UpgradeLogSubmitter;
import upgrade.model.UpgraderModels;

import com.alibaba.fastjson.JSON;
import com.selsarix.libs.upgrader.R;
import com.selsarix.libs.upgrader.core.UpgradeInfo;
import com.selsarix.libs.upgrader.core.UpgraderManager;
import com.obvevo.home.ipc.JObject;
import com.selsarix.libs.upgrader.core.downloader.UpgradeDownloadException;
import com.selsarix.libs.upgrader.core.downloader.UpgraderDownloaderListener;
import com.selsarix.libs.upgrader.core.downloader.data.DownloadError;
import com.selsarix.libs.upgrader.core.downloader.data.ProcessInfo;
import com.selsarix.libs.upgrader.core.downloader.data.TableDownload;
import com.selsarix.libs.upgrader.core.installer.IUpgraderInstaller;
import com.selsarix.libs.upgrader.core.model.IUpgraderModel;
import com.selsarix.libs.upgrader.core.model.IUpgraderModelManualSupport;
import com.selsarix.libs.upgrader.core.model.silent.ISilentUpgraderModel;
import com.selsarix.libs.upgrader.core.model.silent.SilentUpgraderModelListener;
import com.selsarix.libs.upgrader.runtime.service.IUSUpgradeCallbackListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the runnable of its own model thread, so run executes off the caller's thread while
 * stop, doUpgradeM and getUpgradeInfoM may be called from other threads.
 */
public class SilentUpgraderModel implements ISilentUpgraderModel,
        IUpgraderModel.UpgraderModelThread.UpgraderModelThreadRunnable,
        IUpgraderModelManualSupport {

    protected static final String TAG = "silentModel";

    /**
     * Supplies url, urlEx and md5 for downloading and for every validity check; when null, run
     * ends the session at once.
     */
    public UpgraderManager.PackageUrlInfo upgraderConfig = null;
    public UpgradeInfo upgradeInfo = null;
    /**
     * Created in onCreate and dereferenced without a null check by onResume and onStop, so
     * onCreate has to run first.
     */
    public IUpgraderModel.UpgraderModelThread modelThread = null;
    /**
     * Set through the proxy and may be null; it is only used for the no-space notice and inside
     * isTopActivityOf.
     */
    public SilentUpgraderModelListener listener;
    // last download error code, -1 when none was reported
    public int errorCode = -1;
    /**
     * Assigned in run once the download phase ends, whether the package was downloaded or reused.
     */
    public UpgradeInfo runningInfo;
    /**
     * Reset at the start of each run and set by doUpgradeM; waitForIdle returns as soon as it sees
     * it true in most branches.
     */
    public boolean upgradeFinished = false;
    /**
     * Read by stop under the instance lock to decide whether there is a download to cancel.
     */
    public boolean downloading = false;
    public IUpgraderModel.UpgradeEndListener upgradeEndListener;
    public IUSUpgradeCallbackListener serviceCallbackListener;

    /**
     * Registered for this appKey only while the download loop runs; the finally block in run
     * unregisters it.
     */
    public UpgraderDownloaderListener downloaderListener = new UpgraderDownloaderListener() {
        @Override
        public void onError(DownloadError e) {
            try {
                // Stored before anything else so run's retry loop can read the cause once
                // startDownloadApk returns an empty path.
                errorCode = e.errcode;
                // -1004 / -1002: network errors, -1000: no storage space
                if (errorCode == -1004 || errorCode == -1002) {
                    // Logs a download-failed event with the network-disconnect reason; no listener
                    // notice is sent for this case.
                    String failedReason = UpgraderManager.getContext().getString(R.string.upgrade_net_disconnect);
                    Map<String, String> params = new HashMap<>();
                    params.put("appKey", upgradeInfo.appKey);
                    params.put("appName", upgradeInfo.name);
                    params.put("pkgName", upgradeInfo.packageName);
                    params.put("versioncode", String.valueOf(upgradeInfo.versionCode));
                    params.put("updateType", String.valueOf(upgradeInfo.model));
                    params.put("failedReason", failedReason);
                    params.put("curVersioncode", "" + SystemUtils.getAppVersionCode(UpgraderManager.getContext(), UpgraderManager.getContext().getPackageName()));
                    UpgradeEventLogger.getInstance(UpgraderManager.getContext()).logEvent(UpgradeLogSubmitter.EVENT_DOWNLOAD_FAILED, params);
                } else if (errorCode == -1000) {
                    // The user is told only when an activity of the app being upgraded is on top;
                    // the size is cast to int and divided by 1024 twice, e.g. 52428800 becomes 50.
                    if (listener != null && upgradeInfo != null && isTopActivityOf(upgradeInfo.appKey))
                        listener.onDownloadNoSpace((int) upgradeInfo.fileSize / 1024 / 1024);
                    String failedReason = UpgraderManager.getContext().getString(R.string.upgrade_download_error_no_space);
                    Map<String, String> params = new HashMap<>();
                    params.put("appKey", upgradeInfo.appKey);
                    params.put("appName", upgradeInfo.name);
                    params.put("pkgName", upgradeInfo.packageName);
                    params.put("versioncode", String.valueOf(upgradeInfo.versionCode));
                    params.put("updateType", String.valueOf(upgradeInfo.model));
                    params.put("failedReason", failedReason);
                    params.put("curVersioncode", "" + SystemUtils.getAppVersionCode(UpgraderManager.getContext(), UpgraderManager.getContext().getPackageName()));
                    UpgradeEventLogger.getInstance(UpgraderManager.getContext()).logEvent(UpgradeLogSubmitter.EVENT_DOWNLOAD_FAILED, params);
                }
            } catch (Exception exp) {
                // Any exception while building or logging the event is logged here and never
                // reaches the downloader.
                Log.i(TAG, "e: " + exp.toString());
            }
        }

        @Override
        public void onProcessInfo(ProcessInfo info) {

        }

        @Override
        public void onPrepare(ProcessInfo info) {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onFinish() {
            // Logs a download-success event with the same fields as the failure events, minus
            // failedReason.
            try {
                Map<String, String> params = new HashMap<>();
                params.put("appKey", upgradeInfo.appKey);
                params.put("appName", upgradeInfo.name);
                params.put("pkgName", upgradeInfo.packageName);
                params.put("versioncode", String.valueOf(upgradeInfo.versionCode));
                params.put("updateType", String.valueOf(upgradeInfo.model));
                params.put("curVersioncode", "" + SystemUtils.getAppVersionCode(UpgraderManager.getContext(), UpgraderManager.getContext().getPackageName()));
                UpgradeEventLogger.getInstance(UpgraderManager.getContext()).logEvent(UpgradeLogSubmitter.EVENT_DOWNLOAD_SUCCESS, params);
            } catch (Exception exp) {
                Log.i(TAG, "e: " + exp.toString());
            }
        }

        @Override
        public void onDelete() {

        }
    };

    @Override
    public void doUpgradeM(String appKey, UpgradeInfo uinfo) {
        // Marks the session finished only when both the key and the info match the current
        // session, which lets waitForIdle stop waiting.
        if (appKey.equals(upgradeInfo.appKey) && uinfo.equals(upgradeInfo)) {
            synchronized (this) {
                upgradeFinished = true;
            }
        }
    }

    @Override
    public UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    @Override
    public UpgradeInfo getUpgradeInfoM(String appKey) {
        // Returns the stored info only when its downloaded package exists and matches the recorded
        // md5, so null means no install-ready package for this key.
        synchronized (this) {
            UpgradeInfo info = DownloadRecordStore.getInstance().getUpgradeInfo(appKey);
            if (info != null) {
                String packagePath = DownloadRecordStore.getInstance().getDownloadedUpgradePackage(info);
                UpgraderManager.PackageUrlInfo urlInfo = DownloadRecordStore.getInstance().getPackageURL(info);
                if (urlInfo != null && SystemUtils.isFileValid(packagePath, urlInfo.md5)) {
                    return info;
                }
            }
            return null;
        }
    }

    @Override
    public void onCreate(UpgradeInfo uinfo, UpgraderManager.PackageUrlInfo pinfo) {
        this.upgradeInfo = uinfo;
        this.upgraderConfig = pinfo;
        this.modelThread = new IUpgraderModel.UpgraderModelThread(this);
        // Registering hands this session the proxy's current listener.
        SilentUpgraderModelProxy.proxy.putSession(this.upgradeInfo, this);
    }

    @Override
    public void onResume() {
        this.modelThread.start();
    }

    @Override
    public void onStop() {
        // Removing the session first also clears its listener; the call then stops the thread and
        // waits for it to finish.
        SilentUpgraderModelProxy.proxy.removeSession(upgradeInfo);
        this.modelThread.stopThread();
        this.modelThread.waitForThread();
    }

    @Override
    public void registerUpgradeEndListener(IUpgraderModel.UpgradeEndListener listener) {
        this.upgradeEndListener = listener;
    }

    @Override
    public void run() {
        // Cleared so a doUpgradeM from an earlier run does not cut short this run's wait.
        synchronized (this) {
            upgradeFinished = false;
        }
        Log.i(TAG, "silent run");
        // Cleared so a stale error from an earlier run does not steer the retry decisions below.
        this.errorCode = -1;
        // Without config or info there is nothing to do; the end listener is told so the caller
        // can move on.
        if (upgraderConfig == null || upgradeInfo == null) {
            if (upgradeEndListener != null) upgradeEndListener.noticeCurrentUpgradeEnd(SilentUpgraderModel.this);
            return;
        }
        Log.i(TAG, "silent forceClear: " + upgradeInfo.forceClear);
        String apkPath = DownloadRecordStore.getInstance().getDownloadedUpgradePackage(upgradeInfo);
        String url = upgraderConfig.url;
        String urlEx = upgraderConfig.urlEx;
        // Downloads only when the stored package path is missing or fails the md5 check; otherwise
        // the stored file is installed as is.
        if (!SystemUtils.isFileValid(apkPath, upgraderConfig.md5)) {
            Log.i(TAG, "apkFile: " + apkPath);
            // With no network the session ends right away instead of making attempts that cannot
            // succeed.
            if (!SystemUtils.isNetworkAvailable(UpgraderManager.getContext())) {
                Log.i(TAG, "silent net error return");
                if (upgradeEndListener != null) upgradeEndListener.noticeCurrentUpgradeEnd(SilentUpgraderModel.this);
                return;
            } else {
                try {
                    // When forceClear is 1 and cleanup is needed for this file size, the cleaner
                    // is launched and the thread blocks until cleanup ends, but only if the launch
                    // succeeded.
                    if (upgradeInfo.forceClear == 1 && SystemUtils.needsCleanup(upgradeInfo.fileSize)) {
                        boolean startService = SystemUtils.startCleanerActivity(UpgraderManager.getContext());
                        Log.i(TAG, "startClean download " + startService);
                        if (startService)
                            UpgraderManager.createInstance(UpgraderManager.getContext()).waitForCleanEnd();
                    }
                    synchronized (this) {
                        this.downloading = true;
                    }
                    // up to two download attempts
                    for (int i = 0; i < 2; ++i) {
                        // Registered again on each attempt so onError updates errorCode for this
                        // attempt.
                        DownloaderHolder.getDownloader().registerUpgradeDownloaderListener(this.upgradeInfo.appKey, downloaderListener);
                        apkPath = DownloaderHolder.getDownloader().startDownloadApk(this.upgradeInfo.appKey, url, urlEx, this.upgraderConfig.md5);
                        Log.i(TAG, "download apkFile: " + apkPath + ", urlEx: " + urlEx);
                        if (!TextUtils.isEmpty(apkPath)) {
                            // Persisting the path lets getUpgradeInfoM and later runs reuse the
                            // file without downloading again.
                            DownloadRecordStore.getInstance().saveDownloadedUpgradePackage(upgradeInfo, apkPath);
                            break;
                        } else if (errorCode == -1002 || errorCode == -1004 || errorCode == -1000) {
                            // network or storage errors: retrying will not help
                            break;
                        } else if (i == 1) {
                            // Second attempt failed with some other error: the event reason is md5
                            // failure for -1001 and unknown otherwise, and the download is
                            // cancelled.
                            String failedReason;
                            // -1001: md5 check failed
                            if (errorCode == -1001) {
                                failedReason = UpgraderManager.getContext().getString(R.string.upgrade_check_md5_error);
                            } else {
                                failedReason = UpgraderManager.getContext().getString(R.string.upgrade_download_unknown_error);
                            }
                            Map<String, String> params = new HashMap<>();
                            params.put("appKey", upgradeInfo.appKey);
                            params.put("appName", upgradeInfo.name);
                            params.put("pkgName", upgradeInfo.packageName);
                            params.put("versioncode", String.valueOf(upgradeInfo.versionCode));
                            params.put("updateType", String.valueOf(upgradeInfo.model));
                            params.put("failedReason", failedReason);
                            params.put("curVersioncode", "" + SystemUtils.getAppVersionCode(UpgraderManager.getContext(), UpgraderManager.getContext().getPackageName()));
                            UpgradeEventLogger.getInstance(UpgraderManager.getContext()).logEvent(UpgradeLogSubmitter.EVENT_DOWNLOAD_FAILED, params);
                            DownloaderHolder.getDownloader().cancelDownload(upgradeInfo.appKey);
                        } else {
                            // First attempt failed with some other error: when the saved download
                            // record is not yet https and its alternate URL is valid, a -1001
                            // flips the record to https and saves it before the second attempt.
                            UpgradePrefs tSP = UpgradePrefs.getInstance(UpgraderManager.getContext());
                            String tJson = tSP.getString(upgradeInfo.appKey);
                            Log.i(TAG, "download tJson: " + tJson);
                            if (!TextUtils.isEmpty(tJson)) {
                                TableDownload tDownload = JObject.parseJObject(tJson, TableDownload.class);
                                if (tDownload != null && !tDownload.isHttpsdownload() && tDownload.isUrlExValid()) {
                                    if (errorCode == -1001) {
                                        tDownload.setHttpsdownload(true);
                                        tSP.putString(upgradeInfo.appKey, JSON.toJSONString(tDownload));
                                    }
                                }
                            }
                        }
                    }
                } catch (UpgradeDownloadException e) {
                    // The exception ends the loop; the md5 check below then ends the session if no
                    // valid file exists.
                    e.printStackTrace();
                } finally {
                    // Unregistered in every outcome so later downloader callbacks for this key no
                    // longer reach this session.
                    DownloaderHolder.getDownloader().registerUpgradeDownloaderListener(this.upgradeInfo.appKey, null);
                }
            }
        }
        synchronized (this) {
            this.runningInfo = this.upgradeInfo;
            this.downloading = true;
        }
        // Single gate for every path: a failed, cancelled or corrupt download all end the session
        // here.
        if (!SystemUtils.isFileValid(apkPath, upgraderConfig.md5)) {
            if (upgradeEndListener != null) upgradeEndListener.noticeCurrentUpgradeEnd(SilentUpgraderModel.this);
            return;
        }
        // Only package types 1 and 2 go on to install; any other type returns here.
        switch (this.upgradeInfo.packageType) {
            case 1:
            case 2:
                break;
            default:
                return;
        }
        // package type 1 waits until the device is idle before installing
        if (this.upgradeInfo.packageType == UpgradeInfo.PACKAGE_APP) {
            waitForIdle();
        }
        Log.i(TAG, "silent install");
        // Cleanup is checked again before install, since the wait may have taken long enough for
        // storage to change.
        if (this.upgradeInfo.forceClear == 1 && SystemUtils.needsCleanup(upgradeInfo.fileSize)) {
            boolean startService = SystemUtils.startCleanerActivity(UpgraderManager.getContext());
            Log.i(TAG, "startClean install " + startService);
            if (startService)
                UpgraderManager.createInstance(UpgraderManager.getContext()).waitForCleanEnd();
        }
        // Only a failed install notifies the end listener from here; the start callback does
        // nothing.
        UpgraderInstallers.getSilentInstaller().install(this.upgradeInfo, apkPath, this.upgradeInfo.action, new IUpgraderInstaller.UpgraderInstallerListener() {
            @Override
            public void onInstallFailed(UpgradeInfo upgradeInfo, String apkPath, int errorCode) {
                if (upgradeEndListener != null) upgradeEndListener.noticeCurrentUpgradeEnd(SilentUpgraderModel.this);
                else if (upgradeEndListener != null) upgradeEndListener.noticeCurrentUpgradeEnd(SilentUpgraderModel.this);
            }

            @Override
            public void onInstallStart(UpgradeInfo upgradeInfo, String apkPath) {

            }
        });
    }

    @Override
    public void setServiceCallbackListener(IUSUpgradeCallbackListener listener){this.serviceCallbackListener = listener;}

    @Override
    public void setSilentUpgraderModelListener(SilentUpgraderModelListener listener) {
        this.listener = listener;
    }

    @Override
    public void stop() {
        synchronized (this) {
            // Cancels only when run has set downloading; before that there is no download for this
            // key to cancel.
            if (downloading)DownloaderHolder.getDownloader().cancelDownload(upgradeInfo.appKey);
        }
    }

    /**
     * Polls every 2 seconds until one exit condition holds; an interrupt is printed and the
     * polling goes on. For one specific host package it returns only when the home shell check
     * passes. For any other non-empty name except a second specific package it returns when silent
     * install is enabled, the upgrade was marked finished, direct install applies or the app is
     * not in the foreground. Otherwise (an empty name or that second package) being on the
     * launcher also counts.
     */
    public final void waitForIdle() {
        while (true) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Direct install needs a non-system user, API 21 or higher and the service reporting
            // that the app is not in the foreground.
            boolean directInstall = !SystemUtils.isSystemUser() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isAppInBackground();

            boolean isAppOnForeground = UpgraderModels.isCurrentAppTop(UpgraderManager.getContext());
            boolean isHome = UpgraderModels.isLauncherApp(UpgraderManager.getContext());
            boolean IsDirectInstallBySilentUpgrade = UpgraderManager.createInstance(UpgraderManager.getContext()).isSilentInstallEnabled();

            Log.i(TAG, "directInstall: " + directInstall + ", isAppOnForeground: " + isAppOnForeground + ", isHome: " + isHome + ", IsDirectInstallBySilentUpgrade: " + IsDirectInstallBySilentUpgrade);

            String pkgName = UpgraderManager.createInstance(UpgraderManager.getContext()).getPackageName();
            if (!TextUtils.isEmpty(pkgName) && pkgName.equals("com.obbetia.tv")) {
                boolean isTVUpgrade = UpgraderModels.isHomeShell(UpgraderManager.getContext());
                Log.i(TAG, "isTVUpgrade: " + isTVUpgrade);
                if (isTVUpgrade) {
                    return;
                }
            } else if (!TextUtils.isEmpty(pkgName) && !pkgName.equals("com.elraro.movieplatform")) {
                if (IsDirectInstallBySilentUpgrade || upgradeFinished || directInstall || !isAppOnForeground) {
                    return;
                }
            } else if (IsDirectInstallBySilentUpgrade || upgradeFinished || directInstall || !(isAppOnForeground || isHome)) {
                return;
            }
        }
    }

    /**
     * Returns true when no service callback is set or the call throws, so direct install is not
     * blocked by a missing callback.
     */
    public final boolean isAppInBackground() {
        boolean isAppForceGround = true;
        try {
            if (this.serviceCallbackListener != null) {
                isAppForceGround = !this.serviceCallbackListener.isAppForeGround();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAppForceGround;
    }

    /**
     * Returns true only when a listener is set and either the app has no activity list and the
     * current app is on top, or the top activity name is in that list; a null key gives false.
     */
    public final boolean isTopActivityOf(String appKey) {
        boolean vret = false;
        if (appKey == null) return vret;
        List<String> list = UpgraderManager.createInstance(UpgraderManager.getContext()).getAppActivities(appKey);
        if (list == null) {
            try {
                if (UpgraderModels.isCurrentAppTop(UpgraderManager.getContext())) {
                    if (listener != null) {
                        vret = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String activity = UpgraderModels.getTopActivityName(UpgraderManager.getContext());
            if (activity != null) {
                if (list.contains(activity)) {
                    if (listener != null) {
                        vret = true;
                    }
                }
            }
        }
        return vret;
    }

}
