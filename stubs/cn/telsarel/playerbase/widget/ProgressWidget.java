// Replaces the player framework's key-handling cover interface (cn.telsarel.playerbase).
package cn.telsarel.playerbase.widget;

import android.view.KeyEvent;

public interface ProgressWidget {
    boolean dispatchKeyEvent(KeyEvent event);
}
