// Stand-in for the TV-system infrared learning callback (com.elraro.system.callback.OnInfraredLearnedCallback).
package com.elraro.system.callback;

public interface OnInfraredLearnedCallback {
    void onInfraredLearnedSuccess(byte[] infraredData);

    void onInfraredLearnedFailed(int errorCode);
}
