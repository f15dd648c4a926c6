package com.selsarix.libs.upgrader.core.model.roguehome;

import com.selsarix.libs.upgrader.core.UpgradeInfo;

/**
 * 回到桌面更新监听器
 */

public interface RogueHomeUpgraderModelListener {
    /**
     * 更新信息。
     * 如果返回 true，则在 Model 中会继续走更新流程
     * 如果返回 false，则 Model 会停止更新。
     * @param upgradeInfo 更新信息
     * @return true 则继续执行更新流程
     */
    boolean onNewUpgrade(UpgradeInfo upgradeInfo);

    /**
     * 下载过程中的状态改变
     * @param upgradeInfo 更新信息
     */
    void onDownloadStart(UpgradeInfo upgradeInfo);

    /**
     * 下载过程中的状态改变，进度状态变化回调
     *
     * @param upgradeInfo 更新信息
     * @param progress 进度
     */
    void onDownloadProcess(UpgradeInfo upgradeInfo, int progress);

    /**
     * 下载完成
     *
     * @param upgradeInfo 更新信息
     */
    void onDownloadComplete(UpgradeInfo upgradeInfo);

    /**
     * 下载过程中的错误回调
     *
     * @param upgradeInfo 更新信息
     * @param errorCode     更新错误码
     */
    void onDownloadError(UpgradeInfo upgradeInfo, int errorCode);

    /**
     * 安装开始
     *
     * @param upgradeInfo upgradeInfo
     */
    void onInstallStart(UpgradeInfo upgradeInfo);

    /**
     * 安装失败
     *
     * @param upgradeInfo upgradeInfo
     * @param errorCode     下载错误码
     */
    void onInstallFailed(UpgradeInfo upgradeInfo, int errorCode);

}
