/*
 * Handles each MSG_TICK for a CountdownTimer under the timer's lock. It stops if paused, calls
 * onFinish once the deadline passes, and otherwise calls onTick and posts the next tick.
 */
package cn.braletor.sdk.advert.view;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 倒计时的消息处理
 */
public class CountdownTimerHandler extends Handler {
    public final CountdownTimer timer;

    public CountdownTimerHandler(CountdownTimer timer) {
        this.timer = timer;
    }

    @Override
    public void handleMessage(Message msg) {

        synchronized (timer) {
            if (CountdownTimer.isPaused(timer)) return;

            final long millisLeft = CountdownTimer.getEndTime(timer) - SystemClock.elapsedRealtime();

            if (millisLeft <= 0) {
                timer.onFinish();
            } else if (millisLeft < CountdownTimer.getInterval(timer)) {
                // With under one interval left, the next tick is set for the deadline itself, so
                // that tick lands in the finish branch.
                timer.onTick(millisLeft);
                sendMessageDelayed(obtainMessage(CountdownTimer.MSG_TICK), millisLeft);
            } else {
                long lastTickStart = SystemClock.elapsedRealtime();
                timer.onTick(millisLeft);

                // 在tick消息处理之后，在下一个滴答周期之前取出剩余毫秒数，以便间隔不漂移得太多
                long delay = lastTickStart + CountdownTimer.getInterval(timer) - SystemClock.elapsedRealtime();
                while (delay < 0) delay += CountdownTimer.getInterval(timer);
                sendMessageDelayed(obtainMessage(CountdownTimer.MSG_TICK), delay);
            }
        }
    }
}
