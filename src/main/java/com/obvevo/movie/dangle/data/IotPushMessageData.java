package com.obvevo.movie.dangle.data;

import java.io.Serializable;

/**
 * Serialized by fastjson in IotPushMessageManager.getReportData. The field names become the keys
 * of the reported JSON, so renaming one changes the report.
 */
public class IotPushMessageData implements Serializable {
    /**
     * "title":"视频的标题"
     * "videoId":"视频的视频id"
     * "videoCategoryId"    //视频的分类id
     * "videoAuthorId"      //视频的人员id
     * "totalTime":视频的总时长
     * "currentTime":视频的播放时长
     * "isFirst":"是否是第一个视频，用于处理播放上一集"
     * "isLast":"是否是最后一集，用于处理播放下一集"
     * "playStatus":"播放状态",
     * "timestamp":"时间戳",
     *
     */
    public String title;    //视频的标题
    public String videoId;  //视频的id
    public String videoCategoryId;
    public String videoAuthorId;
    public int totalTime;   //视频的总时长
    public int currentTime; //当前视频的播放时长

    public boolean isFirst;  //是否是第一个视频，用于处理播放上一集
    public boolean isLast;   //是否是最后一个视频，用于处理播放下一集

    public String playStatus; //播放状态
    /**
     * Filled from System.currentTimeMillis(), in milliseconds.
     */
    public long timestamp; //时间戳
}
