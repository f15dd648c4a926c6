/*
 * Timer task that fires the idle-session timeout for a TimerSessionTimer. It remembers the Timer
 * it was scheduled on and, under the lock the timer also uses, does nothing if that Timer has
 * since been replaced or cleared. Otherwise it runs the listener, then cancels its Timer and
 * clears the field.
 */
package com.selsarix.obdelix.api.event.page.lifecycle.impl;

import java.util.Timer;
import java.util.TimerTask;

public class SessionTimeOutTask extends TimerTask {
    public final TimerSessionTimer timerSessionTimer;
    public final LifeCycleHandler.SessionTimer.SessionTimerListener listener;
    private final Timer scheduledTimer;

    public SessionTimeOutTask(TimerSessionTimer timerSessionTimer, LifeCycleHandler.SessionTimer.SessionTimerListener listener) {
        this.timerSessionTimer = timerSessionTimer;
        this.listener = listener;
        this.scheduledTimer = timerSessionTimer.timer;
    }

    @Override
    public void run() {
        synchronized (LifeCycleHandler.getSessionTimer(timerSessionTimer.lifeCycleHandler)) {
            // A reset or stop after this task was scheduled changes timer, so a stale task that
            // already began running exits without clearing the session.
            if (timerSessionTimer.timer != scheduledTimer) {
                return;
            }
            try {
                if (listener != null) {
                    listener.onTimeOut();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            scheduledTimer.cancel();
            timerSessionTimer.timer = null;
        }
    }
}
