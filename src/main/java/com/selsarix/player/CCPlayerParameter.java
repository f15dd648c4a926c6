package com.selsarix.player;

/**
 * Parameters shared by the player views and their listeners.
 */
public class CCPlayerParameter {

    public enum CC_PLAY_INFO {
        BUFFERING_START, BUFFERING_END, RENDERING_START
    }

    public enum CC_VIDEO_DISPLAY_MODE {
        DISPLAY_MODE_AUTO, DISPLAY_MODE_4_3, DISPLAY_MODE_16_9
    }
}
