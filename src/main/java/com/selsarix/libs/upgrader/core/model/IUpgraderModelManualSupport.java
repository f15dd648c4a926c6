/*
 * Lets a caller fetch upgrade info for a source, then run that upgrade by hand.
 */
package com.selsarix.libs.upgrader.core.model;

import com.selsarix.libs.upgrader.core.UpgradeInfo;

public interface IUpgraderModelManualSupport {

    void doUpgradeM(String packageUrlSource, UpgradeInfo upgradeInfo);


    UpgradeInfo getUpgradeInfoM(String packageUrlInfo);
}
