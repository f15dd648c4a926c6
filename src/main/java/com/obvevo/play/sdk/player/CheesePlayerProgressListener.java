package com.obvevo.play.sdk.player;

/**
 * 播放进度监听
 */
public interface CheesePlayerProgressListener {
    /**
     * @param p           播放位置
     * @param d           总时长
     * @param progressPer 进度百分比
     */
    void updatePlayerProgress(long p, long d, int progressPer);
}
