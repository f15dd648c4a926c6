/*
 * Download and install stages held in AppDownloadTipsLayout's downLoadStatus to choose its
 * messages.
 */
package com.obvevo.home.ui.appdownloadtips;

public enum  DownLoadStatus {
    DOWNLOAD_START,
    DOWNLOAD_PROCESS,
    DOWNLOAD_ERROR,
    DOWNLOAD_SUCESS,
    DOWNLOAD_CANCEL,
    INSTALL_START,
    INSTALL_FAILED,
    INSTALL_SUCESS
}
