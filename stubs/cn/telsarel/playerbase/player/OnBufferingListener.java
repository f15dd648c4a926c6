// Replaces the player framework's buffering listener (cn.telsarel.playerbase).
package cn.telsarel.playerbase.player;

import android.os.Bundle;

public interface OnBufferingListener {
    void onBufferingUpdate(int percent, Bundle bundle);
}
