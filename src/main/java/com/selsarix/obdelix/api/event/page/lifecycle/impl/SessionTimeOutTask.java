package com.selsarix.obdelix.api.event.page.lifecycle.impl;

import java.util.TimerTask;

public class SessionTimeOutTask extends TimerTask {
    public final TimerSessionTimer timerSessionTimer;
    public final LifeCycleHandler.SessionTimer.SessionTimerListener listener;

    public SessionTimeOutTask(TimerSessionTimer timerSessionTimer, LifeCycleHandler.SessionTimer.SessionTimerListener listener) {
        this.timerSessionTimer = timerSessionTimer;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Holding the timer lock means a concurrent reset or stop waits until the listener has
        // finished.
        synchronized (LifeCycleHandler.getSessionTimer(timerSessionTimer.lifeCycleHandler)) {
            try {
                if (listener != null) {
                    listener.onTimeOut();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing the field lets the next stop skip cancelling a Timer whose only task has
            // already run.
            timerSessionTimer.timer = null;
        }
    }
}
