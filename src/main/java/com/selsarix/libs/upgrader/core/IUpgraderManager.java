/*
 * Joins manual-upgrade support and configuration with upgrade checks keyed by an app key. It also
 * exposes the model handler manager and a flag that tells whether a check is in progress.
 */
package com.selsarix.libs.upgrader.core;

import com.selsarix.libs.upgrader.core.config.IConfigManager;
import com.selsarix.libs.upgrader.core.model.IUpgraderModelHandlerManager;
import com.selsarix.libs.upgrader.core.model.IUpgraderModelManualSupport;

public interface IUpgraderManager extends IUpgraderModelManualSupport,IConfigManager {

    void checkUpgrade(String appKey);

    IUpgraderModelHandlerManager getUpgraderModelManager();

    boolean isCheckingUpgrade();
}
