/*
 * Holds the string keys and enums the player uses for play order, startup parameters, picture and
 * sound settings, resolutions and player kinds. It also provides accessors for the saved display
 * mode and resolution. Each getter reads a string from SkyShareData under a fixed key and turns it
 * back into an enum with valueOf; each setter stores the enum's toString. A getter therefore
 * returns its default until the matching setter has run, and the stored text must stay a valid
 * constant name.
 */
package com.elraro.framework.player.utils;

import com.elraro.system.define.SkyConfigDefs;

public class SkyPlayerUtils {
    // 播放列表循环模式
    public static final String MODE_LOOP = "MODE_LOOP";
    /**
     * Like MODE_LOOP above, each of these play-order strings equals the name of a SkyPlayMode
     * constant, so SkyPlayMode.valueOf maps it to the enum.
     */
    public static final String MODE_ONE_LOOP = "MODE_ONE_LOOP";
    public static final String MODE_RANDOM = "MODE_RANDOM";
    public static final String MODE_SEQUENCE = "MODE_SEQUENCE";

    // 播放器初始参数
    public static final String SKY_TV_SOURCE   = "SKY_TV_SOURCE";
    public static final String SKY_MUSIC_ALONE = "SKY_MUSIC_ALONE";
    public static final String SKY_LOOP_SETTING = "SKY_LOOP_SETTING";
    public static final String SKY_VIDEO_TRACKS = "SKY_VIDEO_TRACKS"; //音轨
    public static final String SKY_VIDEO_SUBTITLE = "SKY_VIDEO_SUBTITLE"; //字幕
    public static final String SKY_VIDEO_SUBTITLE_TYPE = "SKY_VIDEO_SUBTITLE_TYPE"; //字幕类型
    public static final String SKY_VIDEO_SUBTITLE_CORRECTION = "SKY_VIDEO_SUBTITLE_CORRECTION"; //字幕校正
    public static final String SKY_VIDEO_DISPLAY_MODE = "SKY_VIDEO_DISPLAY_MODE"; //显示模式
    public static final String SKY_VIDEO_SPEED = "SKY_VIDEO_SPEED";  //播放速度
    public static final String SKY_VIDEO_LANGUAGE_SETTING = "SKY_VIDEO_LANGUAGE_SETTING";
    public static final String SKY_VIDEO_DOBLY_AUDIO_SETTING = "SKY_VIDEO_DOBLY_AUDIO_SETTING";
    public static final String SKY_VIDEO_DOBLY_AUDIO_SETTING_ON = "SKY_VIDEO_DOBLY_AUDIO_SETTING_ON";
    public static final String SKY_VIDEO_DOBLY_AUDIO_SETTING_OFF = "SKY_VIDEO_DOBLY_AUDIO_SETTING_OFF";
    public static final String SKY_VIDEO_SUBTITLE_CHOOSE = "SKY_VIDEO_SUBTITLE_CHOOSE";
    public static final String SKY_VIDEO_PLAY_ORDER_MODE = "SKY_VIDEO_PLAY_ORDER_MODE";

    public static final String SKY_VIDEO_PLAY_INFO = "SKY_VIDEO_PLAY_INFO";

    public static final String SKY_VIDEO_PLAY_LIST = "SKY_VIDEO_PLAY_LIST"; //封装列表信息
    public static final String SKY_VIDEO_JUMP_START_END = "SKY_VIDEO_JUMP_START_END";
    public static final String SKY_VIDEO_JUMP_START_END_ON = "SKY_VIDEO_JUMP_START_END_ON";
    public static final String SKY_VIDEO_JUMP_START_END_OFF = "SKY_VIDEO_JUMP_START_END_OFF";
    public static final String SKY_VIDEO_SWITCH_SOURCE = "SKY_VIDEO_SWITCH_SOURCE";
    public static final String SKY_VIDEO_SWITCH_SOURCE_RESOLUTION = "SKY_VIDEO_SWITCH_SOURCE_RESOLUTION";
    public static final String SKY_VIDEO_ONLY_AUDIO_SETTING  = "SKY_VIDEO_ONLY_AUDIO_SETTING"; // 纯音乐模式
    public static final String SKY_VIDEO_ONLY_CARE_STAR_SETTING = "SKY_VIDEO_ONLY_CARE_STAR_SETTING"; //关注明星
    public static final String SKY_CFG_TV_VIDEO_MEDIA_INFO  = "SKY_CFG_TV_VIDEO_MEDIA_INFO"; //实时视频信息
    /**
     * The string value reads SKY_CFG_TV_PICTURE_SOUND_SETTINGS rather than the field name, so
     * anything matching on the text must use that value.
     */
    public static final String SKY_CFG_TV_PICTURE_SETTINGS = "SKY_CFG_TV_PICTURE_SOUND_SETTINGS"; //参数设置
    public static final String SKY_CFG_TV_XUNHUAN_SETTINGS = "SKY_CFG_TV_XUNHUAN_SETTINGS"; //循环模式设置

    //参数设置中的参数类型
    public static final String SKY_CFG_TV_PICTURE_MODE = "SKY_CFG_TV_PICTURE_MODE"; // 图像模式
    public static final String SKY_CFG_TV_DISPLAY_MODE_AUTO = "SKY_CFG_TV_DISPLAY_MODE_AUTO"; // 自动模式
    public static final String SKY_CFG_TV_DISPLAY_MODE_4_3 = "SKY_CFG_TV_DISPLAY_MODE_4_3"; // 4:3 模式
    public static final String SKY_CFG_TV_DISPLAY_MODE_16_9 = "SKY_CFG_TV_DISPLAY_MODE_16_9"; // 16:9 模式
    public static final String SKY_CFG_TV_PICTURE_MODE_USER = "SKY_CFG_TV_PICTURE_MODE_USER"; // 用户模式
    public static final String SKY_CFG_TV_PICTURE_MODE_CARE = "SKY_CFG_TV_PICTURE_MODE_CARE"; // 关怀模式
    public static final String SKY_CFG_TV_PICTURE_MODE_DYNAMIC = "SKY_CFG_TV_PICTURE_MODE_DYNAMIC"; // 动态模式
    public static final String SKY_CFG_TV_PICTURE_MODE_STANDARD = "SKY_CFG_TV_PICTURE_MODE_STANDARD"; // 标准模式
    public static final String SKY_CFG_TV_PICTURE_MODE_VIVID = "SKY_CFG_TV_PICTURE_MODE_VIVID"; // 鲜艳模式
    public static final String SKY_CFG_TV_PICTURE_MODE_PROFESSIONAL = "SKY_CFG_TV_PICTURE_MODE_PROFESSIONAL"; // 专业模式
    public static final String SKY_CFG_TV_PICTURE_MODE_MOVIE = "SKY_CFG_TV_PICTURE_MODE_MOVIE"; // 电影模式
    public static final String SKY_CFG_TV_PICTURE_MODE_GAME = "SKY_CFG_TV_PICTURE_MODE_GAME"; // 游戏模式
    public static final String SKY_CFG_TV_PICTURE_MODE_SPORT = "SKY_CFG_TV_PICTURE_MODE_SPORT"; // 体育模式
    public static final String SKY_CFG_TV_PICTURE_MODE_GENTLE = "SKY_CFG_TV_PICTURE_MODE_GENTLE"; // 柔和模式
    public static final String SKY_CFG_TV_PICTURE_MODE_ECO = "SKY_CFG_TV_PICTURE_MODE_ECO"; // 节能模式
    public static final String SKY_CFG_TV_PICTURE_MODE_AI = "SKY_CFG_TV_PICTURE_MODE_AI"; // AI模式
    public static final String SKY_CFG_TV_PICTURE_MODE_4K_CINEMA = "SKY_CFG_TV_PICTURE_MODE_4K_CINEMA"; // 4K影院模式

    public static final String SKY_CFG_TV_SOUND_MODE = "SKY_CFG_TV_SOUND_MODE"; // 声音模式
    public static final String SKY_CFG_TV_SOUND_MODE_STANDARD = "SKY_CFG_TV_SOUND_MODE_STANDARD"; // 声音标准模式
    public static final String SKY_CFG_TV_SOUND_MODE_CARE = "SKY_CFG_TV_SOUND_MODE_CARE"; // 声音关怀模式
    public static final String SKY_CFG_TV_SOUND_MODE_USER = "SKY_CFG_TV_SOUND_MODE_USER"; // 声音用户模式
    public static final String SKY_CFG_TV_SOUND_MODE_MOVIE = "SKY_CFG_TV_SOUND_MODE_MOVIE"; // 电影模式
    public static final String SKY_CFG_TV_SOUND_MODE_MUSIC = "SKY_CFG_TV_SOUND_MODE_MUSIC"; // 音乐模式
    public static final String SKY_CFG_TV_SOUND_MODE_SPORT = "SKY_CFG_TV_SOUND_MODE_SPORT"; // 体育模式
    public static final String SKY_CFG_TV_SOUND_MODE_NEWS = "SKY_CFG_TV_SOUND_MODE_NEWS"; // 新闻模式
    public static final String SKY_CFG_TV_SOUND_MODE_GAME = "SKY_CFG_TV_SOUND_MODE_GAME"; // 游戏模式
    public static final String SKY_CFG_TV_SOUND_MODE_AI = "SKY_CFG_TV_SOUND_MODE_AI"; // AI模式
    public static final String SKY_CFG_MOVIE_SOUND_MODE_AI = "SKY_CFG_MOVIE_SOUND_MODE_AI";
    public static final String SKY_CFG_TV_SOUND_MODE_3D_MOVIE_EFFECT = "SKY_CFG_TV_SOUND_MODE_3D_MOVIE_EFFECT"; //3D电影效果

    public static final String SKY_CFG_MOVIE_PICTURE_MODE_AI = "SKY_CFG_MOVIE_PICTURE_MODE_AI";  //电影AI画质模式
    public static final String SKY_CFG_CC_PICTURE_MODE = "SKY_CFG_CC_PICTURE_MODE"; //画中画模式
    public static final String SKY_CFG_TV_3D_MODE = "SKY_CFG_TV_3D_MODE";//是否开启3D模式
    public static final String SKY_CFG_TV_DEMO = "SKY_CFG_TV_DEMO";

    // 播放列表循环模式规则
    public enum SkyPlayMode {
        // 顺序播放
        MODE_SEQUENCE,
        // 随机播放
        MODE_RANDOM,
        // 单曲循环
        MODE_ONE_LOOP,
        // 列表循环
        MODE_LOOP
    }

    // 播放器分辨率
    public enum SkyResolution {
        // 流畅
        FD,
        /**
         * Constants are grouped by quality tier, each base tier followed by its codec and HDR
         * variants. Renaming a constant stops a previously saved PLAYER_RESOLUTION value from
         * resolving, and reordering changes ordinal values.
         */
        LD,
        LD_DOLBYVISION,
        LD_HDR10,

        // 标清
        SD,
        SD_DOLBY,
        SD_H265,
        SD_DOLBYVISION,
        SD_H265_DOLBYVISION,
        SD_HDR10,

        // 高清
        HD,
        HD_DOLBY,
        HD_H265,
        HD_DOLBYVISION,
        HD_H265_DOLBYVISION,
        HD_HDR10,

        // 超清
        OD,
        P1080,
        P1080_H265,
        P1080_DOLBYVISION,
        P1080_HDR10,

        // 蓝光
        BD,

        KD,
        KD_DOLBY,
        KD_H265,
        KD_DOLBYVISION,
        KD_H265_DOLBYVISION,
        KD_HDR10,
        K8,

        // 默认
        DEFAULT
    }

    // 播放器类型
    public static enum SkyPlayerType {
        /**
         * Separates player kinds by content and origin: live, local or online music, and local or
         * online video, with IDLE for none.
         */
        IDLE, LIVE, MUSIC_LOCAL, MUSIC_ONLINE, VIDEO_LOCAL, VIDEO_ONLINE,
    }

    /**
     * Reads PLAYER_DISPLAY; an empty result gives SKY_CFG_TV_DISPLAY_MODE_AUTO. A non-empty value
     * goes through valueOf, which throws IllegalArgumentException if it names no constant, and
     * nothing here catches it.
     */
    public static SkyConfigDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE getPlayerDisplayMode() {
        String value = SkyShareData.getSharedValue("PLAYER_DISPLAY");
        // Comparing against the empty string rather than null works because getSharedValue
        // supplies the empty string both as the default for a missing key and on failure.
        if (!value.equals("")) {
            return SkyConfigDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.valueOf(value);
        }
        return SkyConfigDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TV_DISPLAY_MODE_AUTO;
    }

    /**
     * Works like getPlayerDisplayMode under PLAYER_RESOLUTION but defaults to SD. For example, a
     * stored "HD" returns SkyResolution.HD, nothing stored returns SD, and a stored "HD2" throws
     * IllegalArgumentException.
     */
    public static SkyResolution getPlayerResolution() {
        String value = SkyShareData.getSharedValue("PLAYER_RESOLUTION"); //FD LD SD HD BD
        if (!value.equals("")) {
            return SkyResolution.valueOf(value);
        }
        return SkyResolution.SD;
    }


    /**
     * Stores mode.toString(), which getPlayerDisplayMode later passes to valueOf, so the two agree
     * only while that enum's toString returns its constant name. A null mode throws
     * NullPointerException here, before SkyShareData's null check.
     */
    public static void setPlayerDisplayMode(SkyConfigDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE mode) {
        SkyShareData.setSharedValue("PLAYER_DISPLAY", mode.toString());
    }

    /**
     * SkyResolution does not override toString, so its constant name is saved and round-trips
     * through getPlayerResolution; for example, HD_HDR10 is stored as "HD_HDR10".
     */
    public static void setPlayerResolution(SkyResolution resolution) {
        SkyShareData.setSharedValue("PLAYER_RESOLUTION", resolution.toString());
    }
}
