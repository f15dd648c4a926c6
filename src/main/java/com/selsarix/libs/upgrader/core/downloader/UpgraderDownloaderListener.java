/*
 * Callbacks for one app key from UpgradeDownloadManager: start, progress, stop, finish, delete and
 * error. The manager reports its prepare step through onProcessInfo.
 */
package com.selsarix.libs.upgrader.core.downloader;

import com.selsarix.libs.upgrader.core.downloader.data.DownloadError;
import com.selsarix.libs.upgrader.core.downloader.data.ProcessInfo;

public interface UpgraderDownloaderListener {

    void onDelete();

    void onError(DownloadError error);

    void onFinish();

    void onPrepare(ProcessInfo info);

    void onProcessInfo(ProcessInfo info);

    void onStart();

    void onStop();

}
