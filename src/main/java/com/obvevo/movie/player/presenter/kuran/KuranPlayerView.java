/*
 * Wraps the SDK's play container view so the shared player interface can drive it. It keeps a
 * playback state that each control call and SDK event sets, turns SDK player and error events into
 * listener callbacks, and reports progress through a repeating timer. Progress reporting starts
 * when the SDK reports preparation, and it stops on stop, reset or release. Display-mode offsets
 * are computed again from the view's bounds each time its size changes.
 */
package com.obvevo.movie.player.presenter.kuran;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

import cn.telsarel.krplayer.sdk.base.BaseObserver;
import cn.telsarel.krplayer.sdk.bean.CardDetailBean;
import cn.telsarel.krplayer.sdk.player.KrSdkPlayContainerView;

import com.obvevo.play.sdk.player.CheesePlayerProgressListener;
import com.selsarix.player.CCPlayerListener;
import com.selsarix.player.CCPlayerParameter;
import com.selsarix.player.CCPlayerState;

import java.util.Timer;
import java.util.TimerTask;

public class KuranPlayerView extends KrSdkPlayContainerView {


    public static final String TAG = "KuranPlayerView";
    /**
     * Each control method writes this before it calls the SDK. It therefore shows the last request
     * or event, not a state the player has confirmed.
     */
    public CCPlayerState mCurrentState = CCPlayerState.STATE_IDLE;
    public CCPlayerListener mPlayerListener;
    public CheesePlayerProgressListener mProgressListener;
    /**
     * startUpdateProgressTimer creates the timer and its task together, and
     * cancelUpdateProgressTimer clears them together.
     */
    public Timer mUpdateProgressTimer;
    public TimerTask mUpdateProgressTimerTask;
    /**
     * Holds the last position sent to the progress listener and goes back to 0 whenever the timer
     * is cancelled.
     */
    public long mCurrentPosition;
    public CCPlayerParameter.CC_VIDEO_DISPLAY_MODE mDisplayMode;
    /**
     * Horizontal and vertical offsets that setDisplayMode computes; 16:9 mode sets both to 0.
     */
    public int left = 0;
    public int top = 0;
    /**
     * onSizeChanged copies these from the view's size, so they stay 0 until the first layout.
     */
    public int maxWidth;
    public int maxHeight;

    public KuranPlayerView(Context context) {
        super(context);
        setFocusable(false);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void setPlayerState(CCPlayerState playerState) {
        Log.d(TAG, "setPlayerState-->" + playerState);
        mCurrentState = playerState;
    }

    public CCPlayerState getPlayerState() {
        return mCurrentState;
    }

    public void setDisplayMode(CCPlayerParameter.CC_VIDEO_DISPLAY_MODE mode) {
        // A null mode is ignored, which also covers onSizeChanged when no mode has been chosen
        // yet.
        if(mode == null){
            return;
        }
        // Any exception while computing the offsets is only printed, and left and top keep the
        // values set before the throw.
        try {
            mDisplayMode = mode;
            switch (mode) {
                case DISPLAY_MODE_16_9 ->  {
                    left = 0;
                    top = 0;
                }
                case DISPLAY_MODE_4_3 ->  {
                    // For 4:3 the target box is maxHeight tall and maxHeight*4/3 wide, and zoom is
                    // the largest scale at which that box fits the window. For a 1920x1080 window
                    // the box is 1440 wide, zoom is min(1.333, 1) = 1, left is (1920 - 1440) / 2 =
                    // 240 and top is 0. maxHeight / 3 on the next line is integer division.
                    double currentHeight =  maxHeight / 3.0f * 4;
                    double currentWidth = maxHeight;
                    double zoom = calculateZoom(maxWidth, maxHeight, currentHeight, currentWidth);

                    left = (int)((maxWidth - 4 * (maxHeight / 3) * zoom) / 2.0);
                    top = (int)((maxHeight - maxHeight * zoom) / 2.0);
                }
                case DISPLAY_MODE_AUTO ->  {
                    // The view's own current width and height serve as the size to be centred.
                    int videoW = getWidth();
                    int videoH = getHeight();

                    if (videoW <= maxWidth && videoH <= maxHeight) { //视频尺寸不超出窗口尺寸
                        // Compares the window-to-size ratio on each axis, and the axis with more
                        // spare room gets the offset. For a 1920x1080 window and an 800x600 size,
                        // 2.4 > 1.8, so left = (1920 - 800*1080/600) / 2 = 240 and top = 0.
                        if (((float) maxWidth / videoW) > ((float) maxHeight / videoH)) {
                            left = (maxWidth - videoW * maxHeight / videoH) / 2;
                            top = 0;
                        } else {
                            left = 0;
                            top = (maxHeight - videoH * maxWidth / videoW) / 2;
                        }
                    } else {  //视频尺寸超出窗口尺寸，按比例缩放后计算偏移
                        int resizeWidth;
                        int resizeHeight;

                        float videoRatio = (float) videoW / (float) videoH;

                        // resizeHeight is the height when the size is fitted to the window width,
                        // and resizeWidth is the width when it is fitted to the window height. The
                        // branches below pick a fit that stays inside the window and centre it on
                        // the other axis.
                        resizeHeight = (int) (maxWidth /videoRatio);
                        resizeWidth = (int) (maxHeight * videoRatio);

                        if (resizeHeight > maxHeight && resizeWidth <= maxWidth) {
                            left = (maxWidth - resizeWidth) / 2;
                            top = 0;
                        } else if (resizeWidth > maxWidth && resizeHeight <= maxHeight) {
                            left = 0;
                            top = (maxHeight - resizeHeight) / 2;
                        } else if (resizeHeight <= maxHeight && resizeWidth <= maxWidth) {
                            // When both fits stay inside, this compares maxWidth/maxHeight against
                            // resizeWidth/resizeHeight by cross-multiplying instead of dividing.
                            if (maxWidth * resizeHeight > maxHeight * resizeWidth) {
                                left = 0;
                                top = (maxHeight - resizeHeight) / 2;
                            } else {
                                left = (maxWidth - resizeWidth) / 2;
                                top = 0;
                            }
                        } else {
                            // Neither fit stays inside the window, so no offset is applied.
                            left = 0;
                            top = 0;
                        }
                    }
                }
            }
            setVideoScaleFrameLayout();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Returns the smaller of g/w and h/i, which is the largest scale at which a box w wide and i
     * tall fits inside g by h. The 4:3 call above passes the box width as w and maxHeight as i, so
     * it returns min(maxWidth / (maxHeight*4/3), 1).
     */
    private double calculateZoom(double g, double h, double w, double i) {
        double f = g / w;
        double y = h / i;
        if (f > y) {
            return y;
        } else {
            return f;
        }
    }


    private void setVideoScaleFrameLayout() {
        post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * 开始播放.
     */
    public void startPlay(final String videoUrl) {
        // A null or empty URL is ignored, and any other URL plays from position 0.
        if (!TextUtils.isEmpty(videoUrl)) {
            startPlay(videoUrl, 0);
        }
    }

    /**
     * 设置播放监听.
     */
    public void setListener(CCPlayerListener listener) {
        mPlayerListener = listener;
    }

    /**
     * 设置播放进度监听.
     */
    public void setCheesePlayerProgressListener(CheesePlayerProgressListener listener) {
        mProgressListener = listener;
    }

    /**
     * 设置播放速度.
     */
    public void setPlayerSpeed(float speed) {
        setSpeed(speed);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, "~~~~~~~~~~ onSizeChanged-->" + w + " / " + h);
        // Records the new bounds and applies the current display mode again, so the offsets follow
        // the new size.
        maxWidth = w;
        maxHeight = h;
        setDisplayMode(mDisplayMode);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        super.onPlayerEvent(eventCode, bundle);
        Log.d(TAG, "onPlayerEvent--eventCode-->" + eventCode);
        // Event codes not listed here reach only the base class. Every listener callback gets null
        // as its player argument.
        switch (eventCode) {
            // 准备完成
            case -99018 -> {
                setPlayerState(CCPlayerState.STATE_PREPARED);
                // Once the player is prepared, the progress timer begins reporting every 900 ms
                // while playback is running.
                startUpdateProgressTimer();
                if (mPlayerListener != null) {
                    mPlayerListener.onPrepared(null);
                }
            }
            // 跳转完成
            case -99014 -> {
                if (mPlayerListener != null) {
                    mPlayerListener.onSeekComplete(null);
                }
            }
            // 开始渲染
            case -99015 -> {
                if (mPlayerListener != null) {
                    mPlayerListener.onInfo(null, CCPlayerParameter.CC_PLAY_INFO.RENDERING_START, "");
                }
            }
            // 播放完成
            case -99016 -> {
                setPlayerState(CCPlayerState.STATE_COMPLETED);
                if (mPlayerListener != null) {
                    mPlayerListener.onCompletion(null);
                }
            }
            // 开始缓冲
            case -99010 -> {
                if (mPlayerListener != null) {
                    mPlayerListener.onInfo(null, CCPlayerParameter.CC_PLAY_INFO.BUFFERING_START, "");
                }
            }
            // 缓冲结束
            case -99011 -> {
                if (mPlayerListener != null) {
                    mPlayerListener.onInfo(null, CCPlayerParameter.CC_PLAY_INFO.BUFFERING_END, "");
                }
            }
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        super.onErrorEvent(eventCode, bundle);
        setPlayerState(CCPlayerState.STATE_ERROR);
        if (mPlayerListener != null) {
            // The SDK event code is passed as both the error type and the extra code, with an
            // empty message.
            mPlayerListener.onError(null, eventCode, eventCode, "");
        }
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
        super.onReceiverEvent(eventCode, bundle);
    }


    public void cancelUpdateProgressTimer() {
        // The reported position returns to 0 even when no timer is running.
        mCurrentPosition = 0;
        if (mUpdateProgressTimerTask != null) {
            mUpdateProgressTimerTask.cancel();
            mUpdateProgressTimerTask = null;
        }
        if (mUpdateProgressTimer != null) {
            mUpdateProgressTimer.cancel();
            mUpdateProgressTimer.purge();
            mUpdateProgressTimer = null;
        }
        Log.d(TAG, "--cancelUpdateProgressTimer-mCurrentPosition->" + mCurrentPosition);
    }

    public void startUpdateProgressTimer() {
        // Cancelling first drops any earlier timer, so the null checks below always create a fresh
        // timer and task, and at most one task is scheduled at a time.
        cancelUpdateProgressTimer();
        if (mUpdateProgressTimer == null) {
            mUpdateProgressTimer = new Timer();
        }

        if (mUpdateProgressTimerTask == null) {
            mUpdateProgressTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The task runs on the Timer's background thread, and post moves the player
                    // reads and the listener call onto the view's UI thread.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Reports only while a progress listener is set and the player is
                            // playing, so paused or stopped playback sends nothing. The third
                            // argument is always 0.
                            if (mProgressListener != null && KuranPlayerView.this.isPlaying()) {
                                long duration = getDuration();
                                mCurrentPosition = getCurrentPosition();
                                mProgressListener.updatePlayerProgress(duration, mCurrentPosition, 0);
                            }
                        }
                    });
                }
            };
            // The first run is immediate and later runs follow every 900 ms.
            mUpdateProgressTimer.schedule(mUpdateProgressTimerTask, 0, 900);
        }
    }

    public boolean release() {
        Log.d(TAG, "~~~~~~~~~~release~~~~~~~~~~");
        // Marks the state idle, stops progress reporting, then destroys the SDK container, and
        // returns true every time.
        setPlayerState(CCPlayerState.STATE_IDLE);
        cancelUpdateProgressTimer();
        destroy();
        return true;
    }

    @Override
    public void reset() {
        Log.d(TAG, "~~~~~~~~~~reset~~~~~~~~~~");
        setPlayerState(CCPlayerState.STATE_IDLE);
        super.reset();
        // Like stop, this cancels progress reporting and sets mCurrentPosition back to 0 after the
        // base call.
        cancelUpdateProgressTimer();
    }

    @Override
    public void pause() {
        // The state changes before the SDK call, so getPlayerState reports PAUSED even if the base
        // pause throws.
        setPlayerState(CCPlayerState.STATE_PAUSED);
        super.pause();
    }

    @Override
    public void resume() {
        Log.d(TAG, "~~~~~~~~~~resume~~~~~~~~~~");
        setPlayerState(CCPlayerState.STATE_PLAYING);
        super.resume();
    }

    @Override
    public void stop() {
        Log.d(TAG, "~~~~~~~~~~stop~~~~~~~~~~");
        setPlayerState(CCPlayerState.STATE_STOPED);
        super.stop();
        cancelUpdateProgressTimer();
    }

    @Override
    public void seekTo(int time) {
        super.seekTo(time);
    }

    public void startPlay(final String videoUrl, long msec) {
        // The detail result is ignored, and only a failure changes the state, to STATE_ERROR.
        BaseObserver<CardDetailBean> detailObserver = new BaseObserver<>() {
            @Override
            public void onResult(CardDetailBean cardDetailBean) {

            }

            @Override
            public void onError(Throwable t) {
                if (t != null) {
                    Log.v(TAG, "startPlay--onError-->" + t.toString());
                }
                setPlayerState(CCPlayerState.STATE_ERROR);
            }
        };

        // STATE_PREPARING holds until the SDK reports preparation or an error. msec is narrowed to
        // int, so values above Integer.MAX_VALUE milliseconds wrap.
        setPlayerState(CCPlayerState.STATE_PREPARING);
        play(videoUrl, detailObserver, (int) msec);
    }

}
