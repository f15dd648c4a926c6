package media.player.engine;

import android.media.MediaPlayer;

/**
 * The decoding engine behind MediaPlayerWrapper: the platform MediaPlayer.
 */
public class MediaPlayerEngine extends MediaPlayer {
}
