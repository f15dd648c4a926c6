/*
 * Single-method callback answering, as a boolean, whether the app is in the foreground.
 */
package com.selsarix.libs.upgrader.app.upgrader.listener;

public interface UpgradeIsAppForeGroundListener {

    public boolean isAppForeGround();
}
