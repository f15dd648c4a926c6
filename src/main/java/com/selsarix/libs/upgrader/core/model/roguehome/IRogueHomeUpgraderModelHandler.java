package com.selsarix.libs.upgrader.core.model.roguehome;

import com.selsarix.libs.upgrader.core.UpgradeInfo;

/**
 * Same download, install and dialog methods as the rogue handler, plus setUserExitUpgrade, where
 * true means the user chose to leave this update. A false return from install means installation
 * cannot continue. Progress is reported through RogueHomeUpgraderModelListener.
 */
public interface IRogueHomeUpgraderModelHandler {
    /**
     * 设置监听器
     *
     * @param callback 监听器
     */
    void setRogueHomeUpgraderModelListener(RogueHomeUpgraderModelListener callback);

    /**
     * 回到桌面更新，用户自主退出本次更新
     *
     * @param upgradeInfo upgradeInfo
     * @param exitUpgrade true 退出本次更新
     */
    void setUserExitUpgrade(UpgradeInfo upgradeInfo, boolean exitUpgrade);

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
