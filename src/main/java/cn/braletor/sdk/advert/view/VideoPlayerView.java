/*
 * A SurfaceView that owns a MediaPlayer and shows its video. initialize creates the player, taking
 * audio focus for the music stream, and registers VideoSurfaceCallback, which attaches the player
 * when the surface appears and pauses it when the surface goes away. The playback methods forward
 * to the player and do nothing, or return 0 or false, once release has set it to null.
 * setDataSource and prepareSource both prepare asynchronously, so start must wait for preparation
 * to finish.
 */
package cn.braletor.sdk.advert.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * VideoView的播放器的样式
 */
public class VideoPlayerView extends SurfaceView {
    public MediaPlayer mediaPlayer;
    public String tag = "NVideoView";
    // 记录SurfaceHolder信息，surfaceCreated的时候保存，surfaceDestroyed的时候置空.
    public SurfaceHolder surfaceHolder = null;

    public Context context;

    public VideoPlayerView(Context context) {
        super(context);
        this.context = context;
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public static MediaPlayer getPlayer(VideoPlayerView view) {
        return view.mediaPlayer;
    }

    public static SurfaceHolder setSurfaceHolder(VideoPlayerView view, SurfaceHolder holder) {
        view.surfaceHolder = holder;
        return holder;
    }

    public static SurfaceHolder getSurfaceHolder(VideoPlayerView view) {
        return view.surfaceHolder;
    }

    /**
     * 初始化 mediaPlayer。
     */
    private void resetPlayer() {
        // 如果已经在播放，则stop.
        release();
        // 获得音频服务
        AudioManager am = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        //不监听音频焦点的变化
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // release above has already freed any earlier player and its audio focus before this one
        // replaces it.
        mediaPlayer = new MediaPlayer();

        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }


    public void initialize(){
        this.resetPlayer();
        surfaceHolder = this.getHolder();
        surfaceHolder.addCallback(new VideoSurfaceCallback(this));
        // Newer Android versions ignore this type and choose the surface type themselves.
        this.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * 设置播放位置
     */
    public void seekTo(int ms) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(ms);
        }
    }

    /**
     * 停止当前播放并设置一个视频流媒体路径。
     */
    public void prepareSource(String path) {
        if (mediaPlayer != null && !TextUtils.isEmpty(path)) {
            // stop and reset return the player to Idle, the only state in which setDataSource is
            // accepted.
            mediaPlayer.stop();
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(path);
                // Returns at once; the player is ready only after preparation finishes. A failing
                // setDataSource or prepareAsync is only printed.
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * reset mediaplayer.
     */
    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            // 释放音频服务
            AudioManager am = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
            // Gives back the focus requested in resetPlayer; the null listener matches the one
            // used there.
            am.abandonAudioFocus(null);
        }
    }

    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            // Skipped unless playing, since MediaPlayer allows pause only from the Started or
            // Paused states.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        } else {
            return false;
        }
    }

    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    public int getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    /**
     * 获取 MediaPlayer，可能为空
     */
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }



    /**
     * 设置播放路径并异步准备
     */
    public void setDataSource(String path) {
        // Unlike prepareSource, this does not reset first. The player must already be Idle, as it
        // is right after initialize or reset.
        if (mediaPlayer != null && !TextUtils.isEmpty(path)) {
            try {
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
