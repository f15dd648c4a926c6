package com.obvevo.home.system.app.installer;

/**
 * Reports the outcome of a shell install for one package name.
 */
public interface HomeShellInstaller$HomeShellInstallCallback {
    void onInstallFail(String packageName);

    void onInstallSuccess(String packageName);
}
