/*
 * Joins the rogue-home handler operations with the common model lifecycle in one type.
 */
package com.selsarix.libs.upgrader.core.model.roguehome;

import com.selsarix.libs.upgrader.core.model.IUpgraderModel;

public interface IRogueHomeUpgraderModel extends IRogueHomeUpgraderModelHandler, IUpgraderModel {
}
