/*
 * Passes download start, cancel and listener registration on to the UpgradeDownloadManager for the
 * upgrader context. For id "0" it also sets the system property "third.get.isHomePageDownloading",
 * to "2" on start and to "0" on cancel. A failure while setting the property is swallowed, so the
 * download call still goes ahead.
 */
package app.upgrader.downloader;

import android.util.Log;

import com.selsarix.libs.upgrader.core.UpgraderManager;
import com.selsarix.libs.upgrader.core.downloader.IUpgraderDownloader;
import com.selsarix.libs.upgrader.core.downloader.UpgradeDownloadException;
import com.selsarix.libs.upgrader.core.downloader.UpgradeDownloadManager;
import com.selsarix.libs.upgrader.core.downloader.UpgraderDownloaderListener;
import com.selsarix.obdelix.tools.SkySystemProperties;

public class DownloaderImpl implements IUpgraderDownloader {
    @Override
    public String startDownloadApk(String id, String path, String md5, String downloadPath) throws UpgradeDownloadException {
        try {
            // A null id throws inside this try and is swallowed, so the null id still reaches the
            // manager below.
            if (id.equals("0")) {
                Log.i("prop","startDownloadApk  setprop 2: ");
                SkySystemProperties.setProperty("third.get.isHomePageDownloading", "2");
            }
        } catch (Exception e){

        }
        // Returns the manager's result unchanged; its exceptions propagate to the caller.
        return UpgradeDownloadManager.getInstance(com.selsarix.libs.upgrader.core.UpgraderManager.getContext()).
                startDownloadApk(id, path, md5, downloadPath);
    }

    @Override
    public void cancelDownload(String id) {
        try {
            if (id.equals("0")) {
                Log.i("prop","cancelDownload  setprop 0 ");
                SkySystemProperties.setProperty("third.get.isHomePageDownloading", "0");
            }
        } catch (Exception e) {
        }
        UpgradeDownloadManager.getInstance(UpgraderManager.getContext()).cancelDownload(id);
    }

    @Override
    public synchronized void registerUpgradeDownloaderListener(String id, UpgraderDownloaderListener listener) {
        // The synchronized modifier only serializes registrations made through this object.
        UpgradeDownloadManager.getInstance(UpgraderManager.getContext()).registerUpgradeDownloaderListener(id, listener);
    }
}
