/*
 * Download contract keyed by app key: start an APK download from a main and an extra URL with an
 * MD5, register a listener, and cancel.
 */
package com.selsarix.libs.upgrader.core.downloader;

public interface IUpgraderDownloader {

    String startDownloadApk(String appKey,String url, String urlEx, String md5) throws UpgradeDownloadException;

    void registerUpgradeDownloaderListener(String appKey, UpgraderDownloaderListener listener);
    void cancelDownload(String appKey);
}
