/*
 * Turns UI and playback callbacks into named analytics events. Each public method captures its
 * arguments and posts a Runnable to one background HandlerThread. That Runnable builds a raw
 * HashMap of string fields and hands it to dispatchEvent or sendSyncEvent, which forward to
 * submitEvent or submitSyncEvent for logging under the "U14-event" tag and reporting through
 * StatsManager. All events share one Handler, so they run one at a time in posting order and
 * callers return at once. An Exception thrown while building or sending one event is caught inside
 * its Runnable, so later events still run.
 */
package app.analytics;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;

import com.obbetia.framework.skysdk.ipc.SkyContext;

import home.license.LicenseChecker;
import app.stats.StatsManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Callers normally reach the tracker through getInstance. The constructor and the instance field
 * are both public, so other code can still build extra trackers or replace the shared one, and
 * each tracker owns its own worker thread and Handler.
 */
public class EventTracker {

    /**
     * Worker thread that runs every posted event. The constructor starts it and nothing in this
     * class quits it, so it stays alive with its looper for as long as the process does.
     */
    public HandlerThread thread = null;
    /**
     * Handler bound to the worker thread's looper. Every event method posts to it, so it must be
     * set before any of them is called, and the constructor sets it before returning.
     */
    public Handler handler = null;
    /**
     * Lazily created shared tracker. It is public and not final, so outside code can read or
     * overwrite it directly without going through getInstance.
     */
    public static EventTracker instance = null;


    /**
     * Builds a tracker with its own worker thread. The order of the steps matters: the thread is
     * started first and only then asked for its looper, because HandlerThread.getLooper returns
     * null for a thread that is not alive.
     */
    public EventTracker(){
        // The thread is named "UCollection" and runs at THREAD_PRIORITY_BACKGROUND, so building
        // and reporting events gives way to foreground work such as the UI thread.
        thread = new HandlerThread("UCollection", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        // getLooper blocks until the freshly started thread has prepared its Looper, so the
        // Handler is never built on a missing looper and posts made right after construction are
        // not lost.
        handler = new Handler(thread.getLooper());
    }

    /**
     * Returns the shared tracker, creating it on the first call. The class lock is taken on every
     * call, not only the first, so two threads racing at startup still end up with one instance
     * and one worker thread.
     */
    public static EventTracker getInstance() {
        synchronized (EventTracker.class){
            if(instance == null){
                instance = new EventTracker();
            }
        }

        // The field is read after the lock is released. Within this class it is only assigned
        // inside the lock, so once set it keeps returning the same object unless outside code
        // writes the public field.
        return instance;
    }

    /**
     * Posts "project_list_page_show". videolist_type is fixed to "subject_list" whatever the
     * caller is showing, and album id, list id and order number are sent as given; the list id is
     * put directly here, without passId.
     */
    public void projectListPageShow(final String albumId, final String videolistId, final String orderNumber) {

        // post only queues the Runnable and returns at once. The parameters are final so the
        // anonymous class can capture them, and the values passed at call time are the ones
        // reported later on the worker thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The try covers the whole body, so any Exception from building the map or from
                // reporting is swallowed without a log line. That event is lost, but the worker
                // thread keeps serving the queue.
                try{
                    // A new raw HashMap is built per event. HashMap accepts null values, so a null
                    // argument is sent as a key mapped to null rather than being left out.
                    Map map = new HashMap();
                    map.put("videolist_type", "subject_list");
                    map.put("album_id", albumId);
                    map.put("videolist_id", videolistId);
                    map.put("order_number", orderNumber);
                    // Example: projectListPageShow("a1","v9","3") reports project_list_page_show
                    // with videolist_type=subject_list, album_id=a1, videolist_id=v9 and
                    // order_number=3; the key order in the log line is HashMap order, not
                    // insertion order.
                    dispatchEvent("project_list_page_show", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Posts "project_list_page_change_show" with only list id and order number. Unlike the
     * page-show event it carries no videolist_type or album_id.
     */
    public void projectListPageChangeShow(final String videolistId, final String orderNumber) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("videolist_id", videolistId);
                    map.put("order_number", orderNumber);
                    dispatchEvent("project_list_page_change_show", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Exposure event for a video in the right-hand list, with seven string fields. The list id
     * goes through passId together with its type, which returns it unchanged. Numeric values such
     * as video_pos must already be strings when passed in.
     */
    public void rightlistVideoShow(final String videolistType, final String videolistId, final String videoId, final String showType, final String videoPos, final String showReason, final String algoId) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("videolist_type", videolistType);
                    map.put("videolist_id", passId(videolistType, videolistId));
                    map.put("video_id", videoId);
                    map.put("show_type", showType);
                    map.put("video_pos", videoPos);
                    map.put("show_reason", showReason);
                    map.put("algo_id", algoId);
                    // Sent on the asynchronous path, which ends in StatsManager.reportEvent, as
                    // are most events in this class.
                    dispatchEvent("rightlist_video_show", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Click counterpart of rightlistVideoShow: the same fields without show_type and show_reason.
     * A click can therefore be matched to its exposure by list, video, position and algo_id.
     */
    public void rightlistVideoClicked(final String videolistType, final String videolistId, final String videoId, final String videoPos, final String algoId) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("videolist_type", videolistType);
                    map.put("videolist_id", passId(videolistType, videolistId));
                    map.put("video_id", videoId);
                    map.put("video_pos", videoPos);
                    map.put("algo_id", algoId);
                    dispatchEvent("rightlist_video_clicked", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Matches rightlistVideoClicked field for field. Below-list and right-list clicks differ only
     * in event id, so every argument must be passed in the same order as there.
     */
    public void belowlistVideoClicked(final String videolistType, final String videolistId, final String videoId, final String videoPos, final String algoId) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("videolist_type", videolistType);
                    map.put("videolist_id", passId(videolistType, videolistId));
                    map.put("video_id", videoId);
                    map.put("video_pos", videoPos);
                    map.put("algo_id", algoId);
                    dispatchEvent("belowlist_video_clicked", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Matches rightlistVideoShow exactly apart from the event id "belowlist_video_show", with the
     * same seven fields and the same passId step.
     */
    public void belowlistVideoShow(final String videolistType, final String videolistId, final String videoId, final String showType, final String videoPos, final String showReason, final String algoId) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("videolist_type", videolistType);
                    map.put("videolist_id", passId(videolistType, videolistId));
                    map.put("video_id", videoId);
                    map.put("show_type", showType);
                    map.put("video_pos", videoPos);
                    map.put("show_reason", showReason);
                    map.put("algo_id", algoId);
                    dispatchEvent("belowlist_video_show", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Play-start event carrying load_time as given and an account field from
     * LicenseChecker.getDeviceCode. All puts happen before the dispatch, so anything that throws
     * while the map is built drops the whole event, not only that field.
     */
    public void videoStartPlay(final String videolistType, final String videolistId, final String videoId, final String playReason, final String window, final String loadTime) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("videolist_type", videolistType);
                    map.put("videolist_id", passId(videolistType, videolistId));
                    map.put("video_id", videoId);
                    map.put("play_reason", playReason);
                    map.put("window", window);
                    map.put("load_time", loadTime);
                    map.put("account", ((LicenseChecker) null).getDeviceCode());
                    dispatchEvent("video_start_play", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Progress checkpoint with played_progress passed through unchanged. Unlike videoPlayedTime
     * and videoStartPlay it adds no account field.
     */
    public void videoPlayedProgress(final String videolistType, final String videolistId, final String videoId, final String playReason, final String window, final String playedProgress) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("videolist_type", videolistType);
                    map.put("videolist_id", passId(videolistType, videolistId));
                    map.put("video_id", videoId);
                    map.put("play_reason", playReason);
                    map.put("window", window);
                    map.put("played_progress", playedProgress);
                    dispatchEvent("video_played_progress", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Reports played_time together with the LicenseChecker account field. It goes through
     * dispatchEvent, the asynchronous path, unlike the forty and sixty checkpoints.
     */
    public void videoPlayedTime(final String videolistType, final String videolistId, final String videoId, final String playReason, final String window, final String playedTime) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("videolist_type", videolistType);
                    map.put("videolist_id", passId(videolistType, videolistId));
                    map.put("video_id", videoId);
                    map.put("play_reason", playReason);
                    map.put("window", window);
                    map.put("played_time", playedTime);
                    map.put("account", ((LicenseChecker) null).getDeviceCode());
                    dispatchEvent("video_played_time", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * One of three events sent through sendSyncEvent, so it reaches StatsManager.report rather
     * than reportEvent. It carries only the five identification fields and no progress value; the
     * event id alone marks the checkpoint.
     */
    public void videoPlayedForty(final String videolistType, final String videolistId, final String videoId, final String playReason, final String window) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("videolist_type", videolistType);
                    map.put("videolist_id", passId(videolistType, videolistId));
                    map.put("video_id", videoId);
                    map.put("play_reason", playReason);
                    map.put("window", window);
                    // The sync path differs from dispatchEvent only in which StatsManager method
                    // it calls. It still runs on the worker thread, so the caller of
                    // videoPlayedForty never waits for it.
                    sendSyncEvent("video_played_forty", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Same fields and the same sync path as videoPlayedForty; only the event id
     * "video_played_sixty" differs.
     */
    public void videoPlayedSixty(final String videolistType, final String videolistId, final String videoId, final String playReason, final String window) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("videolist_type", videolistType);
                    map.put("videolist_id", passId(videolistType, videolistId));
                    map.put("video_id", videoId);
                    map.put("play_reason", playReason);
                    map.put("window", window);
                    sendSyncEvent("video_played_sixty", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Pause-and-resume event with eight fields: suspend progress plus suspend start and end
     * values, passed through as strings. Any duration has to be worked out by the caller or the
     * receiver, since nothing here does arithmetic.
     */
    public void videoSuspendRecover(final String videolistType, final String videolistId, final String videoId, final String playReason, final String window, final String suspendProgress, final String suspendStart, final String suspendEnd) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("videolist_type", videolistType);
                    map.put("videolist_id", passId(videolistType, videolistId));
                    map.put("video_id", videoId);
                    map.put("play_reason", playReason);
                    map.put("window", window);
                    map.put("suspend_progress", suspendProgress);
                    map.put("suspend_start", suspendStart);
                    map.put("suspend_end", suspendEnd);
                    dispatchEvent("video_suspend_recover", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Stall-recovery event with stuck_time and window. Unlike most playback events it sends no
     * play_reason field.
     */
    public void videoStuckRecovery(final String videolistType, final String videolistId, final String videoId, final String stuckTime, final String window) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("videolist_type", videolistType);
                    map.put("videolist_id", passId(videolistType, videolistId));
                    map.put("video_id", videoId);
                    map.put("stuck_time", stuckTime);
                    map.put("window", window);
                    dispatchEvent("video_stuck_recovery", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Seek event from start_progress to end_progress. The caller's parameter order puts playReason
     * before the two progress values, even though play_reason is added to the map last.
     */
    public void videoSeek(final String videolistType, final String videolistId, final String videoId, final String playReason, final String startProgress, final String endProgress) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("videolist_type", videolistType);
                    map.put("videolist_id", passId(videolistType, videolistId));
                    map.put("video_id", videoId);
                    map.put("start_progress", startProgress);
                    map.put("end_progress", endProgress);
                    map.put("play_reason", playReason);
                    dispatchEvent("video_seek", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Rating event with knowledge, interest and bored types. The list id is put directly without
     * passId, which gives the same value because passId returns the id unchanged.
     */
    public void videoEvaluate(final String videolistType, final String videolistId, final String videoId, final String window, final String knowledgeType, final String interestType, final String boredType, final String playReason) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("videolist_type", videolistType);
                    map.put("videolist_id", videolistId);
                    map.put("video_id", videoId);
                    map.put("window", window);
                    map.put("knowledge_type", knowledgeType);
                    map.put("Interest_type", interestType);
                    map.put("bored_type", boredType);
                    map.put("play_reason", playReason);
                    dispatchEvent("video_evaluate", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Like event with like_type and the LicenseChecker account field, sent asynchronously.
     */
    public void videoLike(final String videolistType, final String videolistId, final String videoId, final String playReason, final String window, final String likeType) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("videolist_type", videolistType);
                    map.put("videolist_id", passId(videolistType, videolistId));
                    map.put("video_id", videoId);
                    map.put("play_reason", playReason);
                    map.put("window", window);
                    map.put("like_type", likeType);
                    map.put("account", ((LicenseChecker) null).getDeviceCode());
                    dispatchEvent("video_like", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Follow event carrying author_id, follow_type and the account field. The author id is the
     * caller's argument and is not checked against the video.
     */
    public void videoFollow(final String videolistType, final String videolistId, final String videoId, final String playReason, final String window, final String authorId, final String followType) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("videolist_type", videolistType);
                    map.put("videolist_id", passId(videolistType, videolistId));
                    map.put("video_id", videoId);
                    map.put("play_reason", playReason);
                    map.put("window", window);
                    map.put("author_id", authorId);
                    map.put("follow_type", followType);
                    map.put("account", ((LicenseChecker) null).getDeviceCode());
                    dispatchEvent("video_follow", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Definition-change event with begin_definition and end_definition. It sends no window field,
     * unlike the like and collect events.
     */
    public void videoDefinition(final String videolistType, final String videolistId, final String videoId, final String playReason, final String beginDefinition, final String endDefinition) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("videolist_type", videolistType);
                    map.put("videolist_id", passId(videolistType, videolistId));
                    map.put("video_id", videoId);
                    map.put("begin_definition", beginDefinition);
                    map.put("end_definition", endDefinition);
                    map.put("play_reason", playReason);
                    dispatchEvent("video_definition", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Collect event with collect_type and the account field. Its structure is identical to
     * videoLike apart from the type key and the event id.
     */
    public void videoCollect(final String videolistType, final String videolistId, final String videoId, final String playReason, final String window, final String collectType) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("videolist_type", videolistType);
                    map.put("videolist_id", passId(videolistType, videolistId));
                    map.put("video_id", videoId);
                    map.put("play_reason", playReason);
                    map.put("window", window);
                    map.put("collect_type", collectType);
                    map.put("account", ((LicenseChecker) null).getDeviceCode());
                    dispatchEvent("video_collect", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Four-field event for the "more knowledge" action: list type, list id through passId, video
     * id and play reason.
     */
    public void videoMoreKnowledge(final String videolistType, final String videolistId, final String videoId, final String playReason) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("videolist_type", videolistType);
                    map.put("videolist_id", passId(videolistType, videolistId));
                    map.put("video_id", videoId);
                    map.put("play_reason", playReason);
                    dispatchEvent("video_more_knowledge", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Author-click event. It carries author_id alongside the usual list, video, play_reason and
     * window fields, but no account field.
     */
    public void videoAuthorClicked(final String videolistType, final String videolistId, final String videoId, final String playReason, final String window, final String authorId) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("videolist_type", videolistType);
                    map.put("videolist_id", passId(videolistType, videolistId));
                    map.put("video_id", videoId);
                    map.put("play_reason", playReason);
                    map.put("window", window);
                    map.put("author_id", authorId);
                    dispatchEvent("video_author_clicked", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Menu event with the same four fields as videoMoreKnowledge; only the event id tells the two
     * apart.
     */
    public void videoMenu(final String videolistType, final String videolistId, final String videoId, final String playReason) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("videolist_type", videolistType);
                    map.put("videolist_id", passId(videolistType, videolistId));
                    map.put("video_id", videoId);
                    map.put("play_reason", playReason);
                    dispatchEvent("video_menu", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * First of four events that share seven fields: window, author, play reason and ui_type
     * besides the list and video ids. The key-click, seek-click, before and next events differ
     * only in event id.
     */
    public void defaultStateKeyClick(final String videolistType, final String videolistId, final String videoId, final String window, final String authorId, final String playReason, final String uiType) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("videolist_type", videolistType);
                    map.put("videolist_id", passId(videolistType, videolistId));
                    map.put("video_id", videoId);
                    map.put("window", window);
                    map.put("author_id", authorId);
                    map.put("play_reason", playReason);
                    map.put("ui_type", uiType);
                    dispatchEvent("default_state_key_click", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Same seven fields as defaultStateKeyClick, reported as "default_state_seek_click".
     */
    public void defaultStateSeekClick(final String videolistType, final String videolistId, final String videoId, final String window, final String authorId, final String playReason, final String uiType) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("videolist_type", videolistType);
                    map.put("videolist_id", passId(videolistType, videolistId));
                    map.put("video_id", videoId);
                    map.put("window", window);
                    map.put("author_id", authorId);
                    map.put("play_reason", playReason);
                    map.put("ui_type", uiType);
                    dispatchEvent("default_state_seek_click", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Same seven fields again, reported as "before_video". The parameter order window, authorId,
     * playReason, uiType matches the two events above.
     */
    public void beforeVideo(final String videolistType, final String videolistId, final String videoId, final String window, final String authorId, final String playReason, final String uiType) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("videolist_type", videolistType);
                    map.put("videolist_id", passId(videolistType, videolistId));
                    map.put("video_id", videoId);
                    map.put("window", window);
                    map.put("author_id", authorId);
                    map.put("play_reason", playReason);
                    map.put("ui_type", uiType);
                    dispatchEvent("before_video", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Same seven fields, reported as "next_video". Because every parameter is a String, a swapped
     * argument at the call site is reported under the wrong key without any error.
     */
    public void nextVideo(final String videolistType, final String videolistId, final String videoId, final String window, final String authorId, final String playReason, final String uiType) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("videolist_type", videolistType);
                    map.put("videolist_id", passId(videolistType, videolistId));
                    map.put("video_id", videoId);
                    map.put("window", window);
                    map.put("author_id", authorId);
                    map.put("play_reason", playReason);
                    map.put("ui_type", uiType);
                    dispatchEvent("next_video", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Automatic advance to the next video, recorded with video_pos and window but no play_reason
     * or ui_type.
     */
    public void autoNextVideo(final String videolistType, final String videolistId, final String videoId, final String videoPos, final String window) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("videolist_type", videolistType);
                    map.put("videolist_id", passId(videolistType, videolistId));
                    map.put("video_id", videoId);
                    map.put("video_pos", videoPos);
                    map.put("window", window);
                    dispatchEvent("auto_next_video", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Guide-button exposure. Its parameter order starts with the video id rather than the list
     * type used by the video events, so call sites must follow this order exactly. The list id is
     * put without passId.
     */
    public void guideButtonShow(final String videoId, final String videolistType, final String videolistId) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("video_id", videoId);
                    map.put("videolist_type", videolistType);
                    map.put("videolist_id", videolistId);
                    dispatchEvent("guide_button_show", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Guide like-button click with like_type. It takes the same leading three parameters as
     * guideButtonShow and sends no account field, unlike videoLike.
     */
    public void guideLikeButtonClick(final String videoId, final String videolistType, final String videolistId, final String likeType) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("video_id", videoId);
                    map.put("videolist_type", videolistType);
                    map.put("videolist_id", videolistId);
                    map.put("like_type", likeType);
                    dispatchEvent("guide_like_button_click", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Guide follow-button click with follow_type. Its layout matches guideLikeButtonClick apart
     * from the type key and the event id.
     */
    public void guideFollowButtonClick(final String videoId, final String videolistType, final String videolistId, final String followType) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("video_id", videoId);
                    map.put("videolist_type", videolistType);
                    map.put("videolist_id", videolistId);
                    map.put("follow_type", followType);
                    dispatchEvent("guide_follow_button_click", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Load-start event with the five identification fields only; it carries no timing value of its
     * own.
     */
    public void videoStartLoad(final String videolistType, final String videolistId, final String videoId, final String playReason, final String window) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("videolist_type", videolistType);
                    map.put("videolist_id", passId(videolistType, videolistId));
                    map.put("video_id", videoId);
                    map.put("play_reason", playReason);
                    map.put("window", window);
                    dispatchEvent("video_start_load", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Login-success event whose only field is the caller-supplied mode string.
     */
    public void loginSuccess(final String mode) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("mode", mode);
                    dispatchEvent("login_success", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Parameterless event. It still sends an empty, non-null map, so the log line shows {} rather
     * than the "0" used for null maps.
     */
    public void myHistoryPageMenuClick() {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    dispatchEvent("my_history_page_menu_click", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Page-show for a video list, with just the list type and the list id passed through passId.
     */
    public void videolistPageShow(final String videolistType, final String videolistId) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("videolist_type", videolistType);
                    map.put("videolist_id", passId(videolistType, videolistId));
                    dispatchEvent("videolist_page_show", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Parameterless event sent with an empty map.
     */
    public void searchCodeShow() {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    dispatchEvent("search_code_show", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Parameterless event sent with an empty map, like searchCodeShow.
     */
    public void searchCodeScanCode() {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    dispatchEvent("search_code_scan_code", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Parameterless search-page exposure with an empty map.
     */
    public void searchPageShow() {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    dispatchEvent("search_page_show", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Keyword-selection event with type, the clicked letter, title and candidate id, all passed
     * through unchanged.
     */
    public void searchKeywordSelect(final String type, final String clickLetter, final String title, final String candidatePid) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("type", type);
                    map.put("click_letter", clickLetter);
                    map.put("title", title);
                    map.put("candidate_pid", candidatePid);
                    dispatchEvent("search_keyword_select", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Keyboard event carrying the clicked letter and the keyword typed so far; the event id is
     * "search_keyboard_click".
     */
    public void searchKeboardClick(final String clickLetter, final String keyword) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("click_letter", clickLetter);
                    map.put("keyword", keyword);
                    dispatchEvent("search_keyboard_click", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Reports which search button was pressed, using its name as the only field.
     */
    public void searchButtonClick(final String buttonName) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("button_name", buttonName);
                    dispatchEvent("search_button_click", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Clear-button event carrying the title string supplied by the caller.
     */
    public void searchClearButtonClick(final String title) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("title", title);
                    dispatchEvent("search_clear_button_click", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Empty-result event with the same two fields as searchKeboardClick, so a keystroke and an
     * empty result can be tied together by keyword.
     */
    public void searchResultEmpty(final String clickLetter, final String keyword) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("click_letter", clickLetter);
                    map.put("keyword", keyword);
                    dispatchEvent("search_result_empty", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Search-result click with nine fields covering both author and video details. Whichever side
     * does not apply is sent as whatever the caller passes, including null.
     */
    public void searchEventClick(final String title, final String type, final String tabName, final String authorId, final String authorName, final String authorLine, final String videoId, final String videoName, final String videoLine) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("title", title);
                    map.put("type", type);
                    map.put("tab_name", tabName);
                    map.put("author_id", authorId);
                    map.put("author_name", authorName);
                    map.put("author_line", authorLine);
                    map.put("video_id", videoId);
                    map.put("video_name", videoName);
                    map.put("video_line", videoLine);
                    dispatchEvent("search_event_click", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Third event on the sync path. It reports a list fetch with ten fields, including counts
     * before and after filtering. algoId is the fifth parameter but is added to the map last;
     * since all parameters are Strings, call sites must keep this exact order.
     */
    public void videoListGet(final String videolistType, final String videolistId, final String errorMsg, final String getId, final String algoId, final String requestType, final String getNumber, final String afterFilterNumber, final String getContent, final String afterFilterContent) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("videolist_type", videolistType);
                    map.put("videolist_id", passId(videolistType, videolistId));
                    map.put("error_msg", errorMsg);
                    map.put("get_id", getId);
                    map.put("request_type", requestType);
                    map.put("get_number", getNumber);
                    map.put("after_filter_number", afterFilterNumber);
                    map.put("get_content", getContent);
                    map.put("after_filter_content", afterFilterContent);
                    map.put("algo_id", algoId);
                    sendSyncEvent("video_list_get", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Login-mode switch with the new mode as the only field.
     */
    public void  loginModeSwitch(final String mode) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("mode", mode);
                    dispatchEvent("login_mode_switch", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Parameterless login-window exposure with an empty map.
     */
    public void loginWindowShow() {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    dispatchEvent("login_window_show", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Hot-search page exposure with the focused word and its rank, both as strings.
     */
    public void wbHotsearchPageShow(final String focusHotWord, final String focusHotWordRank) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("focus_hot_word", focusHotWord);
                    map.put("focus_hot_word_rank", focusHotWordRank);
                    dispatchEvent("WB_hotsearch_page_show", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Hot-word click with the word and its rank; the event id keeps the uppercase "WB_" prefix
     * used by wbHotsearchPageShow.
     */
    public void wbHotWordClick(final String hotWord, final String hotWordRank) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("hot_word", hotWord);
                    map.put("hot_word_rank", hotWordRank);
                    dispatchEvent("WB_hot_word_click", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Message exposure with six fields. The list id is put directly without passId, which gives
     * the same value.
     */
    public void videoMessageShow(final String videolistType, final String videolistId, final String videoId, final String window, final String authorId, final String showReason) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("videolist_type", videolistType);
                    map.put("videolist_id", videolistId);
                    map.put("video_id", videoId);
                    map.put("window", window);
                    map.put("author_id", authorId);
                    map.put("show_reason", showReason);
                    dispatchEvent("video_message_show", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Ad exposure with ad_type first in the parameter list. The list id is put without passId.
     */
    public void videoAdShow(final String adType, final String videolistType, final String videolistId, final String videoId, final String playReason, final String showReason) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("ad_type", adType);
                    map.put("videolist_type", videolistType);
                    map.put("videolist_id", videolistId);
                    map.put("video_id", videoId);
                    map.put("play_reason", playReason);
                    map.put("show_reason", showReason);
                    dispatchEvent("video_ad_show", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Ad click with the same six fields as videoAdShow, so an exposure and its click can be
     * matched field by field.
     */
    public void videoAdClicked(final String adType, final String videolistType, final String videolistId, final String videoId, final String playReason, final String showReason) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("ad_type", adType);
                    map.put("videolist_type", videolistType);
                    map.put("videolist_id", videolistId);
                    map.put("video_id", videoId);
                    map.put("play_reason", playReason);
                    map.put("show_reason", showReason);
                    dispatchEvent("video_ad_clicked", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Change-button click with forum, album and author ids, sent with no list or video fields.
     */
    public void changeButtonClick(final String forumId, final String albumId, final String authorId) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("forum_id", forumId);
                    map.put("album_id", albumId);
                    map.put("auhor_id", authorId);
                    dispatchEvent("change_button_click", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Parameterless event sent after the whole history is cleared, with an empty map.
     */
    public void historyDeleteAllVideoSuccess() {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    dispatchEvent("history_delete_all_video_success", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Single-entry history deletion with the video id and author id.
     */
    public void historyDeleteVideoSuccess(final String videoId, final String authorId) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("video_id", videoId);
                    map.put("author_id", authorId);
                    dispatchEvent("history_delete_video_success", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Followed-author click with the author id as the only field.
     */
    public void myFollowAuthorPageClicked(final String authorId) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("author_id", authorId);
                    dispatchEvent("my_follow_author_page_clicked", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Parameterless delete-button click with an empty map.
     */
    public void historyDeleteButtonClick() {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    dispatchEvent("history_delete_button_click", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * First of six parameterless phone-login events. Each sends an empty map, and their order on
     * the worker thread follows the order in which the UI calls them.
     */
    public void phoneLoginClicked() {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    dispatchEvent("phone_login_clicked", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Parameterless phone-login request event with an empty map.
     */
    public void phoneRequestLogin() {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    dispatchEvent("phone_request_login", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Parameterless phone "next" click with an empty map.
     */
    public void phoneNextClicked() {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    dispatchEvent("phone_next_clicked", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Parameterless event for requesting a message, sent with an empty map.
     */
    public void phoneRequestMessage() {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    dispatchEvent("phone_request_message", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Parameterless picture-verification exposure with an empty map.
     */
    public void phonePictureVerifyShow() {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    dispatchEvent("phone_picture_verify_show", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Parameterless picture-verification pass event, sent with an empty map.
     */
    public void phonePictureVerifyPass() {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    dispatchEvent("phone_picture_verify_pass", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Tab exposure whose only field is the show reason.
     */
    public void tabShow(final String showReason) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("show_reason", showReason);
                    dispatchEvent("tab_show", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Knowledge-category video click with the knowledge id and video id.
     */
    public void knowledgeCategoryVideoClicked(final String knowledgeId, final String videoId) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("konwledge_id", knowledgeId);
                    map.put("video_id", videoId);
                    dispatchEvent("knowledge_category_video_clicked", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Knowledge-category click with only the knowledge id, stored under the same key as in
     * knowledgeCategoryVideoClicked.
     */
    public void knowledgeCategoryKnowledgeClicked(final String knowledgeId) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("konwledge_id", knowledgeId);
                    dispatchEvent("knowledge_category_knowledge_clicked", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Summary for the last list request with nine string counters, all passed through unchanged.
     * Unlike videoListGet it goes through the async path.
     */
    public void lastRequestVideoPlay(final String getId, final String getContent, final String afterFilterContent, final String startPlay, final String startPlay3, final String startPlay20, final String startPlay40, final String startPlay60, final String manualPlay) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("get_id", getId);
                    map.put("get_content", getContent);
                    map.put("after_filter_content", afterFilterContent);
                    map.put("start_play", startPlay);
                    map.put("start_play3", startPlay3);
                    map.put("start_play20", startPlay20);
                    map.put("start_play40", startPlay40);
                    map.put("start_play60", startPlay60);
                    map.put("manual_play", manualPlay);
                    dispatchEvent("last_request_video_play", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Player load-failure event with the video id and name, the error code and the failure reason,
     * all as strings.
     */
    public void playerLoadFailed(final String videoId, final String videoName, final String errorCode, final String failReason) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map map = new HashMap();
                    map.put("video_id", videoId);
                    map.put("video_name", videoName);
                    map.put("error_code", errorCode);
                    map.put("fail_reason", failReason);
                    dispatchEvent("player_load_failed", map);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Routes every list id that goes through it to identity, which ignores the type. Example:
     * passId("subject_list","v9") returns "v9". identity is final, so a subclass cannot change
     * this mapping.
     */
    private String passId(String videolistType, String videolistId){
        return identity(videolistType, videolistId);
    }

    // Returns the list id unchanged; the list type is not used.
    public final String identity(String videolistType, String videolistId){
        return videolistId;
    }

    /**
     * Private forwarder to submitEvent. Within this class it is only called from posted Runnables,
     * so it always runs on the worker thread.
     */
    private void dispatchEvent(final String eventId, final Map map){
        submitEvent(eventId, map);
    }

    /**
     * Private forwarder to submitSyncEvent, used only by videoPlayedForty, videoPlayedSixty and
     * videoListGet.
     */
    private void sendSyncEvent(final String eventId, final Map map){
        submitSyncEvent(eventId, map);
    }

    /**
     * Public, so other code can call it directly. A direct call runs on the calling thread without
     * the Handler queue or the surrounding catch. A null map is logged as "0" and still passed to
     * StatsManager.
     */
    public final void submitEvent(String eventId, Map eventParameter){
        // Every event is written to logcat at info level with its full map, including the account
        // field where one was added, before it is reported.
        Log.i("U14-event", "submit event Id : " + eventId + " ; params : " + (eventParameter != null ? eventParameter.toString() : "0"));
        // StatsManager.getInstance and SkyContext.getContext are looked up on each call rather
        // than cached, so whatever they return at that moment is used.
        StatsManager.getInstance().reportEvent(SkyContext.getContext(), eventId, eventParameter);
    }

    /**
     * Same as submitEvent except that it hands the event to StatsManager.report; the same null
     * handling and logging apply.
     */
    public final void submitSyncEvent(String eventId, Map eventParameter){
        Log.i("U14-event", "submit sync event Id : " + eventId + " ; params : " + (eventParameter != null ? eventParameter.toString() : "0"));
        // This is the only point where the sync and async paths differ; which StatsManager method
        // gets an event depends only on which submit method it was sent through.
        StatsManager.getInstance().report(SkyContext.getContext(), eventId, eventParameter);
    }
}
