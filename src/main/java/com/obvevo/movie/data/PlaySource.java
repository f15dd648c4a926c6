/*
 * Serializable playback source: source code and name, url and id, head and tail skip times and
 * duration in seconds (0 by default), stream type and info, and further ids; ItemData reads only
 * the first one.
 */
package com.obvevo.movie.data;

import java.io.Serializable;

public class PlaySource implements Serializable {

    public static final long serialVersionUID = -2300687225179588259L;
    public String source; //来源编号
    public String url;
    public String id;
    public String source_name; //来源名称
    public int head_time = 0;//片头跳过时间（s）
    public int tail_time = 0;//片尾跳过时间（s）
    public int duration = 0;//影片时长（s）
    public String stream_type = "default";//点播影片播放类型
    public String url_type;//url地址类型
    public String stream_info = "";//流唯一码
    public String selsarix_m_id;//影片编号
    public String vu_id = "";//码链id
}
