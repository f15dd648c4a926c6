/*
 * Drives one video player view for a movie item and connects it to a seek bar and to an outside
 * event listener. setItemData makes this object the view's player and progress listener. It then
 * either asks the server for a playable URL on a background thread (requestPlayUrl) or hands a
 * third-party video id to the Kuran view, and player callbacks are passed on to
 * OnPlayerEventListener. Seeks from the seek bar go through PlayerHandler, where isPlayerSeekStart
 * holds off repeats until one second after onSeekComplete. Play state goes to
 * IotPushMessageManager, and the wake lock is acquired when playback starts and released when it
 * pauses or stops. getVideoView must run before setItemData, because setItemData only stores the
 * item while the view is null.
 */
package com.obvevo.movie.player.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskExt;

import app.cheese.base.CheeseLog;
import app.cheese.base.device.WakeLockManager;
import app.storage.SharedPrefsUtil;
import home.helper.MainThreadRunner;
import app.core.player.view.api.PlayerView;
import app.account.manager.AccountManager;
import app.network.MediaHttp;
import app.setting.server.ServerAddressManager;
import media.player.engine.TimedTextInfo;

import com.obvevo.movie.dangle.manager.IotPushMessageManager;
import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.data.PlaySource;
import com.obvevo.movie.player.presenter.kuran.KuranPlayerViewImpl;
import com.obvevo.movie.webservice.data.VideoPlayVerify;
import com.obvevo.play.sdk.player.CheesePlayerProgressListener;
import com.obvevo.play.sdk.player.bean.VideoDefinition;
import com.obvevo.play.sdk.player.impl.CheesePlayerViewImpl;
import com.obvevo.play.sdk.seekbar.SeekbarEventListener;
import com.obvevo.play.sdk.seekbar.bean.SeekBarData;
import com.obvevo.play.sdk.seekbar.presenter.SeekBarPresenter;
import com.selsarix.player.CCPlayerListener;
import com.selsarix.player.CCPlayerParameter;
import com.selsarix.player.CCPlayerState;
import com.selsarix.player.IMediaPlayer;
import com.galbera.http.core.HttpResult;
import com.obbetia.framework.skysdk.ipc.SkyContext;
import android.util.Base64;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class PlayerPresenter implements CCPlayerListener, CheesePlayerProgressListener, SeekbarEventListener {

    /**
     * Set when PlayerHandler accepts a seek and cleared one second after onSeekComplete. While it
     * is true, progress ticks leave the seek bar alone and further MSG_SEEK_TO messages are
     * ignored.
     */
    private boolean isPlayerSeekStart = false;
    /**
     * Has no initializer, so it is 0, which keeps it distinct from MSG_SEEK_START's 1. Both are
     * static, so every instance shares them.
     */
    private static int MSG_SEEK_TO;
    private static int MSG_SEEK_START = 1;

    /**
     * Last target from onSeekBarSeekEnd, kept so that onSeekBarClick can send it again.
     */
    private int currentProgress;
    private long currentPosition;

    /**
     * Set by requestPlayUrl(true) after a definition switch and consumed once by
     * playWithPendingSeek.
     */
    private boolean isPendingPlay = false;

    /**
     * Position of the old stream, captured just before the new URL is loaded. It is reset to 0 by
     * any request that is not a definition switch.
     */
    private long resumePosition = 0;

    private Context mContext;

    /**
     * Written by requestPlayUrl on a background thread and returned only for the Cheese view.
     */
    public List<VideoDefinition> definitions;

    public VideoDefinition currentDefinition;

    public ItemData itemData;

    private PlayerView playerView;

    protected SeekBarPresenter seekBarPresenter;

    private OnPlayerEventListener onPlayerEventListener;

    /**
     * A no-argument Handler binds to the constructing thread's Looper, so the constructor must run
     * on a thread that has one. All seek messages are handled there.
     */
    private PlayerHandler handler;

    public PlayerPresenter(Context context) {
        mContext = context;
        handler = new PlayerHandler(this);
    }

    /**
     * Player progress callback. The work moves to the main thread because it touches the seek bar
     * and the listener.
     */
    @Override
    public void updatePlayerProgress(long totalTime, long pastTime, int bufferPercentage) {

        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (onPlayerEventListener != null) {
                    onPlayerEventListener.updatePlayerProgress(totalTime, pastTime, bufferPercentage);
                }
                if (seekBarPresenter != null && seekBarPresenter.isShowing()) {
                    if (!isPlayerSeekStart) {
                        updateSeekBar(totalTime, pastTime);
                    }
                }
                // Milliseconds become whole seconds, and a play report goes out when that count is
                // a multiple of 5. For example, 10400 ms gives 10 and reports, while 11999 ms
                // gives 11 and does not.
                long timeGap = pastTime / 1000;
                if (timeGap % 5 == 0) {
                    reportState(IotPushMessageManager.Reportenum.play);
                }
            }
        });
    }

    public void resumeSeekBar() {
        if (seekBarPresenter != null) {
            seekBarPresenter.requestSeekFocus();
        }
    }

    public void start() {
        if (playerView != null) {
            playerView.start();
        }
        reportState(IotPushMessageManager.Reportenum.play);
        WakeLockManager.getInstance().acquire();
    }

    /**
     * Starts playback and, after a definition switch, returns to the old position. The flag is
     * cleared first, so one switch causes one seek. The seek waits 50 ms after start, as the other
     * seek paths do.
     */
    public void playWithPendingSeek() {
        playerView.start();
        if (isPendingPlay && resumePosition > 0) {
            isPendingPlay = false;
            Task.delay(50).continueWith(new Continuation<Void, Object>() {

                @Override
                public Object then(Task<Void> task) throws Exception {
                    Log.i("PlayerPresenter", "seek to " + resumePosition);
                    if (playerView != null) {
                        playerView.seekTo(resumePosition);
                    }
                    return null;
                }
            });
        }
        reportState(IotPushMessageManager.Reportenum.play);
        WakeLockManager.getInstance().acquire();
    }

    /**
     * pauseTime is recorded only when the view was really playing. The pause report and the
     * wake-lock release happen either way.
     */
    public void pause() {
        if (playerView != null
                && playerView.isPlaying()) {
            pauseTime = System.currentTimeMillis();
            playerView.pause();
        }
        reportState(IotPushMessageManager.Reportenum.pause);
        WakeLockManager.getInstance().release();
    }

    /**
     * Only a Cheese view is stopped here. For a Kuran view this call only releases the wake lock.
     */
    public void stop() {

        if (playerView != null && playerView instanceof CheesePlayerViewImpl) {
            playerView.stopProgressTimer();
            ((CheesePlayerViewImpl) playerView).releaseFromKuran();
        }
        WakeLockManager.getInstance().release();
    }

    /**
     * Listeners are detached and volume set to 0 before stop, so late callbacks no longer reach
     * this presenter. setItemData later restores volume 1 and attaches them again.
     */
    public void reset() {
        if (playerView != null) {
            playerView.stopProgressTimer();
            playerView.setPlayerListener((CCPlayerListener) null);
            playerView.setProgressListener((CheesePlayerProgressListener) null);
            playerView.setVolume(0.0F);
            playerView.stop();
        }
        WakeLockManager.getInstance().release();
    }

    public void suspend() {
        if (playerView != null) {
            playerView.stopProgressTimer();
            playerView.suspend();
        }
        WakeLockManager.getInstance().release();
    }


    /**
     * Stops progress ticks and passes the error on. Returning false leaves the player to handle
     * the error by its own default.
     */
    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra, String s) {
        if (playerView != null) {
            playerView.stopProgressTimer();
        }
        if (onPlayerEventListener != null) {
            onPlayerEventListener.onPlayerErro(iMediaPlayer, what, extra, s);
        }
        return false;
    }

    /**
     * The paused flag is taken from the live play state at each update.
     */
    private void updateSeekBar(long totalTime, long pastTime) {
        if (seekBarPresenter != null) {
            SeekBarData data = new SeekBarData();
            data.setTotalTime(totalTime);
            data.setCurrentTime(pastTime);
            data.setPaused(!isPlaying());
            seekBarPresenter.updateProgress(data);
        }
    }

    /**
     * The progress timer starts only here, so updatePlayerProgress ticks begin once the media is
     * prepared.
     */
    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (playerView != null) {
            playerView.startProgressTimer();
        }
        if (onPlayerEventListener != null) {
            onPlayerEventListener.onPlayerPrepared(mp);
        }
    }

    /**
     * The start of buffering is reported as loading. The listener's answer, or false without one,
     * becomes the return value.
     */
    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, CCPlayerParameter.CC_PLAY_INFO cc_play_info, String s) {

        if (cc_play_info == CCPlayerParameter.CC_PLAY_INFO.BUFFERING_START) {
            reportState(IotPushMessageManager.Reportenum.loading);
        }

        if (onPlayerEventListener != null) {
            return onPlayerEventListener.onPlayerInfo(iMediaPlayer, cc_play_info, s);
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
        if (onPlayerEventListener != null) {
            onPlayerEventListener.onPlayerBufferUpdate(iMediaPlayer, i);
        }
    }


    /**
     * Stops ticks and suspends the view before telling the listener.
     */
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        if (playerView != null) {
            playerView.stopProgressTimer();
            playerView.suspend();
        }
        if (onPlayerEventListener != null) {
            onPlayerEventListener.onPlayerCompletion(iMediaPlayer);
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i1, int i2, int i3) {

    }

    /**
     * Clears isPlayerSeekStart and reports play one second later through MSG_SEEK_START, which
     * lets new seek-bar seeks through again.
     */
    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        CheeseLog.info2("PlayerPresenter", "onSeekComplete--isPlayerSeekStart-->" + isPlayerSeekStart);
        if (handler != null) {
            handler.sendEmptyMessageDelayed(MSG_SEEK_START, 1000);
        }

        if (onPlayerEventListener != null) {
            onPlayerEventListener.onPlayerSeekComplete(iMediaPlayer);
        }
    }

    @Override
    public void onTimedText(IMediaPlayer iMediaPlayer, TimedTextInfo timedText) {

    }

    @Override
    public boolean onSeekBarAutoHide() {
        if (onPlayerEventListener != null) {
            return onPlayerEventListener.onSeekBarAutoHide();
        }
        return false;
    }

    @Override
    public boolean onSeekBarBack() {
        if (onPlayerEventListener != null) {
            return onPlayerEventListener.onSeekBarBack();
        }
        return false;
    }

    /**
     * While a seek is in flight, a click clears the flag and resends the last stored target at
     * once. The handler accepts it because the flag is now false, and true consumes the click.
     * With no seek in flight, the click goes to the listener.
     */
    @Override
    public boolean onSeekBarClick() {
        if (isPlayerSeekStart == true) {
            isPlayerSeekStart = false;
            Message msg = handler.obtainMessage(MSG_SEEK_TO);
            msg.obj = currentPosition;
            msg.arg1 = currentProgress;
            handler.sendMessage(msg);
            return true;
        } else {
            if (onPlayerEventListener != null) {
                return onPlayerEventListener.onSeekBarClick();
            }
            return false;
        }
    }

    @Override
    public boolean onSeekBarOtherKey(int keyCode) {
        if (onPlayerEventListener != null) {
            return onPlayerEventListener.onSeekBarOtherKey(keyCode);
        }
        return false;
    }

    /**
     * Merges bursts of seeks. Any queued MSG_SEEK_TO is removed so that only the newest target is
     * left. While a seek is in flight, sending waits 200 ms, and the handler still drops the
     * message if the flag is set at that time.
     */
    @Override
    public boolean onSeekBarSeekEnd(int progressTime, long currentPosition) {
        Log.v("seekbar", "onSeekBarSeekEnd--progress-->" + progressTime);
        if (handler.hasMessages(MSG_SEEK_TO)) {
            handler.removeMessages(MSG_SEEK_TO);
        }

        this.currentProgress = progressTime;
        this.currentPosition = currentPosition;

        Message msg = handler.obtainMessage(MSG_SEEK_TO);
        msg.obj = currentPosition;
        msg.arg1 = progressTime;
        if (isPlayerSeekStart) {
            handler.sendMessageDelayed(msg, 200);
        } else {
            handler.sendMessage(msg);
        }
        return false;
    }

    /**
     * A positive position is sought directly. Zero or less falls back to playWithPendingSeek,
     * which seeks only when a definition switch left a resume position. The display mode is set to
     * auto either way.
     */
    public void seekTo(long progressTime) {
        if (playerView == null) {
            return;
        }
        if (progressTime > 0) {
            seekToDelayed(progressTime);
        } else {
            playWithPendingSeek();
        }
        if (playerView != null) {
            playerView.setDisplayMode(CCPlayerParameter.CC_VIDEO_DISPLAY_MODE.DISPLAY_MODE_AUTO);
        }
    }

    @Override
    public boolean onSeekBarSeekStart() {
        if (onPlayerEventListener != null) {
            return onPlayerEventListener.onSeekBarSeekStart();
        }
        return false;
    }


    /**
     * Static, and holds the presenter through a WeakReference, so queued messages do not keep a
     * released presenter alive. A message that arrives after the presenter is collected is
     * ignored.
     */
    public static class PlayerHandler extends Handler {

        WeakReference<PlayerPresenter> mPlayerRef;

        public PlayerHandler(PlayerPresenter p) {
            mPlayerRef = new WeakReference<>(p);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PlayerPresenter player = mPlayerRef.get();
            if (player == null)
                return;
            // Accepts a seek only when none is in flight. It sets the flag before seeking so that
            // later messages are dropped until MSG_SEEK_START.
            if (msg.what == MSG_SEEK_TO) {
                CheeseLog.info2("PlayerPresenter", "handleMessage--isPlayerSeekStart-->" + player.isPlayerSeekStart);
                if (player.isPlayerSeekStart == false) {
                    player.isPlayerSeekStart = true;
                    long currentPosition = (long) msg.obj;
                    int currentProgress = msg.arg1;
                    player.seekToWithUi(currentPosition, true);
                    if (player.onPlayerEventListener != null) {
                        player.onPlayerEventListener.onSeekBarSeekEnd(currentProgress, currentPosition);
                    }
                }
            } else if (msg.what == MSG_SEEK_START) {
                player.isPlayerSeekStart = false;
                player.reportState(IotPushMessageManager.Reportenum.play);

            }
        }

    }

    public boolean isSeekBarShowing() {
        return seekBarPresenter != null && seekBarPresenter.isShowing();
    }

    /**
     * Creates the seek bar on first use and registers this object as its listener on every call.
     */
    public View getSeekBarView() {

        if (seekBarPresenter == null) {
            seekBarPresenter = new SeekBarPresenter(mContext);
        }
        seekBarPresenter.setListener(this);
        return seekBarPresenter.getView();
    }


    /**
     * The value is handed to the seek bar as its playing state.
     */
    public void setSeekBarEnabled(boolean enabled) {
        if (seekBarPresenter != null) {
            seekBarPresenter.setPlaying(enabled);
        }
    }

    public void setMuted(boolean muted) {
        if (playerView != null) {
            playerView.setVolume(muted ? 0.0f : 1.0f);
        }
    }

    public void destroySeekBar() {
        if (seekBarPresenter != null) {
            seekBarPresenter.hideView();
        }
    }

    public boolean isKuran() {
        if (itemData != null) {
            return itemData.isKuran();
        }
        return false;
    }

    public boolean isPaused() {
        return playerView.getPlayerState() == CCPlayerState.STATE_PAUSED;
    }

    /**
     * False when there is no view.
     */
    public boolean isIdle() {
        return playerView != null && playerView.getPlayerState() == CCPlayerState.STATE_IDLE;
    }




    /**
     * Pushes the current time and duration, shows the bar and moves its thumb, all from the same
     * view readings.
     */
    public void refreshSeekBar(boolean updateCurrentTimeStamp) {
        if (seekBarPresenter != null) {
            updateSeekBar(playerView.getDuration(), playerView.getCurrentPosition());
            seekBarPresenter.showView(updateCurrentTimeStamp);
            seekBarPresenter.updateThumbPosition(playerView.getDuration(), playerView.getCurrentPosition());
        }
    }


    /**
     * Seek used by PlayerHandler. Playback starts if needed, the seek follows 50 ms later, and a
     * pause state is reported. On the main thread the seek bar is shown only when it is hidden and
     * updataUIRelative is true.
     */
    public void seekToWithUi(final long positionMS, final boolean updataUIRelative) {
        if (playerView == null) {
            return;
        }
        if (!playerView.isPlaying()) {
            playerView.start();
        }
        Task.delay(50).continueWith(new Continuation<Void, Object>() {

            @Override
            public Object then(Task<Void> task) throws Exception {
                Log.i("PlayerPresenter", "seek to " + positionMS);
                if (playerView != null) {
                    playerView.seekTo(positionMS);
                }
                return null;
            }
        });
        reportState(IotPushMessageManager.Reportenum.pause);
        TaskExt.callInMainthread(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                if (seekBarPresenter != null && !seekBarPresenter.isShowing() && updataUIRelative) {
                    seekBarPresenter.setPlaying(isPlaying());
                    seekBarPresenter.showView(true);
                }
                return null;
            }
        });
    }

    /**
     * Same start-then-seek order as seekToWithUi, but it reports play, acquires the wake lock and
     * leaves the seek bar untouched.
     */
    private void seekToDelayed(final long position) {
        if (!playerView.isPlaying()) {
            playerView.start();
        }
        Task.delay(50)
                .continueWith(new Continuation<Void, Object>() {
                    @Override
                    public Object then(Task<Void> task) throws Exception {
                        Log.i("PlayerPresenter", "seek to " + position);
                        if (playerView != null) {
                            playerView.seekTo(position);
                        }
                        return null;
                    }

                });

        reportState(IotPushMessageManager.Reportenum.play);
        WakeLockManager.getInstance().acquire();
    }

    public ItemData getItemData() {
        return itemData;
    }

    public void setOnPlayerEventListener(OnPlayerEventListener mediaPlayerEventListener) {
        onPlayerEventListener = mediaPlayerEventListener;
    }

    /**
     * First play source of the item, or null when the item or its list is missing or empty.
     */
    public PlaySource getPrimaryPlaySource() {
        if (itemData != null && itemData.getPlay_sources() != null && !itemData.getPlay_sources().isEmpty()) {
            return itemData.getPlay_sources().get(0);
        }
        return null;
    }

    /**
     * For Cheese the list comes from the last URL response; for Kuran the view supplies it. Any
     * other case, including no view, gives null.
     */
    public List<VideoDefinition> getVideoDefinitions() {
        if (playerView instanceof CheesePlayerViewImpl) {
            return definitions;
        } else if (playerView instanceof KuranPlayerViewImpl) {
            return playerView.getDefinitions();
        }
        return null;
    }

    public VideoDefinition getCurrentDefinition() {
        if (currentDefinition != null){
            Log.i("PlayerPresenter", "crt def = " + currentDefinition.is_default+" ;  title : "+ currentDefinition.name);
        }

        if (playerView instanceof CheesePlayerViewImpl) {
            return currentDefinition;
        } else if (playerView instanceof KuranPlayerViewImpl) {
            return playerView.getCurrentDefinition();
        }
        return null;
    }

    public View getVideoView(boolean useKuran) {
        if (playerView != null) {
            // An existing view of the requested kind is reused. Otherwise the old view is released
            // and a new instance replaces the field. A new view has no listeners until setItemData
            // attaches them.
            if (useKuran) {
                if (playerView instanceof KuranPlayerViewImpl) {
                    CheeseLog.info2("PlayerPresenter", "getVideoView--is kuranPlayerView----!!!!");
                    return playerView.getView();
                } else {
                    CheeseLog.info2("PlayerPresenter", "getVideoView--is kuranPlayerView----!!!!");
                    releasePlayerView();
                    playerView = new KuranPlayerViewImpl(mContext);
                }
            } else {
                if (playerView instanceof KuranPlayerViewImpl) {
                    CheeseLog.info2("PlayerPresenter", "getVideoView--is CheesePlayerView----!!!!");
                    releasePlayerView();
                    playerView = new CheesePlayerViewImpl(mContext);
                } else {
                    CheeseLog.info2("PlayerPresenter", "getVideoView--is CheesePlayerView----!!!!");
                    return playerView.getView();
                }
            }
        } else {
            // With no view yet, the requested kind is created directly, with nothing to release.
            if (useKuran) {
                CheeseLog.info2("PlayerPresenter", "getVideoView--is kuranPlayerView----!!!!");
                playerView = new KuranPlayerViewImpl(mContext);
            } else {
                CheeseLog.info2("PlayerPresenter", "getVideoView--is CheesePlayerView----!!!!");
                playerView = new CheesePlayerViewImpl(mContext);
            }
        }
        return playerView.getView();
    }

    /**
     * The same teardown as in release(), but the field is left set because the caller replaces it
     * at once.
     */
    private void releasePlayerView() {
        playerView.stop();
        playerView.release();
        playerView.setProgressListener((CheesePlayerProgressListener) null);
        playerView.setPlayerListener((CCPlayerListener) null);
    }

    public boolean isPlaying() {
        return playerView != null && playerView.isPlaying();
    }

    public long getCurrentPosition() {
        return playerView != null ? playerView.getCurrentPosition() : 0L;
    }

    public long getDuration() {
        if (playerView != null) {
            return playerView.getDuration();
        }
        return 0L;
    }

    public long getPauseTime() {
        return pauseTime;
    }

    /**
     * Receives the player and seek-bar events this presenter passes on. Boolean answers become
     * this presenter's own return values, and onSeekBarSeekEnd arrives only after PlayerHandler
     * accepts a seek.
     */
    public interface OnPlayerEventListener {
        boolean onPlayerInfo(IMediaPlayer iMediaPlayer, CCPlayerParameter.CC_PLAY_INFO cc_play_info, String s);

        void onPlayerBufferUpdate(IMediaPlayer iMediaPlayer, int i);

        void onPlayerCompletion(IMediaPlayer iMediaPlayer);

        void onPlayerSeekComplete(IMediaPlayer iMediaPlayer);

        void onPlayerPrepared(IMediaPlayer iMediaPlayer);

        void onPlayerErro(IMediaPlayer iMediaPlayer, int what, int extra, String s);

        boolean onSeekBarClick();

        boolean onSeekBarBack();

        boolean onSeekBarAutoHide();

        boolean onSeekBarOtherKey(int keyCode);

        boolean onSeekBarSeekEnd(int progress, long position);

        boolean onSeekBarSeekStart();

        void updatePlayerProgress(long totalTime, long pastTime, int bufferPercentage);
    }

    /**
     * Compares source_name of the primary source. It is false when either side is missing.
     */
    public boolean isSameSource(PlaySource source) {
        if (getPrimaryPlaySource() != null && source != null) {
            return TextUtils.equals(getPrimaryPlaySource().source_name, source.source_name);
        }
        return false;
    }

    /**
     * The item is stored even when its default URL is empty, but then nothing is attached or
     * loaded.
     */
    public void setItemData(ItemData itemData) {
        this.itemData = itemData;
        if (TextUtils.isEmpty(itemData.getDefaultUrl())) {
            return;
        }
        if (playerView != null) {
            if (playerView.getVolume() != 1f) {
                playerView.setVolume(1f);
            }
            playerView.setPlayerListener((CCPlayerListener) this);
            playerView.setProgressListener((CheesePlayerProgressListener) this);
            if (playerView instanceof CheesePlayerViewImpl) {
                // false clears any resume position, so a new item starts from the beginning.
                requestPlayUrl(false);
            } else if (playerView instanceof KuranPlayerViewImpl) {
                playerView.setDataSource(itemData.getThird_video_id());
            }
        }
    }


    /**
     * Runs the URL request and the response handling on a new thread. definitions,
     * currentDefinition and the data source are set from there.
     */
    private void requestPlayUrl(boolean usePendingSeek) {

        if (!usePendingSeek) {
            resumePosition = 0;
        }

        // Used as the account id when no current account id is available. It is also part of the
        // encoded us parameter.
        String accountId = "xxxx";
        if (AccountManager.getInstance().getCurrentAccount() != null && !TextUtils.isEmpty(AccountManager.getInstance().getCurrentAccount().getAccountId())) {
            accountId = AccountManager.getInstance().getCurrentAccount().getAccountId();
        }
        String finalAccountId = accountId;
        TaskExt.callInNewthread(new Callable<Object>() {

            @Override
            public Object call() throws Exception {
                // Asks for the current definition, or failing that the saved preference, in upper
                // case.
                String definition = definitionOrDefault(currentDefinition).toUpperCase();

                HttpResult<VideoPlayVerify> httpResult = MediaHttp.getInstance().getVideoPlayVerify2(itemData.getDefaultUrl(), itemData.getNote_type(), definition, finalAccountId);
                // Code 0 means success. Any other code goes to the listener with the server
                // message.
                if (httpResult.code == 0) {
                    VideoPlayVerify data = httpResult.data;
                    if (data != null) {
                        definitions = new ArrayList<>();
                        List<VideoDefinition> videoDefinitions = data.definition_list;
                        if (videoDefinitions != null && videoDefinitions.size() > 0) {
                            // one slot per supported definition, filled in quality order below
                            for (int index = 0; index < data.definition_list.size(); index++) {
                                if (applyDefinitionName(data.definition_list.get(index))) {
                                    definitions.add(null);
                                }
                            }
                            // Places each supported definition by quality: 480P at 0, 720P after
                            // 480P when present, and 1080P at 2, with the index clamped to the last slot. For
                            // example, 480P and 720P give two slots, indexes 0 and 1. All three
                            // give indexes 0, 1 and 2.
                            for (VideoDefinition videoDefinition : data.definition_list) {
                                if (videoDefinition == null) {
                                    continue;
                                }
                                if (!applyDefinitionName(videoDefinition)) {
                                    continue;
                                }
                                // currentDefinition becomes the entry that matches the definition
                                // chosen by the server. If several match, the last one wins.
                                if (data.definition.equals(videoDefinition.definition)) {
                                    currentDefinition = videoDefinition;
                                }
                                if ("480P".equals(videoDefinition.definition)) {
                                    videoDefinition.index = 0;
                                    definitions.set(videoDefinition.index, videoDefinition);
                                } else if ("720P".equals(videoDefinition.definition)) {
                                    videoDefinition.index = containsDefinition(data.definition_list, "480P") ? 1 : 0;
                                    if (definitions.size() - 1 < videoDefinition.index) {
                                        videoDefinition.index = definitions.size() - 1;
                                    }
                                    definitions.set(videoDefinition.index, videoDefinition);
                                } else if ("1080P".equals(videoDefinition.definition)) {
                                    // With only 720P and 1080P, two slots exist: 720P takes 0, and
                                    // 1080P is clamped from 2 to 1.
                                    videoDefinition.index = 2;
                                    if (definitions.size() - 1 < videoDefinition.index) {
                                        videoDefinition.index = definitions.size() - 1;
                                    }
                                    definitions.set(videoDefinition.index, videoDefinition);
                                }
                            }
                            // With no match, the first slot, the lowest quality present, becomes
                            // current.
                            if (currentDefinition == null && definitions.size() > 0) {
                                currentDefinition = definitions.get(0);
                            }
                        }
                    }

                    if (data != null && !TextUtils.isEmpty(data.url)) {
                        String url = data.url;
                        // The default URL and the account id are joined and Base64-encoded with
                        // NO_WRAP, so the value has no line breaks.
                        String keyUs = itemData.getDefaultUrl() + finalAccountId;

                        String s = new String(Base64.encode(keyUs.getBytes(), Base64.NO_WRAP));

                        // insert the encoded "us" parameter right before "sign"
                        StringBuilder sb = new StringBuilder(url);
                        // The first "sign" anywhere in the URL is used; absent or at position 0,
                        // the URL stays unchanged. For example, "...?a=1&sign=X" becomes
                        // "...?a=1&us=<enc>&sign=X".
                        int i = sb.indexOf("sign");
                        if (i > 0) {
                            sb.insert(i, "us=" + s + "&");
                        }
                        url = sb.toString();

                        // The host is replaced only when an override address is set. sv-vd is
                        // checked first, so a URL that contains both markers gets only that
                        // replacement.
                        if (url.contains("sv-vd")) {
                            if (!TextUtils.isEmpty(ServerAddressManager.getInstance().getSvVdUrl())) {
                                url = ServerAddressManager.getInstance().replaceSvVdHost(url, ServerAddressManager.getInstance().getSvVdUrl());
                            }
                        } else if (url.contains("up-vod")) {
                            if (!TextUtils.isEmpty(ServerAddressManager.getInstance().getUpVodUrl())) {
                                url = ServerAddressManager.getInstance().replaceUpVodHost(url, ServerAddressManager.getInstance().getUpVodUrl());
                            }
                        }

                        // Captured just before the new source is loaded, so it holds the old
                        // stream's position for playWithPendingSeek.
                        isPendingPlay = usePendingSeek;
                        if (isPendingPlay) {
                            resumePosition = playerView.getCurrentPosition();
                        }
                        playerView.setDataSource(url);

                    } else {
                        // Success with no data or an empty URL is reported with what -1 and the
                        // response code, 0 here, as extra.
                        if (onPlayerEventListener != null) {
                            onPlayerEventListener.onPlayerErro(null, -1, httpResult.code, "接口正常，但返回的数据为空");
                        }
                    }
                } else {
                    if (onPlayerEventListener != null) {
                        onPlayerEventListener.onPlayerErro(null, -1, httpResult.code, httpResult.msg);
                    }
                }
                return null;
            }

        });

    }


    /**
     * Written by pause(); read through getPauseTime. It stays 0 until the first pause while
     * playing.
     */
    private long pauseTime;

    private boolean containsDefinition(List<VideoDefinition> list, String def) {
        for (VideoDefinition item : list) {
            if (item != null && def.equals(item.definition)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the display label as a side effect. True only for 1080P, 720P and 480P; any other
     * definition gets an empty name and is left out of the list.
     */
    private boolean applyDefinitionName(VideoDefinition videoDefinition) {
        switch (videoDefinition.definition) {
            case "1080P":
                videoDefinition.name = "1080P";
                break;
            case "720P":
                videoDefinition.name = "超清";
                break;
            case "480P":
                videoDefinition.name = "高清";
                break;
            default:
                videoDefinition.name = "";
        }
        return !TextUtils.isEmpty(videoDefinition.name);
    }


    /**
     * Refused with a toast while idle or preparing, and ignored when the definition is already
     * current. Otherwise the choice is stored and saved. A Cheese view fetches a new URL that
     * resumes at the current position; a Kuran view switches by itself.
     */
    public void switchDefinition(VideoDefinition definition) {
        if (isIdle() || playerView.getPlayerState() == CCPlayerState.STATE_PREPARING) {
            Toast.makeText(SkyContext.getContext(), "起播成功后才可以切换清晰度哦！", Toast.LENGTH_LONG).show();
            return;
        }
        if (currentDefinition != null && currentDefinition.definition.equals(definition.definition)) {
            return;
        }

        currentDefinition = definition;
        saveDefinition(definition.definition);

        if (playerView instanceof CheesePlayerViewImpl) {
            if (itemData != null) {
                requestPlayUrl(true);
            }
        } else if (playerView instanceof KuranPlayerViewImpl) {
            playerView.switchDefinition(currentDefinition);
        }
    }



    /**
     * Reads key "def" from the "player_resolution" preferences. A failure is logged and gives an
     * empty string.
     */
    private String getSavedDefinition() {
        String def;
        try {
            def = SharedPrefsUtil.getString("player_resolution", "def", "");
        } catch (Exception e) {
            e.printStackTrace();
            def = "";
        }
        return def;
    }


    /**
     * The given definition, or the saved preference when it is null.
     */
    private String definitionOrDefault(VideoDefinition definition) {
        if (definition != null) {
            return definition.definition;
        }
        return getSavedDefinition();
    }

    /**
     * Null is ignored, and a write failure is only logged.
     */
    private void saveDefinition(String def) {
        if (def == null) {
            return;
        }
        try {
            SharedPrefsUtil.putString("player_resolution", "def", def);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cast applies to the millisecond value before dividing, so 125900 ms is reported as 125
     * s. Without a view nothing is sent, and any exception is caught and logged.
     */
    private void reportState(IotPushMessageManager.Reportenum state) {
        try {
            if (playerView != null) {
                IotPushMessageManager.getInstance().reportStatus(state, itemData, (int) playerView.getCurrentPosition() / 1000, (int) playerView.getDuration() / 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports exit while the view still exists to give its position, then detaches and drops the
     * seek bar, the view and the handler. Queued seek messages are removed.
     */
    public void release() {
        reportState(IotPushMessageManager.Reportenum.exit);
        if (seekBarPresenter != null) {
            seekBarPresenter.setListener(null);
            seekBarPresenter.release();
            seekBarPresenter = null;
        }
        if (playerView != null) {
            playerView.stop();
            playerView.release();
            playerView.setProgressListener((CheesePlayerProgressListener) null);
            playerView.setPlayerListener((CCPlayerListener) null);
            playerView = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
