// Replaces the player framework's assist interface (cn.telsarel.playerbase).
package cn.telsarel.playerbase.assist;

/** The player operations an AssistEventHandler may call. */
public interface AssistPlay {
    void rePlay(int msc);

    void pause();

    void resume();

    void stop();

    void seekTo(int msc);
}
