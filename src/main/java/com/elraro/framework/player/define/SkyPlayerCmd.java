package com.elraro.framework.player.define;

/**
 * Command keys grouped by purpose. InfoEnum, GetFunctionEnum and ControlEnum have the same names
 * as the enums in SkyPicturePlayerCmd, so refer to them through the outer class.
 */
public class SkyPlayerCmd {

    // 内部与内核沟通使用的命令
    public enum LogicEnum {
        // 开关
        Toast,
        Loading,
        Hide_Loading,
        Has_Focus,

        // 影视
        Set_Play_Item,
        Set_Bar_Name,
        Show_Play_Status,
        Hide_Play_Status,
        Hide_Menu_View,
        Hide_Play_List,

        // 标识符
        Set_Is_Pause,
        Set_Is_Seek,
        Set_Is_Stop,
    }

    public enum InfoEnum {
        // 媒体监听信息
        Player_State,
        Timetable,
        Player_Parse_Url,

        // 影视播放界面刷新
        Movie_History_State,
    }

    public enum SetFunctionEnum {
        set_subtitle, // 字幕信息
        set_audio_track, // 音轨信息
        set_sound_channel, // 声道切换
        set_display_mode, // 画面模式
        set_current_play_mode, // 播放模式
        set_play_list_item,// 切换歌曲
        set_decoder_mode,// 设置解码模式
        switch_breakpoint_resume_play,// 设置断点续播
        set_player_resolution, // 播放器分辨率
        set_player_source, // 设置播放器切源
        switch_jump_movie_start_end, //设置跳过片头片尾
    }

    public enum GetFunctionEnum {
        get_current_position, // 当前播放到的时间点s
        get_duration,// 播放内容总长度s
        get_subtitle_list, // 字幕列表
        get_audio_track_list, // 音轨列表
        get_display_mode_list, // 获取画面列表
        get_current_player_item,// 获取用于展示的播放内容
        get_play_mode_list,// 获取支持的播放模式列表
        get_play_list,// 获取当前播放列表
        get_page_play_list,// 获取当前播放页的列表
        get_show_play_list_data,//获取当前显示页数据
        get_play_list_total_count,// 获取播放列表条数
        get_decoder_mode,// 获取当前设置的解码模式
        get_player_state,//获取播放器状态
        is_Playing, // 是否在播放中
        get_download_speed, // 获取网络播放下载速度

        // 影视
        get_player_buffer_percentage, // 缓冲百分比
        get_player_source_list,// 获取播放器源列表
        get_player_resolution_list, // 分辨率列表
        get_video_width, // 视频宽度
        get_video_height, // 视频高度
        get_video_decoder_type, // 视频解码类型
        get_audio_decoder_type, // 音频解码类型
        get_file_size, // 文件大小
        get_jump_start_end, // 获取跳过片头尾信息
        is_playing_ad, // 播放器是否正在播放广告
        is_full_screen, //播放器是否是全屏状态
        play_model, // 播放方式(缓存、在线、本地文件)
    }

    public enum ControlEnum {
        /**
         * The seek target is in seconds, the same unit as get_current_position and get_duration.
         */
        seek,// 跳到xx秒
        start,
        pause,
        switch_start_pause, // 切换暂停播放
        release,// 释放播放器
        stop,// 播放器停止播放
        play_next,// 播放下一个
        play_last,// 播放上一首
        play_index,// 播放下标对应内容
    }

}
