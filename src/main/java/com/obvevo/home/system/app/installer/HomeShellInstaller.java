package com.obvevo.home.system.app.installer;

public class HomeShellInstaller {
    /**
     * Reports the outcome of a shell install for one package name.
     */
    public interface HomeShellInstallCallback {
        void onInstallFail(String packageName);

        void onInstallSuccess(String packageName);
    }

    /**
     * Reports the outcome of a shell uninstall for one package name.
     */
    public interface HomeShellUninstallCallback {
        void onUninstallFail(String packageName);

        void onUninstallSuccess(String packageName);
    }
}
