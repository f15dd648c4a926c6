package com.selsarix.app.core.downloader.data;

import com.obvevo.home.ipc.JObject;

/**
 * The description of a download handed to IAppCoreDownloaderManager.processToStart.
 */
public class AppCoreDownloadInfo extends JObject {
}
