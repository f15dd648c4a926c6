/*
 * SessionTimer built on java.util.Timer that keeps at most one Timer alive. reset stops the
 * current Timer and schedules a fresh SessionTimeOutTask on a new one, and stop cancels and clears
 * it. Both lock the handler's sessionTimer, which for the handler that built it is this object and
 * the same lock the task takes.
 */
package com.selsarix.obdelix.api.event.page.lifecycle.impl;

import java.util.Timer;

public class TimerSessionTimer implements LifeCycleHandler.SessionTimer {
    public final LifeCycleHandler lifeCycleHandler;
    public Timer timer;

    public TimerSessionTimer(LifeCycleHandler lifeCycleHandler) {
        this.lifeCycleHandler = lifeCycleHandler;
        timer = null;
    }

    @Override
    public void reset(LifeCycleHandler.SessionTimer.SessionTimerListener timeOutListener, int timeOutSeconds) {
        synchronized (LifeCycleHandler.getSessionTimer(this.lifeCycleHandler)) {
            stop();
            timer = new Timer();
            // Seconds are converted to milliseconds, so 30 becomes 30000. Each reset creates a new
            // Timer with its own thread, and the cancel in stop ends the previous one.
            timer.schedule(new SessionTimeOutTask(this, timeOutListener), timeOutSeconds * 1000);
        }
    }

    @Override
    public void stop() {
        synchronized (LifeCycleHandler.getSessionTimer(this.lifeCycleHandler)) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }
}
