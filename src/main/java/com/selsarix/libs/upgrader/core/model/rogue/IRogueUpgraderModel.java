/*
 * Joins the rogue handler operations with the common model lifecycle in one type.
 */
package com.selsarix.libs.upgrader.core.model.rogue;

import com.selsarix.libs.upgrader.core.model.IUpgraderModel;

public interface IRogueUpgraderModel extends IRogueUpgraderModelHandler, IUpgraderModel {
}
