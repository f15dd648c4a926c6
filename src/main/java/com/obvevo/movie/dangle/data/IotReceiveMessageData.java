/*
 * Incoming playback command: the command name as text, a seek target time and an extra string.
 */
package com.obvevo.movie.dangle.data;

import java.io.Serializable;

public class IotReceiveMessageData implements Serializable {

    public int seekTime;    //拖动的时间点
    public String playVideoCmd; //指令 playNextVideo,playPreviousVideo, playVideo, play,pause,seek
    public String videoExtra;
}
