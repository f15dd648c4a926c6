package veldatia.sal.pack;

/**
 * Installs and removes APKs; results come back through the listeners.
 */
public interface IPackInstaller {
    int install(String apkPath, InstallerListener listener);

    int installAuto(String apkPath, InstallerListener listener);

    int unInstall(String pkgName, UninstallListener listener);

    interface InstallerListener {
        void onInstallStart(String apkPath);

        void onInstallEnd(String apkPath, int code, String pkgName, String msg);
    }

    interface UninstallListener {
        void onUninstallStart(String pkgName);

        void onUninstallEnd(String pkgName, int code, String msg);
    }
}
