package com.selsarix.libs.upgrader.core.model.common;

import com.selsarix.libs.upgrader.core.UpgradeInfo;

/**
 * Returning false from onNewUpgrade tells the model not to continue this update. Space sizes are
 * in megabytes.
 */
public interface CommonUpgraderModelListener {

    /**
     * 返回这次更新是否需要 model 继续执行
     *
     * @param upgradeInfo 更新信息
     */
    boolean onNewUpgrade(UpgradeInfo upgradeInfo);

    /**
     * 下载后安装包空间不足
     *
     * @param needSpaceM 需要的空间大小（MB）
     */
    void onDownloadNoSpace(int needSpaceM);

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
