package veldatia.sal.screensaver;

import veldatia.sal.IModule;

/**
 * Screen saver and standby settings.
 */
public interface IScreensaver extends IModule {
    boolean getIsSupportScreensaver();

    String getStandByTime();

    String getArtistStandbyTime();

    String getScreensaverAction();

    boolean getIsSupportSsShowUI();

    boolean getIsJdMachine();

    void setDreamTime(long dreamTime);

    long getDreamTime();
}
