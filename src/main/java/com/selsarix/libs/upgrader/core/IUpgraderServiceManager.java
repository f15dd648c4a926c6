/*
 * Adds a service-exit listener setter and the setServiceDetroy flag to the upgrader manager.
 */
package com.selsarix.libs.upgrader.core;

public interface IUpgraderServiceManager extends IUpgraderManager {

    void setINoticeServiceExitListener(INoticeServiceExitListener listener);

    void setServiceDetroy(boolean detroy);

}
