/*
 * Bridges BaseIr to CcosApi. Sending an infrared code is forwarded with the stored context.
 * Learning wraps the caller's IRLearnListener in a platform callback that relays each success
 * payload and failure code unchanged.
 */
package veldatia.sal.impl.ccos.hardware;

import android.content.Context;

import common.hardware.api.system.CcosApi;

import com.elraro.system.callback.OnInfraredLearnedCallback;

import veldatia.sal.hardware.BaseIr;
import veldatia.sal.hardware.IRLearnListener;

public class IrImpl extends BaseIr {

    public Context mContext;

    public IrImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean isIrDevice() {
        return false;
    }

    @Override
    public void sendInfraredCode(byte[] infraredData) {
        CcosApi.getInstance(mContext).sendInfraredCode(infraredData);
    }

    @Override
    public void sendIrCtrl(int[] data) {

    }

    @Override
    public void setLearnInfraredCallBack(Context context, IRLearnListener listener, boolean isEnterLearnMode) {
        // This call uses the context passed in, not the stored one, and hands isEnterLearnMode
        // through untouched.
        CcosApi.getInstance(context).learnInfrared(context, new OnInfraredLearnedCallback() {
            @Override
            public void onInfraredLearnedSuccess(byte[] infraredData) {
                listener.onInfraredLearnedSuccess(infraredData);
            }

            @Override
            public void onInfraredLearnedFailed(int errorcode) {
                listener.onInfraredLearnedFailed(errorcode);
            }
        }, isEnterLearnMode);
    }


}
