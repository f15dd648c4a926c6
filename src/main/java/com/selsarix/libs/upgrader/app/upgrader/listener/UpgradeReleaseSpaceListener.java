/*
 * Single-method callback that receives a file size as a long through releaseSpace.
 */
package com.selsarix.libs.upgrader.app.upgrader.listener;

public interface UpgradeReleaseSpaceListener{

    public void releaseSpace(long fileSize);

}
