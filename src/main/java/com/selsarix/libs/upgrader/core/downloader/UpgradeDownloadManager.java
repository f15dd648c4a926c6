/*
 * Coordinates APK downloads for the process through one instance, a fixed pool of two threads, a
 * map of active Downloader objects, and a map of listeners, all keyed by app key. Each
 * TableDownload record is saved as JSON in UpgradePrefs under its key and rewritten on every
 * Downloader callback. A later start can therefore reuse a verified finished file, resume from the
 * record, or begin again. startDownloadApk blocks until the downloader's run ends, then returns
 * the path only if the file passes the MD5 check. Callbacks update the status, remove ended tasks
 * from the map, and then notify the key's listener.
 */
package com.selsarix.libs.upgrader.core.downloader;

import android.content.Context;
import android.util.Log;

import app.upgrade.install.SystemUtils;
import app.upgrade.install.UpgradePrefs;

import com.selsarix.libs.upgrader.core.UpgraderManager;
import com.obvevo.home.ipc.JObject;
import com.selsarix.libs.upgrader.core.downloader.data.DownloadError;
import com.selsarix.libs.upgrader.core.downloader.data.ProcessInfo;
import com.selsarix.libs.upgrader.core.downloader.data.TableDownload;
import com.selsarix.libs.upgrader.core.downloader.httpdownload.Downloader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UpgradeDownloadManager implements Downloader.DownloaderListener {

    public static String TAG = "upgradeDM";
    /**
     * Created lazily by the synchronized getInstance. The constructor is public as well, and each
     * construction overwrites the static appContext.
     */
    public static UpgradeDownloadManager instance;
    public static Context appContext = null;
    /**
     * Core size equals maximum size with an unbounded queue, so at most two downloads run at once
     * and the rest wait in taskQueue.
     */
    public ThreadPoolExecutor executor = null;
    public BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();
    /**
     * An entry means a task for that key is queued or running. Writes happen under
     * synchronized(this).
     */
    public Map<String,Downloader> downloaders = new HashMap<String,Downloader>();

    /**
     * Holds one listener per key; registering again for the same key replaces the earlier
     * listener.
     */
    public Map<String,UpgraderDownloaderListener> listeners = new HashMap<>();


    public static synchronized UpgradeDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpgradeDownloadManager(context);
        }
        return instance;
    }

    public UpgradeDownloadManager(Context context) {
        this.appContext = context;
        // The keep-alive setting has no effect here because core threads do not time out by
        // default. prestartAllCoreThreads starts both threads at once.
        this.executor = new ThreadPoolExecutor(2, 2, 999, TimeUnit.DAYS, taskQueue, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "DownloadThread" + System.currentTimeMillis());
            }
        });
        this.executor.prestartAllCoreThreads();
    }


    //下载并等待结束，文件校验通过时返回本地路径，否则返回null
    public String startDownloadApk(String appKey,String url,String urlEx,String md5){

        Downloader down = null;
        synchronized (this){
            // A key that is already active gets null right away; the call does not wait on the
            // running task.
            if(downloaders.containsKey(appKey)){
                return null;
            }
            String json = UpgradePrefs.getInstance(appContext).getString(appKey);

            if(json!=null){
                TableDownload download = JObject.parseJObject(json,TableDownload.class);
                if(download!=null){
                    Log.i(TAG,"download task exits: "+download.getStatus());
                    // The saved record is reused only when its URL equals the requested one.
                    // onError stores the URL "invalid", so the next request falls through to
                    // createDownloader and starts fresh.
                    if (download.getUrl() != null && download.getUrl().equals(url)) {
                        // 按已有任务的状态处理
                        switch (download.getStatus()) {
                            case ON_COMPLETE:
                                {
                                    // A finished record whose file passes the MD5 check is
                                    // returned without downloading, and nothing is added to
                                    // downloaders.
                                    if(SystemUtils.isFileValid(download.getSavedFilePath(),md5)){
                                        return download.getSavedFilePath();
                                    }
                                    Log.i(TAG,"ON_COMPLETE but file not exists");
                                    // A finished record whose file is missing or fails the check
                                    // is replaced by a new one.
                                    down = createDownloader(appKey,url,urlEx,md5);
                                    break;
                                }
                            case ON_PAUSED:
                            case ON_DEFAULT:
                            case ON_STOPPED:
                                {
                                    // Paused, default and stopped tasks are rebuilt from the saved
                                    // record instead of a new record.
                                    down = Downloader.create(download);
                                    down.setListener(this);
                                    break;
                                }
                            // A record left as starting or downloading with no entry in
                            // downloaders is also rebuilt from the record.
                            case ON_STARTING:
                            case ON_DOWNLOADING:
                                {
                                    if(downloaders.containsKey(appKey)){
                                        return null;
                                    }else{
                                        down = Downloader.create(download);
                                        down.setListener(this);
                                    }
                                    break;
                                }
                            // Other statuses, such as TO_START set by onReady, are rebuilt from
                            // the record as well.
                            default:
                                {
                                    down = Downloader.create(download);
                                    down.setListener(this);
                                }
                        }
                    }else{
                        // Differing URLs or an unparsable record lead to a fresh record.
                        down = createDownloader(appKey,url,urlEx,md5);
                    }
                }else{
                    down = createDownloader(appKey,url,urlEx,md5);
                }
            }else{
                down = createDownloader(appKey,url,urlEx,md5);
            }
            // Registered while still holding the lock, so a concurrent call for this key returns
            // null at the containsKey check.
            if(down != null){
                downloaders.put(appKey,down);
            }
        }

        if(down == null){
            return null;
        }

        down.markReady();

        // The task is entered in downloaders before submission, so a concurrent call for the
        // same appKey finds it.
        synchronized (this){
            downloaders.put(appKey,down);
            executor.execute(down);
        }

        Log.i(TAG,"processToStart wait");
        // Waits on the downloader's monitor until its run ends (it may end before this wait
        // starts). An interrupt ends the wait early and falls through to the file check.
        synchronized (down){
            try{
                while (Downloader.getState(down) != Downloader.DOWNLOADER_STATE.NOT_RUNNING) down.wait();
            }catch (InterruptedException e){
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
        Log.i(TAG,"processToStart end");
        // Path and MD5 come from the downloader's own record. Error, stop, delete or interruption
        // therefore ends in null unless a valid file is already present.
        String downloadFile = down.getTask().getSavedFilePath();
        if (SystemUtils.isFileValid(downloadFile, down.getTask().getMd5())) {
            return downloadFile;
        }

        return null;
    }

    /**
     * Removes the saved record, then drops the task from downloaders, and also from taskQueue when
     * it has not started, so a queued task does not run. Notifies the listener outside the lock.
     */
    @Override
    public void onDelete(TableDownload download) {
        Log.i(TAG,"onDelete");

        if (download != null) {
            UpgradePrefs.getInstance(appContext).remove(download.getAppKey());

            synchronized (this){
                try {
                    Downloader dd = downloaders.get(download.getAppKey());
                    if (dd != null) {
                        taskQueue.remove(dd);
                    }
                    downloaders.remove(download.getAppKey());
                }catch (Exception e){
                    Log.i(TAG,e.toString());
                }
            }
        }

        if (download != null && listeners.containsKey(download.getAppKey()) && listeners.get(download.getAppKey()) != null){
            listeners.get(download.getAppKey()).onDelete();
        }
    }

    /**
     * Chooses the stored status by error code. Codes -1000, -1002, -1003 and -1004 keep the record
     * as ON_STOPPED, which a later start with the same URL resumes. -1001 does the same only for a
     * non-HTTPS download whose urlEx is valid; for example, -1001 on an HTTPS download falls to
     * the last branch.
     */
    @Override
    public void onError(TableDownload download, DownloadError err) {
        if (err != null) {
            Log.i(TAG,"onError errCode: "+ err.errcode +", err: " + err.error);
        }

        if (download != null) {
            if (err != null && (err.errcode == -1000 || err.errcode == -1002 || err.errcode == -1003 || err.errcode == -1004)) { //这些错误码下状态为ON_STOPPED
                download.setStatus(TableDownload.DOWNLOAD_STATUS.ON_STOPPED);
            } else if (err != null && err.errcode == -1001 && !download.isHttpsdownload() && download.isUrlExValid()) { // 非HTTPS下载且urlex有效时，状态为ON_STOPPED
                download.setStatus(TableDownload.DOWNLOAD_STATUS.ON_STOPPED);
            } else { //其它错误，状态为ON_REMOVED，下次重新下载
                // Because the stored URL is now "invalid", the URL comparison in startDownloadApk
                // fails and the next start creates a fresh record.
                download.setUrl("invalid");
                download.setStatus(TableDownload.DOWNLOAD_STATUS.ON_REMOVED);
            }

            Log.i(TAG,"onError status: "+download.getStatus());

            // The record is saved before the map entry is removed, so a new start for this key
            // sees the updated status.
            UpgradePrefs.getInstance(appContext).putString(download.getAppKey(), download.toJSONString());

            synchronized (this){
                downloaders.remove(download.getAppKey());
            }
        }

        if (download != null && listeners.containsKey(download.getAppKey()) && listeners.get(download.getAppKey()) != null) {
            listeners.get(download.getAppKey()).onError(err);
        }

    }

    /**
     * Stores ON_COMPLETE so that later calls to startDownloadApk or getCompletedFilePath return
     * the file while it passes the MD5 check.
     */
    @Override
    public void onFinish(TableDownload download) {
        Log.i(TAG,"onFinish");

        if (download != null) {
            Log.i(TAG,"onFinish Json: "+download.toJSONString());
            download.setStatus(TableDownload.DOWNLOAD_STATUS.ON_COMPLETE);
            UpgradePrefs.getInstance(appContext).putString(download.getAppKey(), download.toJSONString());

            synchronized (this){
                downloaders.remove(download.getAppKey());
            }
        }

        if (download != null && listeners.containsKey(download.getAppKey()) && listeners.get(download.getAppKey()) != null){
            listeners.get(download.getAppKey()).onFinish();
        }
    }

    /**
     * Stores ON_STARTING and reports the record's current and length values to the listener
     * through onProcessInfo.
     */
    @Override
    public void onPrepare(TableDownload download) {
        Log.i(TAG,"onPrepare "+download.getAppKey());
        if (download != null) {
            download.setStatus(TableDownload.DOWNLOAD_STATUS.ON_STARTING);
            UpgradePrefs.getInstance(appContext).putString(download.getAppKey(), download.toJSONString());
        }

        if (download != null && listeners.containsKey(download.getAppKey()) && listeners.get(download.getAppKey()) != null){

            ProcessInfo processInfo = new ProcessInfo();
            processInfo.current = download.getCurrent();
            processInfo.length = download.getLength();
            listeners.get(download.getAppKey()).onProcessInfo(processInfo);
        }
    }

    /**
     * Saves the record on every progress report so that a resumed task starts from the latest
     * state. The same ProcessInfo is forwarded even when it is null.
     */
    @Override
    public void onProcessInfo(TableDownload download, ProcessInfo processInfo) {
        Log.i(TAG,"onProcessInfo");
        if (download != null) {
            if (processInfo != null) {
                Log.i(TAG,"current: "+processInfo.percent+"%");
            }
            UpgradePrefs.getInstance(appContext).putString(download.getAppKey(), download.toJSONString());
        }

        if (download != null && listeners.containsKey(download.getAppKey()) && listeners.get(download.getAppKey()) != null){
            listeners.get(download.getAppKey()).onProcessInfo(processInfo);
        }

    }

    /**
     * Stores TO_START without notifying the listener.
     */
    @Override
    public void onReady(TableDownload download) {
        Log.i(TAG,"onReady");

        if (download != null) {
            download.setStatus(TableDownload.DOWNLOAD_STATUS.TO_START);
            UpgradePrefs.getInstance(appContext).putString(download.getAppKey(), download.toJSONString());
        }
    }

    /**
     * Stores ON_DOWNLOADING before the listener's onStart runs.
     */
    @Override
    public void onStart(TableDownload download) {
        Log.i(TAG,"onStart" +download.getId());
        if (download != null) {
            download.setStatus(TableDownload.DOWNLOAD_STATUS.ON_DOWNLOADING);
            UpgradePrefs.getInstance(appContext).putString(download.getAppKey(), download.toJSONString());
        }

        if (download != null && listeners.containsKey(download.getAppKey()) && listeners.get(download.getAppKey()) != null){
            listeners.get(download.getAppKey()).onStart();
        }
    }

    /**
     * Stores ON_STOPPED and frees the key, so a later start resumes from the record through the
     * stopped case.
     */
    @Override
    public void onStop(TableDownload download) {

        Log.i(TAG,"onStop "+download.getId());
        if (download != null) {
            download.setStatus(TableDownload.DOWNLOAD_STATUS.ON_STOPPED);
            UpgradePrefs.getInstance(appContext).putString(download.getAppKey(), download.toJSONString());

            synchronized (this){
                downloaders.remove(download.getAppKey());
            }
        }

        if (download != null && listeners.containsKey(download.getAppKey()) && listeners.get(download.getAppKey()) != null){
            listeners.get(download.getAppKey()).onStop();
        }
    }

    /**
     * Returns a path only when the saved record is ON_COMPLETE and its file passes the record's
     * MD5. Otherwise it returns null and starts no download.
     */
    public String getCompletedFilePath(String appKey){

        String json = UpgradePrefs.getInstance(appContext).getString(appKey);
        if(json == null)
            return null;

        TableDownload download = JObject.parseJObject(json,TableDownload.class);

        if(download!=null){
            if(download.getStatus()==TableDownload.DOWNLOAD_STATUS.ON_COMPLETE){
                if (SystemUtils.isFileValid(download.getSavedFilePath(), download.md5)) {
                    return download.getSavedFilePath();
                }
            }
        }

        return null;
    }

    /**
     * Builds a new ON_DEFAULT record with this manager as listener, deletes any leftover file such
     * as files/abc_upgrade.apk for appKey "abc", and saves the record over any earlier one.
     */
    public final Downloader createDownloader(String appKey,String url, String urlEx, String md5){

        TableDownload download = new TableDownload();

        download.setUrl(url);
        download.setUrlex(urlEx);
        download.setMd5(md5);
        download.setAppKey(appKey);
        download.setStatus(TableDownload.DOWNLOAD_STATUS.ON_DEFAULT);

        Downloader down = Downloader.create(download);
        down.setListener(this);

        // Any exception during the file cleanup, including a null context, is ignored and the
        // download still proceeds.
        try{
            String filePath = UpgraderManager.getContext().getFilesDir().getAbsolutePath() + File.separator + appKey+"_upgrade.apk";
            File f = new File(filePath);
            if(f.exists()){
                new File(filePath).delete();
            }
        }catch (Exception e){}

        Log.i(TAG,"getDownloader Json: "+download.toJSONString());
        UpgradePrefs.getInstance(appContext).putString(appKey,download.toJSONString());


        return down;
    }

    /**
     * Replaces any listener already held for the key. This method takes no lock.
     */
    public void registerUpgradeDownloaderListener(String appKey, UpgraderDownloaderListener listener){

        listeners.put(appKey,listener);
    }

    //正在下载时交给下载器处理，否则删除临时文件并清除本地记录
    public void cancelDownload(String appKey) {

        // Checks the map without the lock. An active task is told to delete itself; otherwise the
        // saved file and record are removed here.
        if(downloaders.containsKey(appKey) && downloaders.get(appKey)!=null){
            downloaders.get(appKey).delete();
        }else{
            String json = UpgradePrefs.getInstance(appContext).getString(appKey);
            if(json!=null){
                TableDownload download = JObject.parseJObject(json,TableDownload.class);

                if(download!=null){
                    String filePath = download.getSavedFilePath();
                    if(filePath!=null && new File(filePath).exists()){
                        Log.i(TAG,"delete tmp download file");
                        new File(filePath).delete();
                    }
                }

                // Writes null under the key so that the next start finds no record and creates a
                // fresh one.
                UpgradePrefs.getInstance(appContext).putString(appKey,null);
            }
        }
    }

}
