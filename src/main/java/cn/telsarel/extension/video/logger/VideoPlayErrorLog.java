/*
 * Exception log with type "11" that records a player error's what and extra codes, together with
 * the video id and URL.
 */
package cn.telsarel.extension.video.logger;

public class VideoPlayErrorLog extends ExceptionLog {

    public VideoPlayErrorLog(String videoId, String url, int what, int extra) {
        super("11");

        put("video_id", videoId);
        put("video_play_url", url);
        put("video_play_error_what", what);
        put("video_play_error_extra", extra);
    }
}
