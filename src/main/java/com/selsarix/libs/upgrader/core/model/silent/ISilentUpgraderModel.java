package com.selsarix.libs.upgrader.core.model.silent;

import com.selsarix.libs.upgrader.core.model.IUpgraderModel;
import com.selsarix.libs.upgrader.core.model.IUpgraderModelManualSupport;

/**
 * 静默更新 model
 * 有两种使用方式：
 * 一种是使用 IUpgraderModel 功能。
 * 另一种是手动执行更新流程。使用 IUpgraderModelManualSupport 功能
 */

public interface ISilentUpgraderModel extends IUpgraderModel, IUpgraderModelManualSupport, ISilentUpgraderModelHandler {
}
