/*
 * Notified when the upgrade runtime is initialised or destroyed, when there is no upgrade, and
 * when a listener id is registered.
 */
package com.selsarix.libs.upgrader.runtime;

public interface UpgraderRuntimeListener {

    void onRuntimeInit(IUpgraderRuntime runtime);

    void onRuntimeDestroy(IUpgraderRuntime runtime);

    void noticeNoUpgrade();

    void noticeRegisterListener(int id);
}
