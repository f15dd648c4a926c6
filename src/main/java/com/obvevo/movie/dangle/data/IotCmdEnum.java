/*
 * Playback command names, the same ones listed for IotReceiveMessageData.playVideoCmd.
 */
package com.obvevo.movie.dangle.data;

/**
 * 指令枚举类
 */
public enum  IotCmdEnum {
    playNextVideo,
    playPreviousVideo,
    playVideo,
    play,
    pause,
    seek    //跳转到xx
}
