// Replaces the player framework's receiver event listener under its second name (cn.telsarel.playerbase).
package cn.telsarel.playerbase.receiver;

/** The same listener as OnReceiverEventListener. */
public interface ReceiverEventListener extends OnReceiverEventListener {
}
