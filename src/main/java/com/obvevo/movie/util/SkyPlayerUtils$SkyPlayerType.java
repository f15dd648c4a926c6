/*
 * Lists the player's states: idle, live, and local or online music and video.
 */
package com.obvevo.movie.util;

public enum SkyPlayerUtils$SkyPlayerType {
        IDLE, LIVE, MUSIC_LOCAL, MUSIC_ONLINE, VIDEO_LOCAL, VIDEO_ONLINE
}
