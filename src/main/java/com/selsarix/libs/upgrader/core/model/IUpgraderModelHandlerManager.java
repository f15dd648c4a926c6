/*
 * Gives out the handler for each upgrade type (force, silent, rogue, rogue-home and common), so
 * callers drive a model through its handler interface. IUpgraderRuntime documents the manager it
 * returns as unusable until the service is bound.
 */
package com.selsarix.libs.upgrader.core.model;

import com.selsarix.libs.upgrader.core.model.common.ICommonUpgraderModelHandler;
import com.selsarix.libs.upgrader.core.model.force.IForceUpgraderModelHandler;
import com.selsarix.libs.upgrader.core.model.rogue.IRogueUpgraderModelHandler;
import com.selsarix.libs.upgrader.core.model.roguehome.IRogueHomeUpgraderModelHandler;
import com.selsarix.libs.upgrader.core.model.silent.ISilentUpgraderModelHandler;

/**
 * 获取对应更新类型的 model 的 handler 的接口
 *
 */

public interface IUpgraderModelHandlerManager {

    IForceUpgraderModelHandler getForceUpgraderModelHandler();

    ISilentUpgraderModelHandler getSilentUpgraderModelHandler();

    IRogueUpgraderModelHandler getRogueUpgraderModelHandler();

    IRogueHomeUpgraderModelHandler getRogueHomeUpgraderModelHandler();

    ICommonUpgraderModelHandler getCommonUpgraderModelHandler();

}
