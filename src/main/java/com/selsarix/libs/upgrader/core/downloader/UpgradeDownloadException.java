package com.selsarix.libs.upgrader.core.downloader;

/**
 * Declared by IUpgraderDownloader.startDownloadApk for a download that cannot be done.
 */
public class UpgradeDownloadException extends Exception {
}
