// Replaces the player framework's system decoder (cn.telsarel.playerbase), over android.media.MediaPlayer.
package cn.telsarel.playerbase.player;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Surface;

import cn.telsarel.playerbase.entity.DataSource;
import cn.telsarel.playerbase.event.EventBundles;
import cn.telsarel.playerbase.event.OnErrorEventListener;
import cn.telsarel.playerbase.event.OnPlayerEventListener;
import cn.telsarel.playerbase.log.PlayerLog;

/** Plays a DataSource with MediaPlayer and reports the framework's events and states. */
public class SysMediaPlayerAdapter {

    /** Where the decoder's events go. */
    public interface EventSink {
        void onPlayerEvent(int eventCode, Bundle bundle);

        void onErrorEvent(int errorCode, Bundle bundle);

        void onBufferingUpdate(int percent, Bundle bundle);
    }

    private MediaPlayer mediaPlayer;
    private EventSink sink;
    private int state = IPlayer.STATE_IDLE;
    private int startPosition;
    private int bufferPercentage;
    private boolean startWhenPrepared;
    private Surface surface;
    private float volume = 1f;
    private boolean looping;

    public void setEventSink(EventSink sink) {
        this.sink = sink;
    }

    public int getState() {
        return state;
    }

    private void event(int code, Bundle bundle) {
        if (sink != null) sink.onPlayerEvent(code, bundle);
    }

    private void updateState(int newState) {
        state = newState;
    }

    public void setDataSource(DataSource dataSource) {
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        bufferPercentage = 0;
        startWhenPrepared = false;
        mediaPlayer.setOnPreparedListener(mp -> onPrepared());
        mediaPlayer.setOnCompletionListener(mp -> {
            updateState(IPlayer.STATE_PLAYBACK_COMPLETE);
            event(OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE, null);
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            updateState(IPlayer.STATE_ERROR);
            Bundle bundle = EventBundles.obtain();
            bundle.putInt(EventBundles.INT_ARG1, what);
            bundle.putInt(EventBundles.INT_ARG2, extra);
            if (sink != null) sink.onErrorEvent(OnErrorEventListener.ERROR_EVENT_COMMON, bundle);
            return true;
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                event(OnPlayerEventListener.PLAYER_EVENT_ON_BUFFERING_START, null);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                event(OnPlayerEventListener.PLAYER_EVENT_ON_BUFFERING_END, null);
            } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                event(OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_RENDER_START, null);
            }
            return true;
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> event(OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_COMPLETE, null));
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            bufferPercentage = percent;
            if (sink != null) sink.onBufferingUpdate(percent, null);
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            Bundle bundle = EventBundles.obtain();
            bundle.putInt(EventBundles.INT_ARG1, width);
            bundle.putInt(EventBundles.INT_ARG2, height);
            event(OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_SIZE_CHANGE, bundle);
        });
        try {
            mediaPlayer.setDataSource(dataSource.getData());
            if (surface != null) mediaPlayer.setSurface(surface);
            mediaPlayer.setVolume(volume, volume);
            mediaPlayer.setLooping(looping);
            updateState(IPlayer.STATE_INITIALIZED);
            Bundle bundle = EventBundles.obtain();
            bundle.putString("string_data", dataSource.getData());
            event(OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET, bundle);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            PlayerLog.log("SysMediaPlayer", "setDataSource failed: " + e);
            updateState(IPlayer.STATE_ERROR);
            if (sink != null) sink.onErrorEvent(OnErrorEventListener.ERROR_EVENT_IO, EventBundles.obtain());
        }
    }

    private void onPrepared() {
        updateState(IPlayer.STATE_PREPARED);
        Bundle bundle = EventBundles.obtain();
        bundle.putInt(EventBundles.INT_ARG1, mediaPlayer.getVideoWidth());
        bundle.putInt(EventBundles.INT_ARG2, mediaPlayer.getVideoHeight());
        event(OnPlayerEventListener.PLAYER_EVENT_ON_PREPARED, bundle);
        if (state != IPlayer.STATE_PREPARED) {
            return;
        }
        if (startPosition > 0) {
            int position = startPosition;
            startPosition = 0;
            seekTo(position);
        }
        if (startWhenPrepared) {
            start();
        }
    }

    private boolean prepared() {
        return mediaPlayer != null && (state == IPlayer.STATE_PREPARED || state == IPlayer.STATE_STARTED
                || state == IPlayer.STATE_PAUSED || state == IPlayer.STATE_PLAYBACK_COMPLETE);
    }

    /** Position to start at (ms); applied at once when already prepared. */
    public void setStartPosition(int msc) {
        if (prepared()) {
            startPosition = 0;
            if (msc > 0) seekTo(msc);
        } else {
            startPosition = msc;
        }
    }

    public void start() {
        if (prepared()) {
            mediaPlayer.start();
            updateState(IPlayer.STATE_STARTED);
            event(OnPlayerEventListener.PLAYER_EVENT_ON_START, null);
        } else {
            startWhenPrepared = true;
        }
    }

    public void pause() {
        if (mediaPlayer != null && state == IPlayer.STATE_STARTED) {
            mediaPlayer.pause();
            updateState(IPlayer.STATE_PAUSED);
            event(OnPlayerEventListener.PLAYER_EVENT_ON_PAUSE, null);
        } else if (state == IPlayer.STATE_INITIALIZED) {
            startWhenPrepared = false;
        }
    }

    public void resume() {
        if (mediaPlayer != null && state == IPlayer.STATE_PAUSED) {
            mediaPlayer.start();
            updateState(IPlayer.STATE_STARTED);
            event(OnPlayerEventListener.PLAYER_EVENT_ON_RESUME, null);
        } else if (state == IPlayer.STATE_INITIALIZED) {
            startWhenPrepared = true;
        }
    }

    public void seekTo(int msc) {
        if (prepared()) {
            mediaPlayer.seekTo(msc);
            Bundle bundle = EventBundles.obtain();
            bundle.putInt(EventBundles.INT_DATA, msc);
            event(OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_TO, bundle);
        }
    }

    public void stop() {
        if (prepared()) {
            mediaPlayer.stop();
        }
        if (mediaPlayer != null && state != IPlayer.STATE_STOPPED) {
            startWhenPrepared = false;
            updateState(IPlayer.STATE_STOPPED);
            event(OnPlayerEventListener.PLAYER_EVENT_ON_STOP, null);
        }
    }

    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            updateState(IPlayer.STATE_IDLE);
            event(OnPlayerEventListener.PLAYER_EVENT_ON_RESET, null);
        }
    }

    public void destroy() {
        releasePlayer();
        updateState(IPlayer.STATE_END);
        event(OnPlayerEventListener.PLAYER_EVENT_ON_DESTROY, null);
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public int getCurrentPosition() {
        return prepared() || state == IPlayer.STATE_STOPPED ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return prepared() ? mediaPlayer.getDuration() : 0;
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    public boolean isPlaying() {
        return state == IPlayer.STATE_STARTED && mediaPlayer.isPlaying();
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null && state != IPlayer.STATE_END) {
            mediaPlayer.setSurface(surface);
        }
    }

    /** 0..1 on both channels. */
    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) mediaPlayer.setVolume(volume, volume);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) mediaPlayer.setLooping(looping);
    }

    public void setSpeed(float speed) {
        if (prepared()) {
            try {
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
            } catch (Exception e) {
                PlayerLog.log("SysMediaPlayer", "setSpeed failed: " + e);
            }
        }
    }
}
