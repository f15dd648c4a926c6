package com.selsarix.libs.upgrader.core.model.common;

import com.selsarix.libs.upgrader.core.model.IUpgraderModel;

/**
 * 通用更新 model
 */

public interface ICommonUpgraderModel extends ICommonUpgraderModelHandler, IUpgraderModel {
}
