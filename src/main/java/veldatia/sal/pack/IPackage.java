package veldatia.sal.pack;

import android.content.Context;

import veldatia.sal.IModule;

/**
 * Package management: cache, stop, usage, installer, signature.
 */
public interface IPackage extends IModule {
    boolean clearPackageCache(Context context, String pkgName);

    boolean forceStopPackage(Context context, String pkgName);

    long getLastUsedTime(Context context, String pkgName);

    IPackInstaller getSilentInstaller(Context context);

    boolean isPackageSystemSign(Context context, String pkgName);
}
