/*
 * Sets up the shared vocabulary for a downloader that runs as a Runnable. It provides checked
 * exceptions that signal stop, error and delete, a state enum for the run phases and a listener
 * interface through which each phase is reported for an AppCoreTableDownload.
 */
package com.selsarix.app.core.downloader.httpdownload;

import com.selsarix.libs.upgrader.core.downloader.data.DownloadError;
import com.selsarix.libs.upgrader.core.downloader.data.ProcessInfo;
import com.obvevo.home.ipc.JObject;
import com.selsarix.app.core.downloader.data.AppCoreTableDownload;

public abstract class AppCoreDownloader implements Runnable {

    public static class MD5Error extends JObject {

    }

    /**
     * These exceptions are inner classes, so an instance can only be created with an enclosing
     * AppCoreDownloader.
     */
    public class OnStopException extends Exception {
        public static final long serialVersionUID = 5539965820917633489L;

    }

    public class OnErrorException extends Exception {
        public static final long serialVersionUID = -1242081093285115605L;
        /**
         * Carries the DownloadError given to the constructor so the code that catches it can pass
         * it on, for example to DownloaderListener.onError.
         */
        public DownloadError error = null;

        public OnErrorException(DownloadError error) {
            super();
            this.error = error;
        }
    }

    public class OnDeleteException extends Exception {
        public static final long serialVersionUID = -1014700838147515744L;

    }

    public enum DOWNLOADER_STATE {
        NOT_RUNNING,   // 刚初始化完
        RUNNING_NOT_PREPARED,
        PREPARED_NOT_START,
        PROCESSING,
        DOING_STOP, // 正在发送停止请求
        DOING_DELETE // 正在发送删除请求
    }

    /**
     * Every callback receives the record being downloaded; only onProcessInfo and onError carry
     * extra data.
     */
    public interface DownloaderListener {

        public void onReady(AppCoreTableDownload info);

        public void onPrepare(AppCoreTableDownload info);

        public void onStart(AppCoreTableDownload info);

        public void onProcessInfo(AppCoreTableDownload info, ProcessInfo processInfo);

        public void onFinish(AppCoreTableDownload info);

        public void toPause(AppCoreTableDownload info);

        public void toDelete(AppCoreTableDownload info);

        public void onError(AppCoreTableDownload info, DownloadError error);

        public void onStop(AppCoreTableDownload info);

        public void onDelete(AppCoreTableDownload info);
    }

}
