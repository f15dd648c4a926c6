/*
 * Runs one upgrade session: it checks for an already downloaded package, waits briefly for the app
 * to be in front, asks the listener to offer the upgrade, and then installs on request. When no
 * valid package exists it can instead download one in the background. onCreate builds the worker
 * thread and registers the session with the shared proxy, onResume starts the worker that executes
 * run(), and onStop unregisters the session and joins the worker. The flags isRunning,
 * isForceDownloading, isDialogShown and isInstalling each mark an activity still pending. Each
 * path that finishes one of them clears its own flag and sends noticeCurrentUpgradeEnd only when
 * no other flag is still set.
 */
package upgrader.model.common;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.upgrade.install.SystemUtils;
import app.upgrade.install.UpgradePrefs;
import app.upgrader.downloader.DownloaderHolder;
import app.upgrader.helper.DownloadRecordStore;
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
import com.selsarix.libs.upgrader.core.model.common.CommonUpgraderModelListener;
import com.selsarix.libs.upgrader.core.model.common.ICommonUpgraderModel;
import com.selsarix.libs.upgrader.runtime.service.IUSUpgradeCallbackListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonUpgraderModel implements ICommonUpgraderModel,IUpgraderModel.UpgraderModelThread.UpgraderModelThreadRunnable{
    public UpgradeInfo upgradeInfo;
    public UpgraderManager.PackageUrlInfo packageInfo;
    public CommonUpgraderModelListener listener;
    public IUpgraderModel.UpgradeEndListener upgradeEndListener;
    /**
     * Runs this model's run(); created in onCreate, so onResume and onStop must come after it.
     */
    public IUpgraderModel.UpgraderModelThread worker = null;
    /**
     * Last download error code, written by the download listener's onError and read by the retry
     * loop; -1 means none seen yet.
     */
    public int errorCode = -1;
    /**
     * Non-null while a background download exists; read and written under the model lock, and
     * cleared by the download thread as it finishes.
     */
    public IUpgraderModel.UpgraderModelThread forceDownloadThread = null;
    /**
     * Set by stop(); it ends waitForApp's polling early.
     */
    public boolean isStopped = false;
    /**
     * Set by dialogShow and cleared by dialogDisMiss; while it is set, other paths do not end the
     * session.
     */
    public boolean isDialogShown = false;
    public boolean isForceDownloading = false;
    /**
     * Set by installApk before the installer is called and cleared only when the install fails.
     */
    public boolean isInstalling = false;
    public boolean isRunning = false;
    /**
     * Consulted by checkForeground to ask whether the app is in the foreground.
     */
    public IUSUpgradeCallbackListener serviceCallbackListener;

    @Override
    public void onCreate(UpgradeInfo upgradeInfo, UpgraderManager.PackageUrlInfo packageInfo) {
        this.upgradeInfo = upgradeInfo;
        this.packageInfo = packageInfo;

        // The model itself is the runnable, so the worker's thread executes run() below.
        worker = new IUpgraderModel.UpgraderModelThread(CommonUpgraderModel.this);

        // The proxy also hands this model its current CommonUpgraderModelListener.
        CommonUpgraderModelProxy.proxy.putSession(upgradeInfo,this);
    }

    @Override
    public void onResume() {
        worker.start();
    }

    @Override
    public void onStop(){
        // Removing the session first clears the listener, so nothing reaches it while the worker
        // is being joined.
        CommonUpgraderModelProxy.proxy.removeSession(upgradeInfo);
        worker.stopThread();
        worker.waitForThread();
    }
    
    @Override
    public void run() {
        Log.i("commonModel","commonModel run start");
        // Records that this run started a background download, so the end check after the try
        // block can end the session once that download is over.
        boolean forced = false;
        try
        {
            isRunning = true;
            // The stored package path and the stored URL info both come from the download record
            // store; a missing URL record ends the session without any check.
            String path = DownloadRecordStore.getInstance().getDownloadedUpgradePackage(getUpgradeInfo());
            UpgraderManager.PackageUrlInfo urlInfo = DownloadRecordStore.getInstance().getPackageURL(getUpgradeInfo());
            if( urlInfo != null ) {
                // The stored package is used only when the file matches the recorded MD5;
                // otherwise the download branch is taken.
                if (SystemUtils.isFileValid(path,urlInfo.md5)) {
                    if( waitForApp() ) {
                        boolean bret = false;
                        if (listener == null) {
                            Log.i("commonModel", "listener is null");
                        } else {
                            // The listener is asked only once the upgrade period has expired. The
                            // show time is then written to prefs, and a failure to write it is
                            // ignored so the run carries on.
                            if( SystemUtils.isUpgradePeriodExpired() ) {
                                bret = listener.onNewUpgrade(upgradeInfo);
                                try {
                                    UpgradePrefs.getInstance(UpgraderManager.getContext()).putLong("upgrade_lastdialog_show_time",System.currentTimeMillis());
                                } catch (Exception e) {
                                }
                            }
                        }
                        Log.i("commonModel", "listener onNewUpgrade return: " + bret);
                        // A false return means the listener did not take the upgrade, so the
                        // session is ended at once unless a download, dialog or install is
                        // pending.
                        if (!bret && !isForceDownloading && !isDialogShown && !isInstalling && upgradeEndListener != null) {
                            upgradeEndListener.noticeCurrentUpgradeEnd(this);
                        }
                    }
                    else {
                        // waitForApp timed out or was stopped before the app came to the top.
                        Log.i("commonModel","current APP not top");
                        if (!isForceDownloading && !isDialogShown && !isInstalling && upgradeEndListener != null) {
                            upgradeEndListener.noticeCurrentUpgradeEnd(this);
                        }
                    }
                } else {
                    Log.i("commonModel","listener no apk file");
                    // Resets the error code so the retry loop reacts only to errors from this
                    // download.
                    errorCode = -1;
                    // Only the home shell downloads a missing package in the background; any other
                    // host simply ends the session.
                    if( UpgraderModels.isHomeShell(UpgraderManager.getContext()) ) {
                        forced = true;
                        forceDownload(upgradeInfo);
                    } else {
                        if (!isForceDownloading && !isDialogShown && !isInstalling && upgradeEndListener != null) {
                            upgradeEndListener.noticeCurrentUpgradeEnd(this);
                        }
                    }
                }
            } else {
                // There is no URL record, so there is nothing to download or install.
                isRunning = false;
                if (!isForceDownloading && !isDialogShown && !isInstalling && upgradeEndListener != null) {
                    upgradeEndListener.noticeCurrentUpgradeEnd(this);
                }
            }
        } catch (Exception ex) {
            // Exceptions are logged and swallowed so that the final end check below still runs.
            Log.i("commonModel","run err: " + ex.toString());
        } finally {
            Log.i("commonModel","commonModel run end");
        }
        // Cleared last. While it is set, the forced-download thread, dialogDisMiss and the
        // no-listener forceInstall and install-failure paths skip the end notice, so a forced
        // download that has already finished is ended here.
        boolean end;
        synchronized (this) {
            isRunning = false;
            end = forced && !isForceDownloading && !isDialogShown && !isInstalling && upgradeEndListener != null;
        }
        if (end) {
            upgradeEndListener.noticeCurrentUpgradeEnd(this);
        }
    }

    @Override
    public UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    @Override
    public void stop() {
        // Waited for outside the model lock, which the download thread takes before it ends.
        IUpgraderModel.UpgraderModelThread thread;
        synchronized (this) {
            isStopped = true;
            thread = forceDownloadThread;
        }
        if (null != thread) {
            thread.stopThread();
            thread.waitForThread();
        }
    }

    public void forceDownload(UpgradeInfo upgradeInfo) {
        synchronized (this) {
            // A new download thread is made only when none exists and the info is this session's
            // own; otherwise the request falls through to the end check.
            if (forceDownloadThread == null && getUpgradeInfo().equals(upgradeInfo)) {
                Log.i("commonModel","force download");
                forceDownloadThread = new IUpgraderModel.UpgraderModelThread(new IUpgraderModel.UpgraderModelThread.UpgraderModelThreadRunnable() {
                    private UpgraderDownloaderListener downloadListener = new UpgraderDownloaderListener() {
                        @Override
                        public void onPrepare(ProcessInfo processInfo) {

                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onProcessInfo(ProcessInfo processInfo) {

                        }

                        @Override
                        public void onFinish() {
                            try {
                                Map<String, String> params = new HashMap<>();
                                params.put("appKey", upgradeInfo.appKey);
                                params.put("appName", upgradeInfo.name);
                                params.put("pkgName", upgradeInfo.packageName);
                                params.put("versioncode", String.valueOf(upgradeInfo.versionCode));
                                params.put("updateType", String.valueOf(upgradeInfo.model));
                                params.put("curVersioncode", SystemUtils.getAppVersionCode(UpgraderManager.getContext(),UpgraderManager.getContext().getPackageName()) + "");
                                UpgradeEventLogger.getInstance(UpgraderManager.getContext()).logEvent(UpgradeLogSubmitter.EVENT_DOWNLOAD_SUCCESS,params);
                            } catch (Exception e) {
                                Log.i("commonModel","e: " + e.toString());
                            }
                        }

                        @Override
                        public void onError(DownloadError error) {
                            String failedReason = "";

                            try {
                                // Stored so the retry loop can read the cause after
                                // startDownloadApk returns an empty path.
                                errorCode = error.errcode;
                                // These two codes are reported with the network-disconnect
                                // message; -1000 is reported with the no-space message; other
                                // codes are only stored.
                                if (error.errcode == -1004 || error.errcode == -1002) {
                                    failedReason = UpgraderManager.getContext().getString(R.string.upgrade_net_disconnect);

                                    Map<String, String> params = new HashMap<>();
                                    params.put("appKey", upgradeInfo.appKey);
                                    params.put("appName", upgradeInfo.name);
                                    params.put("pkgName", upgradeInfo.packageName);
                                    params.put("versioncode", String.valueOf(upgradeInfo.versionCode));
                                    params.put("updateType", String.valueOf(upgradeInfo.model));
                                    params.put("failedReason",failedReason);
                                    params.put("curVersioncode", SystemUtils.getAppVersionCode(UpgraderManager.getContext(),UpgraderManager.getContext().getPackageName()) + "");
                                    UpgradeEventLogger.getInstance(UpgraderManager.getContext()).logEvent(UpgradeLogSubmitter.EVENT_DOWNLOAD_FAILED,params);
                                } else if (error.errcode == -1000) {
                                    if (listener != null) {
                                        // The space warning reaches the listener only while the
                                        // app is on top; the size is given in MB, e.g. a fileSize
                                        // of 52428800 gives 50.
                                        if (upgradeInfo != null && isAppTop(upgradeInfo.appKey)) {
                                            listener.onDownloadNoSpace((int) upgradeInfo.fileSize / 1024 / 1024);
                                        }

                                    }
                                    failedReason = UpgraderManager.getContext().getString(R.string.upgrade_download_error_no_space);

                                    Map<String, String> params = new HashMap<>();
                                    params.put("appKey", upgradeInfo.appKey);
                                    params.put("appName", upgradeInfo.name);
                                    params.put("pkgName", upgradeInfo.packageName);
                                    params.put("versioncode", String.valueOf(upgradeInfo.versionCode));
                                    params.put("updateType", String.valueOf(upgradeInfo.model));
                                    params.put("failedReason",failedReason);
                                    params.put("curVersioncode", SystemUtils.getAppVersionCode(UpgraderManager.getContext(),UpgraderManager.getContext().getPackageName()) + "");
                                    UpgradeEventLogger.getInstance(UpgraderManager.getContext()).logEvent(UpgradeLogSubmitter.EVENT_DOWNLOAD_FAILED,params);
                                }

                            } catch (Exception e) {
                                Log.i("commonModel","e: " + e.toString());
                            }
                        }

                        @Override
                        public void onStop() {

                        }

                        @Override
                        public void onDelete() {

                        }
                    };

                    @Override
                    public void run() {
                        String path = DownloadRecordStore.getInstance().getDownloadedUpgradePackage(getUpgradeInfo());
                        // A package that already matches the recorded MD5 skips the download and
                        // goes straight to the end steps.
                        if (!SystemUtils.isFileValid(path, packageInfo.md5)) {
                            try {
                                // At most two attempts. The download listener is registered again
                                // before each attempt so that onError can update errorCode.
                                for (int i = 0; i < 2; i++) {
                                    try {
                                        Log.i("commonModel","download run " + i);
                                        DownloaderHolder.getDownloader().registerUpgradeDownloaderListener(upgradeInfo.appKey, downloadListener);
                                        // An empty returned path means the attempt failed; a
                                        // non-empty path is recorded so that run() and
                                        // forceInstall can find it.
                                        path = DownloaderHolder.getDownloader().startDownloadApk(upgradeInfo.appKey, packageInfo.url, packageInfo.urlEx, packageInfo.md5);
                                        if (!TextUtils.isEmpty(path)) {
                                            DownloadRecordStore.getInstance().saveDownloadedUpgradePackage(upgradeInfo, path);
                                            break;
                                        } else {
                                            // On the no-space or network codes set by onError, the
                                            // loop stops without a second attempt.
                                            if (errorCode == -1000 || errorCode == -1002 || errorCode == -1004) {
                                                break;
                                            }

                                            if (i == 0) {
                                                //MD5校验失败时, 下次改用https下载;
                                                String json = UpgradePrefs.getInstance(UpgraderManager.getContext()).getString(upgradeInfo.appKey);
                                                Log.i("commonModel","download tJson: " + json);
                                                if (!TextUtils.isEmpty(json)) {
                                                    TableDownload download = JObject.parseJObject(json, TableDownload.class);
                                                    // The https flag is set in the stored record only
                                                    // when the first attempt failed with -1001, https
                                                    // was not used yet and the extra URL is valid. The
                                                    // record is written back under the appKey before the
                                                    // second attempt.
                                                    if (download != null && !download.isHttpsdownload() && download.isUrlExValid() && errorCode == -1001) {
                                                        download.setHttpsdownload(true);
                                                        UpgradePrefs.getInstance(UpgraderManager.getContext()).putString(upgradeInfo.appKey, JSON.toJSONString(download));
                                                    }
                                                }
                                            } else {
                                                // The second attempt failed: the event is logged
                                                // with a reason (MD5 mismatch for -1001, unknown
                                                // otherwise) and the download is cancelled.
                                                String failedReason;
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
                                                params.put("curVersioncode", SystemUtils.getAppVersionCode(UpgraderManager.getContext(),UpgraderManager.getContext().getPackageName()) + "");
                                                UpgradeEventLogger.getInstance(UpgraderManager.getContext()).logEvent(UpgradeLogSubmitter.EVENT_DOWNLOAD_FAILED,params);

                                                DownloaderHolder.getDownloader().cancelDownload(upgradeInfo.appKey);

                                            }
                                        }
                                    } catch (UpgradeDownloadException e) {
                                        // A downloader exception stops the retries at once.
                                        e.printStackTrace();
                                        break;
                                    }
                                }
                            } finally {
                                // Unregistering in finally means later callbacks for this appKey
                                // no longer reach this model's listener, even after an exception.
                                DownloaderHolder.getDownloader().registerUpgradeDownloaderListener(upgradeInfo.appKey, null);
                            }
                        }

                        boolean end;
                        // Clearing the thread reference under the model lock lets stop() and
                        // forceDownload see that no download is running. The end notice is skipped
                        // while run() is still active, because run() ends the session itself.
                        synchronized (CommonUpgraderModel.this) {
                            forceDownloadThread = null;
                            CommonUpgraderModel.this.notifyAll();
                            isForceDownloading = false;
                            end = !isDialogShown && !isInstalling && upgradeEndListener != null && !isRunning;
                        }
                        if(end) {
                            upgradeEndListener.noticeCurrentUpgradeEnd(CommonUpgraderModel.this);
                        }
                    }

                    @Override
                    public void stop() {
                        // Called through stopThread from stop(). Cancelling the appKey's download
                        // lets this thread finish, and stop() then waits for it.
                        DownloaderHolder.getDownloader().cancelDownload(upgradeInfo.appKey);
                    }
                });
            } else {
                Log.i("commonModel","force downloading");
            }

            if (null != forceDownloadThread) {
                // The flag is set before start so completion checks on other threads already count
                // this download as pending.
                isForceDownloading = true;
                forceDownloadThread.start();
            } else {
                // No download was started, so the session ends here unless some other activity is
                // still pending.
                if(!isForceDownloading && !isDialogShown && !isRunning && !isInstalling && upgradeEndListener != null) {
                    upgradeEndListener.noticeCurrentUpgradeEnd(CommonUpgraderModel.this);
                }
            }
        }
    }

    @Override
    public void setCommonUpgraderModelListener(CommonUpgraderModelListener listener) {
        this.listener = listener;
    }

    @Override
    public void registerUpgradeEndListener(IUpgraderModel.UpgradeEndListener listener) {
        upgradeEndListener = listener;
    }

    @Override
    public void setServiceCallbackListener(IUSUpgradeCallbackListener listener) {
        this.serviceCallbackListener = listener;
    }

    //检查获取顶层activity是否为依赖当前进行升级的Activity;
    public final boolean isAppTop(String appKey) {
        boolean isTop = false;
        if (null != appKey) {
            final UpgraderManager upgraderManager = UpgraderManager.createInstance(UpgraderManager.getContext());
            List<String> activities = upgraderManager.getAppActivities(appKey);
            if ((null == activities) || (0 == activities.size())) {

                if (!SystemUtils.isSystemUser() && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    return checkForeground();
                }

                if (UpgraderModels.isCurrentAppTop(UpgraderManager.getContext())) {
                    isTop = true;
                }
            } else {

                if (!SystemUtils.isSystemUser() && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    return checkForeground();
                }

                String topActivityname = UpgraderModels.getTopActivityName(UpgraderManager.getContext());
                if (!TextUtils.isEmpty(topActivityname)) {
                    // A matching top activity counts only when a listener is present to show the
                    // upgrade.
                    if (activities.contains(topActivityname)) {
                        if(listener != null){
                            isTop = true;
                        }
                    }
                } else {
                    String topActivityNameOfPkg = UpgraderModels.getTopActivityOfPackage(UpgraderManager.getContext().getPackageName());
                    if (!TextUtils.isEmpty(topActivityNameOfPkg) && activities.contains(topActivityNameOfPkg)) {
                        isTop = true;
                    } else {
                        if(listener != null){
                            isTop = true;
                        }
                    }
                }
            }
        }
        return isTop;
    }

    //滞后弹框;
    public final boolean waitForApp() {
        // The loop makes four checks, at checkTimes 3, 2, 1 and 0, each after a one-second sleep,
        // so it waits about four seconds at most before giving up.
        int checkTimes = 3;
        while (!isStopped && checkTimes >= 0) {
            Log.i("commonModel","waitForApp Common checkTimes: " + checkTimes);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            --checkTimes;
            if (isAppTop(upgradeInfo.appKey)) {
                Log.i("commonModel","waitForApp Common true");
                return true;
            }
        }

        Log.i("commonModel","waitForApp Common false");
        return false;
    }

    public final boolean checkForeground() {
        // Defaults to true: only an explicit false from the service callback makes it false; a
        // missing callback or a failing call keeps true.
        boolean isTop = true;
        if (!SystemUtils.isSystemUser() && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
            if(serviceCallbackListener != null){
                try {
                    if (!serviceCallbackListener.isAppForeGround()) {
                        isTop = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return isTop;
    }

    @Override
    public void dialogDisMiss(UpgradeInfo info) {
        UpgradeEventLogger.getInstance(UpgraderManager.getContext()).logDialogDismiss(info);
        // If run() is still in progress, the end decision is left to run()'s own end checks.
        isDialogShown = false;
        if(isRunning){
            return;
        }
        if(!isInstalling && !isForceDownloading && upgradeEndListener != null){
            upgradeEndListener.noticeCurrentUpgradeEnd(CommonUpgraderModel.this);
        }
    }

    @Override
    public void dialogButtonOnClick(UpgradeInfo info, int which) {
        UpgradeEventLogger.getInstance(UpgraderManager.getContext()).logDialogButtonClick(info,which);
    }

    @Override
    public void dialogShow(UpgradeInfo info) {
        UpgradeEventLogger.getInstance(UpgraderManager.getContext()).logDialogShow(info);
        isDialogShown = true;
    }

    @Override
    public void forceInstall(UpgradeInfo info) {
        // A matching session installs the recorded package; a missing path is reported as -2. A
        // request for another session's info is reported as -1, or, with no listener, may end this
        // session if nothing else is pending.
        if(getUpgradeInfo().equals(info)){
            String path = DownloadRecordStore.getInstance().getDownloadedUpgradePackage(getUpgradeInfo());
            if (!TextUtils.isEmpty(path)) {
                //执行升级;
                installApk(path);
            } else {
                if (listener != null) {
                    listener.onInstallFailed(info, -2);
                }
            }
        } else {
            if (listener != null) {
                listener.onInstallFailed(info, -1);
            } else {
                if (!isDialogShown) {
                    if (upgradeEndListener != null) {
                        if (!isRunning && !isForceDownloading) {
                            upgradeEndListener.noticeCurrentUpgradeEnd(CommonUpgraderModel.this);
                        }
                    }
                }
            }
        }
    }

    public final void installApk(String apkPath) {
        // Setting the flag first keeps the dialog and download paths from ending the session while
        // the installer works; only a failure clears it here.
        isInstalling = true;
        UpgraderInstallers.getUnSilentInstaller().install(getUpgradeInfo(), apkPath,getUpgradeInfo().action, new IUpgraderInstaller.UpgraderInstallerListener() {
            @Override
            public void onInstallStart(UpgradeInfo upgradeInfo, String pkgPath) {
                if (listener != null) {
                    listener.onInstallStart(upgradeInfo);
                }
            }

            @Override
            public void onInstallFailed(UpgradeInfo info, String pkgPath, int ret) {
                // After a failure the listener is told the installer's code; without a listener
                // the session ends when no dialog, run or download is pending.
                isInstalling = false;
                if (listener != null) {
                    listener.onInstallFailed(info, ret);
                } else {
                    if (!isDialogShown) {
                        if (upgradeEndListener != null) {
                            if (!isRunning && !isForceDownloading) {
                                upgradeEndListener.noticeCurrentUpgradeEnd(CommonUpgraderModel.this);
                            }
                        }
                    }
                }
            }
        });
    }
}
