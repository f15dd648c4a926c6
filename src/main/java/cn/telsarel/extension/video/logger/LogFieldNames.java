/*
 * Two ordered maps from internal field keys to the names used in the uploaded record. VideoLog
 * walks the keys of logFieldNames in insertion order to build a semicolon-separated log line. It
 * packs the statFieldNames entries into one key=>value list placed at the video_extend slot.
 * Because these are LinkedHashMaps, the order of the put calls below sets each value's position in
 * the output. Adding or reordering an entry therefore shifts every later field.
 */
package cn.telsarel.extension.video.logger;

import java.util.LinkedHashMap;
import java.util.Map;

public class LogFieldNames {

    public static final Map<String, String> logFieldNames = new LinkedHashMap<String, String>();
    public static final Map<String, String> statFieldNames = new LinkedHashMap<String, String>();

    static {
        // videoExtend fields
        statFieldNames.put("video_user_aid", "aid");
        statFieldNames.put("video_user_seek_count", "seek_count");
        statFieldNames.put("video_user_seek_detail", "seek_detail");
        statFieldNames.put("video_user_pause_count", "pause_count");
        statFieldNames.put("video_vf", "vf");
        statFieldNames.put("video_sid", "sid");
        statFieldNames.put("video_qType", "qType");
        statFieldNames.put("video_appkey", "appkey");
        statFieldNames.put("sdk_version", "sdk_version");

        // logFields
        logFieldNames.put("video_play_time", "play_time"); // 视频播放时间
        logFieldNames.put("video_uid", "uid"); // 用户id
        logFieldNames.put("video_mediaid", "object_id"); // 视频对应mediaid
        logFieldNames.put("video_mid", "mid");
        logFieldNames.put("video_mid_uid", "mid_uid");
        logFieldNames.put("video_rootmid", "rootmid");
        logFieldNames.put("video_rootuid", "rootuid");
        logFieldNames.put("video_duration", "duration"); // 视频总时长
        logFieldNames.put("video_is_autoplay", "isautoplay");
        logFieldNames.put("video_play_duration", "playduration");
        logFieldNames.put("video_firstframe_status", "firstframe_status");
        logFieldNames.put("video_quit_status", "quit_status");
        logFieldNames.put("video_first_frame_time", "first_frame_time");
        logFieldNames.put("video_start_play_time", "startplay_time");
        logFieldNames.put("video_valid_play_duration", "valid_play_duration");
        logFieldNames.put("video_download_size", "download_size");
        logFieldNames.put("video_bitrate", "bitrate");
        logFieldNames.put("video_encode_mode", "encode_mode");
        // Must stay a key, because appendFields finds it by name and writes the extend string at
        // this position.
        logFieldNames.put("video_extend", "extend"); // 播放统计信息存放字段
    }
}
