package com.selsarix.libs.upgrader.core.model.common;

import com.selsarix.libs.upgrader.core.UpgradeInfo;

/**
 * forceInstall and the dialog methods have the same signatures as the force handler, so one class
 * implementing both needs a single body for each.
 */
public interface ICommonUpgraderModelHandler {

    /**
     * 设置监听器
     * @param callback 监听器
     */
    void setCommonUpgraderModelListener(CommonUpgraderModelListener callback);

    /**
     * 强制安装更新。
     * 在更新过程中，强制进入安装过程
     *
     * @param upgradeInfo upgradeInfo
     */
    void forceInstall(UpgradeInfo upgradeInfo);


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
