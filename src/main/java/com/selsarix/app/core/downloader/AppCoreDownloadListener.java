/*
 * Declares the callbacks a download client receives as a record moves through start, ready, pause,
 * progress, success, error and delete. Each call passes the AppCoreTableDownload concerned, with a
 * DownloadError or ProcessInfo added where relevant.
 */
package com.selsarix.app.core.downloader;

import com.selsarix.libs.upgrader.core.downloader.data.DownloadError;
import com.selsarix.libs.upgrader.core.downloader.data.ProcessInfo;
import com.selsarix.app.core.downloader.data.AppCoreTableDownload;

/**
 * 下载监听器
 */
public interface AppCoreDownloadListener {
  public void onStart(AppCoreTableDownload dbInfo);
  public void onReady(AppCoreTableDownload dbInfo);
	public void onPause(AppCoreTableDownload dbInfo);
	public void onError(AppCoreTableDownload dbInfo, DownloadError error);
	public void onProcess(AppCoreTableDownload dbInfo, ProcessInfo processInfo);
	public void onSuccess(AppCoreTableDownload dbInfo);
	public void onDelete(AppCoreTableDownload dbInfo);
}
