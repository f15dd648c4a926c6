package media.player.engine;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.selsarix.player.IMediaPlayer;

import java.io.IOException;
import java.util.Map;

/**
 * An IMediaPlayer over a MediaPlayerEngine: forwards the calls and turns the engine's callbacks
 * into IMediaPlayer listener calls.
 */
public class MediaPlayerWrapper implements IMediaPlayer {

    private final MediaPlayerEngine engine;

    public MediaPlayerWrapper(MediaPlayerEngine engine) {
        this.engine = engine;
    }

    public void setOnPreparedListener(final OnPreparedListener l) {
        engine.setOnPreparedListener(l == null ? null : (MediaPlayer.OnPreparedListener) mp -> l.onPrepared(this));
    }

    public void setOnCompletionListener(final OnCompletionListener l) {
        engine.setOnCompletionListener(l == null ? null : (MediaPlayer.OnCompletionListener) mp -> l.onCompletion(this));
    }

    public void setOnErrorListener(final OnErrorListener l) {
        engine.setOnErrorListener(l == null ? null : (MediaPlayer.OnErrorListener) (mp, what, extra) -> l.onError(this, what, extra));
    }

    public void setOnInfoListener(final OnInfoListener l) {
        engine.setOnInfoListener(l == null ? null : (MediaPlayer.OnInfoListener) (mp, what, extra) -> l.onInfo(this, what, extra));
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener l) {
        engine.setOnSeekCompleteListener(l == null ? null : (MediaPlayer.OnSeekCompleteListener) mp -> l.onSeekComplete(this));
    }

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener l) {
        engine.setOnBufferingUpdateListener(l == null ? null : (MediaPlayer.OnBufferingUpdateListener) (mp, percent) -> l.onBufferingUpdate(this, percent));
    }

    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener l) {
        engine.setOnVideoSizeChangedListener(l == null ? null : (MediaPlayer.OnVideoSizeChangedListener) (mp, w, h) -> l.onVideoSizeChanged(this, w, h, 1, 1));
    }

    public void setOnTimedTextListener(final OnTimedTextListener l) {
        engine.setOnTimedTextListener(l == null ? null : (MediaPlayer.OnTimedTextListener) (mp, t) ->
                l.onTimedText(this, t == null ? null : new TimedTextInfo(t.getText(), t.getBounds())));
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        engine.setDataSource(context, uri, headers);
    }

    public void setDisplay(SurfaceHolder holder) {
        engine.setDisplay(holder);
    }

    public void setSurface(Surface surface) {
        engine.setSurface(surface);
    }

    public void setAudioStreamType(int streamType) {
        engine.setAudioStreamType(streamType);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        engine.setScreenOnWhilePlaying(screenOn);
    }

    public void setLooping(boolean looping) {
        engine.setLooping(looping);
    }

    public void setPlaySpeed(float speed) {
        engine.setPlaybackParams(new PlaybackParams().setSpeed(speed));
    }

    public void prepareAsync() {
        engine.prepareAsync();
    }

    public void start() {
        engine.start();
    }

    public void pause() {
        engine.pause();
    }

    public void stop() {
        engine.stop();
    }

    public void reset() {
        engine.reset();
    }

    public void release() {
        engine.release();
    }

    public void seekTo(long position) {
        engine.seekTo((int) position);
    }

    public boolean isPlaying() {
        return engine.isPlaying();
    }

    public long getCurrentPosition() {
        return engine.getCurrentPosition();
    }

    public long getDuration() {
        return engine.getDuration();
    }

    @Override
    public int getVideoWidth() {
        return engine.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return engine.getVideoHeight();
    }
}
