package com.selsarix.libs.upgrader.core.model.rogue;

import com.selsarix.libs.upgrader.core.UpgradeInfo;

/**
 * 弱更新监听器
 */

public interface RogueUpgraderModelListener {

    /**
     * Returning false stops the model from continuing this update. onDownloadStart fires only on
     * the first download; progress then arrives through onDownloadProcess, and failures through
     * onDownloadError.
     */
    boolean onNewUpgrade(UpgradeInfo upgradeInfo);

    /**
     * 下载过程中的状态改变。首次下载回调方法
     * @param upgradeInfo 更新信息
     */
    void onDownloadStart(UpgradeInfo upgradeInfo);

    /**
     * 下载过程中的状态改变，进度状态变化回调
     *
     * @param upgradeInfo 更新信息
     * @param progress      进度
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
     * @param upgradeInfo 更新信息
     */
    void onInstallStart(UpgradeInfo upgradeInfo);

    /**
     * 安装失败
     *
     * @param upgradeInfo 更新信息
     * @param errorCode     下载错误码
     */
    void onInstallFailed(UpgradeInfo upgradeInfo, int errorCode);

}
