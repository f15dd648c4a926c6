// Replaces the player framework's error event listener under its second name (cn.telsarel.playerbase).
package cn.telsarel.playerbase.event;

/** The same listener as OnErrorEventListener. */
public interface ErrorEventListener extends OnErrorEventListener {
}
