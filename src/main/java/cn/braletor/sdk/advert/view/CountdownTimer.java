/*
 * A pausable countdown. start sets a deadline from the remaining milliseconds and posts the first
 * MSG_TICK. CountdownTimerHandler then calls onTick about once per interval and onFinish at the
 * end, all under the timer's lock. pause saves the time left, so a later start continues from it.
 * The handler is created with the timer, so the timer must be built on a thread with a Looper.
 */
package cn.braletor.sdk.advert.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.SystemClock;

/**
 * 实现时间的基本的计时用的工具类
 */
public abstract class CountdownTimer {

    public long remaining;
    public final long interval;

    /**
     * @param mInMillisInFuture    总时长
     * @param mCountDownInMillis   更新频率
     */
    public CountdownTimer(long mInMillisInFuture, long mCountDownInMillis) {
        remaining = mInMillisInFuture;
        interval = mCountDownInMillis;
    }

    public static boolean isPaused(CountdownTimer timer) {
        return timer.paused;
    }

    public static long getEndTime(CountdownTimer timer) {
        return timer.endTime;
    }

    public static long getInterval(CountdownTimer timer) {
        return timer.interval;
    }

    public abstract void onFinish();

    public abstract void onTick(long millisUntilFinished);

    public boolean paused = false;
    public boolean running = false;

    public final synchronized void pause() {
        if (running) {
            remaining = endTime - SystemClock.elapsedRealtime();
        }
        running = false;

        paused = true;

        handler.removeMessages(MSG_TICK);
    }

    public final synchronized CountdownTimer start() {
        if (running) {
            return this;
        }
        running = true;
        paused = false;

        // With no time left, onFinish runs at once on the calling thread and no tick is posted.
        if (remaining <= 0) {
            onFinish();
            return this;
        } else {
            endTime = SystemClock.elapsedRealtime() + remaining;
        }
        handler.sendMessage(handler.obtainMessage(MSG_TICK));
        return this;
    }


    public static final int MSG_TICK = 1;

    @SuppressLint("HandlerLeak")
    public Handler handler = new CountdownTimerHandler(this);


    public long endTime;
}
