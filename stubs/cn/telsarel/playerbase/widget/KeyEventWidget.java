// Replaces the player framework's key widget marker (cn.telsarel.playerbase).
package cn.telsarel.playerbase.widget;

/** A container view whose dispatchKeyEvent hands keys to its covers. */
public interface KeyEventWidget {
}
