package veldatia.sal.hardware;

import android.content.Context;

import veldatia.sal.IModule;

/**
 * Infrared sending and learning.
 */
public interface IIr extends IModule {
    boolean isIrDevice();

    void sendInfraredCode(byte[] infraredData);

    void sendIrCtrl(int[] data);

    void setLearnInfraredCallBack(Context context, IRLearnListener listener, boolean isEnterLearnMode);
}
