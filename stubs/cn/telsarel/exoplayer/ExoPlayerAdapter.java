// Replaces the ExoPlayer decoder plan of the player framework (cn.telsarel.exoplayer): ExoPlayer is not available, so it plays through MediaPlayer.
package cn.telsarel.exoplayer;

import cn.telsarel.playerbase.player.SysMediaPlayerAdapter;

public class ExoPlayerAdapter extends SysMediaPlayerAdapter {
}
