/*
 * Drives AdTimerLayout's countdown on the handler's thread. Each MSG_TICK reads the layout's
 * deadline and updates the seconds text, then finishes, schedules a final partial tick, or
 * schedules the next tick one interval later. On full-interval ticks it also moves to the next ad
 * once the current ad's switch time has passed. Everything runs under the layout's lock, the same
 * one pause and resume hold.
 */
package cn.braletor.sdk.advert.view;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 *  广告切换的时间的处理类
 */
public class AdTickHandler extends Handler {
    public final AdTimerLayout mAdTimerLayout;

    public AdTickHandler(AdTimerLayout adTime) {
        this.mAdTimerLayout = adTime;
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (mAdTimerLayout) {
            // A paused layout ends the chain, because no further tick is posted.
            if (AdTimerLayout.isPaused(mAdTimerLayout)) return;

            final long millisLeft = AdTimerLayout.getEndTime(mAdTimerLayout) - SystemClock.elapsedRealtime();

            if (millisLeft <= 0) {
                mAdTimerLayout.onCountdownFinished();
            } else if (millisLeft < AdTimerLayout.getDuration(mAdTimerLayout)) {
                mAdTimerLayout.updateTimeText(millisLeft);
                sendMessageDelayed(obtainMessage(AdTimerLayout.MSG_TICK), millisLeft);  // take remaining millis
            } else {

                long lastTickStart = SystemClock.elapsedRealtime();
                mAdTimerLayout.updateTimeText(millisLeft);

                // Advances only when another start time and another ad remain after the current
                // index and the current ad's switch time has been reached; with three ads the
                // index stops at 2.
                if (AdTimerLayout.getAdStartTimes(mAdTimerLayout) != null
                        && AdTimerLayout.getAdList(mAdTimerLayout) != null
                        && (AdTimerLayout.getAdStartTimes(mAdTimerLayout).length - 1) > AdTimerLayout.getAdIndex(mAdTimerLayout)

                        && AdTimerLayout.getAdIndex(mAdTimerLayout) < (AdTimerLayout.getAdList(mAdTimerLayout).size() - 1)
                        && AdTimerLayout.getAdStartTimes(mAdTimerLayout)[AdTimerLayout.getAdIndex(mAdTimerLayout)] <= lastTickStart) {
                    AdTimerLayout.nextAdIndex(mAdTimerLayout);
                    mAdTimerLayout.onAdChanged(AdTimerLayout.getAdIndex(mAdTimerLayout));

                }
                // Subtracts the time this tick took so ticks stay one interval apart; if handling
                // overran a whole interval, intervals are added until the delay is not negative.
                long delay = lastTickStart + AdTimerLayout.getDuration(mAdTimerLayout) - SystemClock.elapsedRealtime();
                while (delay < 0) delay += AdTimerLayout.getDuration(mAdTimerLayout);
                sendMessageDelayed(obtainMessage(AdTimerLayout.MSG_TICK), delay);

            }
        }
    }
}
