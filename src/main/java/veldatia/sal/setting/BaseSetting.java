/*
 * Supplies a default ISetting in which every method throws SalNotImplementException, covering the
 * int-returning start calls as well as the boolean checks and the config getter.
 */
package veldatia.sal.setting;

import veldatia.sal.exception.SalNotImplementException;

public class BaseSetting implements ISetting{

    @Override
    public int startSettings() {
        throw new SalNotImplementException();
    }

    @Override
    public int startGeneralSettings() {
        throw new SalNotImplementException();
    }

    @Override
    public int startNetSettings() {
        throw new SalNotImplementException();
    }

    @Override
    public int startRecovery() {
        throw new SalNotImplementException();
    }

    @Override
    public int startDeviceDetail() {
        throw new SalNotImplementException();
    }

    @Override
    public int startSystemUpdate() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isSystemUpgradeExist() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean connectNetwork() {
        throw new SalNotImplementException();
    }

    /**
     * Throws rather than returning null, so a caller never receives a null config from this base;
     * a subclass must override it to hand back an ISettingConfig.
     */
    @Override
    public ISettingConfig getSettingConfig() {
        throw new SalNotImplementException();
    }
}
