/*
 * Serializable holder for one video definition and its playback URL, with a display name, a sort
 * index and a default flag.
 */
package com.obvevo.play.sdk.player.bean;

import java.io.Serializable;

/**
 * 视频清晰度及对应的播放地址
 */
public class VideoDefinition implements Serializable {
    public String definition;        //清晰度
    public Object resolution;        //分辨率
    public String name;              //清晰度名称
    public String url;               //播放地址信息
    public int index;                //排序序号
    public int is_default;           //是否默认
}
