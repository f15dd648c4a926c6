package com.obvevo.home.system.app.installer;

/**
 * Reports the outcome of a shell uninstall for one package name.
 */
public interface HomeShellInstaller$HomeShellUninstallCallback {
    void onUninstallFail(String packageName);

    void onUninstallSuccess(String packageName);
}
