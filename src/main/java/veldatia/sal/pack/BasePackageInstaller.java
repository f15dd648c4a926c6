package veldatia.sal.pack;

import veldatia.sal.exception.SalNotImplementException;

/**
 * Default IPackInstaller: every method throws SalNotImplementException until a platform overrides it.
 */
public class BasePackageInstaller implements IPackInstaller {
    @Override
    public int install(String apkPath, InstallerListener listener) {
        throw new SalNotImplementException();
    }

    @Override
    public int installAuto(String apkPath, InstallerListener listener) {
        throw new SalNotImplementException();
    }

    @Override
    public int unInstall(String pkgName, UninstallListener listener) {
        throw new SalNotImplementException();
    }
}
