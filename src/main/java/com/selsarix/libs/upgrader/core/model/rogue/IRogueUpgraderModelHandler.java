package com.selsarix.libs.upgrader.core.model.rogue;

import com.selsarix.libs.upgrader.core.UpgradeInfo;

/**
 * The caller drives each step: hasDownloadedPackage checks whether a package is already present,
 * download fetches it, and install starts installation. A false return from install means
 * installation cannot continue. Progress is reported through RogueUpgraderModelListener.
 */
public interface IRogueUpgraderModelHandler {
    /**
     * 设置监听器
     *
     * @param callback 监听器
     */
    void setRogueUpgraderModelListener(RogueUpgraderModelListener callback);

    /**
     * 是否已经下载了更新包
     *
     * @param upgradeInfo upgradeInfo
     * @return true 更新包已经下载
     */
    boolean hasDownloadedPackage(UpgradeInfo upgradeInfo);

    /**
     * 下载更新包
     *
     * @param upgradeInfo upgradeInfo
     */
    void download(UpgradeInfo upgradeInfo);

    /**
     * 安装更新包
     *
     * @param upgradeInfo upgradeInfo
     * @return true 可以继续安装
     */
    boolean install(UpgradeInfo upgradeInfo);

    /**
     * 弹框显示状态切换
     *
     * @param upgradeInfo upgradeInfo
     */
    void dialogShow(UpgradeInfo upgradeInfo);

    /**
     * 弹框消失状态切换
     *
     * @param upgradeInfo upgradeInfo
     */
    void dialogDisMiss(UpgradeInfo upgradeInfo);

    /**
     * 弹框中按钮点击
     *
     * @param upgradeInfo upgradeInfo
     * @param buttonID    按钮ID
     */
    void dialogButtonOnClick(UpgradeInfo upgradeInfo, int buttonID);
}
