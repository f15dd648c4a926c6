package app.cheese.base.device.install.download;

import com.obvevo.home.system.app.download_install.HomeAppDownloadInstallListener;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One instance is created eagerly at class load. The listeners passed to addListener or
 * removeListener are not stored.
 */
public class DownloadInstallManager {

    public static DownloadInstallManager instance;

    static {
        new ReentrantLock();
        instance = new DownloadInstallManager();
    }

    public static DownloadInstallManager getInstance() {
        return instance;
    }

    public DownloadInstallManager() {
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
    }


    public void addListener(HomeAppDownloadInstallListener listener) {
    }


    public void removeListener(HomeAppDownloadInstallListener listener) {

    }
}
