/*
 * Implements IPackInstaller with install and uninstall methods that do nothing, notify no listener
 * and always return 0; installAuto forwards to install.
 */
package veldatia.sal.impl.aosp.pack.utils;

import android.content.Context;

import veldatia.sal.pack.IPackInstaller;

public class UnSilentInstaller implements IPackInstaller {

    public Context mContext;

    public UnSilentInstaller(Context context) {
        mContext = context;
    }

    /**
     * Returns a new instance on each call.
     */
    public static final UnSilentInstaller get(Context context) {
        return new UnSilentInstaller(context);
    }

    @Override
    public int installAuto(String apkpath, InstallerListener listener) {
        return install(apkpath, listener);
    }

    @Override
    public int install(String apkpath, InstallerListener listener) {

        return 0;
    }

    @Override
    public int unInstall(String packageName, UninstallListener listener) {
        return 0;
    }
}
