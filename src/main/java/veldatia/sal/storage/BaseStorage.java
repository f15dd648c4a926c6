package veldatia.sal.storage;

import android.content.Context;

import java.util.List;

import veldatia.sal.exception.SalNotImplementException;

/**
 * Default IStorage: every method throws SalNotImplementException until a platform overrides it.
 */
public class BaseStorage implements IStorage {
    @Override
    public long getDataAvailableSize() {
        throw new SalNotImplementException();
    }

    @Override
    public long getDataTotalSize() {
        throw new SalNotImplementException();
    }

    @Override
    public long getPathAvailableSize(String path) {
        throw new SalNotImplementException();
    }

    @Override
    public long getPathTotalSize(String path) {
        throw new SalNotImplementException();
    }

    @Override
    public long getSDCardAvailableSize() {
        throw new SalNotImplementException();
    }

    @Override
    public long getSDCardTotalSize() {
        throw new SalNotImplementException();
    }

    @Override
    public String getSDCardPath() {
        throw new SalNotImplementException();
    }

    @Override
    public long getDeviceTotalSize() {
        throw new SalNotImplementException();
    }

    @Override
    public long getTotalMem() {
        throw new SalNotImplementException();
    }

    @Override
    public long getUnUsedMem() {
        throw new SalNotImplementException();
    }

    @Override
    public List<SDevice> getStorageDevices(Context context) {
        throw new SalNotImplementException();
    }

    @Override
    public void addStorageListener(IStorageListener listener) {
        throw new SalNotImplementException();
    }

    @Override
    public void removeStorageListener(IStorageListener listener) {
        throw new SalNotImplementException();
    }
}
