/*
 * Declares the system-state queries a platform module answers: a channel string, a set of boolean
 * mode and support checks, and the system version as a Version object, a numeric code and a name.
 */
package veldatia.sal.platform;

import veldatia.sal.IModule;
import veldatia.sal.platform.systeminfo.Version;

public interface ISystemInfo extends IModule{
    String getChannel();

    boolean isSupportAIStandBy();

    boolean isAIStandByOn();

    boolean isPbsOpen();

    boolean isCloseScreen();

    boolean isCustomMachine();

    boolean isQuickDemoModeOn();

    boolean isArtistModeOn();

    boolean isStoreModeOn();

    boolean isSkySecurity();

    boolean isSupportScreenshot();

    Version getVersion();

    long getVersionCode();

    String getVersionName();
}
