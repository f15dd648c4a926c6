package com.selsarix.libs.upgrader.core.model.force;

import com.selsarix.libs.upgrader.core.model.IUpgraderModel;

/**
 * 强制升级模块
 */

public interface IForceUpgraderModel extends IForceUpgraderModelHandler, IUpgraderModel {
}
