/*
 * Runs one forced-upgrade session for a single UpgradeInfo. onCreate registers it with
 * ForceUpgradeModelProxy and builds a model thread, onResume starts that thread running run, and
 * onStop unregisters the session and joins the thread. run checks the recorded package file
 * against its MD5. If the file passes, it waits for the target app to reach the foreground and
 * offers the upgrade through the force listener; if not, it starts a background download when the
 * network is up. The flags isDownloading, isDialogShowing, isInstalling and isStartingShowDialog
 * are shared by run, the download thread, the installer callbacks and the dialog callbacks, and
 * each path calls noticeCurrentUpgradeEnd only when none of the others is still active.
 */
package app.upgrade.force;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.upgrader.downloader.DownloaderHolder;
import app.upgrader.helper.DownloadRecordStore;
import app.upgrade.install.SystemUtils;
import app.upgrade.install.UpgradePrefs;
import upgrade.install.UpgraderInstallers;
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
import com.selsarix.libs.upgrader.core.model.force.ForceUpgraderModelListener;
import com.selsarix.libs.upgrader.core.model.force.IForceUpgraderModel;
import com.selsarix.libs.upgrader.runtime.service.IUSUpgradeCallbackListener;
import com.selsarix.obdelix.tools.SkySystemProperties;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementing the runnable contract lets modelThread call run on its own thread. Dialog and
 * install events reach an instance only through the proxy's session map, keyed by upgradeInfo.
 */
public class ForceUpgradeModel implements IForceUpgraderModel, IUpgraderModel.UpgraderModelThread.UpgraderModelThreadRunnable {
    public UpgradeInfo upgradeInfo;
    public UpgraderManager.PackageUrlInfo downloadInfo;
    public IUpgraderModel.UpgradeEndListener endListener;
    public IUpgraderModel.UpgraderModelThread modelThread = null;

    public ForceUpgraderModelListener forceListener;
    public IUSUpgradeCallbackListener callbackListener;
    /**
     * Holds the last download error code that onError recorded. run resets it to -1 before a
     * forced download, and the retry loop reads it after a failed attempt: -1000, -1002 and -1004
     * stop retrying, and -1001 changes the retry record and the failure message.
     */
    public int errorCode = -1;
    /**
     * Non-null only while a forced download thread exists. It is set and cleared under this
     * model's monitor, so startForceDownload cannot create a second thread alongside the first.
     */
    public IUpgraderModel.UpgraderModelThread downloadThread = null;
    /**
     * Set by stop() and never reset. It ends waitForApp's polling loop early, so a stopped session
     * reports that the app is not in the foreground.
     */
    public boolean stopped = false;
    public boolean isDialogShowing = false;
    public boolean isInstalling = false;
    public boolean isDownloading = false;
    /**
     * True for the whole of run. While it is set, the download thread and dialogDisMiss skip the
     * end notice and leave it to run's own checks.
     */
    public boolean isStartingShowDialog = false;

    @Override
    public void onCreate(UpgradeInfo upgradeInfo,UpgraderManager.PackageUrlInfo downloadInfo) {
        this.upgradeInfo = upgradeInfo;
        this.downloadInfo = downloadInfo;
        // onResume and onStop both dereference this thread, so onCreate must be called before
        // either of them.
        modelThread = new IUpgraderModel.UpgraderModelThread(this);

        // putSession also passes the proxy's current force listener into this model.
        ForceUpgradeModelProxy.proxy.putSession(upgradeInfo,this);
    }

    @Override
    public void onResume() {
        modelThread.start();
    }

    @Override
    public void onStop() {
        // removeSession sets this model's force listener to null before dropping it. From then on,
        // the checks in isPackageRunning that require forceListener return false and no listener
        // callbacks are made.
        ForceUpgradeModelProxy.proxy.removeSession(upgradeInfo);

        modelThread.stopThread();
        // Blocks until run returns. waitForApp alone can take about four seconds unless stop() has
        // already set stopped.
        modelThread.waitForThread();
    }

    @Override
    public UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    @Override
    public void registerUpgradeEndListener(IUpgraderModel.UpgradeEndListener listener) {
        endListener = listener;
    }

    public void run() {
        // Callbacks that fire during run see this flag and leave the end notice to run.
        isStartingShowDialog = true;

        String curFilePath = DownloadRecordStore.getInstance().getDownloadedUpgradePackage(getUpgradeInfo());
        UpgraderManager.PackageUrlInfo packageURL = DownloadRecordStore.getInstance().getPackageURL(getUpgradeInfo());
        // With no recorded package URL there is nothing to verify or download. The session ends
        // unless a download, dialog or install is still active.
        if (null == packageURL) {
            isStartingShowDialog = false;
            if (!isDownloading && !isDialogShowing && !isInstalling) {
                if (null != endListener) {
                    endListener.noticeCurrentUpgradeEnd(this);
                }
            }
            return;
        }
        // First case: the downloaded file matches the recorded MD5 and is ready to install.
        if (SystemUtils.isFileValid(curFilePath, packageURL.md5)) {
            if (waitForApp()) {

                boolean needUpgradeOnNewUpgrade = false;
                // The listener is asked only when SystemUtils reports that the upgrade period has
                // expired. The prompt time is then saved under upgrade_lastdialog_show_time, and a
                // failed write is ignored.
                if (null != forceListener && SystemUtils.isUpgradePeriodExpired()) {
                    needUpgradeOnNewUpgrade = forceListener.onNewUpgrade(upgradeInfo);
                    try {
                        UpgradePrefs.getInstance(UpgraderManager.getContext()).putLong("upgrade_lastdialog_show_time",
                                System.currentTimeMillis());
                    } catch (Exception e) {
                    }
                }
                // If the listener was not asked, or returned false, the session ends here unless a
                // download, dialog or install is active.
                if (!needUpgradeOnNewUpgrade) {
                    if (!isDownloading && !isDialogShowing && !isInstalling) {
                        if (null != endListener) {
                            endListener.noticeCurrentUpgradeEnd(this);
                        }
                    }
                }
            } else {
                // 等待前台程序超时
                if (!isDownloading && !isDialogShowing && !isInstalling) {
                    if (null != endListener) {
                        endListener.noticeCurrentUpgradeEnd(this);
                    }
                }
            }
        } else {
            // Clears any earlier error so a stale code cannot cut the new download's retry loop
            // short.
            errorCode = -1;
            // 状况二：（下载）未就绪（已取消） 需要（重新）下载并安装
            if (SystemUtils.isNetworkAvailable(UpgraderManager.getContext())) {
                // isStartingShowDialog is still true at this point. startForceDownload therefore
                // either starts the download thread or sends the end notice itself.
                startForceDownload(upgradeInfo);
            } else {
                if (!isDownloading && !isDialogShowing && !isInstalling) {
                    if (null != endListener) {
                        endListener.noticeCurrentUpgradeEnd(this);
                    }
                }
            }
        }
        // 标记为“已启动更新弹窗”标志
        isStartingShowDialog = false;
    }

    @Override
    public void stop() {
        // stopped also cuts short waitForApp. The download thread is read under the model lock
        // and then stopped and joined outside it.
        IUpgraderModel.UpgraderModelThread thread;
        synchronized (this) {
            stopped = true;
            thread = this.downloadThread;
        }
        // The thread is joined outside the lock because the download thread synchronizes on this
        // model to clear downloadThread before it exits. Joining while holding the lock could
        // block both threads.
        if (null != thread) {
            thread.stopThread();
            thread.waitForThread();
        }
    }

    @Override
    public void setForceUpgraderModelListener(ForceUpgraderModelListener listener) {
        forceListener = listener;
    }

    @Override
    public void setServiceCallbackListener(IUSUpgradeCallbackListener listener) {
        callbackListener = listener;
    }

    public final boolean waitForApp() {

        // Polls four times (checkTimes 3, 2, 1, 0), sleeping one second before each check. The
        // earliest true result comes after one second and a false result after about four. An
        // interrupt is only printed and does not end the loop.
        int checkTimes = 3;
        while (checkTimes >= 0 && !stopped) {
            Log.i("forceModel","waitForApp Common checkTimes: " + checkTimes);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            checkTimes--;
            // The upgrade's appKey is passed as the package name.
            if (isPackageRunning(upgradeInfo.appKey)) {
                Log.i("forceModel","waitForApp Common true");
                return true;
            }
        }
        Log.i("forceModel","waitForApp Common false");
        return false;
    }

    /**
     * Decides whether the upgrade's app is in the foreground. With a known activity list it
     * compares the top activity name against that list; without one, it asks whether the current
     * app is on top. For a non-system user above Lollipop it defers to isAppForeground. Outside
     * that path, every true result also requires forceListener to be set, so a session already
     * removed from the proxy reports false.
     */
    public final boolean isPackageRunning(String pkgName) {
        if (null == pkgName) {
            return false;
        }

        List<String> pkgActNames = UpgraderManager.createInstance(UpgraderManager.getContext()).getAppActivities(pkgName);
        if (pkgActNames == null) {
            // Above Lollipop a non-system user cannot rely on the top-activity lookups, so the
            // service callback decides instead.
            if (!SystemUtils.isSystemUser() && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                return isAppForeground();
            }
            boolean isCurrentAppTop = UpgraderModels.isCurrentAppTop(UpgraderManager.getContext());
            if (isCurrentAppTop && null != forceListener) {
                return true;
            }
        } else {
            if (!SystemUtils.isSystemUser() && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                return isAppForeground();
            }
            String topActName = UpgraderModels.getTopActivityName(UpgraderManager.getContext());
            if (!TextUtils.isEmpty(topActName)) {
                if (pkgActNames.contains(topActName) && null != forceListener) {
                    // application still in foreground
                    return true;
                }
            } else {
                // When no top activity name is available, the top activity of this process's own
                // package is compared against the list.
                String topActNameOfPkg = UpgraderModels.getTopActivityOfPackage(
                        UpgraderManager.getContext().getPackageName());
                if (!TextUtils.isEmpty(topActNameOfPkg) && pkgActNames.contains(topActNameOfPkg) && null != forceListener) {
                    // application still in foreground
                    return true;
                }
                // With no top activity name, a set force listener is enough for the app to count
                // as in the foreground.
                if (null != forceListener) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A system user always counts as in the foreground. Otherwise only an explicit false from
     * callbackListener counts as background. A missing listener, a pre-Lollipop device or an
     * exception from the call all give true.
     */
    public final boolean isAppForeground() {
        if (SystemUtils.isSystemUser()) {
            return true;
        }

        // 仅在服务明确返回“不在前台”时才视为不在前台
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && null != callbackListener) {
            try {
                if (!callbackListener.isAppForeGround()) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Creates and starts at most one download thread, and only for the upgrade this model owns.
     * The whole method holds the model's lock, so concurrent callers cannot both create a thread.
     */
    public void startForceDownload(UpgradeInfo upgradeInfo) {
        synchronized (this) {
            // A request for a different upgrade creates no thread and goes to the end check below.
            if (null == downloadThread && getUpgradeInfo().equals(upgradeInfo)) {
                Log.i("forceModel","force download");
                UpgradeInfo info = upgradeInfo;
                downloadThread = new IUpgraderModel.UpgraderModelThread(new IUpgraderModel.UpgraderModelThread.UpgraderModelThreadRunnable() {

                    // This listener is registered with the downloader for each attempt and
                    // unregistered in the finally block, so it receives callbacks only while an
                    // attempt runs.
                    public UpgraderDownloaderListener downloadListener = new UpgraderDownloaderListener() {

                        @Override
                        public void onProcessInfo(ProcessInfo processInfo) {
                        }

                        @Override
                        public void onError(DownloadError error) {
                            try {
                                // After startDownloadApk returns an empty path, the retry loop in
                                // run reads the code recorded here to choose between retrying and
                                // stopping.
                                errorCode = error.errcode;
                                Map<String, String> properties = new HashMap<String, String>();
                                String errorMessage = null;
                                switch (errorCode) {
                                    // 存储空间不足
                                    case -1000:
                                        if (forceListener != null && info != null) {
                                            if (isPackageRunning(info.appKey)) {
                                                // The file size is converted to megabytes, for
                                                // example 52428800 bytes / 1024 / 1024 = 50. The
                                                // no-space prompt is shown only while the app is in
                                                // the foreground; the failure event is logged either
                                                // way.
                                                forceListener.onDownloadNoSpace((int) info.fileSize / 1024 / 1024);
                                            }
                                        }
                                        errorMessage = UpgraderManager.getContext().getString(R.string.upgrade_download_error_no_space);
                                        properties.put("appKey", info.appKey);
                                        properties.put("appName", info.name);
                                        properties.put("pkgName", info.packageName);
                                        properties.put("versioncode", String.valueOf(info.versionCode));
                                        properties.put("updateType", String.valueOf(info.model));
                                        properties.put("failedReason", errorMessage);
                                        properties.put("curVersioncode", SystemUtils.getAppVersionCode(UpgraderManager.getContext(), UpgraderManager.getContext().getPackageName()) + "");
                                        UpgradeEventLogger.getInstance(UpgraderManager.getContext()).logEvent(UpgradeLogSubmitter.EVENT_DOWNLOAD_FAILED, properties);
                                        break;
                                    // 按网络断开处理
                                    case -1002:
                                    // -1002 and -1004 are both reported as a network disconnect.
                                    // Every other code is logged by the retry loop only after the
                                    // second attempt fails.
                                    case -1004:
                                        errorMessage = UpgraderManager.getContext().getString(R.string.upgrade_net_disconnect);
                                        properties.put("appKey", info.appKey);
                                        properties.put("appName", info.name);
                                        properties.put("pkgName", info.packageName);
                                        properties.put("versioncode", String.valueOf(info.versionCode));
                                        properties.put("updateType", String.valueOf(info.model));
                                        properties.put("failedReason", errorMessage);
                                        properties.put("curVersioncode", SystemUtils.getAppVersionCode(UpgraderManager.getContext(), UpgraderManager.getContext().getPackageName()) + "");
                                        UpgradeEventLogger.getInstance(UpgraderManager.getContext()).logEvent(UpgradeLogSubmitter.EVENT_DOWNLOAD_FAILED, properties);
                                        break;
                                    default:
                                        break;
                                }
                            } catch (Exception e) {
                                // Failures while building the report are logged and swallowed, so
                                // the callback does not throw back into the downloader.
                                Log.i("forceModel","e: " + e.toString());
                            }
                        }

                        @Override
                        public void onStart() {
                            // onStart, onStop, onDelete and onFinish keep isDownloading in step
                            // with the downloader, so the dialog and end checks see the current
                            // state.
                            isDownloading = true;
                        }

                        @Override
                        public void onPrepare(ProcessInfo processInfo) {
                        }

                        @Override
                        public void onStop() {
                            isDownloading = false;
                        }

                        @Override
                        public void onDelete() {
                            isDownloading = false;
                        }

                        @Override
                        public void onFinish() {
                            isDownloading = false;
                            try {
                                Map<String, String> properties = new HashMap<String, String>();
                                properties.put("appKey", info.appKey);
                                properties.put("appName", info.name);
                                properties.put("pkgName", info.packageName);
                                properties.put("versioncode", String.valueOf(info.versionCode));
                                properties.put("updateType", String.valueOf(info.model));
                                properties.put("curVersioncode", SystemUtils.getAppVersionCode(UpgraderManager.getContext(), UpgraderManager.getContext().getPackageName()) + "");
                                UpgradeEventLogger.getInstance(UpgraderManager.getContext()).logEvent(UpgradeLogSubmitter.EVENT_DOWNLOAD_SUCCESS, properties);
                            } catch (Exception e) {
                                Log.i("forceModel","e: " + e.toString());
                            }
                        }
                    };

                    // When the recorded file already passes the MD5 check, downloading is skipped.
                    // Otherwise it makes at most two attempts: a non-empty path is saved and ends
                    // the loop, codes already reported in onError stop it, the second failure logs
                    // an event and cancels the download, and a first MD5 failure switches the
                    // stored download record to https before retrying.
                    public void run() {
                        // 最多尝试下载两次
                        String filePath = DownloadRecordStore.getInstance().getDownloadedUpgradePackage(getUpgradeInfo());
                        // This check uses the downloadInfo passed to onCreate, not the package URL
                        // that run read from the record store.
                        if (!SystemUtils.isFileValid(filePath, downloadInfo.md5)) {
                            for (int i = 0; i < 2; i++) {
                                try {
                                    Log.i("forceModel","download run "+i);

                                    DownloaderHolder.getDownloader().registerUpgradeDownloaderListener(info.appKey,downloadListener);
                                    String downloadedPath = DownloaderHolder.getDownloader().startDownloadApk(upgradeInfo.appKey,downloadInfo.url, downloadInfo.urlEx, downloadInfo.md5);
                                    if (!TextUtils.isEmpty(downloadedPath)) {
                                        DownloadRecordStore.getInstance().saveDownloadedUpgradePackage(upgradeInfo, downloadedPath);
                                        break;
                                    } else {
                                        // These codes were already logged in onError, and a retry
                                        // would fail the same way.
                                        if (errorCode == -1000 ||
                                                errorCode == -1002 ||
                                                errorCode == -1004) {
                                            break;
                                        }
                                        // i == 1 is the second and last attempt, so the failure is
                                        // logged as an MD5 error (-1001) or as an unknown error,
                                        // and the download is cancelled.
                                        if (i == 1) {
                                            String errorMessage = null;
                                            if (errorCode == -1001) {
                                                errorMessage = UpgraderManager.getContext().getString(R.string.upgrade_check_md5_error);
                                            } else {
                                                errorMessage = UpgraderManager.getContext().getString(R.string.upgrade_download_unknown_error);
                                            }
                                            Map<String, String> properties = new HashMap<String, String>();
                                            properties.put("appKey", info.appKey);
                                            properties.put("appName", info.name);
                                            properties.put("pkgName", info.packageName);
                                            properties.put("versioncode", String.valueOf(info.versionCode));
                                            properties.put("updateType", String.valueOf(info.model));
                                            properties.put("failedReason", errorMessage);
                                            properties.put("curVersioncode", SystemUtils.getAppVersionCode(UpgraderManager.getContext(), UpgraderManager.getContext().getPackageName()) + "");
                                            UpgradeEventLogger.getInstance(UpgraderManager.getContext()).logEvent(UpgradeLogSubmitter.EVENT_DOWNLOAD_FAILED, properties);
                                            DownloaderHolder.getDownloader().cancelDownload(info.appKey);
                                        } else {
                                            // 获取并修改下载信息，以实现https格式的文件下载地址重试
                                            String content = UpgradePrefs.getInstance(UpgraderManager.getContext()).getString(info.appKey);
                                            Log.i("forceModel","download tJson: " + content);
                                            if (!TextUtils.isEmpty(content)) {
                                                TableDownload tableDownload = JObject.parseJObject(content, TableDownload.class);
                                                // The record is changed at most once: only an entry
                                                // not yet on https, with a valid urlEx, and only
                                                // after an MD5 failure (-1001), gets the https flag.
                                                if (tableDownload != null && !tableDownload.isHttpsdownload() && tableDownload.isUrlExValid()) {
                                                    if (errorCode == -1001) {
                                                        tableDownload.setHttpsdownload(true);
                                                        UpgradePrefs.getInstance(UpgraderManager.getContext()).putString(info.appKey, JSON.toJSONString(tableDownload));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (UpgradeDownloadException e) {
                                    // A downloader exception abandons any remaining attempts.
                                    e.printStackTrace();
                                    break;
                                }finally {
                                    // Runs after every attempt, including one that ends in a
                                    // break, so the listener stays registered only while an
                                    // attempt runs.
                                    DownloaderHolder.getDownloader().registerUpgradeDownloaderListener(info.appKey,null);
                                }
                            }
                        }

                        // Clears downloadThread under the same lock used by startForceDownload and
                        // stop(), and wakes any thread waiting on the model. A later
                        // startForceDownload can then create a new download thread.
                        synchronized (ForceUpgradeModel.this) {
                            downloadThread = null;
                            ForceUpgradeModel.this.notifyAll();
                        }

                        isDownloading = false;
                        Log.i("forceModel","isDialogShowing: " + isDialogShowing + "isInstalling: " + isInstalling + "\nisStartingShowDialog: " + isStartingShowDialog);

                        // Ends the session only if no dialog or install has taken over and run is
                        // not mid-way. In those cases the dismiss, install or run path sends the
                        // notice.
                        if (!isDialogShowing && !isInstalling && null != endListener && !isStartingShowDialog) {
                            endListener.noticeCurrentUpgradeEnd(ForceUpgradeModel.this);
                        }
                    }

                    @Override
                    public void stop() {
                        // Cancels the in-progress download for this app key.
                        DownloaderHolder.getDownloader().cancelDownload(info.appKey);
                    }
                });
            } else {
                Log.i("forceModel","force downloading");
            }

            if (null != downloadThread) {
                // Set before the thread starts, so end checks elsewhere already see a download in
                // progress before onStart fires.
                isDownloading = true;
                downloadThread.start();
            } else {
                // Reached when the request was for a different upgrade. The session ends here only
                // during run's start-up, with nothing else active.
                if (!isDownloading && !isDialogShowing && isStartingShowDialog && !isInstalling) {
                    // 没有下载、弹窗或安装在进行，且正处于启动弹窗流程中，则标记本轮结束
                    if (null != endListener) {
                        endListener.noticeCurrentUpgradeEnd(this);
                    }
                }
            }
        }// End synchronized
    }

    /**
     * Marks the install as active and passes the package path to the non-silent installer. Only
     * the failure callback clears isInstalling. On failure the end notice is sent before the force
     * listener hears onInstallFailed.
     */
    public final void installPackage(String pkgPath) {
        isInstalling = true;
        UpgraderInstallers.getUnSilentInstaller().install(getUpgradeInfo(),pkgPath, upgradeInfo.action, new IUpgraderInstaller.UpgraderInstallerListener() {

            @Override
            public void onInstallFailed(UpgradeInfo info,String localPath, int errorCode) {
                isInstalling = false;
                if (null != forceListener) {
                    if (null != endListener) {
                        endListener.noticeCurrentUpgradeEnd(ForceUpgradeModel.this);
                    }
                    forceListener.onInstallFailed(info,errorCode);
                } else {
                    if (null != endListener) {
                        endListener.noticeCurrentUpgradeEnd(ForceUpgradeModel.this);
                    }
                }
                try {
                    Log.i("prop","install  onInstallFailed: " + errorCode);
                    // For one specific package name, a system property is reset to "0" after a
                    // failed install. Any error while doing so is ignored.
                    if (info.packageName.equals("com.elraro.movieplatform")) {
                        SkySystemProperties.setProperty("third.get.isHomePageDownloading", "0");
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onInstallStart(UpgradeInfo info,String localPath) {
                if (null != forceListener) {
                    forceListener.onInstallStart(info);
                }
            }
        });

    }

    /**
     * Installs only when the request matches this session's upgrade and a downloaded path is
     * recorded. Otherwise it ends the session and reports onInstallFailed with -2 when no file is
     * recorded, or -1 when the upgrade differs.
     */
    public void forceInstall(UpgradeInfo upgradeInfo) {
        // 当前强更的信息与安装更新的一致，则去安装
        if (getUpgradeInfo().equals(upgradeInfo)) {
            String filePath = DownloadRecordStore.getInstance().getDownloadedUpgradePackage(getUpgradeInfo());
            if (!TextUtils.isEmpty(filePath)) {
                installPackage(filePath);
            } else {
                if (null != endListener) {
                    endListener.noticeCurrentUpgradeEnd(this);
                }
                if (null != forceListener) {
                    forceListener.onInstallFailed(upgradeInfo,-2);
                }
            }
        } else {
            if (null != endListener) {
                endListener.noticeCurrentUpgradeEnd(this);
            }
            if (null != forceListener) {
                forceListener.onInstallFailed(upgradeInfo,-1);
            }
        }
    }

    public void dialogShow(UpgradeInfo upgradeInfo) {
        UpgradeEventLogger.getInstance(UpgraderManager.getContext()).logDialogShow(upgradeInfo);
        // While this flag is set, the download and run paths do not end the session.
        isDialogShowing = true;
    }

    public void dialogDisMiss(UpgradeInfo upgradeInfo) {
        UpgradeEventLogger.getInstance(UpgraderManager.getContext()).logDialogDismiss(upgradeInfo);
        isDialogShowing = false;
        // During run, run makes the end decision, so a dismissal ends the session only outside run
        // and with no download or install active.
        if (!isStartingShowDialog) {
            if (!isDownloading && !isInstalling) {
                if (null != endListener) {
                    endListener.noticeCurrentUpgradeEnd(this);
                }
            }
        }
    }

    /**
     * Only logs the click; it changes no session state.
     */
    public void dialogButtonOnClick(UpgradeInfo upgradeInfo, int mbp) {
        UpgradeEventLogger.getInstance(UpgraderManager.getContext()).logDialogButtonClick(upgradeInfo, mbp);
    }

}
