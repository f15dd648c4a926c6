/*
 * Shows the current time as text and refreshes it about once a minute, using a runnable posted on
 * the view's own message queue. The runnable reaches the clock through a WeakReference and reposts
 * itself after each update. It stops once onDestroy sets mDestroy and removes it.
 */
package com.obbetia.ui.api;

import android.content.Context;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SkyTextClock extends TextView {
    public boolean mDestroy = false;
    public String mFormat24 = "HH:mm";
    public TimeUpdateRunnable updateRunnable;

    public SkyTextClock(Context context) {
        super(context);
        delayGetTime();
    }

    private void delayGetTime() {
        if (updateRunnable == null) {
            updateRunnable = new TimeUpdateRunnable(this);
        }
        // 60 000 ms; each period counts from when the runnable was posted, not from minute
        // boundaries. The text is first set by setFormat24Hour or by the first run.
        postDelayed(updateRunnable, 60 * 1000);
    }

    private void getTime() {
        Date curDate = new Date(System.currentTimeMillis());
        // Built on each call so a new pattern takes effect at once; it uses the default locale,
        // and an invalid pattern throws IllegalArgumentException.
        SimpleDateFormat formatter = new SimpleDateFormat(mFormat24);
        String nowTime = formatter.format(curDate);
        setText(nowTime);
    }

    public void onDestroy() {
        mDestroy = true;
        removeCallbacks(updateRunnable);
        updateRunnable = null;
    }

    public void setFormat24Hour(String format) {
        mFormat24 = format;
        getTime();
    }

    public static class TimeUpdateRunnable implements Runnable {

        public WeakReference<SkyTextClock> clockRef;

        public TimeUpdateRunnable(SkyTextClock clock) {
            this.clockRef = new WeakReference<SkyTextClock>(clock);
        }

        @Override
        public void run() {
            if (clockRef == null) return;
            SkyTextClock clock = clockRef.get();
            if (clockRef.get() == null) {
                return;
            }
            // After onDestroy the chain ends here, even if a run was already queued.
            if (!clock.mDestroy) {
                clock.getTime();
                clock.delayGetTime();
            }
        }
    }
}
