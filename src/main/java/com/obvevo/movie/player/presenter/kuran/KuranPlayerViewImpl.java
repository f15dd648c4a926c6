/*
 * Adapts KuranPlayerView to the shared player interface by forwarding each call to one view
 * instance. getView creates the view lazily, so before getView has run, and again after destroy,
 * every call does nothing or returns a default (false, 0 or null). It also turns the SDK's
 * resolution list into VideoDefinition entries, numbered in reverse list order, each with a
 * display label.
 */
package com.obvevo.movie.player.presenter.kuran;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import core.app.common.player.base.BasePlayerViewImpl;

import cn.telsarel.krplayer.sdk.player.Resolution;

import com.obvevo.play.sdk.player.bean.VideoDefinition;
import com.selsarix.player.CCPlayerListener;
import com.selsarix.player.CCPlayerParameter;
import com.selsarix.player.CCPlayerState;

import java.util.ArrayList;
import java.util.List;

public class KuranPlayerViewImpl extends BasePlayerViewImpl {

    public Context context;
    public KuranPlayerView playerView;

    public KuranPlayerViewImpl(Context context) {
        this.context = context;
    }

    // 获取视频View
    @Override
    public View getView() {
        // The view is created on the first request and reused after that, and destroy clears it so
        // the next call builds a new one.
        if (this.playerView == null) {
            this.playerView = new KuranPlayerView(context);
        }
        return playerView;
    }

    @Override
    public void startPlay(String url) {
        if (this.playerView != null) {
            playerView.startPlay(url);
        }
    }

    @Override
    public void stop() {
        if (this.playerView != null) {
            playerView.stop();
        }
    }

    @Override
    public void pause() {
        if (this.playerView != null) {
            playerView.pause();
        }
    }

    @Override
    public void resume() {
        if (this.playerView != null) {
            playerView.resume();
        }
    }

    @Override
    public boolean release() {
        if (this.playerView != null) {
           // Returns false when there is no view to release.
           return playerView.release();
        }
        return false;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (this.playerView != null) {
            playerView.destroy();
            // Dropping the reference turns later calls into no-ops until getView creates another
            // view.
            playerView = null;
        }
    }

    @Override
    public void setDisplayMode(CCPlayerParameter.CC_VIDEO_DISPLAY_MODE mode) {
        if (this.playerView != null) {
            playerView.setDisplayMode(mode);
        }
    }

    @Override
    public void setListener(CCPlayerListener listener) {
        if (this.playerView != null) {
            playerView.setListener(listener);
        }
    }


    @Override
    public void seekTo(long time) {
        if (this.playerView != null) {
             // Narrowed to int, so times above Integer.MAX_VALUE wrap.
             playerView.seekTo((int) time);
        }
    }

    @Override
    public long getCurrentPosition() {
        if(this.playerView != null){
            return playerView.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return this.playerView != null && this.playerView.isPlaying();
    }

    @Override
    public long getDuration() {
        if(this.playerView != null){
            return playerView.getDuration();
        }
        return 0;
    }

    @Override
    public CCPlayerState getPlayerState() {
        if(this.playerView != null){
            return playerView.getPlayerState();
        }
        // Returns null, not STATE_IDLE, when no view exists.
        return null;
    }

    @Override
    public float getAlpha() {
        if(this.playerView != null){
            return playerView.getAlpha();
        }
        return 0;
    }

    @Override
    public void setAlpha(float alpha) {
        if(this.playerView != null){
             playerView.setAlpha(alpha);
        }
    }

    @Override
    public VideoDefinition getCurrentDefinition() {
        if(this.playerView != null){
            // Scans the SDK list from last to first and keeps the position, counted from the end,
            // of the entry whose value equals the current one. With [1080p, 720p, 480p] and 720p
            // current, total is 2, i is 1 and index is 1. When nothing matches or the list is
            // null, index stays 0. The current resolution is read in the loop and in
            // createDefinition, so it needs to be non-null.
            List<Resolution> list = this.playerView.getSupportResolutionList();
            Resolution currentResolution = this.playerView.getCurrentPlayResolution();
            int index = 0;
            if(list != null){
                int total = list.size() - 1;
                for(int i = total; i >= 0; i--){
                    Resolution r = list.get(i);
                    if(TextUtils.equals(r.getValue(), currentResolution.getValue())){
                        index = total - i;
                    }
                }
            }
           return createDefinition(currentResolution, index);
        }
        return null;
    }

    @Override
    public void setDefinition(VideoDefinition videoDefinition) {
        if(this.playerView != null){
            // videoDefinition itself has to be non-null. Its resolution is cast back to the SDK
            // Resolution type, so it must hold a Resolution, as createDefinition stores.
            if(videoDefinition.resolution != null){
                this.playerView.changeResolution((Resolution) videoDefinition.resolution);
            }
        }
    }

    @Override
    public List<VideoDefinition> getDefinitions() {
        if(this.playerView != null){
            List<Resolution> list = this.playerView.getSupportResolutionList();
            // Returns null rather than an empty list when there is no view or no resolutions.
            // Entries are built from the end of the SDK list, so index 0 is the last SDK entry,
            // matching getCurrentDefinition.
            if(list != null && list.size() > 0){
                List<VideoDefinition> result = new ArrayList<>();
                int total = list.size() - 1;
                for(int i = total; i >= 0; i--){
                    Resolution r = list.get(i);
                    VideoDefinition videoDefinition = createDefinition(r, total - i);
                    result.add(videoDefinition);
                }
                return result;
            }
        }
        return null;
    }

    /**
     * Bundles one SDK resolution with its value, list position and label, and keeps the raw
     * Resolution so setDefinition can hand it back to the SDK.
     */
    public VideoDefinition createDefinition(Resolution r, int index){
        VideoDefinition videoDefinition = new VideoDefinition();
        videoDefinition.definition = r.getValue();
        videoDefinition.index = index;
        videoDefinition.name = getDefinitionLabel(r.getValue());
        videoDefinition.resolution = r;
        return videoDefinition;
    }

    public final String getDefinitionLabel(String value) {
        // Maps the four known resolution values to display labels and anything else to an empty
        // string. A null value throws, since a switch on a String dereferences it.
        switch(value) {
            case "360p":
                return "流畅";
            case "480p":
                return "高清";
            case "720p":
                return "超清";
            case "1080p":
                return "1080P";
        }
        return "";
    }
}
