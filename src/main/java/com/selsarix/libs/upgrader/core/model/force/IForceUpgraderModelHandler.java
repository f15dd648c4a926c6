package com.selsarix.libs.upgrader.core.model.force;

import com.selsarix.libs.upgrader.core.UpgradeInfo;

/**
 * The dialog methods report dialog state and button clicks back to the model; forceInstall moves
 * an update in progress straight to install. Signatures match ICommonUpgraderModelHandler.
 */
public interface IForceUpgraderModelHandler {
    /**
     * 设置监听器
     * @param callback 监听器
     */
    void setForceUpgraderModelListener(ForceUpgraderModelListener callback);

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
