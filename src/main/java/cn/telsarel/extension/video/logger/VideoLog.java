/*
 * Collects one playback's fields, seek spans and pause count. finish derives the summary fields:
 * valid play duration, seek and pause counts, a quality taken from the URL, and the duration in
 * seconds. appendFields then flattens the bundle it is given into one semicolon-joined "log"
 * string, ordered by LogFieldNames. finish must run once, before appendFields, since most of the
 * stat fields exist only after it.
 */
package cn.telsarel.extension.video.logger;

import android.os.Bundle;
import android.text.TextUtils;

import cn.telsarel.extension.logger.BaseLog;
import cn.telsarel.extension.player.extension.KRVideoExtensionSDK;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoLog extends BaseLog {

    /**
     * Seek spans kept in call order. calcValidPlayDuration rewrites overlapping starts in place,
     * so the seek detail written afterwards shows the clipped spans.
     */
    public final List<SeekRange> seekRanges = new ArrayList<SeekRange>();
    public int pauseCount = 0;
    public boolean valid;
    public boolean completed;
    public boolean error;

    public VideoLog() {
        super("1");
    }

    /**
     * Removes each stat key from the bundle so the main loop in appendFields does not write it
     * again. Present pairs are joined with commas, for example "seek_count=>2,pause_count=>1".
     */
    private String buildExtras(Bundle bundle) {
        StringBuilder videoExtendBuilder = new StringBuilder();
        Set<String> keySet = LogFieldNames.statFieldNames.keySet();
        for (String key : keySet) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            Object value = bundle.get(key);
            bundle.remove(key);

            if (value != null) {
                videoExtendBuilder.append(LogFieldNames.statFieldNames.get(key));
                videoExtendBuilder.append("=>");
                videoExtendBuilder.append(value);
                videoExtendBuilder.append(",");
            }
        }

        // Drops the trailing comma. The result is empty when no stat key has a value.
        if (videoExtendBuilder.length() > 0) {
            videoExtendBuilder.deleteCharAt(videoExtendBuilder.length() - 1);
        }

        return videoExtendBuilder.toString();
    }

    // Played time minus the start offset and the ranges skipped by seeking.
    private int calcValidPlayDuration() {
        int startOffset = getInt("video_start_play_time", 0);
        int videoDuration = getInt("video_duration", 0);
        // A completed play counts the whole duration as played, whatever position was last
        // recorded.
        int playDuration = completed ? videoDuration : getInt("video_play_duration", 0);

        int validPlayDuration = 0;
        if (videoDuration > 0) {
            int invalidPlayDuration = 0;
            for (int index = 0; index < seekRanges.size(); index++) {
                SeekRange range = seekRanges.get(index);
                // Spans with a negative end or more than about a second past the duration are
                // skipped. For a 10000 duration, an end of 11999 passes (11 - 1 > 10 is false),
                // but 12000 is skipped.
                if (range.start < 0 || range.start / 1000 - 1 > videoDuration / 1000) {
                    continue;
                }
                if (range.end < 0 || range.end / 1000 - 1 > videoDuration / 1000) {
                    continue;
                }

                // A span that begins before the previous one ended has its start moved to that
                // end, so overlap is not subtracted twice. For example, [2000~6000] then
                // [4000~8000] becomes [6000~8000], subtracting 4000 + 2000.
                if (index > 0) {
                    SeekRange preRange = seekRanges.get(index - 1);
                    if (range.start < preRange.end) {
                        range.start = preRange.end;
                    }
                }

                // A backward seek, where end is before start, adds a negative amount here and so
                // raises the valid duration.
                invalidPlayDuration += range.end - range.start;
            }
            // For example, play 30000 minus an offset of 5000 minus 6000 of seek spans gives
            // 19000. A duration of 0 or a negative result returns 0.
            validPlayDuration = playDuration - startOffset - invalidPlayDuration;
        }

        return (validPlayDuration >= 0) ? validPlayDuration : 0;
    }

    /**
     * Returns null with no seeks so finish skips the field; otherwise gives text like
     * "[1000~5000][8000~2000]".
     */
    private String formatSeekDetail() {
        if (seekRanges.size() == 0) {
            return null;
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < seekRanges.size(); i++) {
            SeekRange range = seekRanges.get(i);
            stringBuilder.append(String.format("[%d~%d]", range.start, range.end));
        }
        return stringBuilder.toString();
    }

    /**
     * Reads the quality from substrings of the URL, checked from highest to lowest. An unmatched
     * URL gives null, and finish then writes no qType.
     */
    private String getQualityType() {
        String videoUrl = getString("video_url", null);
        if (TextUtils.isEmpty(videoUrl)) {
            return null;
        }

        if (videoUrl.contains("mp4_1080p")) {
            return "1080";
        }

        if (videoUrl.contains("mp4_720p")) {
            return "720";
        }

        if (videoUrl.contains("mp4_hd")) {
            return "480";
        }

        if (videoUrl.contains("mp4_ld")) {
            return "360";
        }

        return null;
    }

    public void addSeekRange(int start, int end) {
        SeekRange range = new SeekRange();
        range.start = start;
        range.end = end;
        seekRanges.add(range);
    }

    /**
     * Writes each logFieldNames slot's value, or nothing, with ";" between slots, so missing
     * fields leave empty slots and positions stay fixed. Nineteen keys always give eighteen
     * separators.
     */
    @Override
    public void appendFields(Bundle bundle, JSONObject jsonObject) throws JSONException {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<String> iterator = LogFieldNames.logFieldNames.keySet().iterator();
        // Builds the extras first so the stat keys are already removed before the main loop reads
        // the bundle.
        String extras = buildExtras(bundle);

        while (iterator.hasNext()) {
            String key = iterator.next();
            if (TextUtils.isEmpty(key)) {
                continue;
            }

            if (TextUtils.equals(key, "video_extend")) {
                if (!TextUtils.isEmpty(extras)) {
                    stringBuilder.append(extras);
                }
            } else {
                Object value = bundle.get(key);
                bundle.remove(key);
                if (value != null) {
                    stringBuilder.append(value);
                }
            }

            if (iterator.hasNext()) {
                stringBuilder.append(";");
            }
        }

        jsonObject.put("log", stringBuilder.toString());
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void incrementPauseCount() {
        pauseCount++;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * Valid duration is computed while video_duration is still in milliseconds, before the later
     * put converts it to seconds. Calling finish twice would therefore divide the duration again.
     */
    public void finish() {
        int validPlayDuration = calcValidPlayDuration();

        put("type", "krcomvideo");
        put("video_valid_play_duration", validPlayDuration);
        put("video_user_seek_count", String.valueOf(seekRanges.size()));
        put("video_user_pause_count", String.valueOf(pauseCount));
        put("video_vf", "telsarel_ott_sdk");
        put("video_sid", "telsarel_ott_sdk_" + logType);
        // App key, aid and uid come from KRVideoExtensionSDK at the moment finish runs.
        put("video_appkey", KRVideoExtensionSDK.getAppKey());
        put("video_user_aid", KRVideoExtensionSDK.getAid());
        put("video_uid", KRVideoExtensionSDK.getUid());
        String qualityType = getQualityType();
        if (!TextUtils.isEmpty(qualityType)) {
            put("video_qType", qualityType);
        }

        int duration = getInt("video_duration", 0);
        // A completed play stores its full duration in milliseconds as play duration, while
        // duration itself becomes seconds. For example, 65000 gives a play duration of 65000 and a
        // duration of 65.
        if (completed) {
            put("video_play_duration", duration);
        }
        put("video_duration", duration / 1000);

        String seekDetail = formatSeekDetail();
        if (!TextUtils.isEmpty(seekDetail)) {
            put("video_user_seek_detail", seekDetail);
        }

        put("sdk_version", "1.2.0");
    }

    public boolean hasError() {
        return error;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * A seek span: start is the position before the seek and end is the seek target, in the same
     * units as the positions.
     */
    public static class SeekRange {

        public int end;
        public int start;
    }
}
