/*
 * Ties the surface's lifecycle to the view's player. On creation it stores the holder and, if a
 * player exists, shows video on it and keeps the screen on. On destruction it clears the holder
 * and pauses the player.
 */
package cn.braletor.sdk.advert.view;

import android.view.SurfaceHolder;

/**
 * 视频SurfaceView的Surface生命周期回调
 */
public class VideoSurfaceCallback implements SurfaceHolder.Callback {

    public final VideoPlayerView videoView;

    public VideoSurfaceCallback(VideoPlayerView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        VideoPlayerView.setSurfaceHolder(videoView, holder);
        if (VideoPlayerView.getPlayer(videoView) != null) {
            VideoPlayerView.getPlayer(videoView).setDisplay(VideoPlayerView.getSurfaceHolder(videoView));
            VideoPlayerView.getPlayer(videoView).setScreenOnWhilePlaying(true);
            VideoPlayerView.getSurfaceHolder(videoView).setKeepScreenOn(true);
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        VideoPlayerView.setSurfaceHolder(videoView, null);
        if (VideoPlayerView.getPlayer(videoView) != null) {
            // Pausing rather than releasing keeps the player and its position for when a new
            // surface is created.
            VideoPlayerView.getPlayer(videoView).pause();
        }
    }
}
