/*
 * A public player view that wraps one KrSdkInnerPlayContainerView, created in init, and forwards
 * almost every call to it: playback control, resolution, speed, aspect ratio, render type, covers
 * and state queries. It registers itself as the inner view's player, error and receiver event
 * listener. Of those events it acts only on video size changes, which it hands to the
 * onVideoSizeChange hook. Playback begins with play, which passes the URL, observer and start
 * position to the inner view's loadCardDetail; destroy releases the player.
 */
package cn.telsarel.krplayer.sdk.player;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.telsarel.krplayer.play.KrAdCallBack;
import cn.telsarel.krplayer.sdk.base.BaseObserver;
import cn.telsarel.krplayer.sdk.bean.CardBean;
import cn.telsarel.krplayer.sdk.bean.CardDetailBean;
import cn.telsarel.krplayer.sdk.cover.KrCover;
import cn.telsarel.krplayer.sdk.cover.KrCoverReceiver;
import cn.telsarel.krplayer.sdk.ui.view.KrSdkInnerPlayContainerView;
import cn.telsarel.playerbase.event.OnPlayerEventListener;
import cn.telsarel.playerbase.event.OnErrorEventListener;
import cn.telsarel.playerbase.player.OnBufferingListener;
import cn.telsarel.playerbase.receiver.OnReceiverEventListener;
import cn.telsarel.playerbase.render.AspectRatio;

import java.util.List;

public class KrSdkPlayContainerView extends RelativeLayout implements OnPlayerEventListener, OnErrorEventListener, OnReceiverEventListener {

    public KrSdkInnerPlayContainerView krSdkInnerPlayContainerView;

    public KrSdkPlayContainerView(Context context) {
        super(context);
        init();
    }

    public KrSdkPlayContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KrSdkPlayContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The container is focusable so it can receive key events and relay them to the inner view.
     * The listeners are attached before addView.
     */
    private void init() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        krSdkInnerPlayContainerView = new KrSdkInnerPlayContainerView(getContext());
        krSdkInnerPlayContainerView.setOnErrorEventListener(this);
        krSdkInnerPlayContainerView.setOnPlayerEventListener(this);
        krSdkInnerPlayContainerView.setOnReceiverEventListener(this);
        addView(krSdkInnerPlayContainerView);
    }

    /**
     * Each cover is registered under its class's canonical name, so covers of the same class share
     * one key. For an anonymous or local class, getCanonicalName returns null. The anonymous
     * KrCoverReceiver delegates view creation back to the cover.
     */
    public <T extends KrCover> void addCover(final Context context, final T cover) {
        if (cover != null) {
            krSdkInnerPlayContainerView.addReceiver(
                    cover.getClass().getCanonicalName(),
                    new KrCoverReceiver(context, cover) {
                        @Override
                        public View onCreateCoverView(Context context) {
                            return cover.onCreateCoverView(context);
                        }
                    });
        }
    }

    public void addOnBufferingListener(OnBufferingListener listener) {
        krSdkInnerPlayContainerView.setBufferingListener(listener);
    }

    /**
     * 切换清晰度
     */
    public void changeResolution(Resolution resolution) {
        // Takes one of the Resolution constants, such as a value chosen from
        // getSupportResolutionList.
        krSdkInnerPlayContainerView.setResolution(resolution);
    }

    /**
     * 释放播放器
     */
    public void destroy() {
        // destroy always passes true to the inner view's destroy.
        krSdkInnerPlayContainerView.destroy(true);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The inner view gets the key first; normal RelativeLayout dispatch runs only when the
        // inner view returns false.
        return krSdkInnerPlayContainerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    public CardDetailBean getCardDetailBean() {
        return krSdkInnerPlayContainerView.getCardDetailBean();
    }

    public Resolution getCurrentPlayResolution() {
        return krSdkInnerPlayContainerView.getCurrentPlayResolution();
    }

    public int getCurrentPosition() {
        return krSdkInnerPlayContainerView.getCurrentPosition();
    }

    public int getDuration() {
        return krSdkInnerPlayContainerView.getDuration();
    }

    public int getState() {
        return krSdkInnerPlayContainerView.getState();
    }

    public List<Resolution> getSupportResolutionList() {

        return krSdkInnerPlayContainerView.getSupportResolutionList();
    }

    public String getVideoId() {
        return krSdkInnerPlayContainerView.getVideoId();
    }

    /**
     * 播放列表
     */
    public List<CardBean> getVideoList() {
        return krSdkInnerPlayContainerView.getVideoList();
    }

    public boolean isInPlaybackState() {
        // "In playback state" is answered by the inner view's canPlay.
        return krSdkInnerPlayContainerView.canPlay();
    }

    public boolean isPaused() {
        return krSdkInnerPlayContainerView.isPaused();
    }

    public boolean isPlaying() {
        return krSdkInnerPlayContainerView.isPlaying();
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // video size changed
        if (eventCode == OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_SIZE_CHANGE) {
            // The width and height come from the bundle keys "int_arg1" and "int_arg2".
            int width = bundle.getInt("int_arg1");
            int height = bundle.getInt("int_arg2");
            onVideoSizeChange(width, height);
        }
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    /**
     * Empty hook that receives the new video size; subclasses override it to react.
     */
    public void onVideoSizeChange(int width, int height) {

    }

    public void pause() {
        krSdkInnerPlayContainerView.pausePlay();
    }

    public void play(String url, BaseObserver<CardDetailBean> observer) {
        // With no start position given, playback starts at 0.
        play(url, observer, 0);
    }

    public void play(String url, BaseObserver<CardDetailBean> observer, int position) {
        krSdkInnerPlayContainerView.loadCardDetail(url, observer, position);
    }

    public void reset() {
        // reset is the method that calls stopPlayback.
        krSdkInnerPlayContainerView.stopPlayback();
    }

    public void resume() {
        krSdkInnerPlayContainerView.resumePlay();
    }

    public void seekTo(int msec) {
        krSdkInnerPlayContainerView.seekTo(msec);
    }

    public void setAspectRatio(AspectRatio ratio) {
        krSdkInnerPlayContainerView.setAspectRatio(ratio);
    }

    public void setKrAdCallBack(KrAdCallBack krAdCallBack) {
        krSdkInnerPlayContainerView.setKrAdCallBack(krAdCallBack);
    }

    public void setRenderType(int renderType) {
        krSdkInnerPlayContainerView.setRenderType(renderType);
    }

    public void setSpeed(float speed) {
        krSdkInnerPlayContainerView.setSpeed(speed);
    }

    public void stop() {
        // stop does not call stopPlayback; it calls pauseForBackground, while reset is the method
        // that stops playback.
        krSdkInnerPlayContainerView.pauseForBackground();
    }
}
