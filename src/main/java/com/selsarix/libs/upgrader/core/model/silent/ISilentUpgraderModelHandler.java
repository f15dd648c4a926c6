/*
 * Lets a caller register the listener that the silent-upgrade model reports to.
 */
package com.selsarix.libs.upgrader.core.model.silent;

public interface ISilentUpgraderModelHandler {

    /**
     * 设置监听器
     *
     * @param callback 监听器
     */
    void setSilentUpgraderModelListener(SilentUpgraderModelListener callback);

}
