/*
 * Wraps a media engine player in a FrameLayout that draws video into a child TextureView and
 * tracks a simple playback state. load stores the address and makes sure the texture view exists.
 * The player is opened on a shared background handler thread only when both an address and a
 * surface texture are present, so whichever of load or onSurfaceTextureAvailable comes second
 * starts the open. Engine callbacks update the state, forward to the CCPlayerListener, and post
 * any view changes back to the view's own thread. setDisplayMode turns video and view sizes into
 * symmetric margins on the texture view, and release frees the player, surfaces and texture view
 * on the handler thread.
 */
package com.obvevo.play.sdk.player.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import media.player.engine.MediaPlayerEngine;
import media.player.engine.MediaPlayerWrapper;
import media.player.engine.TimedTextInfo;

import com.obvevo.play.sdk.player.CheesePlayerProgressListener;
import com.selsarix.player.CCPlayerListener;
import com.selsarix.player.CCPlayerParameter;
import com.selsarix.player.CCPlayerState;
import com.selsarix.player.IMediaPlayer;

import java.util.Map;

public class CheeseVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    public static final String TAG = "CheeseVideoPlayer";
    public SurfaceTexture mSurfaceTexture;
    public Map<String, String> mHeaders;
    public CCPlayerListener mPlayerListener;
    public CheesePlayerProgressListener mProgressListener;
    /**
     * Decides whether onSurfaceTextureAvailable may open the player: load sets it true and
     * releasePlayer sets it false, so a texture that arrives after a release does not reopen
     * anything.
     */
    public boolean mCanOpen = true;
    //kernel
    public MediaPlayerWrapper mPlayer;

    //video size
    public int mVideoWidth, mVideoHeight;
    //buffer size
    public int mBufferPercentage;
    //video uri
    public Uri mUri = null;

    /**
     * Changed only through setPlayerState, from both the UI thread and the player handler thread;
     * the is* queries read it directly.
     */
    public CCPlayerState mCurrentState = CCPlayerState.STATE_IDLE;
    public CCPlayerParameter.CC_VIDEO_DISPLAY_MODE mDisplayMode;
    //display mode
    public int maxWidth;
    /**
     * Last size reported by onSizeChanged; setDisplayMode fits the video inside these bounds.
     */
    public int maxHeight;
    //view position
    public int left = 0;
    /**
     * Computed by setDisplayMode; setVideoScaleFrameLayout uses left for both side margins and top
     * for both vertical margins, so the texture view stays centered.
     */
    public int top = 0;

    public CheeseTextureView mTextureView;
    /**
     * Wraps mSurfaceTexture for the engine; openVideo reuses it across reopenings, and it is
     * released together with the texture.
     */
    public Surface mSurface;

    //kernel listener

    public IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // The state changes before the listener is called, so a listener that calls isPrepared
            // already sees true.
            setPlayerState(CCPlayerState.STATE_PREPARED);

            try {
                mVideoWidth = mp.getVideoWidth();
                mVideoHeight = mp.getVideoHeight();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mPlayerListener != null) {
                mPlayerListener.onPrepared(mp);
            }

            // A zero dimension means no video size was reported, so no layout is attempted. The
            // posted block runs on the view's thread, and setDisplayMode now finds a player and
            // computes margins.
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mTextureView != null) {
                            mTextureView.setVideoSize(mVideoWidth, mVideoHeight);
                        }
                        setDisplayMode(mDisplayMode);
                    }
                });
            }

        }
    };

    public IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(IMediaPlayer mp) {
            setPlayerState(CCPlayerState.STATE_COMPLETED);
            if (mPlayerListener != null) {
                mPlayerListener.onCompletion(mp);
            }
        }
    };

    public IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Only buffering start, buffering end and rendering start reach the listener; lagging
            // and not-seekable are only logged, and other codes are ignored. Every case returns
            // false.
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    Log.d(TAG, "MEDIA_INFO_BUFFERING_START");
                    if (mPlayerListener != null) {
                        mPlayerListener.onInfo(mp, CCPlayerParameter.CC_PLAY_INFO.BUFFERING_START, "");
                    }
                    break;

                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    Log.d(TAG, "MEDIA_INFO_BUFFERING_END");
                    if (mPlayerListener != null) {
                        mPlayerListener.onInfo(mp, CCPlayerParameter.CC_PLAY_INFO.BUFFERING_END, "");
                    }
                    break;

                case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                    Log.d(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING");
                    break;

                case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                    Log.d(TAG, "MEDIA_INFO_NOT_SEEKABLE");
                    break;

                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    Log.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START");
                    if (mPlayerListener != null) {
                        mPlayerListener.onInfo(mp, CCPlayerParameter.CC_PLAY_INFO.RENDERING_START, "");
                    }
                    break;
            }
            return false;
        }
    };

    public IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // These three what/extra pairs are swallowed: true is returned without touching the
            // state or calling the listener. Every other error moves to STATE_ERROR and is
            // forwarded with an empty message.
            if (what == -38 && extra == 0) {
                return true;
            }
            if (what == -22 && extra == 0) {
                return true;
            }
            if (what == 1 && extra == -5006) {
                return true;
            }
            setPlayerState(CCPlayerState.STATE_ERROR);
            if (mPlayerListener != null) {
                mPlayerListener.onError(mp, what, extra, "");
            }
            return true;
        }
    };

    public IMediaPlayer.OnTimedTextListener onTimedTextListener = new IMediaPlayer.OnTimedTextListener() {
        @Override
        public void onTimedText(IMediaPlayer mp, TimedTextInfo text) {
        }
    };

    public IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int num, int den) {
            Log.i(TAG, "video size changed : " + width + " / " + height);
            // Only the texture view's video size is refreshed here; the margins keep their last
            // values until setDisplayMode runs again, for example from onSizeChanged.
            mVideoWidth = width;
            mVideoHeight = height;
            post(new Runnable() {
                @Override
                public void run() {
                    if (mTextureView != null) {
                        mTextureView.setVideoSize(mVideoWidth, mVideoHeight);
                    }
                }
            });
        }
    };

    public IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            mBufferPercentage = percent;
            if (mPlayerListener != null) {
                mPlayerListener.onBufferingUpdate(mp, percent);
            }
        }
    };

    public IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {

        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            if (mPlayerListener != null) {
                mPlayerListener.onSeekComplete(mp);
            }

        }
    };

    /**
     * Static, so every instance shares one background thread and queue, and opens and releases
     * from different views run one after another in posting order. The first instance constructed
     * creates and starts it.
     */
    public static HandlerThread playerThread;
    public static Handler playerHandler;

    public CheeseVideoPlayer(Context context) {
        super(context);
        if (playerThread == null) {
            playerThread = new HandlerThread("cheese-player");
            playerThread.start();
        }
        if (playerHandler == null) {
            playerHandler = new Handler(playerThread.getLooper());
        }
        mDisplayMode = CCPlayerParameter.CC_VIDEO_DISPLAY_MODE.DISPLAY_MODE_AUTO;
        if (context instanceof Activity) {
            ((Activity) context).getWindow().setFormat(PixelFormat.RGBA_8888);
        }
        setBackgroundColor(Color.BLACK);
    }

    /**
     * Created once and reused until releasePlayer removes it; index 0 places it beneath other
     * children. Registering this class as listener is what later delivers
     * onSurfaceTextureAvailable, which opens the player.
     */
    private void addTextureView() {
        if (mTextureView == null) {
            mTextureView = new CheeseTextureView(getContext());
            mTextureView.setSurfaceTextureListener(this);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
            addView(mTextureView, 0, layoutParams);
        }
    }

    private void openPlayer() {
        // openVideo only runs from here and releasePlayer only from release's post, so opens and
        // releases queued on this handler run one at a time in order.
        playerHandler.post(new Runnable() {
            @Override
            public void run() {
                openVideo();
            }
        });
    }

    private void openVideo() {
        Log.i(TAG, "openPlayer--mUri-->" + mUri + "--mSurfaceTexture-->" + mSurfaceTexture);
        Log.i(TAG, "openPlayer--mSurfaceTexture-->" + mSurfaceTexture);
        // Both a texture and an address are required. If either is missing the method returns
        // silently, and the other event (load or onSurfaceTextureAvailable) calls openPlayer again
        // once it is ready.
        if (mSurfaceTexture == null) {
            return;
        }
        if (mUri == null) {
            return;
        }

        // A player from an earlier open is released first, so each open starts with a fresh engine
        // instance; a failure here is logged and the new player is built anyway.
        if (mPlayer != null) {
            try {
                setPlayerState(CCPlayerState.STATE_STOPED);
                mPlayer.release();
                mPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            mPlayer = new MediaPlayerWrapper(new MediaPlayerEngine());

            setPlayerState(CCPlayerState.STATE_PREPARING);

            mPlayer.setOnPreparedListener(mPreparedListener);
            mPlayer.setOnCompletionListener(mCompletionListener);
            mPlayer.setOnErrorListener(mErrorListener);
            mPlayer.setOnInfoListener(mInfoListener);
            mPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
            mPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mPlayer.setOnTimedTextListener(onTimedTextListener);
            mPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
            mPlayer.setDataSource(getContext(), mUri, mHeaders);
            // The Surface is created once per texture and reused; releasePlayer and
            // onDetachedFromWindow clear it along with the texture.
            if (mSurface == null) {
                mSurface = new Surface(mSurfaceTexture);
            }
            mPlayer.setSurface(mSurface);
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setScreenOnWhilePlaying(true);
            // Preparation finishes asynchronously in mPreparedListener, which moves the state to
            // STATE_PREPARED.
            mPlayer.prepareAsync();
        } catch (Exception e) {
            // Any failure while configuring ends in STATE_ERROR and reports -1/-1; mPlayer still
            // holds the partly set-up instance, which the next open or release deals with.
            setPlayerState(CCPlayerState.STATE_ERROR);
            if (mPlayerListener != null) {
                mPlayerListener.onError(mPlayer, -1, -1, "");
            }
        }
    }

    public long getCurrentPosition() {
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Texture and surface are released here on the UI thread before release is queued, so the
        // later releasePlayer finds both already null.
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }

        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        release();
    }

    private void initTextureView() {
    }

    public CCPlayerParameter.CC_VIDEO_DISPLAY_MODE getDisplayMode() {
        return mDisplayMode;
    }

    public long getDuration() {
        return mPlayer != null ? mPlayer.getDuration() : 0;
    }

    public CCPlayerState getPlayerState() {
        return mCurrentState;
    }

    public View getSurface() {
        return mTextureView;
    }

    public int getVideoHeight() {
        // With a null player the call throws and is caught, so the result is 0; setDisplayMode
        // reads sizes through these getters.
        try {
            return mPlayer.getVideoHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getVideoWidth() {
        try {
            return mPlayer.getVideoWidth();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public boolean isCompleted() {
        return mCurrentState == CCPlayerState.STATE_COMPLETED;
    }

    public boolean isError() {
        return mCurrentState == CCPlayerState.STATE_ERROR;
    }

    public boolean isIdle() {
        return mCurrentState == CCPlayerState.STATE_IDLE;
    }

    public boolean isPaused() {
        return mCurrentState == CCPlayerState.STATE_PAUSED;
    }

    public boolean isPlaying() {
        return mCurrentState == CCPlayerState.STATE_PLAYING;
    }

    public boolean isPrepared() {
        return mCurrentState == CCPlayerState.STATE_PREPARED;
    }

    public boolean isPreparing() {
        return mCurrentState == CCPlayerState.STATE_PREPARING;
    }

    public void load(String source) {
        Log.d(TAG, "load--mCurrentState-->" + mCurrentState);
        // Setting mCanOpen and mUri before any open lets a texture that arrives later start
        // playback. If the texture is still missing when openVideo runs, it returns, and
        // onSurfaceTextureAvailable performs the open.
        mCanOpen = true;
        mUri = Uri.parse(source);
        if (mSurfaceTexture == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    initTextureView();
                    addTextureView();
                    openPlayer();
                }
            });
        } else {
            openPlayer();
        }
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        Log.d(TAG, "~~~~~~~~~~ onSizeChanged-->" + width + " / " + height);
        // The new bounds feed setDisplayMode; before a player exists, that call only stores the
        // mode.
        this.maxWidth = width;
        this.maxHeight = height;
        setDisplayMode(mDisplayMode);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.i(TAG, "onSurfaceTextureAvailable--mSurfaceTexture-->" + mSurfaceTexture);
        Log.d(TAG, "onSurfaceTextureAvailable--mCanOpen-->" + mCanOpen);
        // The first texture is adopted and may open the player. Later callbacks hand the held
        // texture back to the view instead, which works because onSurfaceTextureDestroyed kept it
        // alive.
        if (mSurfaceTexture == null) {
            mSurfaceTexture = surface;
            if (mCanOpen) {
                openPlayer();
            }
        } else {
            if (mTextureView != null) {
                mTextureView.setSurfaceTexture(mSurfaceTexture);
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.d(TAG, "---- surfaceDestroyed ----");
        // Returning false tells the TextureView to keep the SurfaceTexture alive for reuse, and
        // true lets the view release it. It is kept while this class still holds it and released
        // once release or detach has cleared the field.
        return mSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        mSurfaceTexture = surface;
    }

    public void pause() {
        try {
            Log.d(TAG, "~~~~~~~~~~ pause ~~~~~~~~~~:");
            // The state changes only if the engine call returns normally. With no player, the
            // exception is caught and the state stays as it was.
            mPlayer.pause();
            setPlayerState(CCPlayerState.STATE_PAUSED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean release() {
        // The address is captured when release is requested, so it can be compared with the one
        // present when the queued task runs.
        final Uri releasedUri = mUri;
        playerHandler.post(new Runnable() {
            @Override
            public void run() {
                // A load made after this release was queued keeps its address and is opened again.
                final Uri loadedUri = mUri;
                releasePlayer();
                // The comparison is by reference, so any load after the request counts as new,
                // even of the same address, because load parses a new Uri each time.
                if (loadedUri != null && loadedUri != releasedUri) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // load runs on the UI thread because it may add the texture view.
                            load(loadedUri.toString());
                        }
                    });
                }
            }
        });
        // Returns true as soon as the release is queued, before anything is freed.
        return true;
    }

    private boolean releasePlayer() {
        // Clearing these first stops a texture that becomes available afterwards from reopening
        // the player.
        mCanOpen = false;
        mUri = null;
        if (mPlayer != null) {
            try {
                Log.d(TAG, "this is MediaPlayer kernel release start");
                // An idle player is not reset or released here, but the field is still cleared
                // below.
                if (mCurrentState != CCPlayerState.STATE_IDLE) {
                    mPlayer.reset();
                    mPlayer.release();
                    mPlayer = null;
                }
                Log.d(TAG, "this is MediaPlayer kernel release end");
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPlayer = null;

            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }

            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
                mSurfaceTexture = null;
            }

            // This method runs on the player thread, so removing the view is posted to the UI
            // thread.
            if (mTextureView != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        removeView(mTextureView);
                        mTextureView = null;
                    }
                });
            }

            // A failed engine release still ends in STATE_IDLE. With no player, nothing is freed
            // and false is returned, leaving surface, texture and view in place.
            setPlayerState(CCPlayerState.STATE_IDLE);
            Runtime.getRuntime().gc();
            return true;
        }
        return false;
    }

    public void seekTo(long msec) {
        try {
            Log.d(TAG, "~~~~~~~~~~ seekTo ~~~~~~~~~~:" + msec);
            mPlayer.seekTo(msec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCheesePlayerProgressListener(CheesePlayerProgressListener playerProgressListener) {
        mProgressListener = playerProgressListener;
    }

    /**
     * 【缩放模式】
     *
     * @param mode 视频显示模式，具体模式请参照CC_VIDEO_DISPLAY_MODE
     */
    public void setDisplayMode(CCPlayerParameter.CC_VIDEO_DISPLAY_MODE mode) {
        // With no player the mode is only stored and no layout is applied. onPrepared applies it
        // once the player exists.
        mDisplayMode = mode;
        if (mPlayer == null) {
            return;
        }
        try {
            mDisplayMode = mode;
            switch (mode) {
                case DISPLAY_MODE_AUTO:
                    // The video is larger than the view in at least one dimension. ww is the
                    // height the video takes when scaled to the full view width, and hh is its
                    // width when scaled to the full height. Example: 1920x1080 in a 1000x1000 view
                    // gives vx≈1.778, ww=562 and hh=1777, so the second branch gives left=0 and
                    // top=(1000-562)/2=219.
                    if (getVideoWidth() > maxWidth || getVideoHeight() > maxHeight) {
                        float vx = (float) getVideoWidth() / (float) getVideoHeight();
                        int ww = (int) (maxWidth / vx);
                        int hh = (int) (maxHeight * vx);
                        if (ww > maxHeight && hh <= maxWidth) {
                            left = (maxWidth - hh) / 2;
                            top = 0;
                        } else if (hh > maxWidth && ww <= maxHeight) {
                            left = 0;
                            top = (maxHeight - ww) / 2;
                        } else if (ww <= maxHeight && hh <= maxWidth) {
                            // Both fits are possible, and comparing maxWidth*ww with maxHeight*hh
                            // picks top or side margins. A tie, such as 1920x1080 in 1280x720
                            // (ww=720, hh=1280), takes the else branch with zero margins.
                            if ((maxWidth * ww) > (maxHeight * hh)) {
                                left = 0;
                                top = (maxHeight - ww) / 2;
                            } else {
                                left = (maxWidth - hh) / 2;
                                top = 0;
                            }

                        } else {
                            // Neither scaled size fits, so the texture fills the view.
                            left = 0;
                            top = 0;
                        }
                    } else {
                        // The video fits inside the view, and the smaller scale factor decides
                        // which axis is padded. Example: 640x360 in 1000x1000 compares 1.5625 with
                        // about 2.78, so top=(1000-360000/640)/2=(1000-562)/2=219. A zero width or
                        // height makes the integer division throw, which is caught below, so no
                        // layout is applied.
                        if ((maxWidth / (float) getVideoWidth())
                                > (maxHeight / (float) getVideoHeight())) {
                            left = (maxWidth - (getVideoWidth() * maxHeight) / getVideoHeight()) / 2;
                            top = 0;
                        } else {
                            left = 0;
                            top = (maxHeight - (getVideoHeight() * maxWidth) / getVideoWidth()) / 2;
                        }
                    }
                    break;
                case DISPLAY_MODE_4_3: {
                    // The 4:3 frame uses the full view height and a width of four thirds of it,
                    // with the integer division by 3 done first. Example: in 1280x720 the frame is
                    // 960x720 and the zoom is min(1280/960, 720/720)=1, so left=(1280-960)/2=160
                    // and top=0.
                    double dstRatio = calculateZoom(maxWidth, maxHeight, (maxHeight / 3) * 4, maxHeight);
                    left = (int) ((maxWidth - dstRatio * 4 * (maxHeight / 3)) / 2);
                    top = (int) ((maxHeight - dstRatio * maxHeight) / 2);
                }
                break;
                // The texture fills the whole view.
                case DISPLAY_MODE_16_9:
                    left = 0;
                    top = 0;
                    break;
                default:
            }

            // A mode with no case keeps the previous margins, which are applied again.
            setVideoScaleFrameLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("SameParameterValue")
    private double calculateZoom(double viewWidth, double viewHeight, double videoWidth, double videoHeight) {
        // 计算比例
        double widthZoom = viewWidth / videoWidth;
        double heightZoom = viewHeight / videoHeight;
        // The smaller factor is returned so the scaled frame fits in both directions.
        return widthZoom > heightZoom ? heightZoom : widthZoom;
    }


    /**
     * 设置播放器监听器
     *
     * @param playerListener 用于监听{@link IMediaPlayer}对象的相关异步事件
     */
    public void setListener(CCPlayerListener playerListener) {
        // Every engine callback reads this field when it fires, so a new listener applies from the
        // next event on.
        mPlayerListener = playerListener;
    }

    /**
     * 设置播放器循环播放
     *
     * @param isLooping 是否循环播放。true：循环；false：不循环
     */
    public void setPlayerLooping(boolean isLooping) {
        // Affects only the current player; with no player the value is dropped, and openVideo does
        // not apply it to a later player.
        if (mPlayer != null) {
            try {
                mPlayer.setLooping(isLooping);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 用来设置播放倍速
     */
    public void setPlayerSpeed(float speed) {
        if (mPlayer != null) {
            try {
                mPlayer.setPlaySpeed(speed);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setPlayerState(CCPlayerState state) {
        Log.d(TAG, "setPlayerState-->" + state);
        mCurrentState = state;
    }

    private void setVideoScaleFrameLayout() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mTextureView == null) {
                    return;
                }
                // The cast holds because addTextureView created the view with FrameLayout params.
                FrameLayout.LayoutParams layoutParams = (LayoutParams) mTextureView.getLayoutParams();
                layoutParams.leftMargin = left;
                layoutParams.rightMargin = left;
                layoutParams.topMargin = top;
                layoutParams.bottomMargin = top;

                mTextureView.setLayoutParams(layoutParams);

                // The params were created with MATCH_PARENT, so both values resolve to this
                // container's current size, which is what the texture view receives.
                int videoWidth = layoutParams.width;
                if ((videoWidth == FrameLayout.LayoutParams.MATCH_PARENT)) {
                    videoWidth = getWidth();
                }
                int videoHeight = layoutParams.height;
                if ((videoHeight == FrameLayout.LayoutParams.MATCH_PARENT)) {
                    videoHeight = getHeight();
                }
                mTextureView.setVideoSize(videoWidth, videoHeight);
            }
        });

    }

    public void start() {
        try {
            Log.d(TAG, "~~~~~~~~~~ start ~~~~~~~~~~:");
            // As with pause, the state becomes STATE_PLAYING only when the engine accepts the
            // call.
            mPlayer.start();
            setPlayerState(CCPlayerState.STATE_PLAYING);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
