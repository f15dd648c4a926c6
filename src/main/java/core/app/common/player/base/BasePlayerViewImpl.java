package core.app.common.player.base;

import android.os.Handler;
import android.os.Looper;

import app.core.player.view.api.PlayerView;

import com.obvevo.play.sdk.player.CheesePlayerProgressListener;
import com.obvevo.play.sdk.player.bean.VideoDefinition;
import com.selsarix.player.CCPlayerListener;
import com.selsarix.player.CCPlayerParameter;
import com.selsarix.player.CCPlayerState;

import java.util.List;

/**
 * The PlayerView calls mapped onto the methods the player views override, plus a progress timer
 * that reports (duration, position, buffer) to the progress listener every second.
 */
public abstract class BasePlayerViewImpl implements PlayerView {

    private static final long PROGRESS_INTERVAL = 1000;

    private final Handler progressHandler = new Handler(Looper.getMainLooper());
    private CheesePlayerProgressListener progressListener;
    private float volume = 1f;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            CheesePlayerProgressListener listener = progressListener;
            if (listener != null && isPlaying()) {
                listener.updatePlayerProgress(getDuration(), getCurrentPosition(), 0);
            }
            progressHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    @Override
    public void setDataSource(String url) {
        load(url);
    }

    public void load(String url) {
        startPlay(url);
    }

    public void startPlay(String url) {
    }

    @Override
    public void start() {
        resume();
    }

    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
        pause();
    }

    @Override
    public void suspend() {
        releaseQuietly();
    }

    public void releaseQuietly() {
        release();
    }

    @Override
    public boolean release() {
        return releasePlayer();
    }

    public boolean releasePlayer() {
        return false;
    }

    public void destroy() {
        stopProgressTimer();
    }

    public float getAlpha() {
        return 1f;
    }

    public void setAlpha(float alpha) {
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    public void setPlayerListener(CCPlayerListener listener) {
        setListener(listener);
    }

    public void setListener(CCPlayerListener listener) {
    }

    @Override
    public void setProgressListener(CheesePlayerProgressListener listener) {
        progressListener = listener;
    }

    @Override
    public void startProgressTimer() {
        progressHandler.removeCallbacks(progressTick);
        progressHandler.postDelayed(progressTick, PROGRESS_INTERVAL);
    }

    @Override
    public void stopProgressTimer() {
        progressHandler.removeCallbacks(progressTick);
    }

    @Override
    public VideoDefinition getCurrentDefinition() {
        return getDefinition();
    }

    public VideoDefinition getDefinition() {
        return null;
    }

    @Override
    public void switchDefinition(VideoDefinition definition) {
        setDefinition(definition);
    }

    public void setDefinition(VideoDefinition definition) {
    }

    @Override
    public List<VideoDefinition> getDefinitions() {
        return null;
    }

    @Override
    public abstract CCPlayerState getPlayerState();

    @Override
    public abstract void setDisplayMode(CCPlayerParameter.CC_VIDEO_DISPLAY_MODE mode);
}
