package veldatia.sal.storage;

import android.content.Context;

import java.util.List;

import veldatia.sal.IModule;

/**
 * Disk and memory sizes (bytes), mounted volumes and mount listeners.
 */
public interface IStorage extends IModule {
    long getDataAvailableSize();

    long getDataTotalSize();

    long getPathAvailableSize(String path);

    long getPathTotalSize(String path);

    long getSDCardAvailableSize();

    long getSDCardTotalSize();

    String getSDCardPath();

    long getDeviceTotalSize();

    long getTotalMem();

    long getUnUsedMem();

    List<SDevice> getStorageDevices(Context context);

    void addStorageListener(IStorageListener listener);

    void removeStorageListener(IStorageListener listener);

    interface IStorageListener {
        void onStorageMounted(SDevice device);

        void onStorageRemoved(SDevice device);
    }
}
