// Replaces the player framework's timer listener (cn.telsarel.playerbase).
package cn.telsarel.playerbase.player;

/** Called on receivers that implement it with each play-timer tick (ms). */
public interface OnTimerUpdateListener {
    void onTimerUpdate(int currentPosition, int bufferPosition, int duration);
}
