package veldatia.sal.pack;

import android.content.Context;

import veldatia.sal.exception.SalNotImplementException;

/**
 * Default IPackage: every method throws SalNotImplementException until a platform overrides it.
 */
public class BasePackage implements IPackage {
    @Override
    public boolean clearPackageCache(Context context, String pkgName) {
        throw new SalNotImplementException();
    }

    @Override
    public boolean forceStopPackage(Context context, String pkgName) {
        throw new SalNotImplementException();
    }

    @Override
    public long getLastUsedTime(Context context, String pkgName) {
        throw new SalNotImplementException();
    }

    @Override
    public IPackInstaller getSilentInstaller(Context context) {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isPackageSystemSign(Context context, String pkgName) {
        throw new SalNotImplementException();
    }
}
