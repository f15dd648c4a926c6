/*
 * Names two movie playback history actions: clear all, or delete.
 */
package com.elraro.framework.player.kernel.parameter;

public class SkyMovieHistoryParams {
    public enum SkyMovieHistoryState {
        // 清空影视播放回看记录
        HISTORY_CLEAR,
        // 删除影视播放回看记录
        HISTORY_DELETE,
    }
}
