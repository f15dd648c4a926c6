/*
 * Implements IPackInstaller with no real actions: install and unInstall do nothing and return 0,
 * and installAuto simply forwards to install.
 */
package veldatia.sal.impl.ccos.pack.utils;

import android.content.Context;

import veldatia.sal.pack.IPackInstaller;

public class UnSilentInstaller implements IPackInstaller {

    public Context mContext;

    public UnSilentInstaller(Context context) {
        mContext = context;
    }

    /**
     * Builds a new instance on every call, holding the given context.
     */
    public final static UnSilentInstaller get(Context context) {
        return new UnSilentInstaller(context);
    }

    @Override
    public int installAuto(String file, InstallerListener listener) {
        return install(file, listener);
    }

    @Override
    public int install(String file, InstallerListener listener) {
        return 0;
    }

    @Override
    public int unInstall(String pkgName, UninstallListener listener) {
        return 0;
    }
}
