/*
 * Keeps one VideoLog per video id for the length of a playback and passes it to LogReporter when
 * playback ends. createLog must run first for an id, and the record callbacks then fill that log.
 * recordOnCompletion, recordOnError and recordOnStop finish the log and report it through
 * uploadLog, which also drops the map entry. saveAllLogs instead drains every pending log to
 * LogReporter.save.
 */
package cn.telsarel.extension.video.logger;

import android.content.Context;
import android.text.TextUtils;

import cn.telsarel.extension.logger.LogReporter;
import cn.telsarel.extension.logsdk.utils.DateFormatUtils;
import cn.telsarel.extension.sdk.utils.LogUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class KRVideoLogManager {

    public static final String TAG = "KRVideoLogManager";
    /**
     * Shared placeholder returned for unknown ids so that callbacks never see null. Fields written
     * into it pile up there and this class never uploads it, because it is never in the map.
     */
    public static final VideoLog WB_VIDEO_LOG_NULL = new VideoLog();
    public static volatile KRVideoLogManager sKRVideoLogManager = null;

    public final Map<String, VideoLog> mVideoLogMap = new HashMap<String, VideoLog>();

    /**
     * Double-checked locking; the volatile field lets other threads see the fully built instance.
     */
    public static KRVideoLogManager getInstance() {
        if (sKRVideoLogManager == null) {
            synchronized (KRVideoLogManager.class) {
                if (sKRVideoLogManager == null) {
                    sKRVideoLogManager = new KRVideoLogManager();
                }
            }
        }
        return sKRVideoLogManager;
    }

    /**
     * Returns the placeholder instead of null, so calls for an id that was never created or was
     * already uploaded write into the shared placeholder.
     */
    private VideoLog getLog(final String videoId) {
        VideoLog videoLog = mVideoLogMap.get(videoId);
        if (videoLog == null) {
            LogUtil.e("getLog:" + videoId + " videoLog is not exists!");
            return WB_VIDEO_LOG_NULL;
        }
        return videoLog;
    }

    private void uploadActionLog(final VideoLog videoLog) {
        LogReporter.report(videoLog);
    }

    /**
     * Null or empty ids are rejected. A duplicate id keeps its existing log, so its play_time and
     * recorded fields are not reset.
     */
    public void createLog(final String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            LogUtil.e("createLog: videoId is null!");
            return;
        }
        if (!mVideoLogMap.containsKey(videoId)) {
            LogUtil.i("createLog: videoId=" + videoId);
            VideoLog videoLog = new VideoLog();
            // play_time is stamped when the log is created, not when playback starts.
            videoLog.put("video_play_time", DateFormatUtils.format(new Date()));
            mVideoLogMap.put(videoId, videoLog);
        } else {
            LogUtil.e("createLog:" + videoId + " VideoLog already exists!");
        }
    }

    /**
     * Passes the application context rather than the caller's context to LogReporter.
     */
    public void init(final Context context) {
        LogReporter.init(context.getApplicationContext());
    }

    public void put(final String videoId, final String name, final String value) {
        getLog(videoId).put(name, value);
    }

    /**
     * Setting completed makes finish count the full duration as played. The log is then uploaded
     * and removed from the map.
     */
    public void recordOnCompletion(final String videoId) {
        LogUtil.i("recordOnCompletion: videoId = " + videoId);
        VideoLog videoLog = getLog(videoId);
        videoLog.setCompleted(true);
        videoLog.put("video_quit_status", "complete");
        uploadLog(videoId);
    }

    /**
     * Setting error lets uploadLog send the log even when the video was never prepared or started.
     */
    public void recordOnError(final String videoId, final String videoUrl,
                              final int errorWhat, final int errorExtra) {
        LogUtil.i("recordOnError: videoId = " + videoId
                + " errorWhat = " + errorWhat + " errorExtra = " + errorExtra);
        VideoLog videoLog = getLog(videoId);
        videoLog.setError(true);
        videoLog.put("video_quit_status", "error");
        videoLog.put("video_error_what", errorWhat);
        videoLog.put("video_error_extra", errorExtra);
        videoLog.put("video_id", videoId);
        videoLog.put("video_url", videoUrl);
        uploadLog(videoId);

        // A separate error record is reported after uploadLog has already removed the playback
        // log.
        LogReporter.report(new VideoPlayErrorLog(videoId, videoUrl, errorWhat, errorExtra));
    }

    /**
     * Only the latest position is kept as play duration, and a pause never uploads.
     */
    public void recordOnPause(final String videoId, final int currentPosition) {
        LogUtil.i("recordOnPause: videoId = " + videoId + " currentPosition = " + currentPosition);
        VideoLog videoLog = getLog(videoId);
        videoLog.incrementPauseCount();
        videoLog.put("video_play_duration", currentPosition);
    }

    /**
     * Marks the log valid, so a play that was prepared but never started is still uploaded.
     */
    public void recordOnPrepared(final String videoId, final int videoDuration) {
        LogUtil.i("recordOnPrepared: videoId = " + videoId + " videoDuration = " + videoDuration);
        VideoLog videoLog = getLog(videoId);
        videoLog.setValid(true);
        videoLog.put("video_duration", videoDuration);
    }

    /**
     * Stores the seek as a span from currentPosition to seekTime, in call order;
     * calcValidPlayDuration later subtracts these spans.
     */
    public void recordOnSeek(final String videoId, final int currentPosition, final int seekTime) {
        LogUtil.i("recordOnSeek:videoId" + videoId + " currentPosition=" + currentPosition
                + " seekTo=" + seekTime);
        VideoLog videoLog = getLog(videoId);
        videoLog.addSeekRange(currentPosition, seekTime);
    }

    public void recordOnStart(final String videoId, final String videoUrl, final int videoDuration,
                              final int startPosition) {
        LogUtil.i("recordOnStart: videoId = " + videoId + " videoDuration = " + videoDuration
                + " startPosition = " + startPosition);
        VideoLog videoLog = getLog(videoId);
        videoLog.setValid(true);
        videoLog.put("video_mediaid", videoId);
        videoLog.put("video_id", videoId);
        videoLog.put("video_url", videoUrl);
        videoLog.put("video_duration", videoDuration);
        // Only the first start sets the offset, and the -1 default marks the field as not yet set.
        // For example, a start at 5000 and a later restart at 12000 leave 5000.
        if (videoLog.getInt("video_start_play_time", -1) == -1) {
            videoLog.put("video_start_play_time", startPosition);
        }
    }

    /**
     * Records the position reached and uploads the log with the not_complete status.
     */
    public void recordOnStop(final String videoId, final int currentPosition) {
        LogUtil.i("recordOnStop: videoId = " + videoId + " currentPosition = " + currentPosition);
        VideoLog videoLog = getLog(videoId);
        videoLog.put("video_play_duration", currentPosition);
        videoLog.put("video_quit_status", "not_complete");
        uploadLog(videoId);
    }

    /**
     * Unlike uploadLog, hands the finished logs to LogReporter.save instead of report, and empties
     * the whole map.
     */
    public void saveAllLogs() {
        Iterator<String> iterator = mVideoLogMap.keySet().iterator();
        while (iterator.hasNext()) {
            String videoId = iterator.next();
            LogUtil.i("uploadLog: videoId = " + videoId);
            VideoLog videoLog = mVideoLogMap.get(videoId);
            // Removal goes through the iterator, which avoids a ConcurrentModificationException.
            // It happens before the validity check, so invalid logs are dropped as well.
            iterator.remove();

            if (videoLog != null) {
                if (videoLog.isValid() || videoLog.hasError()) {
                    videoLog.finish();
                    LogReporter.save(videoLog);
                } else {
                    LogUtil.e("uploadLog:" + videoId + " not a valid play,skip to upload!");
                }
            } else {
                LogUtil.e("uploadLog:" + videoId + " VideoLog is not exists!");
            }
        }
    }

    public void uploadLog(String videoId) {
        LogUtil.i("uploadLog: videoId = " + videoId);
        // Removing first means a second call for the same id only logs an error. A log that is
        // neither valid nor errored is discarded, not kept.
        VideoLog videoLog = mVideoLogMap.remove(videoId);

        if (videoLog != null) {
            if (videoLog.isValid() || videoLog.hasError()) {
                videoLog.finish();
                uploadActionLog(videoLog);
            } else {
                LogUtil.e("uploadLog:" + videoId + " not a valid play,skip to upload!");
            }
        } else {
            LogUtil.e("uploadLog:" + videoId + " VideoLog is not exists!");
        }
    }
}
