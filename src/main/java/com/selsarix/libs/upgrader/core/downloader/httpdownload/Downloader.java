package com.selsarix.libs.upgrader.core.downloader.httpdownload;

import android.text.TextUtils;
import android.util.Log;

import app.upgrade.download.http.HttpFileDownloader;
import app.upgrade.install.Md5Utils;

import com.selsarix.libs.upgrader.core.UpgraderManager;
import com.selsarix.libs.upgrader.core.downloader.data.DownloadError;
import com.selsarix.libs.upgrader.core.downloader.data.ProcessInfo;
import com.selsarix.libs.upgrader.core.downloader.data.TableDownload;
import com.selsarix.libs.upgrader.core.downloader.data.TaskInfo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Timer;

/**
 * One download task run on a worker thread (modelled on AppCoreDownloader). run() reports
 * onPrepare, onStart, progress every 2 s, then onFinish, onStop, onDelete or onError to the
 * listener, checks the file's MD5 (error -1001 when it does not match) and at the end wakes
 * the threads waiting on this object.
 */
public abstract class Downloader implements Runnable {

    public static final String TAG = "upgradeDownloader";

    public class OnStopException extends Exception {
        public static final long serialVersionUID = 5539965820917633489L;
    }

    public class OnErrorException extends Exception {
        public static final long serialVersionUID = -1242081093285115605L;
        public DownloadError error = null;

        public OnErrorException(DownloadError error) {
            super();
            this.error = error;
        }
    }

    public class OnDeleteException extends Exception {
        public static final long serialVersionUID = -1014700838147515744L;
    }

    /**
     * The file being written; keep() flushes it to disk before closing.
     */
    public static class DownloadFile extends RandomAccessFile {
        public DownloadFile(String path, String mode) throws FileNotFoundException {
            super(path, mode);
        }

        public void keep() throws IOException {
            getFD().sync();
            close();
        }
    }

    public enum DOWNLOADER_STATE {
        NOT_RUNNING,
        RUNNING_NOT_PREPARED,
        PREPARED_NOT_START,
        PROCESSING,
        DOING_STOP,
        DOING_DELETE
    }

    public interface DownloaderListener {

        void onReady(TableDownload info);

        void onPrepare(TableDownload info);

        void onStart(TableDownload info);

        void onProcessInfo(TableDownload info, ProcessInfo processInfo);

        void onFinish(TableDownload info);

        void onError(TableDownload info, DownloadError error);

        void onStop(TableDownload info);

        void onDelete(TableDownload info);
    }

    public DownloaderListener downloadCallback = null;
    private TableDownload task = null;
    private volatile DOWNLOADER_STATE state = DOWNLOADER_STATE.NOT_RUNNING;

    /**
     * Creates the HTTP downloader of a record.
     */
    public static Downloader create(TableDownload task) {
        Downloader downloader = new HttpFileDownloader();
        downloader.task = task;
        return downloader;
    }

    public static DOWNLOADER_STATE getState(Downloader d) {
        return d.state;
    }

    public static long getLength(Downloader d) {
        return d.getTask().getLength();
    }

    public static TableDownload getTask(Downloader d) {
        return d.getTask();
    }

    public static String getDefaultSaveDir(TableDownload task) {
        return UpgraderManager.getContext().getFilesDir().getAbsolutePath();
    }

    public abstract void download() throws OnStopException, OnDeleteException, OnErrorException;

    public abstract TaskInfo prepare() throws OnErrorException;

    public abstract void requestCancel();

    public abstract void release();

    public abstract void resetFlags();

    public abstract void deleteSavedFile();

    public abstract float getDownloadedSize();

    public TableDownload getTask() {
        return task;
    }

    public float getCurrentBytes() {
        return getDownloadedSize();
    }

    /**
     * Sets the listener.
     */
    public void setListener(DownloaderListener listener) {
        this.downloadCallback = listener;
    }

    /**
     * Marks the task ready to be queued; the state leaves NOT_RUNNING until run() ends.
     */
    public void markReady() {
        resetFlags();
        state = DOWNLOADER_STATE.RUNNING_NOT_PREPARED;
        if (downloadCallback != null) {
            downloadCallback.onReady(task);
        }
    }

    /**
     * Cancels: the running download deletes its file and ends with onDelete.
     */
    public void delete() {
        state = DOWNLOADER_STATE.DOING_DELETE;
        requestCancel();
    }

    @Override
    public void run() {
        Timer timer = null;
        try {
            state = DOWNLOADER_STATE.RUNNING_NOT_PREPARED;
            prepare();
            if (downloadCallback != null) {
                downloadCallback.onPrepare(task);
            }
            state = DOWNLOADER_STATE.PREPARED_NOT_START;
            if (downloadCallback != null) {
                downloadCallback.onStart(task);
            }
            state = DOWNLOADER_STATE.PROCESSING;
            timer = new Timer("DownloadProgress");
            timer.schedule(new ProgressTask(this), 0, 2000);
            download();
            timer.cancel();
            timer = null;
            String path = task.getSavedFilePath();
            if (!TextUtils.isEmpty(task.getMd5()) && !Md5Utils.checkFileMd5(path, task.getMd5())) {
                Log.i(TAG, "md5 check failed: " + path);
                deleteSavedFile();
                task.setCurrent(0);
                task.setCheckSum(0);
                DownloadError error = new DownloadError();
                error.errcode = DownloadError.ERRCODE_MD5_CHECK_ERROR;
                error.error = "md5 check failed";
                throw new OnErrorException(error);
            }
            if (downloadCallback != null) {
                downloadCallback.onFinish(task);
            }
        } catch (OnStopException e) {
            if (downloadCallback != null) {
                downloadCallback.onStop(task);
            }
        } catch (OnDeleteException e) {
            deleteSavedFile();
            if (downloadCallback != null) {
                downloadCallback.onDelete(task);
            }
        } catch (OnErrorException e) {
            if (downloadCallback != null) {
                downloadCallback.onError(task, e.error);
            }
        } catch (Exception e) {
            Log.i(TAG, "download: " + e);
            DownloadError error = new DownloadError();
            error.errcode = DownloadError.ERRCODE;
            error.error = String.valueOf(e.getMessage());
            if (downloadCallback != null) {
                downloadCallback.onError(task, error);
            }
        } finally {
            if (timer != null) {
                timer.cancel();
            }
            release();
            synchronized (this) {
                state = DOWNLOADER_STATE.NOT_RUNNING;
                notifyAll();
            }
        }
    }
}
