/*
 * Callbacks from the force-upgrade model: whether to go on with a new upgrade, too little space
 * for the package, and install start or failure.
 */
package com.selsarix.libs.upgrader.core.model.force;

import com.selsarix.libs.upgrader.core.UpgradeInfo;

public interface ForceUpgraderModelListener {

    boolean onNewUpgrade(UpgradeInfo upgradeInfo);


    void onDownloadNoSpace(int needM);

    void onInstallStart(UpgradeInfo upgradeInfo);

    void onInstallFailed(UpgradeInfo upgradeInfo, int errorCode);

}
