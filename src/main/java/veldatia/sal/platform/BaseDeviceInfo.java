/*
 * Supplies a default IDeviceInfo in which every device query, from model and brand through chip,
 * ID and MAC, throws SalNotImplementException. A subclass overrides only the getters its platform
 * can answer, and any getter it leaves alone fails loudly when called instead of returning a
 * placeholder value.
 */
package veldatia.sal.platform;

import veldatia.sal.exception.SalNotImplementException;

/**
 * Holds no state, so a subclass gets nothing from this base beyond the throwing defaults it
 * chooses not to override.
 */
public class BaseDeviceInfo implements IDeviceInfo {

    @Override
    public String getModel() {
        throw new SalNotImplementException();
    }

    @Override
    public DEVICE_TYPE getDeviceType() {
        throw new SalNotImplementException();
    }

    @Override
    public String getDeviceName() {
        throw new SalNotImplementException();
    }

    @Override
    public String getBarCode() {
        throw new SalNotImplementException();
    }

    @Override
    public String getBrand() {
        throw new SalNotImplementException();
    }

    @Override
    public String getPattern() {
        throw new SalNotImplementException();
    }

    @Override
    public String getChip() {
        throw new SalNotImplementException();
    }

    @Override
    public String getChipName() {
        throw new SalNotImplementException();
    }

    @Override
    public String getDeviceID() {
        throw new SalNotImplementException();
    }

    @Override
    public String getMac() {
        throw new SalNotImplementException();
    }
}
