/*
 * Forwards playback events to the KRVideoLogManager singleton through one shared PlayLogger
 * instance. Each method wraps its single call in a catch of Throwable that only prints the stack
 * trace. As a result, a failure inside the log manager never propagates into the player code that
 * reported the event. Events belonging together are linked by the logTag string the caller passes
 * to each method.
 */
package cn.telsarel.krplayer.log;

import cn.telsarel.extension.video.logger.KRVideoLogManager;

import java.util.HashMap;

/**
 * 视频埋点日志
 */
public class PlayLogger {

    public HashMap<String, String> attributes;

    /**
     * Private, so the only instance is the one InstanceHolder builds.
     */
    private PlayLogger() {
        attributes = new HashMap<>();
    }

    public static PlayLogger getInstance() {
        return InstanceHolder.getInstance();
    }

    public void createLog(String contentType, String contentId, long videoDuration) {
        try {
            KRVideoLogManager.getInstance().createLog(contentType);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void onStart(String logTag, String videoUrl, int definition, int startPosition) {
        try {
            KRVideoLogManager.getInstance().recordOnStart(logTag, videoUrl, definition, startPosition);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void onPause(String logTag, int currentPosition) {
        try {
            KRVideoLogManager.getInstance().recordOnPause(logTag, currentPosition);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void onSeek(String logTag, int from, int to) {
        try {
            KRVideoLogManager.getInstance().recordOnSeek(logTag, from, to);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void onStop(String logTag, int currentPosition) {
        try {
            KRVideoLogManager.getInstance().recordOnStop(logTag, currentPosition);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void onCompletion(String logTag, int currentPosition) {
        try {
            KRVideoLogManager.getInstance().recordOnCompletion(logTag);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * errorMessage, _WHAT and _EXTRA are passed through unchanged to recordOnError.
     */
    public void onError(String logTag, String errorMessage, int _WHAT, int _EXTRA) {
        try {
            KRVideoLogManager.getInstance().recordOnError(logTag, errorMessage, _WHAT, _EXTRA);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * holder
     */
    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized. The JVM performs that initialization
         * once, even under concurrent first calls, so getInstance needs no lock.
         */
        public static final PlayLogger INSTANCE = new PlayLogger();

        public static PlayLogger getInstance() {
            return INSTANCE;
        }
    }
}
