// Replaces the player framework's cover (receiver) interface (cn.telsarel.playerbase).
package cn.telsarel.playerbase.receiver;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

/** A cover of the player: gets player, error and receiver events and shows its own view. */
public interface Receiver {
    void bindGroup(ReceiverGroup group);

    void onReceiverBind();

    void onReceiverUnBind();

    void onPlayerEvent(int eventCode, Bundle bundle);

    void onErrorEvent(int eventCode, Bundle bundle);

    void onReceiverEvent(int eventCode, Bundle bundle);

    void onProducerData(String key, Object data);

    View getView();

    int getCoverLevel();

    void onCoverAttachedToWindow();

    void onCoverDetachedToWindow();

    boolean dispatchKeyEvent(KeyEvent event);
}
