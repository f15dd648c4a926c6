/*
 * Sits between a lazily created SeekBarLayout and an outside SeekbarEventListener: it forwards the
 * layout's events to the listener and pushes playback progress into the layout. The bar hides
 * itself after idle time through AutoHideHandler message 0, sent with a delay of hideDelayMillis.
 * That message is queued only while playing, restarted by key presses, cancelled when a seek
 * starts or the bar hides, and on firing it notifies the listener and then calls hideView. getView
 * must create the layout first, because showing and updating do nothing while seekBarLayout is
 * null.
 */
package com.obvevo.play.sdk.seekbar.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import com.obvevo.play.sdk.seekbar.SeekbarEventListener;
import com.obvevo.play.sdk.seekbar.bean.SeekBarData;
import com.obvevo.play.sdk.seekbar.view.SeekBarLayout;

import java.lang.ref.WeakReference;

public class SeekBarPresenter implements SeekbarEventListener {
    /**
     * Static, so the 8000 ms delay is shared by every presenter.
     */
    public static long hideDelayMillis = 8 * 1000L;
    public SeekBarLayout seekBarLayout;
    /**
     * Recomputed from the video length by updateMaxProgress and used by toProgress, so both bars
     * and the time mapping use the same scale.
     */
    public int maxProgress = 100;
    public SeekbarEventListener listener;
    /**
     * Holds the presenter through a WeakReference, so a delayed message waiting in the queue does
     * not keep the presenter reachable.
     */
    public static class AutoHideHandler extends Handler {
        public WeakReference<SeekBarPresenter> presenterRef;

        public AutoHideHandler(SeekBarPresenter presenter) {
            presenterRef = new WeakReference<SeekBarPresenter>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SeekBarPresenter presenter = presenterRef.get();
            if(presenter == null) {
                return;
            }
            if (msg.what == 0) {
                if (presenter.listener != null) {
                    presenter.listener.onSeekBarAutoHide();
                }
                // The listener is told before the bar is hidden.
                presenter.hideView();
            }
        }
    }
    public Context context;
    public boolean visible = false;
    public boolean playing = false;
    public AutoHideHandler autoHideHandler;
    public SeekBarPresenter(Context context) {
        this.context = context;
        autoHideHandler = new AutoHideHandler(this);
    }

    public boolean isShowing() {
        return visible;
    }

    /**
     * Drops pending messages and detaches from the layout; afterwards showView and the update
     * methods do nothing until getView builds a new layout.
     */
    public void release() {
        if(autoHideHandler != null) {
            autoHideHandler.removeCallbacksAndMessages(null);
            autoHideHandler = null;
        }
        if(seekBarLayout != null) {
            seekBarLayout.setListener(null);
            seekBarLayout = null;
        }
    }

    /**
     * Does nothing while paused, so a paused bar stays on screen.
     */
    public void resetHideTimer() {
        if(autoHideHandler == null || !playing) {
            return;
        }
        if(autoHideHandler.hasMessages(0)) {
            autoHideHandler.removeMessages(0);
        }
        autoHideHandler.sendEmptyMessageDelayed(0, hideDelayMillis);
    }

    public void requestSeekFocus() {
        if (seekBarLayout != null) {
            seekBarLayout.setSeekFocus();
        }
    }

    @Override
    public boolean onSeekBarClick() {
        if(listener != null) {
            return listener.onSeekBarClick();
        }
        return false;
    }

    @Override
    public boolean onSeekBarOtherKey(int keyCode) {
        resetHideTimer();
        if (listener != null) {
            return listener.onSeekBarOtherKey(keyCode);
        }
        return false;
    }

    @Override
    public boolean onSeekBarSeekEnd(int progress, long totalPlayTime) {
        // Ending a seek counts as resuming play, and setPlaying restarts the auto-hide countdown.
        setPlaying(true);
        if (listener != null) {
            return listener.onSeekBarSeekEnd(progress, totalPlayTime);
        }
        return false;
    }

    @Override
    public boolean onSeekBarSeekStart() {
        // Cancels auto-hide while the user drags, so the bar stays up until the seek ends and
        // setPlaying(true) queues the message again.
        if (autoHideHandler.hasMessages(0)) {
            autoHideHandler.removeMessages(0);
        }
        if (listener != null) {
            return listener.onSeekBarSeekStart();
        }
        return false;
    }

    @Override
    public boolean onSeekBarBack() {
        if(listener != null) {
            return listener.onSeekBarBack();
        }
        return false;
    }

    public void showView(boolean needAutoHide) {
        visible = true;
        if(seekBarLayout != null) {
            if(seekBarLayout.getVisibility() != View.VISIBLE) {
                seekBarLayout.setVisibility(View.VISIBLE);
            }
            seekBarLayout.bringToFront();
            seekBarLayout.setSeekFocus();
            if(needAutoHide) {
                resetHideTimer();
            }
        }
    }

    /**
     * The layout starts GONE with this presenter as its listener, and later calls return the same
     * instance.
     */
    public View getView() {
        if(seekBarLayout == null) {
            seekBarLayout = new SeekBarLayout(context);
            seekBarLayout.setListener(this);
            seekBarLayout.setVisibility(View.GONE);
        }
        return seekBarLayout;
    }

    public void setListener(SeekbarEventListener listener) {
        this.listener = listener;
    }

    /**
     * 外部调用，更新 seekbar 位置
     */
    public void updateThumbPosition(long total, long current) {
        if(seekBarLayout != null) {
            // Posts to the layout's thread so callers can use any thread, and the Runnable checks
            // again for null because release may clear the field before it runs.
            seekBarLayout.post(new Runnable() {
                @Override
                public void run() {
                    if(seekBarLayout != null) {
                        int progress = toProgress(current, total);
                        seekBarLayout.updateTimeLocation((SeekBar) seekBarLayout.getSeekbarView(), progress);
                    }
                }
            });
        }
    }
    
    /**
     * visible is cleared at once, but the layout goes GONE only 100 ms later; all handler messages
     * are dropped right away.
     */
    public void hideView() {
        Log.i("SeekBarPresenter", "hideView");
        visible = false;
        if(seekBarLayout != null && seekBarLayout.getVisibility() == View.VISIBLE) {
            seekBarLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(seekBarLayout != null) {
                        seekBarLayout.setVisibility(View.GONE);
                    }
                }
            }, 100);
        }
        if(autoHideHandler != null) {
            autoHideHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Always clears the pending hide; only playing = true schedules a new one.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
        if(seekBarLayout != null) {
            seekBarLayout.setPlayStatus(playing);
        }
        if (autoHideHandler != null) {
            if (autoHideHandler.hasMessages(0)) {
                autoHideHandler.removeMessages(0);
            }
            if (playing) {
                autoHideHandler.sendEmptyMessageDelayed(0, hideDelayMillis);
            }
        }
    }

    public boolean isSeeking() {
        return seekBarLayout != null && seekBarLayout.isSeeking();
    }

    public void updateProgress(SeekBarData seekBarData) {
        // Incoming updates are skipped while the user is seeking so they do not move the thumb
        // under their hand.
        if (seekBarLayout != null && !isSeeking()) {
            updateMaxProgress(seekBarData.getTotalTime());
            if(maxProgress > 0) {
                seekBarLayout.setSeekBarMax(maxProgress);
            }
            seekBarLayout.updateSeekbar(toProgress(seekBarData.getCurrentTime(), seekBarData.getTotalTime()),
                    toProgress(seekBarData.getBufferTime(), seekBarData.getTotalTime()));
            seekBarLayout.setPlayStatus(!seekBarData.isPaused());
            seekBarLayout.updateCurTime(seekBarData.getCurrentTime(), seekBarData.getTotalTime());
        }
    }

    /**
     * Done in double to keep the fraction: current 45000, total 90000 and maxProgress 100 give 0.5
     * × 100 = 50.
     */
    public final int toProgress(double currentTime, long totalTime) {
        // 将时间换算成进度值
        return (int) (currentTime / totalTime * maxProgress);
    }

    public final void updateMaxProgress(long totalTime) {
        if(totalTime <= 0) {
            return;
        }
        // Examples: a total of 600000 gives 200 points, while 120000 gives 40 and is raised to the
        // 100 minimum; totals of zero or less leave the previous value unchanged.
        maxProgress = Math.max((int) (totalTime / 3000.0), 100);//三秒移动一个进度点
    }

    @Override
    public boolean onSeekBarAutoHide() {
        return false;
    }
}
