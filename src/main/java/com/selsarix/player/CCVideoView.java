/*
 * Wraps a SurfaceView inside a FrameLayout and drives a MediaPlayerWrapper that renders onto it.
 * load and setVideoURI store the URI and headers, and openVideo builds and prepares a fresh player
 * only once both a URI and a created surface exist, so whichever of the two arrives last starts
 * setup. Player callbacks update mCurrentState, start a position-polling executor on prepare, tear
 * the player down on completion, and forward events to the CCPlayerListener held in ll.
 * setDisplayMode turns a display mode into symmetric left and top margins, then posts to a
 * main-looper handler that applies them to the surface's layout params. release clears the URI and
 * blocks reopening until the next load.
 */
package com.selsarix.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import media.player.engine.MediaPlayerEngine;
import media.player.engine.MediaPlayerWrapper;
import media.player.engine.TimedTextInfo;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * CCVideoView: 视频播放控件
 * 1.播放视频设置显示模式
 * 2.播放视频设置回调监听
 * 3.播放视频基本方法，包括播放、暂停、停止等
 * 4.播放视频设置播放属性， 包括 播放速度、是否循环播放等
 */
public class CCVideoView extends FrameLayout {

    public static final String TAG = "CCPlayer";
    /**
     * Each openVideo replaces this with a new instance, and stopVideo and release set it to null;
     * the public methods that call it directly rely on their catch blocks to absorb a null player
     * and return a default.
     */
    public MediaPlayerWrapper player;

    public Uri mUri = null;
    public Map<String, String> mHeaders;

    public int mVideoWidth;
    public int mVideoHeight;

    /**
     * Written by the timer thread about every 900 ms while the state is not IDLE;
     * getCurrentPosition only logs this cached value and queries the player directly for its
     * result.
     */
    public long currentPosition = 0;

    public CCPlayerState mCurrentState = CCPlayerState.STATE_IDLE;

    public SurfaceView surfaceView;
    /**
     * Margins computed by setDisplayMode and applied on both sides, so the surface stays centered
     * with a size of maxWidth - 2*left by maxHeight - 2*top.
     */
    public int left = 0;
    public int top = 0;
    /**
     * Starts from the display size in initDisplayWH and is overwritten with the view's own size in
     * onSizeChanged.
     */
    public int maxWidth;// 屏幕宽
    public int maxHeight;// 屏幕高
    public Context mContext;

    public ViewScaleHandler mHandler = null;
    //播放监听
    public CCPlayerListener ll;

    //surface 创建时是否允许打开视频
    public boolean canOpen = true;

    public CCVideoView(Context context) {
        this(context, null);
    }

    /**
     * The SurfaceView fills this layout and its holder callback drives opening and stopping, so no
     * player exists until the surface is created and a URI has been loaded.
     */
    public CCVideoView(Context context, CCPlayerListener listener) {
        super(context);

        this.mContext = context;

        mHandler = new ViewScaleHandler(this);

        surfaceView = new SurfaceView(mContext);

        setLayoutParams( new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        addView(surfaceView);

        // The window pixel format is only set when the context is an Activity; other contexts keep
        // their window format.
        if (mContext instanceof Activity) {
            ((Activity) mContext).getWindow().setFormat(PixelFormat.RGBA_8888);
        }
        surfaceView.getHolder().addCallback(mSHCallback);
        surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Runs before the first layout pass so that maxWidth and maxHeight have values before
        // onSizeChanged replaces them.
        initDisplayWH();

        this.ll = listener;
    }

    /**
     * Runs once prepareAsync finishes: the state becomes PREPARED, polling starts, and the video
     * size is read before the listener is told.
     */
    public IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            setPlayerState(CCPlayerState.STATE_PREPARED);
            //开启定时器
            startTimer();
            // A failing size query leaves the previous mVideoWidth and mVideoHeight in place
            // instead of aborting the callback.
            try {
                mVideoWidth = mp.getVideoWidth();
                mVideoHeight = mp.getVideoHeight();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != ll) {
                ll.onPrepared(mp);
            }

            // The buffer size is fixed only for a known, non-zero size; audio-only or unknown
            // sizes leave the surface at its default.
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                surfaceView.getHolder().setFixedSize(mVideoWidth, mVideoHeight);
            }
        }
    };

    /**
     * stopVideo runs before the listener, so by the time ll.onCompletion is called the player
     * field is null and the state is IDLE, not COMPLETED.
     */
    public IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        public void onCompletion(IMediaPlayer mp) {
            setPlayerState(CCPlayerState.STATE_COMPLETED);
            stopVideo();
            if(null != ll){
                ll.onCompletion(mp);
            }
        }
    };

    public IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
            // These three specific code pairs are swallowed without reaching the listener; every
            // other error is forwarded with an empty message, and both paths report the error as
            // handled.
            if ((framework_err == -38 && impl_err == 0)
                    || (framework_err == -22 && impl_err == 0)
                    || (framework_err == MediaPlayer.MEDIA_ERROR_UNKNOWN && impl_err == -5006)) {
                return true;
            }

            if (ll != null) {
                ll.onError(mp, framework_err, impl_err, "");
            }
            return true;
        }
    };

    /**
     * Translates three player info codes into CC_PLAY_INFO values for the listener; not-seekable
     * and track-lagging are only logged, and false is returned for every code.
     */
    public IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int arg1, int arg2) {
            switch (arg1) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    Log.d(TAG, "MEDIA_INFO_BUFFERING_START");
                    if (ll != null) {
                        ll.onInfo(mp, CCPlayerParameter.CC_PLAY_INFO.BUFFERING_START, "");
                    }
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    Log.d(TAG, "MEDIA_INFO_BUFFERING_END");
                    if (ll != null) {
                        ll.onInfo(mp, CCPlayerParameter.CC_PLAY_INFO.BUFFERING_END, "");
                    }
                    break;
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    Log.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START");
                    if (ll != null) {
                        ll.onInfo(mp, CCPlayerParameter.CC_PLAY_INFO.RENDERING_START, "");
                    }
                    break;

                case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                    Log.d(TAG, "MEDIA_INFO_NOT_SEEKABLE");
                    break;

                case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                    Log.d(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING");
                    break;
                default:
                    break;
            }

            return false;
        }
    };

    public IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            if (ll != null) {
                ll.onSeekComplete(mp);
            }
        }
    };

    public IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            if (ll != null) {
                ll.onBufferingUpdate(mp, percent);
            }

        }
    };

    /**
     * Size changes are only logged; layout uses the size read in onPrepared and whatever
     * setDisplayMode computes.
     */
    public IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            Log.i(TAG, "video size changed : " + width + " / " + height);
        }
    };

    public IMediaPlayer.OnTimedTextListener onTimedTextListener = new IMediaPlayer.OnTimedTextListener() {
        @Override
        public void onTimedText(IMediaPlayer mp, TimedTextInfo text) {

        }
    };

    /**
     * Non-null only between surfaceCreated and surfaceDestroyed; openVideo refuses to run while it
     * is null.
     */
    public SurfaceHolder mSurfaceHolder = null;
    public SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

        }

        public void surfaceCreated(SurfaceHolder holder) {
            mSurfaceHolder = holder;
            // canOpen is false after release, so a surface re-created later does not reopen a
            // stale session until load sets it back to true.
            if (canOpen) {
                openVideo();
            }
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.d(TAG, "---- surfaceDestroyed ----");
            // after we return from this we can't use the surface any more
            mSurfaceHolder = null;

            // The player cannot outlive its surface here, so it is stopped and released; a new
            // surface reopens the video from the start only if canOpen and mUri still allow it.
            stopVideo();
        }
    };

    /**
     * 静态类
     */
    public static class ViewScaleHandler extends Handler {
        /**
         * A weak reference keeps a pending message from holding the view strongly reachable; if
         * the view has been collected, the message is dropped.
         */
        public WeakReference<CCVideoView> viewRef;

        public ViewScaleHandler(CCVideoView view) {
            // Bound to the main looper so margin changes are applied on the UI thread even when
            // setDisplayMode is called from another thread.
            super(Looper.getMainLooper());
            viewRef = new WeakReference<CCVideoView>(view);
        }

        public void handleMessage(Message msg) {
            if (viewRef != null && viewRef.get() != null) {
                Log.d(TAG, "setVideoScaleFrameLayout ");

                viewRef.get().setVideoScaleFrameLayout();
            }

            super.handleMessage(msg);
        }
    }

    /**
     * Copies the computed left and top values into all four margins of the surface's existing
     * FrameLayout params and reapplies them to trigger a relayout.
     */
    private void setVideoScaleFrameLayout() {

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        layoutParams.leftMargin = left;
        layoutParams.rightMargin = left;
        layoutParams.topMargin = top;
        layoutParams.bottomMargin = top;

        surfaceView.setLayoutParams(layoutParams);
    }

    public ScheduledThreadPoolExecutor timer;

    /**
     * 开启定时器
     */
    private void startTimer() {
        // Shutting down any earlier executor first keeps only one polling task alive when prepare
        // fires again.
        if (timer != null) {
            timer.shutdownNow();
        }
        timer = new ScheduledThreadPoolExecutor(1);

        // Polls immediately and then every 900 ms on a single background thread, caching the
        // position into currentPosition.
        timer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (mCurrentState != CCPlayerState.STATE_IDLE
                        && player != null) {
                    currentPosition = player.getCurrentPosition();
                }
            }
        }, 0, 900, TimeUnit.MILLISECONDS);
    }

    /**
     * 停止定时器
     */
    private void stopTimer() {
        // Nulling the field lets startTimer and later stopTimer calls see that no executor is
        // running.
        if (timer != null) {
            timer.shutdownNow();
            timer = null;
        }
    }

    /**
     * 展示内容
     */
    private synchronized void openVideo() {

        // Both the surface and the URI are required; callers hit this early return until the
        // second of the two is present.
        if (mSurfaceHolder == null) {
            return;
        }

        if (mUri == null) {
            return;
        }

        // Any previous instance is released before a new one is built; a release failure is logged
        // and does not stop the new open.
        if (player != null) {
            try {
                player.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            player = new MediaPlayerWrapper(new MediaPlayerEngine());

            setPlayerState(CCPlayerState.STATE_PREPARING);

            // Listeners are attached before setDataSource and prepareAsync so no prepare, error or
            // info callback from this player is missed.
            player.setOnPreparedListener(mPreparedListener);
            player.setOnCompletionListener(mCompletionListener);
            player.setOnErrorListener(mErrorListener);
            player.setOnInfoListener(mInfoListener);
            player.setOnSeekCompleteListener(mSeekCompleteListener);
            player.setOnBufferingUpdateListener(mBufferingUpdateListener);
            player.setOnTimedTextListener(onTimedTextListener);
            player.setOnVideoSizeChangedListener(onVideoSizeChangedListener);

            player.setDataSource(mContext, mUri, mHeaders);

            if (mSurfaceHolder != null) {
                player.setDisplay(mSurfaceHolder);
            }

            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setScreenOnWhilePlaying(true);

            // Asynchronous prepare returns immediately; playback state advances only when
            // mPreparedListener fires.
            player.prepareAsync();
        } catch (Exception e) {
            // Any failure during construction, data source or display setup ends in STATE_ERROR
            // and a listener error with codes -1, -1.
            setPlayerState(CCPlayerState.STATE_ERROR);
            if (ll != null) {
                ll.onError(player, -1, -1, "");
            }
        }
    }

    private void setPlayerState(CCPlayerState state) {
        Log.d(TAG, ">ZC< ~~~~~~~~~~ setPlayerState :" + state);
        mCurrentState = state;
    }

    /**
     * 停止页面播放
     */
    private boolean stopVideo() {
        stopTimer();
        if (player != null) {
            try {
                Log.d(TAG, "this is MediaPlayer kernel stop start :" + mCurrentState +"; this " +this);

                // stop is skipped while still preparing or idle, while release is skipped only
                // when idle, so a player that is still preparing is released without being
                // stopped.
                if (mCurrentState != CCPlayerState.STATE_PREPARING &&
                    mCurrentState != CCPlayerState.STATE_IDLE) {
                     player.stop();
                }

                if(mCurrentState != CCPlayerState.STATE_IDLE) {
                    player.release();
                }
                Log.d(TAG, "this is MediaPlayer kernel stop end");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Cleared even if stop or release threw, so later calls see no player and the state is
            // reset to IDLE.
            player = null;

            setPlayerState(CCPlayerState.STATE_IDLE);

            return true;
        }

        return false;
    }

    /**
     * 播放位置
     */
    public long getCurrentPosition() {
        // Logs the cached polled value but returns a live query, which yields 0 when the player is
        // null or the call throws.
        Log.i(TAG, "standardplayer getCurrentPosition = " + currentPosition );
        long result = 0L;
        try{
             result = player.getCurrentPosition();
        }catch (Exception e){
            e.printStackTrace();
        }
       return result;
    }

    /**
     * 获取显示模式
     */
    public CCPlayerParameter.CC_VIDEO_DISPLAY_MODE getDisplayMode() {
        return displayMode;
    }

    /**
     * 总时长
     */
    public long getDuration() {
        // Returns 0 when there is no player or the query throws, so callers cannot tell an unknown
        // duration from zero.
        try {
            return player.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 获取播放状态
     */
    public CCPlayerState getPlayerState() {
        return mCurrentState;
    }

    /**
     * 获取当前高度
     */
    public int getVideoHeight() {
        try {
            return player.getVideoHeight();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 获取当前宽度
     */
    public int getVideoWidth() {
        try {
            return player.getVideoWidth();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 初始化屏幕宽高
     */
    public void initDisplayWH() {
        // These defaults are kept only when the window manager reports no default display.
        maxWidth = 1920;
        maxHeight = 1080;

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        if (display != null) {
            maxWidth = display.getWidth();
            maxHeight = display.getHeight();
        }
    }

    /**
     * 是否在播放
     *
     * @return true 播放中 ， false非播放
     */
    public boolean isPlaying() {
        try {
            return player.isPlaying();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * @param url    播放地址
     * @param header 请求头信息
     */
    public void load(String url, Map<String, String> header) {
        // Re-enabling canOpen undoes release, so the URI can open now if a surface already exists
        // or later in surfaceCreated.
        canOpen = true;
        setVideoURI(Uri.parse(url), header);
    }

    @Override
    public void onSizeChanged(int xNew, int yNew, int xOrg, int yOrg) {
        super.onSizeChanged(xNew, yNew, xOrg, yOrg);

        Log.d(TAG, ">ZC< ~~~~~~~~~~ onSizeChanged :" + xNew + " / " + yNew);

        // The view's own size replaces the display size, so margins are computed against the space
        // this layout really has.
        this.maxWidth = xNew;
        this.maxHeight = yNew;

        // Reapplies the stored mode for the new size; it does nothing if no player has been
        // created yet.
        setDisplayMode(displayMode);
    }

    /**
     * 暂停
     */
    public void pause() {
        try {
            Log.d(TAG, "~~~~~~~~~~ pause ~~~~~~~~~~:");
            player.pause();
            // The state only becomes PAUSED if pause did not throw, because it follows the call
            // inside the try.
            setPlayerState(CCPlayerState.STATE_PAUSED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放内存
     */
    public synchronized boolean release() {
        stopTimer();
        // Clearing canOpen and mUri stops surfaceCreated and openVideo from starting a new player
        // after release until load is called again.
        canOpen = false;
        mUri = null;
        if (player != null) {
            try {
                Log.d(TAG, "this is MediaPlayer kernel release start");
                // An IDLE player is dropped without release, mirroring the check in stopVideo.
                if(mCurrentState != CCPlayerState.STATE_IDLE) {
                    player.release();
                }
                Log.d(TAG, "this is MediaPlayer kernel release end");
            } catch (Exception e) {
                e.printStackTrace();
            }

            player = null;

            setPlayerState(CCPlayerState.STATE_IDLE);
            return true;
        }

        return false;
    }

    /**
     * 跳转到播放位置
     *
     * @param location 播放位置
     */
    public void seekTo(long location) {
        // Completion of the seek reaches the listener through mSeekCompleteListener; a null player
        // or a failing call is only logged.
        try {
            Log.d(TAG, "~~~~~~~~~~ seekTo ~~~~~~~~~~:" + location);
            player.seekTo(location);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Default mode; it is reapplied on every size change, but a new value is stored only when
     * setDisplayMode runs with a non-null player.
     */
    public CCPlayerParameter.CC_VIDEO_DISPLAY_MODE displayMode = CCPlayerParameter.CC_VIDEO_DISPLAY_MODE.DISPLAY_MODE_AUTO;

    /**
     * 设置视频显示模式
     *
     * @param VIDEO_DISPLAY_MODE 显示模式
     */
    public void setDisplayMode(CCPlayerParameter.CC_VIDEO_DISPLAY_MODE VIDEO_DISPLAY_MODE) {

        // With no player the requested mode is not even stored, so a call made before load is
        // lost.
        if (player == null) {
            return;
        }

        try {
            displayMode = VIDEO_DISPLAY_MODE;
            switch (VIDEO_DISPLAY_MODE) {
                case DISPLAY_MODE_16_9:
                    left = 0;
                    top = 0;
                    break;
                case DISPLAY_MODE_4_3:
                    // 等比缩放
                    double zoom = calculateZoom(maxWidth, maxHeight,
                            maxHeight / 3 * 4, maxHeight);//以高度为基准进行缩放
                    // Example on a 1920x1080 view: the box is 1080/3*4 = 1440 wide, zoom =
                    // min(1920/1440, 1080/1080) = 1, so left = (1920-1440)/2 = 240 and top = 0;
                    // the integer division in maxHeight / 3 truncates heights not divisible by
                    // three.
                    left = (int) ((maxWidth - maxHeight / 3 * 4 * zoom) / 2);
                    top = (int) ((maxHeight - 1.0 * maxHeight * zoom) / 2);
                    break;
                case DISPLAY_MODE_AUTO:
                    // Videos that fit inside the view are scaled up to touch one edge; a zero
                    // video size before preparation makes the integer division below throw, which
                    // the catch turns into an early return with no layout update.
                    if (getVideoWidth() <= maxWidth && getVideoHeight() <= maxHeight) {
                        // If the view is relatively wider than the video, height fits and the
                        // sides get margins; for a 640x480 video in 1920x1080, 3.0 > 2.25 gives w
                        // = 1440 and left = 240.
                        if ((float) maxWidth / getVideoWidth() > (float) maxHeight / getVideoHeight()) {
                            int w = getVideoWidth() * maxHeight / getVideoHeight();
                            left = (maxWidth - w) / 2;
                            top = 0;
                        } else {
                            // Width fits instead; for a 1280x720 video in 1920x1080 the ratios tie
                            // at 1.5, so h = 1080 and both margins are 0.
                            int h = getVideoHeight() * maxWidth / getVideoWidth();
                            left = 0;
                            top = (maxHeight - h) / 2;
                        }
                    } else {
                        // Oversized videos are compared by aspect ratio; for 3840x1600 in
                        // 1920x1080 the ratio is 2.4, giving defaultHeight 800 and defaultWidth
                        // 2592.
                        float videoRatio = (float) getVideoWidth() / getVideoHeight();
                        int defaultHeight = (int) (maxWidth / videoRatio);
                        int defaultWidth = (int) (maxHeight * videoRatio);
                        // In that example the width branch below applies: defaultWidth 2592
                        // exceeds 1920 while 800 fits, so top = (1080-800)/2 = 140 and left = 0.
                        if (defaultHeight > maxHeight && defaultWidth <= maxWidth) {
                            left = (maxWidth - defaultWidth) / 2;
                            top = 0;
                        } else if (defaultWidth > maxWidth && defaultHeight <= maxHeight) {
                            top = (maxHeight - defaultHeight) / 2;
                            left = 0;
                        } else if (defaultHeight <= maxHeight && defaultWidth <= maxWidth) {
                            // When both fitted sizes fit, the cross-multiplied comparison picks
                            // which dimension gets margins without a float division.
                            if (maxWidth * defaultHeight > maxHeight * defaultWidth) {
                                top = (maxHeight - defaultHeight) / 2;
                                left = 0;
                            } else {
                                left = (maxWidth - defaultWidth) / 2;
                                top = 0;
                            }
                        } else {
                            // If neither fitted size fits, the surface fills the whole view with
                            // no margins.
                            top = 0;
                            left = 0;
                        }
                    }
                default:
                    break;
            }
        } catch (Exception e) {
            // Any failure during the calculation returns before posting, so the previous margins
            // stay applied.
            e.printStackTrace();
            return;
        }

        try {
            // The margins are applied on the main looper through mHandler rather than directly
            // here.
            mHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the smaller of the two ratios so the scaled box fits inside the screen in both
     * dimensions.
     */
    private double calculateZoom(double screenWidth, double screenHeight,
                                 double maxWidth, double maxHeight) {
        // 计算宽和高缩放比例
        double widthRadio = screenWidth / maxWidth;
        double heightRadio = screenHeight / maxHeight;
        return widthRadio > heightRadio ? heightRadio : widthRadio;
    }

    /**
     * 设置视频Url
     *
     * @param uri      播放地址
     * @param mHeaders 请求头信息
     */
    private void setVideoURI(Uri uri, Map<String, String> mHeaders) {
        // The URI and headers are stored before opening so that a surface created later can still
        // open them through surfaceCreated.
        mUri = uri;
        this.mHeaders = mHeaders;
        openVideo();
    }

    /**
     * 设置播放回调
     *
     * @param listener 播放监听
     */
    public void setListener(CCPlayerListener listener) {
        this.ll = listener;
    }

    /**
     * 循环播放
     *
     * @param looping 是否循环
     */
    public void setPlayerLooping(boolean looping) {
        // Settings apply only to the current player; openVideo builds a new instance on each load,
        // so looping and speed must be set again after that.
        if (player != null) {
            try {
                player.setLooping(looping);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置播放速度
     *
     * @param speed 播放速度
     */
    public void setPlayerSpeed(float speed) {
        if (player != null) {
            try {
                player.setPlaySpeed(speed);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开始播放
     */
    public void start() {
        // The state becomes PLAYING only if start did not throw; with no player, the call is just
        // logged as an exception.
        try {
            Log.d(TAG, ">ZC< ~~~~~~~~~~ start ~~~~~~~~~~:");
            player.start();
            setPlayerState(CCPlayerState.STATE_PLAYING);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
