/*
 * Callbacks for the download and install stages of an app, each carrying a key and its
 * DownloadInfo; the error and failure callbacks also carry a message.
 */
package com.obvevo.home.system.app.download_install;

import app.cheese.base.device.install.download.DownloadInfo;

public interface HomeAppDownloadInstallListener {
    void onDownloadStart(String key, DownloadInfo info);

    void onDownloadProcess(String key, int process, DownloadInfo info);

    void onDownloadError(String key, String msg, DownloadInfo info);

    void onDownloadCancel(String key, DownloadInfo info);

    void onDownloadSuccess(String key, DownloadInfo info);

    void onInstallStart(String key, DownloadInfo info);

    void onInstallSuccess(String key, DownloadInfo info);

    void onInstallFailed(String key, String msg, DownloadInfo info);
}
