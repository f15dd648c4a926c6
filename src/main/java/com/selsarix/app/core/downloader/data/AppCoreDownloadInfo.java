package com.selsarix.app.core.downloader.data;

import com.selsarix.libs.upgrader.core.data.JObject;

/**
 * The description of a download handed to IAppCoreDownloaderManager.processToStart.
 */
public class AppCoreDownloadInfo extends JObject {
}
