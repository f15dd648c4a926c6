/*
 * Storage contract keyed by an id or an UpgradeInfo that keeps the upgrade record, the downloaded
 * package path and package URL info; clear drops what is stored for one id.
 */
package com.selsarix.libs.upgrader.core.helper;

import com.selsarix.libs.upgrader.core.UpgradeInfo;
import com.selsarix.libs.upgrader.core.UpgraderManager;

public interface IUpgraderHelper {

    UpgradeInfo getUpgradeInfo(String id);

    void saveUpgradeInfo(String id, UpgradeInfo upgradeInfo);

    String getDownloadedUpgradePackage(UpgradeInfo upgradeInfo);

    void saveDownloadedUpgradePackage(UpgradeInfo upgradeInfo, String packagePath);

    UpgraderManager.PackageUrlInfo getPackageURL(UpgradeInfo upgradeInfo);

    void savePackageURL(UpgradeInfo upgradeInfo, UpgraderManager.PackageUrlInfo originInfo);

    void clear(String id);

}
