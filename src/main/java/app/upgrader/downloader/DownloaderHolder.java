/*
 * Lazily creates one DownloaderImpl on the first getDownloader call and returns the cached object
 * after that.
 */
package app.upgrader.downloader;

import com.selsarix.libs.upgrader.core.downloader.IUpgraderDownloader;

public class DownloaderHolder {
    public static IUpgraderDownloader downloader;

    public static final synchronized IUpgraderDownloader getDownloader() {
        if (downloader == null) {
            downloader = new DownloaderImpl();
        }
        return downloader;
    }
}
