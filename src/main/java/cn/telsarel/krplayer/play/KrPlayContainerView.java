/*
 * Shows video in a view through the shared AssistPlayer instance, choosing between a DASH stream
 * and an MP4 resolution list, optionally playing a front ad first, and reporting playback
 * statistics. setPlayData builds the PlayBean and tries DASH parsing, falling back to
 * startPlayMp4. Both paths end in setVideoData, directly or through playVideo, which first
 * refreshes an expired URL on a RefreshSourceTask. setVideoData then runs playAdOrVideo,
 * playAfterAd and doRealPlay, which hands the DataSource to the player. Player, error and receiver
 * events come back through the listener methods, which apply the start position, switch DASH to
 * MP4 on error and send reports. The paused and destroyed flags gate deferred starts, and useDash
 * selects the resolution list and the fallback behaviour.
 */
package cn.telsarel.krplayer.play;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.braletor.sdk.advert.Listener.CIBNAdCallBack;
import cn.telsarel.extension.player.anitleech.VideoExpireChecker;
import cn.telsarel.krplayer.PlayerSdk;
import cn.telsarel.krplayer.bean.DashDetailBean;
import cn.telsarel.krplayer.bean.MosaicBean;
import cn.telsarel.krplayer.bean.PlayBean;
import cn.telsarel.krplayer.bean.PlayResolution;
import cn.telsarel.krplayer.bean.ResolutionRatioBean;
import cn.telsarel.krplayer.cover.MosaicCover;
import cn.telsarel.krplayer.cover.MosaicCover.MosaicCoverListener;
import cn.telsarel.krplayer.util.DashUtils;
import cn.telsarel.krplayer.util.DashUtils.DashParseResult;
import cn.telsarel.krplayer.log.PlayLogger;
import cn.telsarel.krplayer.utils.AdManager;
import cn.telsarel.krplayer.utils.ResolutionSelector;
import cn.telsarel.playerbase.config.PlayerCapability;
import cn.telsarel.playerbase.log.PlayerLog;
import cn.telsarel.playerbase.entity.DataSource;
import cn.telsarel.playerbase.event.ErrorEventListener;
import cn.telsarel.playerbase.event.OnPlayerEventListener;
import cn.telsarel.playerbase.player.OnBufferingListener;
import cn.telsarel.playerbase.receiver.ReceiverEventListener;
import cn.telsarel.playerbase.receiver.ReceiverGroup;
import cn.telsarel.playerbase.render.AspectRatio;
import cn.telsarel.playerbase.render.IRender;
import cn.telsarel.playerbase.widget.KeyEventWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the LifeCycle, player-event, error and receiver listener for the shared player. That
 * player is a singleton, so calls here act on whatever container it is currently attached to.
 */
public class KrPlayContainerView extends LifeCycleView implements LifeCycle, OnPlayerEventListener, ErrorEventListener, ReceiverEventListener {

    public final String TAG = "KrPlayContainerView";

    /**
     * When set and shouldIntercept returns true, doRealPlay skips handing data to the player but
     * still refreshes the mosaic.
     */
    public KrPlayInterceptor interceptor;
    /**
     * Rebuilt on every setPlayData call. Most methods return early while it is null, so nothing
     * plays before setPlayData.
     */
    public PlayBean playBean;
    /**
     * URL of the selected representation or MP4 file. It is used to look up the DASH resolution
     * height and is sent in reports. Under DASH it differs from videoData, which holds the
     * manifest path.
     */
    public String videoUrl;
    public String currentUrl;
    public DataSource dataSource;

    /**
     * Value actually placed in the DataSource by doRealPlay: the DASH result path or an MP4 URL.
     */
    public String videoData;
    /**
     * Created once in initView and set to null by destroy. After that, playAdOrVideo skips ads
     * entirely.
     */
    public RelativeLayout adLayout;
    public KrAdCallBack adCallBack;
    /**
     * Set by destroy and cleared by attachListeners. A deferred start in playAfterAd is dropped
     * while it is true.
     */
    public boolean destroyed;
    /**
     * Kept so destroy can cancel an in-flight URL refresh; a cancelled AsyncTask does not deliver
     * onPostExecute.
     */
    public RefreshSourceTask refreshTask;

    /**
     * True only while the DASH list is in use. startPlayMp4 clears it, which also stops
     * tryDashFallback from triggering again.
     */
    public boolean useDash;
    public boolean paused;
    /**
     * Start offset in milliseconds. switchResolution sets it to the live position, and
     * resumePlayback otherwise derives it from the PlayBean start in seconds.
     */
    public int resumePosition = 0;
    /**
     * One-shot flag set by switchResolution so the next prepared event keeps resumePosition
     * instead of resetting it and reporting a new start.
     */
    public boolean skipResume = false;
    // 是否播放广告
    public boolean playAd = true;

    public StatsReporter playerListener;
    public ResolutionChangeListener managerListener;


    public KrPlayContainerView(Context context) {
        super(context);
        initView();
    }

    public KrPlayContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public KrPlayContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        adLayout = new RelativeLayout(getContext());
        // Registers this view as its own LifeCycle receiver, so the onCreate…onDestroy overrides
        // below are the callbacks it gets.
        this.setLifeCycle(this);
    }

    public interface ResolutionChangeListener {
        /**
         * Receives the full resolution list plus the URL now playing, so a UI can mark the active
         * entry.
         */
        void onResolutionChanged(List<ResolutionRatioBean> data, String currentUrl);
    }


    public interface KrPlayInterceptor {
        boolean shouldIntercept();
    }

    /**
     * 获取当前播放视频的播放地址
     * 如果播放地址过期了，那么重新拉去新的播放地址
     */
    private void playVideo(String videoUrl, String videoId, boolean isMp4) {
        try {
            if (playBean == null) {
                return;
            }
            // Both URL fields are updated before any check, so even an expired URL is what later
            // reports and lookups see until a refresh replaces videoUrl.
            this.videoUrl = videoUrl;
            this.currentUrl = videoUrl;

            if (TextUtils.isEmpty(videoUrl)) {
                throw new Exception("video url is null");
            } else if (VideoExpireChecker.isExpired(videoUrl)) {
                // An expired DASH URL is not refreshed; playback switches to the MP4 list instead.
                // The isMp4 flag keeps a call that comes from startPlayMp4 from redirecting back
                // to itself.
                if (useDash && !isMp4) {
                    startPlayMp4();
                } else {
                    // The refresh runs off the UI thread with params (url, videoId); onPostExecute
                    // comes back on the UI thread. A null result leaves playback unstarted.
                    refreshTask = new RefreshSourceTask() {
                        @Override
                        protected void onPostExecute(String s) {
                            onRefreshed(s);
                        }

                        private void onRefreshed(String url) {
                            if (url != null) {
                                KrPlayContainerView.this.videoUrl = url;
                                setVideoData(url);
                            }
                        }
                    };
                    refreshTask.execute(videoUrl, videoId);
                }
            } else {
                // For an unexpired DASH URL, only the player's resolution height changes;
                // setVideoData is not called, so the loaded DASH source is not reloaded.
                if (useDash && !isMp4) {
                    int index = ResolutionUtils.indexOfUrl(playBean.getDashResolutionRatio(), videoUrl);
                    AssistPlayer.getInstance().setResolutionHeight((playBean.getDashResolutionRatio().get(index)).getHeight());
                } else {
                    setVideoData(videoUrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class RefreshSourceTask extends AsyncTask<String, Void, String> {
        private RefreshSourceTask() {
        }

        @Override
        protected String doInBackground(String... params) {
            return VideoExpireChecker.refreshSource(params[0], params[1]);
        }
    }

    private void setVideoData(String videoData) {
        this.videoData = videoData;
        playAdOrVideo();
    }

    private void playDash(DashParseResult result) {
        PlayerLog.debug("KrPlayContainerView", "startPlayDash()");
        if (playBean == null) return;
        // An empty parse result goes straight to MP4. When DASH capability 1 is missing the method
        // returns without starting anything.
        if (result == null || result.getDashDetails() == null || result.getDashDetails().size() == 0) {
            startPlayMp4();
            return;
        }
        if (!PlayerCapability.isSupported(1)) return;
        AssistPlayer.getInstance().setPlayerType(1);
        //建立dash清晰度列表

        List<ResolutionRatioBean> dashResolutionRatios = new ArrayList<>();
        for (int index = 0; index < result.getDashDetails().size(); index++) {
            DashDetailBean dashDetail = result.getDashDetails().get(index);
            // Only entries with mime exactly "video/mp4" become selectable resolutions. If none
            // match, playback falls back to MP4 below.
            if (TextUtils.equals(dashDetail.getMime(), "video/mp4")) { // 目前只支持mp4视频
                ResolutionRatioBean bean = new ResolutionRatioBean(dashDetail.getQuality_desc(), dashDetail.getUrl());
                bean.setLabel(dashDetail.getQuality_label());
                bean.setDesc(dashDetail.getQuality_desc());
                bean.setWidth(dashDetail.getWidth());
                bean.setHeight(dashDetail.getHeight());
                dashResolutionRatios.add(bean);
            }
        }

        // 没有清晰度列表则改用mp4播放
        if (dashResolutionRatios.size() > 0) {
            useDash = true;
            playBean.setDashResolutionRatio(dashResolutionRatios);
            // 设置默认播放的url
            currentUrl = videoUrl = ResolutionUtils.getDefaultUrl(dashResolutionRatios);
            // The player gets the manifest path, while videoUrl holds the default representation's
            // URL. The prepared handler later uses videoUrl to find its height.
            setVideoData(result.getPath());
        } else {
            startPlayMp4();
        }
    }

    private void playAdOrVideo() {
        String videoId = null;
        String adSpaceIds = null;
        if (playBean != null) {
            videoId = playBean.getVideoId();
            adSpaceIds = playBean.getAdSpaceIds();
        }
        // Any one of these skips the ad: SDK not initialised, ads disabled, no video id, no ad
        // space ids, or the layout already released by destroy.
        if (!AdManager.isInitialized() || !playAd || TextUtils.isEmpty(videoId) || TextUtils.isEmpty(adSpaceIds) || adLayout == null) {
            playAfterAd();
            return;
        }

        // The ad layout is removed after each ad, so it is re-added full-size when missing and
        // kept hidden until onAdStart.
        if (adLayout.getParent() == null) {
            addView(adLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        adLayout.setVisibility(GONE);
        AdManager.requestFrontAd(playBean.getVideoId(), "", playBean.getVideoType(), adLayout, adSpaceIds, new CIBNAdCallBack() {

            @Override
            public void onAdPrepared() {
                // Pauses whatever the shared player currently has loaded while the ad is ready to
                // show.
                AssistPlayer.getInstance().pause();
            }

            @Override
            public void onAdStart() {
                adLayout.bringToFront();
                adLayout.setVisibility(VISIBLE);
                if (adCallBack != null) {
                    adCallBack.onAdStart();
                }
            }

            @Override
            public void onAdFinish() {
                // Finish and error both take down the layout and continue to playAfterAd, so a
                // failed ad never blocks the video.
                adLayout.setVisibility(GONE);
                removeView(adLayout);
                playAfterAd();
                if (adCallBack != null) {
                    adCallBack.onAdFinish();
                }
            }

            @Override
            public void onError(int errorCode) {
                removeView(adLayout);
                adLayout.setVisibility(GONE);
                playAfterAd();
                if (adCallBack != null) {
                    adCallBack.onError(errorCode);
                }
            }
        });
    }

    private void playAfterAd() {
        // While paused or destroyed, one check is posted 10 ms later. If either flag is still set
        // then, this call does not start playback.
        if (destroyed || paused) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed && !paused) {
                        doRealPlay();
                    }
                }
            }, 10);
        } else {
            this.doRealPlay();
        }
    }

    private void doRealPlay() {
        String videoId = null;
        if (playBean != null) {
            // PlayBean start is in seconds and the player wants milliseconds, e.g. 90 becomes
            // 90000.
            int position = playBean.getStartPosition() * 1000;
            AssistPlayer.getInstance().setStartPosition(position);
            videoId = playBean.getVideoId();
        }
        if (interceptor == null || !interceptor.shouldIntercept()) {
            // dataSource is created in setPlayData, so this assumes setPlayData ran first. The tag
            // carries the video id that getVideoId reads back.
            dataSource.setData(videoData);
            dataSource.setTag(videoId);
            AssistPlayer.getInstance().play(this, dataSource, false);
            PlayerLog.debug("KrPlayContainerView", "doRealPlay-->mVideoData:" + videoData);

        }
        updateMosaic();
    }

    /**
     * Listeners go on the shared player. Clearing destroyed here lets a view that destroy released
     * start playing again after reattach or resume.
     */
    public void attachListeners() {
        AssistPlayer.getInstance().addReceiverEventListener(this);
        AssistPlayer.getInstance().addPlayerEventListener(this);
        AssistPlayer.getInstance().addErrorEventListener(this);
        destroyed = false;
    }

    public void bindView() {
        AssistPlayer.getInstance().attachContainer(this);
    }

    /**
     * Runs once until attachListeners resets destroyed. With isSwitch, it saves progress, destroys
     * the player and stops the mosaic. It always cancels the refresh task, drops the ad layout,
     * clears the shared player's listeners, releases the receiver group and cancels ads.
     */
    public void destroy(boolean isSwitch) {
        PlayerLog.info("KrPlayContainerView", "destory()-->isDestory:" + destroyed);
        if (destroyed) {
            return;
        }
        destroyed = true;
        if (isSwitch) {
            savePlayProgress();
            AssistPlayer.getInstance().destroy();
            MosaicCover cover = getMosaicCover();
            if (cover != null) {
                cover.stopMosaic();
            }
        }
        if (refreshTask != null && !refreshTask.isCancelled()) {
            refreshTask.cancel(true);
            refreshTask = null;
        }
        adLayout = null;

        // Clears every listener on the shared player, not only this view's. attachListeners must
        // run again before events are delivered here.
        AssistPlayer.getInstance().clearListeners();
        if (AssistPlayer.getInstance().getReceiverGroup() != null) {
            AssistPlayer.getInstance().getReceiverGroup().release();
        }
        try {
            // Wrapped so an exception from the ad SDK cannot stop the rest of teardown.
            AdManager.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPlaying() {
        return AssistPlayer.getInstance().isPlaying();
    }

    public boolean canPlay() {
        return AssistPlayer.getInstance().isInPlaybackState();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (dispatchKeyToWidgets(event)) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Children that are KeyEventWidget get the key first, in child order. The first one that
     * consumes it stops the loop, and only otherwise does normal dispatch run.
     */
    private boolean dispatchKeyToWidgets(KeyEvent event) {
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View v = getChildAt(i);
            if (v instanceof KeyEventWidget && v.dispatchKeyEvent(event)) {
                return true;
            }
        }
        return false;
    }

    public boolean isFullScreen() {
        return AssistPlayer.getInstance().isPlaybackCompleted();
    }

    public void startPlay() {
        AssistPlayer.getInstance().start();
    }

    public void resumePlay() {
        AssistPlayer.getInstance().resume();
    }

    public void pausePlay() {
        AssistPlayer.getInstance().pause();
    }

    public boolean isPaused() {
        return AssistPlayer.getInstance().isPaused();
    }

    public int getCurrentPosition() {
        return AssistPlayer.getInstance().getCurrentPosition();
    }

    public int getDuration() {
        return AssistPlayer.getInstance().getDuration();
    }

    public MosaicCover getMosaicCover() {
        // The mosaic receiver is looked up under the key "mosaic_cover" and cast, so that key must
        // hold a MosaicCover when present.
        if (getReceiverGroup() != null) {
            return (MosaicCover) getReceiverGroup().getReceiver("mosaic_cover");
        }
        return null;
    }

    public ReceiverGroup getReceiverGroup() {
        return AssistPlayer.getInstance().getReceiverGroup();
    }

    public IRender getRender() {
        return AssistPlayer.getInstance().getRender();
    }

    public int getState() {
        return AssistPlayer.getInstance().getPlaybackState();
    }

    public String getVideoId() {
        if (AssistPlayer.getInstance().getDataSource() != null) {
            return AssistPlayer.getInstance().getDataSource().getTag();
        }
        return null;
    }

    public void pauseForBackground() {
        AdManager.cancel();
        // paused blocks a pending post-ad start. It is cleared by onResume and setPlayData. Progress is
        // saved before pausing so the position is still live.
        paused = true;
        savePlayProgress();
        AssistPlayer.getInstance().pause();
        MosaicCover cover = getMosaicCover();
        if (cover != null) {
            cover.stopMosaic();
        }
    }

    public void seekTo(int position) {
        if (playBean != null) {
            // The seek is reported with the current and target positions before it happens, e.g.
            // from 30000 to 90000 ms.
            reportPositionChange(playBean.getVideoId(), getCurrentPosition(), position);
        }
        AssistPlayer.getInstance().seekTo(position);
    }

    public void setBufferingListener(OnBufferingListener listener) {
        AssistPlayer.getInstance().addBufferingListener(listener);
    }

    public void stopPlayback() {
        AssistPlayer.getInstance().stop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        // Clears paused so a later playAfterAd can start immediately; it does not restart playback
        // by itself.
        paused = false;
        attachListeners();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    public void switchResolution(String label) {
        if (playBean == null) return;
        // Sets skipResume and resumePosition before playVideo, so the next prepared event resumes
        // at the current position, e.g. 42000 ms, instead of the bean's start.
        skipResume = true;
        resumePosition = AssistPlayer.getInstance().getCurrentPosition();
        // The label is matched in the DASH list while DASH is active, otherwise in the MP4 list.
        // The label is stored even if playback does not change.
        String defaultUrl = ResolutionUtils.getUrlByLabel(useDash ? playBean.getDashResolutionRatio() : playBean.getMp4ResolutionRatio(),
                label);
        playVideo(defaultUrl, playBean.getVideoId(), false);
        ResolutionStorage.saveLastResolution(PlayerSdk.context, label);
    }

    /**
     * Dash 播放出错时改用 MP4 播放
     */
    public boolean tryDashFallback(int errorCode, Bundle bundle) {
        // This returns true only while dash is active. startPlayMp4 clears useDash, so a second
        // error on the mp4 stream is reported normally instead of looping.
        if (playBean == null || !useDash) {
            return false;
        }
        // startPlayMp4 runs playVideo first, which sets videoUrl, so the report below carries the
        // MP4 URL now being tried.
        startPlayMp4();
        if (playerListener != null && playBean != null) {
            playerListener.reportUrlEventWithMessage(playBean.getVideoId(), videoUrl, errorCode, "Dash视频播放失败，将进行MP4视频播放");
        }
        return true;
    }

    // 使用mp4播放
    public void startPlayMp4() {
        PlayerLog.debug("KrPlayContainerView", "startPlayMp4()");
        if (playBean == null) return;
        // Cleared first so later errors and resolution switches use the MP4 list.
        useDash = false;
        String defaultUrl = ResolutionUtils.getDefaultUrl(this.playBean.getMp4ResolutionRatio());
        int playerType = AssistPlayer.getInstance().getPlayerType();

        // On API 19 and below, player type 0 is preferred when supported. The default URL is
        // replaced by the best resolution the selector picks when the default entry is missing,
        // has height 0 or is taller than that pick. For example, a default of 1080 with a best of
        // 720 plays 720 and notifies managerListener.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            if (PlayerCapability.isSupported(0)) playerType = 0;
            ResolutionRatioBean bean = ResolutionUtils.getDefaultResolutionBean(this.playBean.getMp4ResolutionRatio());
            PlayResolution bestResolution = ResolutionSelector.selectResolution(playBean.getMp4ResolutionRatio());
            //如果清晰度列表为空或者默认清晰度的实际高度为0，则使用当前手机所支持的最佳分辨率播放
            if (bestResolution != null && (bean == null || bean.getHeight() == 0 || bean.getHeight() > bestResolution.getHeight())) {
                defaultUrl = bestResolution.getUrl();
                if (managerListener != null) {
                    managerListener.onResolutionChanged(playBean.getMp4ResolutionRatio(), defaultUrl);
                }
            }
        }
        // 设置加载的核心
        AssistPlayer.getInstance().setPlayerType(playerType);
        // isMp4 = true makes an expired URL go through RefreshSourceTask rather than back to
        // startPlayMp4.
        playVideo(defaultUrl, playBean.getVideoId(), true);
    }

    private void savePlayProgress() {
        // Nothing is reported when there is no video id or the position is 0, e.g. before playback
        // started.
        if (playBean != null && !TextUtils.isEmpty(playBean.getVideoId()) && AssistPlayer.getInstance().getCurrentPosition() > 0) {
            // Example: a duration of 60000 at position 59950 leaves 50 ms, so completion is
            // reported with 60000. At position 30000 a pause at 30000 is reported.
            int residue = AssistPlayer.getInstance().getDuration() - AssistPlayer.getInstance().getCurrentPosition();
            if (residue < 100) {
                // 剩余不足100毫秒，按播放完成上报
                reportPlayPosition(playBean.getVideoId(), AssistPlayer.getInstance().getDuration());
            } else {
                // 上报当前播放位置
                reportPause(playBean.getVideoId(), AssistPlayer.getInstance().getCurrentPosition());
            }
        }
    }

    /**
     * Called on prepared. Without skipResume, it recomputes the start from the bean, clamping
     * negatives to 0, and reports a start. With skipResume it consumes the flag and keeps
     * resumePosition.
     */
    private void resumePlayback() {
        if (playBean == null) return;
        int duration = AssistPlayer.getInstance().getDuration();
        if (!skipResume) {
            resumePosition = playBean.getStartPosition() * 1000;
            if (resumePosition < 0) resumePosition = 0;
            reportStart(playBean.getVideoId(), this.videoUrl, duration, resumePosition);
        } else {
            skipResume = false;
        }
        // 设置播放位置
        AssistPlayer.getInstance().setStartPosition(resumePosition);
    }

    // 视频统计上报
    private void reportVideoEvent(String vid, String title, int position, String vtype, String purl, long duration) {
        if (playBean != null) {
            // A PlayLogger entry is created only for weibo videos; setPlayData marks every bean as
            // one.
            if (playBean.isWeiboVideo()) {
                PlayLogger.getInstance().createLog(vid, purl, duration);
            }
        }
        if (playerListener != null) {
            playerListener.reportPlaybackDetail(vid, title, position, vtype, purl, duration);
        }
    }

    private void reportProgress(String vid, int duration) {
        PlayLogger.getInstance().onPause(vid, duration);
        if (playerListener != null) {
            playerListener.reportProgress(vid, duration);
        }
    }

    private void reportStart(String vid, String purl, int duration, int position) {
        PlayLogger.getInstance().onStart(vid, purl, duration, position);
        if (playerListener != null) {
            playerListener.reportUrlEvent(vid, purl, duration, position);
        }
    }

    private void reportPlayPosition(String vid, int duration) {
        PlayLogger.getInstance().onCompletion(vid, duration);
        if (playerListener != null) {
            playerListener.reportState(vid, duration);
        }
    }

    private void reportPlayEnd(String vid, String purl, int duration, int position) {
        PlayLogger.getInstance().onError(vid, purl, duration, position);
        if (playerListener != null) {
            playerListener.reportUrlError(vid, purl, duration, position);
        }
    }

    private void reportPause(String vid, int duration) {
        PlayLogger.getInstance().onStop(vid, duration);
        if (playerListener != null) {
            playerListener.reportStop(vid, duration);
        }
    }

    private void reportPositionChange(String vid, int duration, int targetPos) {
        PlayLogger.getInstance().onSeek(vid, duration, targetPos);
        if (playerListener != null) {
            playerListener.reportPositionChange(vid, duration, targetPos);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachListeners();
        bindView();
        PlayerLog.info("KrPlayContainerView", "onAttachedToWindow()");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PlayerLog.info("KrPlayContainerView", "onDetachedFromWindow()");
    }

    @Override
    public void onErrorEvent(int code, Bundle extra) {
        // When the DASH-to-MP4 switch happened and a bundle exists, the bundle is flagged with
        // bool_data = true and no error is reported.
        if (tryDashFallback(code, extra) && extra != null) {
            extra.putBoolean("bool_data", true);
            return;
        }

        if (playerListener != null && playBean != null) {
            // The message includes the name of the active decoder.
            playerListener.reportUrlEventWithMessage(playBean.getVideoId(), videoUrl, code, "视频播放异常-->解码器:" + AssistPlayer
                    .getInstance().getPlayerName());
            reportPlayEnd(playBean.getVideoId(), videoUrl, code, 0);
        }
    }

    @Override
    public void onPlayerEvent(int code, Bundle extra) {
        // Events are ignored without a video id, so nothing is reported or resumed for untagged
        // playback.
        if (playBean != null && !TextUtils.isEmpty(playBean.getVideoId())) {
            switch (code) {
                case -99052:
                    reportPlayEnd(playBean.getVideoId(), videoUrl, code, 0);
                    break;
                case OnPlayerEventListener.PLAYER_EVENT_ON_PREPARED:
                    // Must run on prepared so the start position is set before playback begins.
                    resumePlayback();
                    if (useDash) {
                        List<ResolutionRatioBean> data = playBean.getDashResolutionRatio();
                        if (data == null || data.size() == 0) {
                            break;
                        }
                        // The selected DASH entry is found by videoUrl, set either by playDash's
                        // default or by switchResolution.
                        int index = ResolutionUtils.indexOfUrl(data, videoUrl);
                        ResolutionRatioBean select = data.get(index);
                        AssistPlayer.getInstance().setResolutionHeight(select.getHeight());
                        if (managerListener != null) {
                            managerListener.onResolutionChanged(playBean.getDashResolutionRatio(), videoUrl);
                        }
                    }
                    break;
                case OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE:
                    reportPlayPosition(playBean.getVideoId(), AssistPlayer.getInstance().getDuration());
                    break;
                case OnPlayerEventListener.PLAYER_EVENT_ON_PAUSE:
                    reportProgress(playBean.getVideoId(), AssistPlayer.getInstance().getCurrentPosition());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onReceiverEvent(int code, Bundle extra) {
        // Receiver event -123 carries a target position under "seek_to". It goes through seekTo so
        // the seek is also reported.
        if (code == -123) {
            if (playBean != null && extra != null) {
                seekTo(extra.getInt("seek_to"));
            }
        }
    }

    /**
     * Called after each doRealPlay so the mosaic regions of the current bean are shown on the
     * cover.
     */
    public void updateMosaic() {
        if (playBean == null) return;
        MosaicCover cover = getMosaicCover();
        if (cover != null) {
            cover.showMosaic(playBean.getMosaicBeans());
        }
    }


    //以下是外部调用的方法------------
    public void setAspectRatio(AspectRatio aspectRatio) {
        AssistPlayer.getInstance().setAspectRatio(aspectRatio);
    }

    public void setKrAdCallBack(KrAdCallBack adCallBack) {
        this.adCallBack = adCallBack;
    }

    public void setKrPlayInterceptor(KrPlayInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * Only takes effect if the receiver group, with its mosaic cover, was already set through
     * setReceiverGroup.
     */
    public void setMosaicCallback(MosaicCoverListener mosaicCallback) {
        MosaicCover cover = getMosaicCover();
        if (cover != null) {
            cover.setCoverListener(mosaicCallback);
        }
    }


    public void setPlayAd(boolean play) {
        this.playAd = play;
    }

    public void setPlayManagerListener(ResolutionChangeListener managerListener) {
        this.managerListener = managerListener;
    }

    /**
     * Each call replaces the bean and clears paused; the DataSource is reused across calls.
     */
    public void setPlayData(List<ResolutionRatioBean> mp4, List<DashDetailBean> dash, List<MosaicBean> mosaicBeans,
                            String vid, int position, String title, String vtype, int index, String adspace) {
        playBean = new PlayBean();
        playBean.setMp4ResolutionRatio(mp4);
        playBean.setStartPosition(position);
        playBean.setVideoId(vid);
        playBean.setVideoType(vtype);
        playBean.setAdSpaceIds(adspace);
        playBean.setMosaicBeans(mosaicBeans);
        playBean.setWeiboVideo(true);
        paused = false;
        if (dataSource == null) {
            dataSource = new DataSource();
        }
        // DASH is tried only when player capability 1 exists and the API is above 19. A null
        // result or a parse failure falls back to MP4.
        if (PlayerCapability.isSupported(1) && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // 优先使用dash模式播放
            DashUtils.parseDash(dash, new DashUtils.DashCallback() {

                @Override
                public void onDashParsed(DashParseResult result) {
                    if (result != null) {
                        playDash(result);
                    } else {
                        startPlayMp4();
                    }
                }

                @Override
                public void onDashFailed() {
                    startPlayMp4();
                }
            });
        } else {
            startPlayMp4();
        }
        // Runs right after the chosen path is started, so it passes whatever videoUrl holds at
        // that moment.
        reportVideoEvent(playBean.getVideoId(), title, index, vtype, videoUrl, position);
    }

    public void setPlayerListener(StatsReporter reporter) {
        this.playerListener = reporter;
    }

    /**
     * The group is stored on the shared player. getMosaicCover and setMosaicCallback read it from
     * there.
     */
    public void setReceiverGroup(ReceiverGroup receiverGroup) {
        AssistPlayer.getInstance().setReceiverGroup(receiverGroup);
    }

    public void setRenderType(int renderType) {
        AssistPlayer.getInstance().setRenderType(renderType);
    }

    public void setSpeed(float speed) {
        AssistPlayer.getInstance().setSpeed(speed);
    }

}
