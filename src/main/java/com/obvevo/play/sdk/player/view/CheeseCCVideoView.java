/*
 * Plays a video URI inside a FrameLayout by rendering a MediaPlayerWrapper onto a child
 * SurfaceView. A URI is only opened once both a surface holder and a URI are present, whichever
 * arrives last: load() or surfaceCreated. Opening, stopping and releasing the player all run on
 * one static background HandlerThread, which puts them in a single order. Player callbacks record
 * mCurrentState and forward events to the CCPlayerListener. Layout and progress work goes to a
 * main-looper handler as message codes 0 (apply margins), 1 (fix the surface size) and MSG_UPDATE
 * (progress polling). Display modes turn the view bounds and the video size into symmetric left
 * and top margins.
 */
package com.obvevo.play.sdk.player.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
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

import com.obvevo.play.sdk.player.CheesePlayerProgressListener;
import com.selsarix.player.CCPlayerListener;
import com.selsarix.player.CCPlayerParameter;
import com.selsarix.player.CCPlayerState;
import com.selsarix.player.IMediaPlayer;

import java.lang.ref.WeakReference;
import java.util.Map;

public class CheeseCCVideoView extends FrameLayout {

    public static final String TAG = "CheeseCCVideoView";
    /**
     * Message code for a progress refresh; WeakViewHandler sends it to itself again every 900 ms
     * for as long as the player reports it is playing.
     */
    public static int MSG_UPDATE = 2;
    /**
     * Read by surfaceCreated to decide whether to open the stored URI; load sets it to true and
     * releasePlayer sets it to false.
     */
    public boolean               canOpen            = true;
    /**
     * Written on the player thread by open and cleared by releasePlayer; openVideo does nothing
     * while it is null.
     */
    public Uri                   mUri               = null;
    public Map<String, String>   mHeaders;
    public CCPlayerState         mCurrentState      = CCPlayerState.STATE_IDLE;
    /**
     * Written by setDisplayMode; setVideoScaleFrameLayout applies each value to both opposite
     * margins, so the picture stays centred.
     */
    public int                   left               = 0; //视频区域基于整个窗口的相对距离
    public int                   top                = 0;
    /**
     * Bound to the main looper, so surface and layout changes requested from player callbacks or
     * the player thread run on the UI thread.
     */
    public WeakViewHandler       mHandler           = null;
    public CCPlayerListener      mPlayerListener;
    public Context               mContext;
    /**
     * Refreshed by the MSG_UPDATE poll and reset to 0 by both release methods before the actual
     * release runs.
     */
    public long                  currentPosition = 0;

    public CheesePlayerProgressListener mProgressListener;

    public MediaPlayerWrapper player;
    public SurfaceView                  surfaceView;
    public int                          mVideoWidth, mVideoHeight;

    /**
     * Marks the state PREPARED, reads the video size, notifies the listener and asks the main
     * thread to size the surface. Playback does not begin here; a separate start() call is needed.
     */
    public IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        public void onPrepared(IMediaPlayer mp) {
            setPlayerState(CCPlayerState.STATE_PREPARED);
            startTimer();
            try {
                mVideoWidth = mp.getVideoWidth();
                mVideoHeight = mp.getVideoHeight();
            }catch (Exception e){
                e.printStackTrace();
            }
            if(mPlayerListener!=null){
                mPlayerListener.onPrepared(mp);
            }
            // When either dimension is 0, or reading them threw, no fixed size is applied and the
            // surface keeps its current size.
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                mHandler.sendEmptyMessage(1);
            }
        }
    };

    public IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        public void onCompletion(IMediaPlayer mp) {
            Log.d(TAG, "--onCompletion-currentPosition->"+currentPosition);
            // The completed player is released through postStopVideo. The listener may be notified
            // before that posted stop runs.
            setPlayerState(CCPlayerState.STATE_COMPLETED);
            // Because the state is COMPLETED and not PREPARING or IDLE, the posted stopVideo calls
            // both stop() and release(), unless the state changes before it runs.
            postStopVideo();

            if(mPlayerListener!=null){
                mPlayerListener.onCompletion(mp);
            }
        }
    };
    
    /**
     * Returns true for every error, so each one is reported as handled. The state is not changed
     * here.
     */
    public IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
            // 这些错误组合直接忽略，不通知监听者
            if ((framework_err == -38 && impl_err == 0) || (framework_err == -22 && impl_err == 0) || (framework_err == 1 && impl_err == -5006)) {
                return true;
            }
            // Every other error code pair is passed on with an empty message string.
            if(mPlayerListener!=null){
                mPlayerListener.onError(mp, framework_err,impl_err,"");
            }
            
            return true;
        }
    };
    
    /**
     * Maps three MediaPlayer info codes onto CC_PLAY_INFO values for the listener. Track lagging
     * and not-seekable are only logged. It returns false in every case.
     */
    public IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Log.d(TAG, "MEDIA_INFO_BUFFERING_START");
                if(mPlayerListener!=null){
                    mPlayerListener.onInfo(mp, CCPlayerParameter.CC_PLAY_INFO.BUFFERING_START, "");
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Log.d(TAG, "MEDIA_INFO_BUFFERING_END");
                if(mPlayerListener!=null){
                    mPlayerListener.onInfo(mp, CCPlayerParameter.CC_PLAY_INFO.BUFFERING_END, "");
                }
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                Log.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START");
                if(mPlayerListener!=null){
                    mPlayerListener.onInfo(mp, CCPlayerParameter.CC_PLAY_INFO.RENDERING_START, "");
                }
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                Log.d(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING");
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                Log.d(TAG, "MEDIA_INFO_NOT_SEEKABLE");
                break;
            }
            return false;
        }
    };
    
    public IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        public void onSeekComplete(IMediaPlayer mp) {

            if(mPlayerListener!=null){
                mPlayerListener.onSeekComplete(mp);
            }
        }
    };
    
    public IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            // Stored so that the MSG_UPDATE poll can include the buffered percentage in its
            // progress report.
            mBufferPercentage = percent;
            if (mPlayerListener != null) {
                mPlayerListener.onBufferingUpdate(mp, percent);
            }
        }
    };
    
    public IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        
        // Only logs the new size; mVideoWidth and mVideoHeight are set only in onPrepared, so a
        // later size change does not resize the surface.
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            Log.i(TAG, "video size changed : " + width + " / " + height);
        }
    };
    
    public IMediaPlayer.OnTimedTextListener onTimedTextListener = new IMediaPlayer.OnTimedTextListener() {
        @Override
        public void onTimedText(IMediaPlayer timedTextPlayer, TimedTextInfo text) {
           
        }
    };
    
    /* SurfaceHolder.Callback */
    public SurfaceHolder mSurfaceHolder = null;
    
    /**
     * Ties playback to the surface's life: a new surface triggers an open, and a destroyed surface
     * triggers a stop and release on the player thread.
     */
    public SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
        
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
        
        public void surfaceCreated(SurfaceHolder holder) {
            mSurfaceHolder = holder;
            // Cleared by releasePlayer, so a surface created after release does not start playback
            // again.
            if(canOpen){
                // Passing nulls keeps the stored URI and headers, so a recreated surface reopens
                // the last loaded URI on a new player with no seek, that is, from the start.
                open(null, null);
            }
            
            
        }
        
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.d(TAG, "---- surfaceDestroyed ----");
            mSurfaceHolder = null;
            // The holder is cleared first, so an open queued after this stop returns early until a
            // new surface arrives.
            postStopVideo();
        }
    };
    
    /**
     * Runs on the player thread, so it cannot overlap with a queued stop or release. Null
     * arguments keep the previous values, which means load(url) with no headers reuses headers
     * from an earlier load.
     */
    private void open(Uri uri, Map<String, String> header) {
        playerHandler.post(new Runnable() {
            @Override
            public void run() {
                if (uri != null) {
                    mUri = uri;
                }
                if (header != null) {
                    mHeaders = header;
                }
                openVideo();;
            }
        });
    }

    /**
     * Holds only a weak reference to the view, so pending messages do not keep a detached view
     * alive. It dispatches on msg.what.
     */
    public static class WeakViewHandler extends Handler{
        public WeakReference<CheeseCCVideoView> viewRef;
        public WeakViewHandler(CheeseCCVideoView view) {
            super(Looper.getMainLooper());
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the view has been garbage-collected are dropped.
            if(viewRef!=null&&viewRef.get()!=null) {
                if (msg.what == 0) {

                    Log.d(TAG, "setVideoScaleFrameLayout ");
                    viewRef.get().setVideoScaleFrameLayout();

                } else if (msg.what == 1) {

                    viewRef.get().surfaceView.getHolder().setFixedSize(viewRef.get().mVideoWidth, viewRef.get().mVideoHeight);

                } else if (msg.what == MSG_UPDATE) {
                    Log.d(TAG, "MSG_UPDATE--player-->" + viewRef.get().player + "--isPlaying-->" + viewRef.get().isPlaying());
                    Log.d(TAG, "MSG_UPDATE--mProgressListener-->" + viewRef.get().mProgressListener);
                    // The poll stops itself once playback is not running or there is no player;
                    // another MSG_UPDATE must be sent to resume it.
                    if (viewRef.get().player != null && viewRef.get().isPlaying()) {
                        long             duration = viewRef.get().player.getDuration();
                        viewRef.get().currentPosition = viewRef.get().player.getCurrentPosition();
                        if (viewRef.get().mProgressListener != null) {
                            viewRef.get().mProgressListener.updatePlayerProgress(duration, viewRef.get().currentPosition, viewRef.get().mBufferPercentage);
                        }
                        viewRef.get().mHandler.sendEmptyMessageDelayed(MSG_UPDATE, 900);
                    }
                }
            }
            super.handleMessage(msg);
        }
    }
    /**
     * Shared by every instance, so opens and releases from all views run one at a time on the same
     * thread.
     */
    public static HandlerThread playerThread = null;
    public static Handler playerHandler = null;

    /**
     * 构造方法
     */
    public CheeseCCVideoView(Context context){
        this(context, null);
    }

    /**
     * Creates the shared thread and handler on first use, builds the SurfaceView and registers the
     * surface callback. It seeds the layout bounds from the display size, which onSizeChanged
     * later replaces with the view's own size.
     */
    public CheeseCCVideoView(Context context, CCPlayerListener listener) {
        super(context);
        if(playerThread==null){
            playerThread = new HandlerThread("cc-player");
            playerThread.start();
        }
        if(playerHandler==null){
            playerHandler = new Handler(playerThread.getLooper());
        }

        
        this.mContext = context;
        mHandler = new WeakViewHandler(this);
        surfaceView = new SurfaceView(context);
        this.setLayoutParams(new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        addView(surfaceView);
        // The window format is changed only when the context is an Activity.
        if (context instanceof Activity) {
            ((Activity) context).getWindow().setFormat(PixelFormat.RGBA_8888);
        }
        surfaceView.getHolder().addCallback(mSHCallback);
        surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        // Push-buffer type is requested for the surface that the player draws into.
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        initDisplayWH();
        this.mPlayerListener = listener;
    }
    
    /**
     * 开启视频播放
     */
    @SuppressWarnings("deprecation")
    private void openVideo() {
        // Runs on the player thread and needs both a surface holder and a URI; otherwise it
        // returns silently. Any existing player is released first, a new one is wired to all
        // listeners and then prepared asynchronously. onPrepared continues the sequence.
        Log.i(TAG, "to play : " + mUri + " / surface = " + mSurfaceHolder + " ");
        if (mSurfaceHolder == null) {
            return;
        }
        if (mUri == null) {
            return;
        }
        // STOPED is only recorded briefly; it is overwritten by PREPARING once the new wrapper
        // exists.
        if (player != null) {
            try {
                setPlayerState(CCPlayerState.STATE_STOPED);
                player.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.i(TAG, "to play : " + mUri);
        try {
            player = new MediaPlayerWrapper(new MediaPlayerEngine());
            setPlayerState(CCPlayerState.STATE_PREPARING);
            /* 设置监听 */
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
            player.prepareAsync();
        } catch (Exception e) {
            setPlayerState(CCPlayerState.STATE_ERROR);
            if(mPlayerListener!=null) {
                mPlayerListener.onError(player, -1, -1, "");
            }
            return;
        }

    }

    /**
     * Returns false when there is no player, because the NullPointerException is caught, and also
     * when the engine throws.
     */
    public boolean isPlaying(){
        try {
            return player.isPlaying();
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }
    
    // 在每次给这个类传递新的播放地址的时候，先将以前移除掉
    private void setVideoURI(Uri uri, Map<String, String> header) {
        open(uri, header);
    }

    /**
     * Sets canOpen again after releasePlayer cleared it. The open is posted, so it happens later
     * and only if a surface exists by then; otherwise surfaceCreated opens the URI when the
     * surface appears.
     */
    public void load(String url){
        canOpen = true;
        setVideoURI(Uri.parse(url), null);
    }

    /**
     * Same as load(url), except that non-null headers replace the stored ones.
     */
    public void load(String url, Map<String, String> headers){
        canOpen = true;
        setVideoURI(Uri.parse(url), headers);
    }
    public SurfaceView getSurface() {
        return surfaceView;
    }

    public void setListener(CCPlayerListener listener) {
        this.mPlayerListener = listener;
    }

    public CCPlayerState getPlayerState() {
        return mCurrentState;
    }

    /**
     * The state becomes PLAYING only if player.start() returned normally. With no player the
     * exception is caught and the state stays as it was.
     */
    public void start(){
        try {
            Log.d(TAG, ">ZC< ~~~~~~~~~~ start ~~~~~~~~~~:");
            player.start();
            setPlayerState(CCPlayerState.STATE_PLAYING);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause(){
        try {
            Log.d(TAG, "~~~~~~~~~~ pause ~~~~~~~~~~:");
            player.pause();
            setPlayerState(CCPlayerState.STATE_PAUSED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not change the state; completion arrives through mSeekCompleteListener.
     */
    public void seekTo(long pos){
        try {
            Log.d(TAG, "~~~~~~~~~~ seekTo ~~~~~~~~~~:"+pos);
            player.seekTo(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignored when no player exists; unlike start and pause, it checks for null before calling.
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

    public void setPlayerLooping(boolean pLooping) {
        if (player != null) {
            try {
                player.setLooping(pLooping);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取正在播放视频的当前进度
     */
    public long getCurrentPosition() {
        // Returns 0 with no player. Exceptions from the engine are not caught here, unlike
        // getDuration.
        if (player != null) {
            return player.getCurrentPosition();
        } else {
            return 0;
        }
    }
    
    /**
     * 获取正在播放视频的时长
     */
    public long getDuration() {
        // Returns 0 when there is no player or the engine throws.
        try {
            return player.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns 0 on any failure. setDisplayMode's AUTO branch depends on this value.
     */
    public int getVideoWidth(){
        try {
            return player.getVideoWidth();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getVideoHeight(){
        try {
            return player.getVideoHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    
    /**
     * 释放资源
     */
    public synchronized boolean releasByKuran() {
        // Behaves the same as release(): the position is reset at once on the caller's thread,
        // while the actual release is queued on the player thread.
        currentPosition = 0;
        playerHandler.post(new Runnable() {
            @Override
            public void run() {
                releasePlayer();
            }
        });
        return true;
    }
    public synchronized boolean release() {
        // Returns true as soon as the release is queued, before the player has actually been
        // released.
        currentPosition = 0;
        playerHandler.post(new Runnable() {
            @Override
            public void run() {
                releasePlayer();
            }
        });

        return true;
    }
    /**
     * 设置对象释放的条件
     */
    private boolean releasePlayer() {
        // Runs on the player thread. Clearing canOpen and mUri means neither a later
        // surfaceCreated nor an earlier queued open with null arguments can start playback until
        // load is called again. It returns false when there was no player.
        stopTimer();
        canOpen = false;
        mUri = null;
        if (player != null) {
            try {
                Log.d(TAG, "this is MediaPlayer kernel release start");
                // An IDLE player is dropped without calling release().
                if (mCurrentState != CCPlayerState.STATE_IDLE) {
                    player.release();
                }
                Log.d(TAG, "this is MediaPlayer kernel release end");
            } catch (Exception e) {
                e.printStackTrace();
            }
            player = null;
            setPlayerState(CCPlayerState.STATE_IDLE);
            return true;
        } else {
            return false;
        }

    }

    /**
     * Every stop goes through the player thread, in order with open and releasePlayer.
     */
    private void postStopVideo() {
        playerHandler.post(new Runnable() {
            @Override
            public void run() {
                stopVideo();
            }
        });

    }
    /**
     * 停止视频
     */
    private boolean stopVideo() {

        // stop() is skipped while PREPARING or IDLE, and release() is skipped only when IDLE. The
        // player reference is dropped even if these calls throw. Unlike releasePlayer, this keeps
        // mUri and canOpen, so a recreated surface can reopen the same URI.
        stopTimer();

        if (player != null) {
            try {
                Log.d(TAG, "this is MediaPlayer kernel stop start :" + mCurrentState + "; this " + this);
                if (mCurrentState != CCPlayerState.STATE_PREPARING && mCurrentState != CCPlayerState.STATE_IDLE) {
                    player.stop();
                }

                if (mCurrentState != CCPlayerState.STATE_IDLE) {
                    player.release();
                }
                Log.d(TAG, "this is MediaPlayer kernel stop end");
            } catch (Exception e) {
                e.printStackTrace();
            }
            player = null;
            setPlayerState(CCPlayerState.STATE_IDLE);
            return true;
        } else {
            return false;
        }

    }

    /**
     * Only records and logs the state; it notifies no listener.
     */
    private void setPlayerState(CCPlayerState pState) {
        Log.d(TAG, ">ZC< ~~~~~~~~~~ setPlayerState :" + pState);
        mCurrentState = pState;
    }

    
    
    /**
     * Returns the smaller of the two ratios, which is the scale that fits the source inside the
     * destination. Example: a destination of 1920x1080 and a source of 1440x1080 give ratios 1.333
     * and 1.0, so the result is 1.0.
     */
    private double calculateZoom(double destWidth,double destHeight,double sourceWidth,double sourceHeight){
        double widthZoom = destWidth/sourceWidth;
        double heightZoom = destHeight/sourceHeight;
        
        double zoomVal=0;
        zoomVal = widthZoom>heightZoom?heightZoom:widthZoom;
        return zoomVal;
    }
    
    /**
     * Runs on the main thread through message 0. It applies left to both horizontal margins and
     * top to both vertical ones.
     */
    private void setVideoScaleFrameLayout(){

        LayoutParams vl = (LayoutParams) surfaceView.getLayoutParams();
        vl.leftMargin = left;
        vl.rightMargin = left;

        vl.topMargin = top;
        vl.bottomMargin = top;

        surfaceView.setLayoutParams(vl);

    }
    
    /**
     * Start as the display size and become the view's size after onSizeChanged; every display-mode
     * calculation uses them as its bounds.
     */
    public int   maxWidth;
    public int   maxHeight;

    /**
     * Stored so that onSizeChanged can apply the same mode again with new bounds.
     */
    public CCPlayerParameter.CC_VIDEO_DISPLAY_MODE displayMode = CCPlayerParameter.CC_VIDEO_DISPLAY_MODE.DISPLAY_MODE_AUTO;
    
   
    @Override
    public void onSizeChanged(int w, int h, int old_w, int old_h) {
        super.onSizeChanged(w, h, old_w, old_h);
        Log.d(TAG, ">ZC< ~~~~~~~~~~ onSizeChanged :" + w + " / " + h);
        maxWidth = w;
        maxHeight = h;
        setDisplayMode(displayMode);
    }

    public void setCheesePlayerProgressListener(CheesePlayerProgressListener listener) {
        mProgressListener = listener;
    }

    public int mBufferPercentage;

    private void startTimer() {
    }
    
    private void stopTimer() {
    }

    /**
     * Returns before storing the mode when there is no player, so a mode chosen before playback is
     * not remembered. Each branch sets left and top, and message 0 then applies them on the main
     * thread.
     */
    public void setDisplayMode(CCPlayerParameter.CC_VIDEO_DISPLAY_MODE mode) {
        if (player == null) {
            return;
        }
        try {
            displayMode = mode;
            switch (mode) {
                case DISPLAY_MODE_16_9:
                    left = 0;
                    top = 0;
                    break;
                case DISPLAY_MODE_4_3:
                    // maxHeight / 3 * 4 uses integer division first. Example: 1920x1080 gives
                    // 1440, calculateZoom returns 1.0, left = (1920 - 1440) / 2 = 240 and top = 0.
                    double result = calculateZoom(maxWidth, maxHeight, (maxHeight / 3 * 4), maxHeight);
                    left = (int) ((maxWidth - maxHeight / 3 * 4 * result) / 2);
                    top = (int) ((maxHeight - maxHeight * result) / 2);
                    break;
                case DISPLAY_MODE_AUTO:
                    // The video fits inside the bounds, so it is scaled up along the tighter axis.
                    // Example: 640x480 in 1920x1080 gives hrate 3.0 and vrate 2.25, so left =
                    // (1920 - 640*1080/480) / 2 = 240 and top = 0. If a video dimension is 0, the
                    // integer division throws, the catch swallows it and no layout message is
                    // sent.
                    if(getVideoWidth()<=maxWidth&&getVideoHeight()<=maxHeight){

                        float hrate = (float)maxWidth/getVideoWidth();
                        float vrate  = (float)maxHeight/getVideoHeight();
                        if(hrate>vrate){

                            left = (maxWidth-getVideoWidth()*maxHeight/getVideoHeight())/2;
                            top = 0;

                        }else{
                            left = 0;
                            top = (maxHeight-getVideoHeight()*maxWidth/getVideoWidth())/2;
                        }

                        break;
                    }

                    // The video is larger than the bounds along at least one axis. h1 is the
                    // height it would need at full width, and w1 is the width it would need at
                    // full height.
                    float videoAspectRatio = getVideoWidth() / (float)(getVideoHeight());

                    int h1 = (int)(maxWidth/ videoAspectRatio);
                    int w1 = (int)(maxHeight* videoAspectRatio);

                    if (h1 > maxHeight && w1 <= maxWidth) {
                        left = (maxWidth-w1)/2;
                        top = 0;
                    } else if (w1 > maxWidth && h1 <= maxHeight) {
                        left = 0;
                        top = (maxHeight-h1)/2;
                    } else if (h1 <= maxHeight && w1 <= maxWidth) {
                        // Both candidates fit, so the cross-products of the bounds and the
                        // candidate sizes decide which axis gets the margin.
                        if (maxWidth * h1 > maxHeight * w1) {
                            left = 0;
                            top = (maxHeight-h1)/2;
                        } else {
                            left = (maxWidth-w1)/2;
                            top = 0;
                        }
                    } else {
                        // Neither candidate fits, so no margins are applied and the surface fills
                        // the view.
                        left = 0;
                        top = 0;
                    }

                    break;
                default:
                    break;
            }

            mHandler.sendEmptyMessage(0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }

    public CCPlayerParameter.CC_VIDEO_DISPLAY_MODE getDisplayMode() {
        return displayMode;
    }
    
    /**
     * Uses 1920x1080 unless the window manager supplies a default display, in which case the
     * display's reported size replaces it. mContext must already be set.
     */
    public void initDisplayWH() {
        this.maxWidth = 1920;
        this.maxHeight = 1080;
        Display d = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (d != null) {
            this.maxWidth = d.getWidth();
            this.maxHeight = d.getHeight();
        }
    }

}
