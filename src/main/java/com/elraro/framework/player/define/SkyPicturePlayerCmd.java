/*
 * Defines the command names for the picture player: status notices, queries, and stop or exit
 * controls.
 */
package com.elraro.framework.player.define;

public class SkyPicturePlayerCmd {
    public enum InfoEnum {
        // 媒体监听信息
        Play_State,
    }

    public enum GetFunctionEnum {
        get_current_player_item,
        is_autoplay,
    }

    public enum ControlEnum {
        // 停止播放
        stop,
        exit
    }
}
