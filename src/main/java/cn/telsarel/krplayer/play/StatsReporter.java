/*
 * Sink for playback statistics: plain events with a level and optional value, URL-scoped events
 * and details, and errors by type and code. It also takes state codes and positions, including a
 * move from one position to another.
 */
package cn.telsarel.krplayer.play;

public interface StatsReporter {

    void reportEvent(String type, int level);
    void reportEventWithValue(String type, int level, int value);
    void reportUrlEvent(String url, String type, int level, int value);
    void reportUrlEventWithMessage(String url, String type, int level, String message);

    void reportPlaybackDetail(String url, String type, int level, String shareId, String part, long val);

    void reportError(String type, int code);
    void reportUrlError(String url, String type, int level, int code);

    void reportState(String type, int state);

    void reportProgress(String type, int position);
    void reportStop(String type, int position);
    void reportPositionChange(String type, int from, int to);

}
