/*
 * Defines the download manager's contract: a download is started from an AppCoreDownloadInfo and
 * is then addressed by its from string for pausing, removal, status and file path lookup, while
 * registered AppCoreDownloadListener instances hear its events.
 */
package com.selsarix.app.core.downloader;

import com.selsarix.app.core.downloader.data.AppCoreDownloadInfo;
import com.selsarix.app.core.downloader.data.AppCoreTableDownload;

public interface IAppCoreDownloaderManager {

  public void processToStart(AppCoreDownloadInfo progressData);
  public void processToPause(String from);
  public void processToRemove(String from);
  public AppCoreTableDownload.APPCORE_DOWNLOAD_STATUS getDownloadStatus(String from);
  public String getUpdateFilePath(String from);
  public void registerDownloadListener(AppCoreDownloadListener adapter);
  public void unRegisterDownloadListener(AppCoreDownloadListener adapter);

}
