package com.selsarix.libs.upgrader.core.installer;

import com.selsarix.libs.upgrader.core.UpgradeInfo;

/**
 * Reports start and failure through the listener; it has no success callback.
 */
public interface IUpgraderInstaller {

    interface UpgraderInstallerListener {

        void onInstallStart(UpgradeInfo upgradeInfo, String packagePath);

        void onInstallFailed(UpgradeInfo upgradeInfo, String packagePath, int errcode);

    }

    /**
     * 安装文件
     *
     * @param upgradeInfo  升级信息
     * @param packagePath  文件路径
     * @param xIntent      数据携带信息
     * @param installer    监听安装事件的回调对象
     */
    void install(UpgradeInfo upgradeInfo, String packagePath, XIntent xIntent, UpgraderInstallerListener installer);
}
