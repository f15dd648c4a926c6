// Replaces the player framework's error event listener (cn.telsarel.playerbase).
package cn.telsarel.playerbase.event;

import android.os.Bundle;

/** Decoder errors; bundle keys int_arg1/int_arg2 carry MediaPlayer's what/extra. */
public interface OnErrorEventListener {
    int ERROR_EVENT_COMMON = -88011;
    int ERROR_EVENT_IO = -88012;

    void onErrorEvent(int errorCode, Bundle bundle);
}
