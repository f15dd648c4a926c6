package veldatia.sal.hardware;

import android.content.Context;

import veldatia.sal.exception.SalNotImplementException;

/**
 * Default IIr: every method throws SalNotImplementException until a platform overrides it.
 */
public class BaseIr implements IIr {
    @Override
    public boolean isIrDevice() {
        throw new SalNotImplementException();
    }

    @Override
    public void sendInfraredCode(byte[] infraredData) {
        throw new SalNotImplementException();
    }

    @Override
    public void sendIrCtrl(int[] data) {
        throw new SalNotImplementException();
    }

    @Override
    public void setLearnInfraredCallBack(Context context, IRLearnListener listener, boolean isEnterLearnMode) {
        throw new SalNotImplementException();
    }
}
