package veldatia.sal.impl.aosp.hardware;

import veldatia.sal.hardware.BaseIr;

/**
 * Plain Android has no TV infrared service: not an IR device; sending and learning stay
 * not implemented.
 */
public class IrImpl extends BaseIr {
    @Override
    public boolean isIrDevice() {
        return false;
    }
}
