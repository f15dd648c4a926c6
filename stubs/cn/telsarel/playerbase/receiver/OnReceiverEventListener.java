// Replaces the player framework's receiver event listener (cn.telsarel.playerbase).
package cn.telsarel.playerbase.receiver;

import android.os.Bundle;

/** Events that covers (receivers) send out. */
public interface OnReceiverEventListener {
    void onReceiverEvent(int eventCode, Bundle bundle);
}
