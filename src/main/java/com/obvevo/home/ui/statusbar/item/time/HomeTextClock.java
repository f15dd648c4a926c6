/*
 * Shows the current time as text that changes on each minute boundary. A runnable on
 * BackgroundRunner reschedules itself with a freshly computed delay, reads the time on that thread
 * and posts formatting and setText to the main thread. mDestroy ends the loop for good, while
 * isTimePause only suppresses text updates; setFormat24Hour clears the pause and refreshes at
 * once.
 */
package com.obvevo.home.ui.statusbar.item.time;

import android.content.Context;
import android.widget.TextView;

import home.helper.BackgroundRunner;
import home.helper.MainThreadRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class HomeTextClock extends TextView {

    public String TAG = "HomeClock";
    public boolean mDestroy = false;
    public String mFormat24 = "HH:mm";
    public int delay = 1000 * 60;
    public int delayCount = 0;
    public volatile boolean isTimePause = false;

    public HomeTextClock(Context context) {
        super(context);
        delayGetTime();
    }

    private void delayGetTime() {
        // Every tick is aligned to the next minute boundary, so the delay does not drift.
        delay = getFirstDelay();
        // Removing the pending tick first means at most one update is queued at a time.
        BackgroundRunner.removeCallbacks(updateTime);
        BackgroundRunner.runDelayedInBackground(delay, updateTime);
        delayCount++;
    }

    /**
     * 第一次更新时刷到0秒.
     */
    private int getFirstDelay() {
        Calendar c = Calendar.getInstance();
        int second = c.get(Calendar.SECOND);
        int mSecond = c.get(Calendar.MILLISECOND);
        // Example: at 12:00:41.300, second=41 and mSecond=300, so the result is 700 + 18*1000 =
        // 18700 ms, which lands on 12:01:00.000; exactly on :00.000 it gives the full 60000 ms.
        return (1000 - mSecond) + (59 - second) * 1000;
    }

    public Runnable updateTime = new Runnable() {

        @Override
        public void run() {
            // Reschedules before getTime checks pause, so the tick loop keeps running while
            // paused and only the text update stops; once destroyed it stops rescheduling.
            if (mDestroy) {
                return;
            }
            delayGetTime();
            getTime();
        }
    };

    private void getTime() {
        if (isTimePause || mDestroy) {
            return;
        }
        // The time is captured when the tick runs, not when the posted setText later runs on the
        // main thread.
        final Date date = new Date(System.currentTimeMillis());
        // mFormat24 is read on each call, so a new format applies from this call on.
        final SimpleDateFormat dateFormat = new SimpleDateFormat(mFormat24);
        MainThreadRunner.runOnMain(new Runnable() {
            public void run() {
                HomeTextClock.this.setText(dateFormat.format(date));
            }
        });
    }

    public void onDestroy() {
        mDestroy = true;
        BackgroundRunner.removeCallbacks(updateTime);
    }

    public void pauseTime() {
        isTimePause = true;
    }

    public void setFormat24Hour(String format) {
        startTime();
        // startTime runs first so this getTime is not skipped by an earlier pause, which shows the
        // new format immediately rather than at the next minute.
        mFormat24 = format;
        getTime();
    }

    public void startTime() {
        isTimePause = false;
    }
}
