/*
 * Adapts a CheeseCCVideoView to the BasePlayerViewImpl contract by creating the view lazily and
 * passing playback, seeking, display and listener calls to it. getView has to run before any other
 * call takes effect. Until then videoView is null, so commands are ignored and queries return 0,
 * false or null. destroy drops the view reference after the base cleanup, so a later getView
 * builds a fresh view.
 */
package com.obvevo.play.sdk.player.impl;

import android.content.Context;
import android.view.View;

import core.app.common.player.base.BasePlayerViewImpl;
import com.obvevo.play.sdk.player.bean.VideoDefinition;
import com.obvevo.play.sdk.player.view.CheeseCCVideoView;
import com.selsarix.player.CCPlayerListener;
import com.selsarix.player.CCPlayerParameter;
import com.selsarix.player.CCPlayerState;

import java.util.List;

/**
 * 封装视频播放器
 */
public class CheesePlayerViewImpl extends BasePlayerViewImpl {

    public Context context;
    public CheeseCCVideoView videoView;

    public CheesePlayerViewImpl(Context context) {
        this.context = context;
    }

    @Override
    public View getView() {
        // The view is created once, and the same instance is returned until destroy clears the
        // reference.
        if (videoView == null) {
            videoView = new CheeseCCVideoView(context);
        }
        return videoView;
    }

    @Override
    public void start() {
        if (videoView != null) {
            videoView.start();
        }
    }

    @Override
    public void pause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public boolean releasePlayer() {
        if (videoView != null) {
            // Returns the view's own release result; false here also covers the case where no view
            // was ever created.
            return videoView.release();
        }
        return false;
    }

    @Override
    public void load(String urlopt) {
        if (videoView != null) {
            videoView.load(urlopt);
        }
    }

    @Override
    public void seekTo(long position) {
        if (videoView != null) {
            videoView.seekTo(position);
        }
    }

    public boolean releaseFromKuran() {
        if (videoView != null) {
            // Unlike releasePlayer, this goes through the view's releasByKuran path; it also
            // returns false when no view exists.
            return videoView.releasByKuran();
        }
        return false;
    }

    @Override
    public void releaseQuietly() {
        if (videoView != null) {
            // Makes the same release call as releasePlayer but discards its result.
            videoView.release();
        }
    }

    @Override
    public float getAlpha() {
        // Without a view this reports 0, meaning fully transparent.
        return videoView == null ? 0 : videoView.getAlpha();
    }

    @Override
    public long getCurrentPosition() {
        return videoView == null ? 0 : videoView.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return videoView == null ? 0 : videoView.getDuration();
    }

    @Override
    public CCPlayerState getPlayerState() {
        // Returns null rather than a default state when no view exists, so callers must check for
        // it.
        return videoView == null ? null : videoView.getPlayerState();
    }

    @Override
    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    @Override
    public void setAlpha(float alpha) {
        if (videoView != null) {
            videoView.setAlpha(alpha);
        }
    }

    @Override
    public void setDisplayMode(CCPlayerParameter.CC_VIDEO_DISPLAY_MODE mode) {
        if (videoView != null) {
            videoView.setDisplayMode(mode);
        }
    }

    @Override
    public void setDefinition(VideoDefinition definition) {

    }

    @Override
    public VideoDefinition getDefinition() {

        return null;
    }

    @Override
    public List<VideoDefinition> getDefinitions() {

        return null;
    }

    @Override
    public void setListener(CCPlayerListener ccPlayerListener) {
        // A listener set before getView is dropped, not kept for the view created later.
        if (videoView != null) {
            videoView.setListener(ccPlayerListener);
        }
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, while videoView is still set, and only then is the reference
        // cleared.
        super.destroy();
        if (videoView != null) {
            videoView = null;
        }
    }
}
