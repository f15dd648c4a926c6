/*
 * Keeps a shared registry of download-install listeners in a concurrent map used as a set, so
 * listeners can be added and removed from several threads at once.
 */
package app.cheese.base.device.install.download;

import com.obvevo.home.system.app.download_install.HomeAppDownloadInstallListener;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One instance is created eagerly at class load. It keeps the listeners passed to addListener
 * until removeListener.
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

    /**
     * Values are always TRUE and only the keys matter, so adding one listener twice keeps a single
     * entry.
     */
    public final ConcurrentHashMap<HomeAppDownloadInstallListener, Boolean> listeners;

    public DownloadInstallManager() {
        listeners = new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
    }


    public void addListener(HomeAppDownloadInstallListener listener) {
        // ConcurrentHashMap rejects null keys, so a null listener throws NullPointerException here
        // and in removeListener.
        listeners.put(listener, Boolean.TRUE);
    }


    public void removeListener(HomeAppDownloadInstallListener listener) {
        listeners.remove(listener);
    }
}
