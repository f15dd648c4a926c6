/*
 * Runs one upgrade session for an app. onCreate stores the upgrade and its package URL and
 * registers the model with the shared proxy. onResume starts a worker that waits for the app to
 * come to the front and then asks the listener whether to show the upgrade dialog. Dialog
 * callbacks, download and install then report to that listener unless the user has exited. The
 * flags startingShowDialog, dialogShowing, downloading and installing mark which phases are
 * active, and a phase that ends with the other flags clear tells the end listener that the session
 * is over.
 */
package app.upgrade.roguehome;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.upgrader.downloader.DownloaderHolder;
import upgrade.install.UpgraderInstallers;
import upgrade.log.UpgradeEventLogger;
import upgrade.log.UpgradeLogSubmitter;
import upgrade.model.UpgraderModels;
import app.upgrader.helper.DownloadRecordStore;
import app.upgrade.install.SystemUtils;
import app.upgrade.install.UpgradePrefs;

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
import com.selsarix.libs.upgrader.core.model.roguehome.IRogueHomeUpgraderModel;
import com.selsarix.libs.upgrader.core.model.roguehome.RogueHomeUpgraderModelListener;
import com.selsarix.libs.upgrader.runtime.service.IUSUpgradeCallbackListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RogueHomeUpgraderModel implements IRogueHomeUpgraderModel, IUpgraderModel.UpgraderModelThread.UpgraderModelThreadRunnable {
    public UpgradeInfo upgradeInfo = null;
    public UpgraderManager.PackageUrlInfo packageUrl = null;
    /**
     * Set by stop() to end the foreground polling loop early; run() resets it to false each time
     * it starts.
     */
    public boolean stopped = false;
    /**
     * Set by setUserExitUpgrade; while true, download and install events are no longer forwarded
     * to rogueHomeListener. Only run() clears it.
     */
    public boolean userExited = false;
    public boolean dialogShowing = false;
    public boolean downloading = false;
    public boolean installing = false;
    /**
     * True for the whole time run() is deciding whether to show the dialog; dialogDisMiss returns
     * early while it is set, which leaves ending the session to run().
     */
    public boolean startingShowDialog = false;

    public RogueHomeUpgraderModelListener rogueHomeListener = null;
    public IUSUpgradeCallbackListener serviceCallbackListener;
    public IUpgraderModel.UpgradeEndListener upgradeEndListener;
    /**
     * Runs this model's own run() method; created in onCreate, so onResume and onStop fail if
     * onCreate has not run first.
     */
    public IUpgraderModel.UpgraderModelThread upgraderModelThread = null;
    /**
     * Non-null while a download thread exists; the thread clears it under the model lock when it
     * finishes, so a later download() can create a new one.
     */
    public IUpgraderModel.UpgraderModelThread downloadThread = null;
    /**
     * Same object as this, so that anonymous listeners can pass the model to
     * noticeCurrentUpgradeEnd instead of passing themselves.
     */
    public RogueHomeUpgraderModel self = this;

    @Override
    public void dialogButtonOnClick(UpgradeInfo upgradeInfo, int which) {
        UpgradeEventLogger.getInstance(UpgraderManager.getContext()).logDialogButtonClick(upgradeInfo, which);
    }

    @Override
    public void dialogDisMiss(UpgradeInfo upgradeInfo) {
        UpgradeEventLogger.getInstance(UpgraderManager.getContext()).logDialogDismiss(upgradeInfo);
        Log.i("rogueModel", "dialogDisMiss isStartingShowDialog: "+startingShowDialog+"\nisInstalling: "+installing+"\nisDownloading: "+downloading);
        // The flags are read under the lock so the end decision matches one consistent state; the
        // end listener is then called outside the lock.
        boolean end;
        synchronized (this) {
            dialogShowing = false;
            if (startingShowDialog) {
                return;
            }
            end = !downloading && !installing;
        }
        if (end) {
            if (upgradeEndListener != null) {
                upgradeEndListener.noticeCurrentUpgradeEnd(self);
            }
        }
    }

    @Override
    public void dialogShow(UpgradeInfo upgradeInfo) {
        // Set without the model lock, unlike the reads in dialogDisMiss and the download thread.
        dialogShowing = true;
        UpgradeEventLogger.getInstance(UpgraderManager.getContext()).logDialogShow(upgradeInfo);
    }

    @Override
    public void download(final UpgradeInfo upgradeInfo) {
        // A thread is built only if none exists and the request is for this session's upgrade;
        // getUpgradeInfo() must not be null here. A mismatched request with no phase active ends
        // the session at once.
        synchronized (RogueHomeUpgraderModel.this) {
            if (downloadThread == null && getUpgradeInfo().equals(upgradeInfo)) {
                downloadThread = new IUpgraderModel.UpgraderModelThread(new IUpgraderModel.UpgraderModelThread.UpgraderModelThreadRunnable() {
                    // Bridges downloader events to rogueHomeListener and to the event log;
                    // registered for this app key only while run() downloads.
                    public UpgraderDownloaderListener downloaderListener = new UpgraderDownloaderListener() {
                        @Override
                        public void onStop() {
                        }

                        @Override
                        public void onPrepare(ProcessInfo process) {
                        }

                        @Override
                        public void onStart() {
                            if (rogueHomeListener != null && !userExited) {
                                rogueHomeListener.onDownloadStart(getUpgradeInfo());
                            }
                        }

                        @Override
                        public void onError(DownloadError error) {
                            // The listener is told first, and then a download-failed event is
                            // logged whose reason text is picked by the error code.
                            if (rogueHomeListener != null && !userExited) {
                                rogueHomeListener.onDownloadError(getUpgradeInfo(), error.errcode);
                            }
                            try {
                                String failedReason = "";
                                switch (error.errcode) {
                                    // Code -1000 is reported with the no-space reason, code -1001
                                    // with the checksum reason, and every other code with the
                                    // unknown-error reason.
                                    case -1000:
                                        failedReason = UpgraderManager.getContext().getString(R.string.upgrade_download_error_no_space);
                                        break;
                                    case -1001:
                                        failedReason = UpgraderManager.getContext().getString(R.string.upgrade_check_md5_error);
                                        // On a checksum failure, the stored download record for
                                        // this app key is parsed. If it was not an HTTPS download
                                        // and its alternate URL is valid, it is written back with
                                        // the HTTPS flag set.
                                        String tString = UpgradePrefs.getInstance(UpgraderManager.getContext()).getString(upgradeInfo.appKey);
                                        Log.i("rogueModel", "download tJson: "+tString);
                                        if (!TextUtils.isEmpty(tString)) {
                                            TableDownload tableDownload = JObject.parseJObject(tString, TableDownload.class);
                                            if (tableDownload != null && !tableDownload.isHttpsdownload() && tableDownload.isUrlExValid()) {
                                                tableDownload.setHttpsdownload(true);
                                                UpgradePrefs.getInstance(UpgraderManager.getContext()).putString(upgradeInfo.appKey, JSON.toJSONString(tableDownload));
                                            }
                                        }
                                        break;
                                    default:
                                        failedReason = UpgraderManager.getContext().getString(R.string.upgrade_download_unknown_error);
                                }
                                Map<String, String> map = new HashMap<>();
                                map.put("appKey", upgradeInfo.appKey);
                                map.put("appName", upgradeInfo.name);
                                map.put("pkgName", upgradeInfo.packageName);
                                map.put("versioncode", "" + upgradeInfo.versionCode);
                                map.put("updateType", "" + upgradeInfo.model);
                                map.put("failedReason", failedReason);
                                // curVersioncode is the version of the host package running this
                                // code, not the version of the app being upgraded.
                                map.put("curVersioncode", SystemUtils.getAppVersionCode(UpgraderManager.getContext(), UpgraderManager.getContext().getPackageName()) + "");
                                UpgradeEventLogger.getInstance(UpgraderManager.getContext()).logEvent(UpgradeLogSubmitter.EVENT_DOWNLOAD_FAILED, map);
                            } catch (Exception e) {
                                Log.i("rogueModel", "e: "+e.toString());
                            }
                        }

                        @Override
                        public void onProcessInfo(ProcessInfo process) {
                            if (rogueHomeListener != null && !userExited) {
                                rogueHomeListener.onDownloadProcess(getUpgradeInfo(), process.percent);
                            }
                        }

                        @Override
                        public void onFinish() {
                            try {
                                // Only logs the success event; completion is reported to the
                                // listener by run() after startDownloadApk returns a path.
                                Map<String, String> map = new HashMap<>();
                                map.put("appKey", upgradeInfo.appKey);
                                map.put("appName", upgradeInfo.name);
                                map.put("pkgName", upgradeInfo.packageName);
                                map.put("versioncode", "" + upgradeInfo.versionCode);
                                map.put("updateType", "" + upgradeInfo.model);
                                map.put("curVersioncode", SystemUtils.getAppVersionCode(UpgraderManager.getContext(), UpgraderManager.getContext().getPackageName()) + "");
                                UpgradeEventLogger
                                        .getInstance(UpgraderManager.getContext())
                                        .logEvent(UpgradeLogSubmitter.EVENT_DOWNLOAD_SUCCESS, map);
                            } catch (Exception e) {
                                Log.i("rogueModel", "e: "+e.toString());
                            }
                        }

                        @Override
                        public void onDelete() {

                        }
                    };

                    @Override
                    public void run() {
                        // A package already recorded for this upgrade that passes the md5 check
                        // counts as complete, and no new download is made.
                        boolean exists = SystemUtils.isFileValid(DownloadRecordStore.getInstance().getDownloadedUpgradePackage(getUpgradeInfo()), packageUrl.md5);
                        if (exists) {
                            if (rogueHomeListener != null && !userExited) {
                                rogueHomeListener.onDownloadComplete(getUpgradeInfo());
                            }
                        } else {
                            String path = null;
                            try {
                                DownloaderHolder.getDownloader().registerUpgradeDownloaderListener(upgradeInfo.appKey, downloaderListener);
                                // The returned path is used as the download result. A non-empty
                                // path is recorded for this upgrade and reported as complete. An
                                // empty path or a thrown UpgradeDownloadException reports nothing
                                // more here; errors reach the listener through onError.
                                path = DownloaderHolder.getDownloader().startDownloadApk(upgradeInfo.appKey, packageUrl.url, packageUrl.urlEx, packageUrl.md5);
                                if (!TextUtils.isEmpty(path)) {
                                    DownloadRecordStore.getInstance().saveDownloadedUpgradePackage(upgradeInfo, path);
                                    if (rogueHomeListener != null && !userExited) {
                                        rogueHomeListener.onDownloadComplete(getUpgradeInfo());
                                    }
                                }
                            } catch (UpgradeDownloadException exception) {
                                exception.printStackTrace();
                            } finally {
                                // Unregistered in finally, so the downloader holds no listener for
                                // this app key once the thread ends, whatever the outcome.
                                DownloaderHolder.getDownloader().registerUpgradeDownloaderListener(upgradeInfo.appKey, null);
                            }
                        }

                        boolean end;
                        // Clearing downloadThread and calling notifyAll under the lock wakes any
                        // waiter on the model monitor. The session ends only if no dialog, install
                        // or dialog decision is still active.
                        synchronized (RogueHomeUpgraderModel.this) {
                            downloadThread = null;
                            RogueHomeUpgraderModel.this.notifyAll();
                            downloading = false;
                            end = !dialogShowing && !installing && !startingShowDialog;
                        }

                        if (end && upgradeEndListener != null) {
                            upgradeEndListener.noticeCurrentUpgradeEnd(self);
                        }
                    }

                    @Override
                    public void stop() {
                        // Cancels by app key through the downloader, not by interrupting the
                        // thread.
                        DownloaderHolder.getDownloader().cancelDownload(upgradeInfo.appKey);
                    }
                });
            }
            if (downloadThread != null) {
                downloadThread.start();
                downloading = true;
            } else if (!dialogShowing && !installing && upgradeEndListener != null && !startingShowDialog && !downloading) {
                upgradeEndListener.noticeCurrentUpgradeEnd(self);
            }
        }
    }

    @Override
    public UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    @Override
    public boolean hasDownloadedPackage(UpgradeInfo upgradeInfo) {
        // True only for this session's upgrade when a package URL record exists and the file at
        // the recorded path passes its md5 check.
        if (getUpgradeInfo().equals(upgradeInfo)) {
            String path = DownloadRecordStore.getInstance().getDownloadedUpgradePackage(getUpgradeInfo());
            UpgraderManager.PackageUrlInfo info = DownloadRecordStore.getInstance().getPackageURL(upgradeInfo);
            if (info != null) {
                return SystemUtils.isFileValid(path, info.md5);
            }
        }
        return false;
    }

    @Override
    public boolean install(UpgradeInfo upgradeInfo) {
        // Returns true once a non-empty recorded path hands off to the installer, which means the
        // install was started, not that it finished. An empty path reports error -1 to the
        // listener, even if the user has exited. A mismatched upgrade returns false silently.
        if (getUpgradeInfo().equals(upgradeInfo)) {
            String path = DownloadRecordStore.getInstance().getDownloadedUpgradePackage(getUpgradeInfo());
            if (!TextUtils.isEmpty(path)) {
                installApk(path);
                return true;
            } else {
                if (rogueHomeListener != null) {
                    rogueHomeListener.onInstallFailed(upgradeInfo, -1);
                }
            }
        }
        return false;
    }

    @Override
    public void onCreate(final UpgradeInfo upgradeInfo, UpgraderManager.PackageUrlInfo packageUrl) {
        this.upgradeInfo = upgradeInfo;
        this.packageUrl = packageUrl;

        upgraderModelThread = new IUpgraderModel.UpgraderModelThread(this);

        // Registering with the proxy also hands this model the proxy's current listener.
        RogueHomeUpgraderModelProxy.proxy.putSession(upgradeInfo, this);
    }

    @Override
    public void onResume() {
        upgraderModelThread.start();
    }

    @Override
    public void onStop() {
        // Removing the session first clears the listener, so nothing is reported while the worker
        // is stopped and joined. A running download is stopped by stop(), not here.
        RogueHomeUpgraderModelProxy.proxy.removeSession(upgradeInfo);

        upgraderModelThread.stopThread();
        upgraderModelThread.waitForThread();
    }

    @Override
    public void registerUpgradeEndListener(IUpgraderModel.UpgradeEndListener upgradeEndListener) {
        this.upgradeEndListener = upgradeEndListener;
    }

    @Override
    public void run() {
        // The flags are reset under the lock so that a restarted session polls again and reports
        // to the listener again.
        synchronized (this) {
            stopped = false;
            userExited = false;
        }

        boolean waitResult = false;
        startingShowDialog = true;
        if (waitForRogueHome()) {
            // With a network, the dialog is offered only if the upgrade period has expired. The
            // offer time is stored even when onNewUpgrade returns false, and failures to store it
            // are ignored.
            if (SystemUtils.isNetworkAvailable(UpgraderManager.getContext())) {
                boolean showDialog = false;
                if (rogueHomeListener != null && SystemUtils.isUpgradePeriodExpired()) {
                    showDialog = rogueHomeListener.onNewUpgrade(upgradeInfo);
                    try {
                        UpgradePrefs.getInstance(UpgraderManager.getContext()).putLong("upgrade_lastdialog_show_time", System.currentTimeMillis());
                    } catch (Exception exception) {
                    }
                }
                waitResult = showDialog;
            } else {
                // Without a network, the dialog is offered only if a package downloaded earlier
                // passes its md5 check, under the same period rule.
                UpgraderManager.PackageUrlInfo info = DownloadRecordStore.getInstance().getPackageURL(upgradeInfo);
                String path = DownloadRecordStore.getInstance().getDownloadedUpgradePackage(getUpgradeInfo());

                boolean showDialog = false;
                if (info != null && SystemUtils.isFileValid(path, info.md5) && rogueHomeListener != null) {
                    if (SystemUtils.isUpgradePeriodExpired()) {
                        showDialog = rogueHomeListener.onNewUpgrade(upgradeInfo);
                        try {
                            UpgradePrefs.getInstance(UpgraderManager.getContext()).putLong("upgrade_lastdialog_show_time", System.currentTimeMillis());
                        } catch (Exception exception) {
                        }
                    }
                    Log.i("rogueModel", "onNewUpgrade: "+showDialog);
                }
                waitResult = showDialog;
            }
        }
        startingShowDialog = false;
        // Example: if the app never reaches the front during the polling, waitResult stays false.
        // With no download, dialog or install active, the session ends here.
        if (!waitResult && !downloading && !dialogShowing && !installing && upgradeEndListener != null) {
            upgradeEndListener.noticeCurrentUpgradeEnd(self);
        }
    }

    @Override
    public void setRogueHomeUpgraderModelListener(RogueHomeUpgraderModelListener listener) {
        this.rogueHomeListener = listener;
    }

    @Override
    public void setServiceCallbackListener(IUSUpgradeCallbackListener callbackListener) {
        this.serviceCallbackListener = callbackListener;
    }

    @Override
    public void setUserExitUpgrade(UpgradeInfo upgradeInfo, boolean exit) {
        if (getUpgradeInfo().equals(upgradeInfo)) {
            // userExited is set to true whatever the exit argument is.
            userExited = true;
        }
    }

    @Override
    public void stop() {
        // The download thread is read under the model lock and then stopped and waited for
        // outside it, because the thread takes that lock before it ends.
        IUpgraderModel.UpgraderModelThread thread;
        synchronized (this) {
            stopped = true;
            thread = downloadThread;
        }
        if (thread != null) {
            thread.stopThread();
            thread.waitForThread();
        }
    }

    // Checks up to four times, a second apart, whether the app is in front.
    public final boolean waitForRogueHome() {
        boolean ret = false;

        int checkTimes = 3;
        // checkTimes counts 3, 2, 1, 0, which gives four passes, each followed by a one-second
        // sleep; stop() can end the loop between passes.
        while (!stopped && checkTimes >= 0) {
            Log.i("rogueModel", "waitForApp RogueHome checkTimes: "+checkTimes);
            List<String> activityList = UpgraderManager.createInstance(UpgraderManager.getContext()).getAppActivities(upgradeInfo.appKey);
            if (activityList == null) {
                // With no activity list, success on a system user or an older SDK needs this app
                // on top and a listener set. On other systems the service is asked once and the
                // loop ends.
                if (SystemUtils.isSystemUser() || Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                    if (UpgraderModels.isCurrentAppTop(UpgraderManager.getContext()) && rogueHomeListener != null) {
                        ret = true;
                        break;
                    }
                } else {
                    ret = isAppInForeground();
                    break;
                }
            } else {
                if (SystemUtils.isSystemUser() || Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                    // With an activity list, success needs the top activity to be in the list. If
                    // the top name cannot be read, the top activity of the host package is tried.
                    // After that, success is taken anyway whenever a listener is set.
                    String topActivityName = UpgraderModels.getTopActivityName(UpgraderManager.getContext());
                    if (!TextUtils.isEmpty(topActivityName)) {
                        if (activityList.contains(topActivityName) && rogueHomeListener != null) {
                            ret = true;
                            break;
                        }
                    } else {
                        topActivityName = UpgraderModels.getTopActivityOfPackage(UpgraderManager.getContext().getPackageName());
                        if (!TextUtils.isEmpty(topActivityName) && activityList.contains(topActivityName) && rogueHomeListener != null) {
                            ret = true;
                            break;
                        }

                        if (rogueHomeListener != null) {
                            ret = true;
                            break;
                        }
                    }
                } else {
                    ret = isAppInForeground();
                    break;
                }
            }

            checkTimes--;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    public final void installApk(String path) {
        // installing is set before the installer is called so that no other path ends the session
        // meanwhile. In this code only a failure clears it.
        installing = true;
        UpgraderInstallers.getUnSilentInstaller().install(getUpgradeInfo(), path, getUpgradeInfo().action, new IUpgraderInstaller.UpgraderInstallerListener() {
            @Override
            public void onInstallFailed(UpgradeInfo upgradeInfo, String url, int errcode) {
                installing = false;
                if (rogueHomeListener != null && !userExited) {
                    rogueHomeListener.onInstallFailed(upgradeInfo, errcode);
                } else {
                    // When there is no listener to tell, or the user has exited, a failure ends
                    // the session if no other phase is active.
                    if (!dialogShowing && upgradeEndListener != null && !startingShowDialog && !downloading) {
                        upgradeEndListener.noticeCurrentUpgradeEnd(self);
                    }
                }
            }

            @Override
            public void onInstallStart(UpgradeInfo upgradeInfo, String url) {
                if (rogueHomeListener != null && !userExited) {
                    rogueHomeListener.onInstallStart(upgradeInfo);
                }
            }
        });
    }

    // Asks the service on newer systems for non-system users; assumes foreground otherwise or on failure.
    public final boolean isAppInForeground() {
        boolean isAppInForeground = true;
        // System users and SDK levels up to Lollipop skip the service call and return true.
        if (!SystemUtils.isSystemUser() && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (serviceCallbackListener != null) {
                try {
                    isAppInForeground = serviceCallbackListener.isAppForeGround();
                    return isAppInForeground;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            isAppInForeground = true;
        }

        return isAppInForeground;
    }
}
