package veldatia.sal.screensaver;

import veldatia.sal.exception.SalNotImplementException;

/**
 * Default IScreensaver: every method throws SalNotImplementException until a platform overrides it.
 */
public class BaseScreensaver implements IScreensaver {
    @Override
    public boolean getIsSupportScreensaver() {
        throw new SalNotImplementException();
    }

    @Override
    public String getStandByTime() {
        throw new SalNotImplementException();
    }

    @Override
    public String getArtistStandbyTime() {
        throw new SalNotImplementException();
    }

    @Override
    public String getScreensaverAction() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean getIsSupportSsShowUI() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean getIsJdMachine() {
        throw new SalNotImplementException();
    }

    @Override
    public void setDreamTime(long dreamTime) {
        throw new SalNotImplementException();
    }

    @Override
    public long getDreamTime() {
        throw new SalNotImplementException();
    }
}
