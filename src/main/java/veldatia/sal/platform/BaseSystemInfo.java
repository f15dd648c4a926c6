/*
 * Supplies a default ISystemInfo whose every method, including the boolean mode and support checks
 * and the three version getters, throws SalNotImplementException. A caller probing a feature
 * through this base therefore never gets a false default: an unsupported query surfaces as an
 * exception, so such probes must either catch it or run against a subclass that overrides that
 * method.
 */
package veldatia.sal.platform;

import veldatia.sal.exception.SalNotImplementException;
import veldatia.sal.platform.systeminfo.Version;

public class BaseSystemInfo implements ISystemInfo {

    @Override
    public String getChannel() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isSupportAIStandBy() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isAIStandByOn() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isPbsOpen() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isCloseScreen() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isCustomMachine() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isQuickDemoModeOn() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isArtistModeOn() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isStoreModeOn() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isSkySecurity() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isSupportScreenshot() {
        throw new SalNotImplementException();
    }

    /**
     * getVersion, getVersionCode and getVersionName are separate overrides, so a subclass that
     * implements only one of them still throws from the other two.
     */
    @Override
    public Version getVersion() {
        throw new SalNotImplementException();
    }

    @Override
    public long getVersionCode() {
        throw new SalNotImplementException();
    }

    @Override
    public String getVersionName() {
        throw new SalNotImplementException();
    }
}
