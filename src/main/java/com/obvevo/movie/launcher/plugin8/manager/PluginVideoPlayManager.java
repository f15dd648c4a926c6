/*
 * Runs one shared video player inside a FrameLayout and reports playback events for it. getView or
 * initShortVideoView builds the container, presenter and playerManager once. startPlay then
 * attaches playerEventListener and requests brief video detail. VideoInfoCallback turns that
 * detail into currentItem and, on the main thread, either shows the off-shelf tip or hands the
 * item to the presenter. Player events are forwarded to the registered OnPlayCallback listeners
 * and fill the timing fields, which reportPlayback reads and zeroes. The view must exist before
 * startPlay, because a null presenter never gets the event listener.
 */
package com.obvevo.movie.launcher.plugin8.manager;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.analytics.EventTracker;
import app.network.MediaHttp;
import app.recommend.RecListManager;
import app.ui.CsLogger;
import app.ui.ViewUtils;
import home.helper.MainThreadRunner;
import app.storage.report.EventReporter;
import app.storage.report.ReportParams;
import app.ScreenAdapter;

import com.obvevo.movie.R;
import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.data.PlaySource;
import com.obvevo.movie.player.PlayerManager;
import com.obvevo.movie.player.presenter.PlayerPresenter;
import com.obvevo.movie.webservice.MediaHttpCallBack;
import com.obvevo.movie.webservice.data.BriefVideoInfo;
import com.selsarix.player.CCPlayerParameter;
import com.selsarix.player.IMediaPlayer;
import com.obbetia.framework.skysdk.ipc.SkyContext;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 播放视频管理器
 */
public class PluginVideoPlayManager {

    private static final String TAG = "PluginVideoPlayManager";
    /**
     * Built lazily by showOffShelfTip the first time it runs with a container, and added on top of
     * the player view.
     */
    public TextView tipView;
    /**
     * Holds the presenter's video view at child index 0, which setPlayerView relies on; stays null
     * while SkyContext has no context.
     */
    public FrameLayout container;
    public PlayerPresenter presenter;
    public PlayerManager playerManager;
    /**
     * The JVM creates INSTANCE only when this holder class is first initialized, which gives lazy,
     * thread-safe creation of the shared manager.
     */
    public static class InstanceHolder {
        public static final PluginVideoPlayManager INSTANCE = new PluginVideoPlayManager();

        public static PluginVideoPlayManager getInstance() {
            return INSTANCE;
        }
    }

    public static final PluginVideoPlayManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public PluginVideoPlayManager() {

    }

    //播放的视频数据
    public ItemData currentItem;
    /**
     * One callback object is reused for every startPlay request, so its reportCategory flag
     * carries over between requests.
     */
    public VideoInfoCallback videoInfoCallback = new VideoInfoCallback();
    public interface OnPlayCallback {
        void onCompletion();

        void onStartPlay();

        void onBufferStart();

        void onBufferEnd();
    }

    /**
     * Notified in order for completion, start and buffering; addPlayCallback skips entries already
     * present by equals.
     */
    public List<OnPlayCallback> playCallbacks = new ArrayList<OnPlayCallback>();

    /**
     * Millisecond timestamps from System.currentTimeMillis; playStartTime and bufferStartTime use
     * zero to mean no measurement is pending.
     */
    public long playStartTime;
    public long bufferStartTime;
    public long loadStartTime;

    //时间统计临时变量
    public int durationSeconds;
    /**
     * Updated in seconds by the playerManager playTime listener; durationSeconds is set when the
     * player is prepared.
     */
    public int progressSeconds;

    /**
     * Returns null while SkyContext has no context, because initShortVideoView then builds
     * nothing.
     */
    public View getView() {

        if (container == null) {
            initShortVideoView();
        }

        return container;
    }

    /**
     * Swaps only the view at index 0, so a tip added later stays above the new player view; needs
     * a built, non-empty container.
     */
    public void setPlayerView(View view) {
        container.removeViewAt(0);
        container.addView(view, 0);
    }

    /**
     * Does nothing without a context, and a second call creates nothing new once the container
     * exists.
     */
    public final void initShortVideoView() {

        CsLogger.info("PluginVideoPlayManager", "initShortVideoView context = " + SkyContext.getContext());

        if (SkyContext.getContext() == null) {
            return;
        }

        if (container == null) {
            container = new FrameLayout(SkyContext.getContext());
            container.setBackgroundColor(0xff000000);
            presenter = new PlayerPresenter(SkyContext.getContext());
            // Passes false to getVideoView here; VideoInfoCallback later passes item.isKuran()
            // when the play source changes.
            container.addView(presenter.getVideoView(false));
            playerManager = new PlayerManager(presenter);
            // playTime keeps progressSeconds current for reportPlayback, and the two milestone
            // callbacks each send one event tagged with the current video id.
            playerManager.setListener(new PlayerManager.IPlayerManagerListener() {
                @Override
                public void playTime(int second) {
                    progressSeconds = second;
                }

                @Override
                public void showBottomAdView() {
                    // If no detail has loaded yet, currentItem is null, the exception is caught
                    // and printed, and no event is sent.
                    try {
                        ReportParams params = ReportParams.create();
                        params.put("plug_type","2");
                        params.put("video_id", currentItem.getId());
                        EventReporter.getInstance().report(SkyContext.getContext(), "video_played_sixty", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void playFourtyTime() {
                    try {
                        ReportParams params = ReportParams.create();
                        params.put("plug_type","2");
                        params.put("video_id", currentItem.getId());
                        EventReporter.getInstance().report(SkyContext.getContext(), "video_played_forty", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void showPlayEndTip() {

                }
            });
        }

    }

    /**
     * Recreates the list if it was set to null, since the field is public.
     */
    public void addPlayCallback(OnPlayCallback callback) {
        if (playCallbacks == null) {
            playCallbacks = new ArrayList<OnPlayCallback>();
        }

        if (!playCallbacks.contains(callback)) {
            playCallbacks.add(callback);
        }
    }

    public void removePlayCallback(OnPlayCallback callback) {
        if (playCallbacks != null && playCallbacks.contains(callback)) {
            playCallbacks.remove(callback);
        }
    }

    /**
     * The request is asynchronous, and the result arrives in videoInfoCallback; without a
     * presenter the detail is still fetched but no player events are handled.
     */
    public void startPlay(String videoId) {
        CsLogger.debug(TAG, "startPlay videoId = " + videoId);
        if (presenter != null) {
            presenter.setOnPlayerEventListener(playerEventListener);
        }
        MediaHttp.getInstance().loadBriefVideoDetail(videoId, videoInfoCallback);
    }

    /**
     * Reports first because suspending or stopping could change the state that reportPlayback
     * reads; unlike stopPlayer this also stops playerManager.
     */
    public void releasePlayer() {
        CsLogger.info(TAG, "releasePlayer shortVideoView = " + presenter);
        reportPlayback(false);
        if (presenter != null) {
            presenter.suspend();
        }

        if (playerManager != null) {
            playerManager.stop();
        }
    }

    /**
     * Sends the partial report, then only resets the presenter and leaves playerManager running.
     */
    public void stopPlayer() {
        CsLogger.info(TAG, "stopPlayer shortVideoView = " + presenter);
        reportPlayback(false);

        if (presenter != null) {
            presenter.reset();
        }
    }

    /**
     * Sends played time once per start, because playStartTime is zeroed afterwards, and then a
     * progress percentage. A completed video always reports 100, and a partial one reports
     * progressSeconds*100/durationSeconds. For example, 50 of 200 seconds gives 25.
     */
    public final void reportPlayback(boolean isCompleted) {
        try {
            if (playStartTime > 0) {

                try {
                    ReportParams params = ReportParams.create();
                    params.put("plug_type","2");
                    params.put("video_id", currentItem.getId());
                    // Integer division truncates, so 95,900 ms since start is sent as 95.
                    params.put("played_time", String.valueOf((System.currentTimeMillis() - playStartTime) / 1000));
                    EventReporter.getInstance().report(SkyContext.getContext(), "video_played_time", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                playStartTime = 0;
            }

            if (isCompleted) {
                try {
                    ReportParams params = ReportParams.create();
                    params.put("plug_type","2");
                    params.put("video_id", currentItem.getId());
                    params.put("played_progress", String.valueOf(100));
                    EventReporter.getInstance().report(SkyContext.getContext(), "video_played_progress", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                durationSeconds = 0;
                progressSeconds = 0;
            } else {
                // Skips the report when prepare never set a duration, which avoids division by
                // zero, and when progress overran the duration, which keeps the value at or below
                // 100.
                if (durationSeconds > 0 && progressSeconds <= durationSeconds) {
                    try {
                        ReportParams params = ReportParams.create();
                        params.put("plug_type","2");
                        params.put("video_id", currentItem.getId());
                        params.put("played_progress", String.valueOf(progressSeconds * 100 / durationSeconds));
                        EventReporter.getInstance().report(SkyContext.getContext(), "video_played_progress", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Counters are cleared after a partial report is sent, as the completed
                    // branch also clears them.
                    durationSeconds = 0;
                    progressSeconds = 0;
                }
            }

        } catch (Exception e) {
            // Catches anything the inner blocks let through, so a report failure never reaches the
            // player callbacks.
            e.printStackTrace();
        }
    }

    //播放器事件监听器
    public PlayerPresenter.OnPlayerEventListener playerEventListener = new PlayerPresenter.OnPlayerEventListener() {
        // Listeners run before the completion report. That report zeroes playStartTime and both
        // counters, so a later stop or release sends nothing more for this video.
        @Override
        public void onPlayerCompletion(IMediaPlayer iMediaPlayer) {
            CsLogger.debug(TAG, "CCPlayerListener onCompletion");

            if (playCallbacks != null && playCallbacks.size() > 0) {
                for (OnPlayCallback callback : playCallbacks) {
                    callback.onCompletion();
                }
            }
            reportPlayback(true);
        }

        @Override
        public void onPlayerErro(IMediaPlayer iMediaPlayer, int i, int i1, String s) {
            CsLogger.debug(TAG, "CCPlayerListener onError extra--" + i1);
            CsLogger.debug(TAG, "CCPlayerListener onError msg--" + s);
            try {
                EventTracker.getInstance().playerLoadFailed(
                        currentItem.getId(),
                        currentItem.getTitle(),
                        String.valueOf(i1),
                        s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean onPlayerInfo(IMediaPlayer iMediaPlayer, CCPlayerParameter.CC_PLAY_INFO cc_play_info, String s) {

            CsLogger.info(TAG, "CCPlayerListener CCPlayerParameter.CC_PLAY_INFO > " + cc_play_info);
            // Only the buffering start and end cases act, and the method always returns false.
            switch (cc_play_info) {

                case BUFFERING_END:
                    if (playCallbacks != null && playCallbacks.size() > 0) {
                        for (OnPlayCallback callback : playCallbacks) {
                            callback.onBufferEnd();
                        }
                    }

                    // bufferStartTime is non-zero only after a BUFFERING_START. A start at 10,000
                    // ms and an end at 12,500 ms sends stuck_time 2500, and zeroing it stops a
                    // repeated end from reporting again.
                    if (bufferStartTime != 0) {

                        try {
                            ReportParams params = ReportParams.create();
                            params.put("plug_type","2");
                            params.put("video_id", currentItem.getId());
                            params.put("stuck_time", String.valueOf(System.currentTimeMillis() - bufferStartTime));
                            EventReporter.getInstance().report(SkyContext.getContext(), "video_stuck_recovery", params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        bufferStartTime = 0;
                    }

                    break;
                case BUFFERING_START:
                    bufferStartTime = System.currentTimeMillis();

                    if (playCallbacks != null && playCallbacks.size() > 0) {
                        for (OnPlayCallback callback : playCallbacks) {
                            callback.onBufferStart();
                        }
                    }

                    break;
                default:
                    break;
            }
            return false;
        }

        @Override
        public void onPlayerPrepared(IMediaPlayer iMediaPlayer) {
            CsLogger.debug(TAG, "CCPlayerListener onPrepared");

            // Seeks to the start before starting, and truncates the duration to whole seconds, so
            // 125,800 ms becomes 125.
            if (presenter != null) {
                presenter.seekTo(0);
                durationSeconds = (int) (presenter.getDuration() / 1000);
            }

            if (playerManager != null) {
                playerManager.start();
            }

            if (playCallbacks != null && playCallbacks.size() > 0) {
                for (OnPlayCallback callback : playCallbacks) {
                    callback.onStartPlay();
                }
            }

            // Marks the start used by reportPlayback. load_time is measured from loadStartTime,
            // which VideoInfoCallback sets when the detail arrives.
            playStartTime = System.currentTimeMillis();
            try {
                ReportParams params = ReportParams.create();
                params.put("plug_type","2");
                params.put("video_id", currentItem.getId());
                params.put("load_time", String.valueOf(playStartTime - loadStartTime));
                EventReporter.getInstance().report(SkyContext.getContext(), "video_start_play", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The seek bar hooks return false and leave these events unhandled here; the progress,
        // seek and buffer updates below do nothing.
        @Override
        public boolean onSeekBarClick() {
            return false;
        }

        @Override
        public boolean onSeekBarBack() {
            return false;
        }

        @Override
        public boolean onSeekBarAutoHide() {
            return false;
        }

        @Override
        public boolean onSeekBarOtherKey(int keyCode) {
            return false;
        }

        @Override
        public boolean onSeekBarSeekStart() {
            return false;
        }

        @Override
        public boolean onSeekBarSeekEnd(int currentSeekBarPosition, long currentVideoPlayPosition) {
            return false;
        }

        @Override
        public void updatePlayerProgress(long currentSeekBarPosition, long currentVideoPlayPosition, int bufferPercent) {

        }

        @Override
        public void onPlayerSeekComplete(IMediaPlayer iMediaPlayer) {

        }

        @Override
        public void onPlayerBufferUpdate(IMediaPlayer iMediaPlayer, int i) {

        }
    };

    /**
     * 视频下架提示
     * @param isShow
     */
    public void showOffShelfTip(final boolean isShow) {
        // View creation and changes are posted to the main thread. The tip is built only once, and
        // later calls only set its text and visibility.
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (tipView == null) {
                    if (container != null) {
                        tipView = new TextView(SkyContext.getContext());
                        tipView.setTextSize(ScreenAdapter.dpToPx(45));
                        tipView.setTextColor(0xffffffff);
                        tipView.getPaint().setFakeBoldText(true);
                        tipView.setVisibility(View.INVISIBLE);
                        tipView.setBackgroundResource(R.drawable.bg_f14300_border);
                        container.addView(tipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                    }
                }

                tipView.setText("当前视频已下架~");
                tipView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    /**
     * Receives the brief video detail requested by startPlay and is the only place that sets
     * currentItem.
     */
    public class VideoInfoCallback implements MediaHttpCallBack {

        /**
         * When true, each successful load also starts the recommendation list for the video's
         * category.
         */
        public boolean reportCategory = false;

        @Override
        public void onSuccess(String url, Object object) {
            // Copies the detail field by field into a new ItemData, with the duration turned into
            // a display string by ViewUtils.formatTime.
            BriefVideoInfo videoInfo = (BriefVideoInfo)object;
            CsLogger.info(TAG, "VMediaHttpCallBack BriefVideoInfo-->" + videoInfo.toString());
            final ItemData item = new ItemData();
            item.setId(videoInfo.id);
            item.setThird_video_id(videoInfo.third_video_id);
            item.setTitle(videoInfo.title);
            item.setPlay_count(videoInfo.play_count);
            item.setRelease_time(videoInfo.release_time);
            item.setDuration(ViewUtils.formatTime(videoInfo.duration, false));
            item.setAuthor_id(videoInfo.author_id);
            item.setAuth_name(videoInfo.author_name);
            item.setAuth_thumb(videoInfo.author_thumb);
            item.setPraise_points(videoInfo.praise_points);
            item.setAd_info(videoInfo.ad_info);
            item.setImages(videoInfo.images);
            item.setPlay_sources(videoInfo.play_sources);
            item.setVideoStatus(videoInfo.video_status);

            // Set on the callback's thread before the main-thread work, so the reports below and
            // later player events read this item.
            currentItem = item;

            // Runs on every successful load while the flag stays true.
            if (reportCategory) {
                RecListManager.getInstance().initRecList(videoInfo.category, "");
            }

            MainThreadRunner.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (presenter != null) {

                        // Status 0 counts as removed. The player is suspended and the tip is
                        // shown, and listeners still get onStartPlay even though nothing plays. It
                        // returns before the item reaches the presenter.
                        if (item.getVideoStatus() == 0) {
                            CsLogger.info(TAG, "VMediaHttpCallBack onSuccess video is remove, return !!!");
                            presenter.suspend();
                            showOffShelfTip(true);

                            if (playCallbacks != null && playCallbacks.size() > 0) {
                                for (OnPlayCallback callback : playCallbacks) {
                                    callback.onStartPlay();
                                }
                            }
                            return;

                        } else {
                            showOffShelfTip(false);
                        }

                        // A view is swapped only when the first play source differs from the
                        // presenter's current one; an empty or null source list keeps the current
                        // view.
                        if (item.getPlay_sources() != null && !item.getPlay_sources().isEmpty()) {
                            PlaySource firstSource = item.getPlay_sources().get(0);
                            if (!presenter.isSameSource(firstSource)) {
                                boolean old = item.isKuran();
                                presenter.suspend();
                                setPlayerView(presenter.getVideoView(old));
                            }
                        }
                        // After this, the player reports through playerEventListener, whose
                        // prepared handler does the timing and start reporting.
                        presenter.setItemData(item);
                    }

                }
            });

            CsLogger.info(TAG, "startvideo title is >" +item.getTitle());

            // Set after the main-thread work is posted, on this thread; onPlayerPrepared subtracts
            // it to get load_time.
            loadStartTime = System.currentTimeMillis();

            try {
                ReportParams params = ReportParams.create();
                params.put("plug_type","2");
                params.put("video_id", item.getId());
                EventReporter.getInstance().report(SkyContext.getContext(), "video_start_load", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(String url, int error, String msg) {
            CsLogger.info(TAG, "VMediaHttpCallBack onFailed >" + url);

        }
    }

}
