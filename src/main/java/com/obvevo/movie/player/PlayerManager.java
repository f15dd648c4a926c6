/*
 * Runs two one-second polling loops on a Handler while playback runs and turns the presenter's
 * position into listener callbacks. start sets playing and queues messages 0 and 1 two seconds
 * later. Each message re-queues itself only while playing is true. Message 0 feeds reportProgress
 * and message 1 feeds checkPlayEnd. stop clears the flag and drops every pending message. The
 * handler holds the manager weakly, so the loops end quietly once the manager is gone.
 */
package com.obvevo.movie.player;

import android.os.Handler;
import android.os.Message;

import com.obvevo.movie.player.presenter.PlayerPresenter;

import java.lang.ref.WeakReference;

public class PlayerManager {
    public PlayerPresenter presenter;
    public PlayerHandler handler;
    public boolean playing = false;
    public IPlayerManagerListener listener;
    /**
     * Makes playFourtyTime fire at most once per start; both start and stop reset it.
     */
    public boolean fortyTimeReported;

    public PlayerManager(PlayerPresenter presenter) {
        this.presenter = presenter;
        // The no-argument Handler constructor binds to the constructing thread's Looper, so build
        // the manager on a thread that has one; all callbacks then run on that thread.
        handler = new PlayerHandler(this);
    }

    /**
     * Message 0 reports the play progress every second, message 1 checks
     * whether playback is close to its end.
     */
    public static class PlayerHandler extends Handler {

        public WeakReference<PlayerManager> managerRef;

        public PlayerHandler(PlayerManager manager) {
            managerRef = new WeakReference<PlayerManager>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PlayerManager manager = managerRef.get();
            if (manager == null || getPresenter(manager) == null) {
                return;
            }
            switch (msg.what) {
                case 0: {
                    // Dropping any queued 0 before re-queuing keeps a single loop, even after
                    // start has been called twice.
                    removeMessages(0);
                    if (isPlaying(manager)) {
                        sendEmptyMessageDelayed(0, 1000);
                        long position = 0;
                        if (getPresenter(manager) != null) {
                            position = getPresenter(manager).getCurrentPosition();
                        }
                        if (getPresenter(manager) != null && !getPresenter(manager).isIdle()) {
                            dispatchProgress(manager, position);
                        }
                    }
                    break;
                }
                case 1: {
                    removeMessages(1);
                    if (isPlaying(manager)) {
                        long position = 0;
                        if (getPresenter(manager) != null) {
                            position = getPresenter(manager).getCurrentPosition();
                        }
                        sendEmptyMessageDelayed(1, 1000);
                        if (getPresenter(manager) != null && !getPresenter(manager).isIdle()) {
                            manager.checkPlayEnd(position);
                        }
                    }
                }
            }

        }

    }

    public static PlayerPresenter getPresenter(PlayerManager manager) {
        return manager.presenter;
    }

    public static boolean isPlaying(PlayerManager manager) {
        return manager.playing;
    }

    public static void dispatchProgress(PlayerManager manager, long position) {
        manager.reportProgress(position);
    }

    public final void reportProgress(long progress) {
        // progress is in milliseconds. For example, 65000 gives 65 seconds: the 0 message just
        // re-queued is removed, so the progress loop stops after this call, and showBottomAdView
        // fires. playFourtyTime fires if it has not already, and then playTime(65) is sent.
        long seconds = progress / 1000;
        if (seconds >= 60) {
            handler.removeMessages(0);
            IPlayerManagerListener listener = this.listener;
            if (listener != null) {
                listener.showBottomAdView();
            }
        }
        if (seconds >= 40 && !fortyTimeReported) {
            IPlayerManagerListener listener = this.listener;
            if (listener != null) {
                listener.playFourtyTime();
            }
            fortyTimeReported = true;
        }
        IPlayerManagerListener listener = this.listener;
        if (listener != null) {
            int position = (int) progress;
            listener.playTime(position / 1000);
        }
    }

    public void setListener(IPlayerManagerListener listener) {
        this.listener = listener;
    }

    public interface IPlayerManagerListener {
        public void playFourtyTime();

        public void showPlayEndTip();

        public void showBottomAdView();

        public void playTime(int second);
    }

    public void checkPlayEnd(long position) {
        long duration = presenter.getDuration();
        if (duration > 0 && position > 0) {
            // Both values are compared in whole seconds. For example, a duration of 120000 and a
            // position of 111500 give 120 - 111 = 9, which is ≤ 10, so the tip shows and the 1
            // just re-queued is removed, ending that loop. With no listener, the loop keeps
            // polling.
            if (duration / 1000 - ((int) position) / 1000 <= 10) {
                IPlayerManagerListener listener = this.listener;
                if (listener != null) {
                    listener.showPlayEndTip();
                    handler.removeMessages(1);
                }
            }
        }
    }

    public void start() {
        playing = true;
        fortyTimeReported = false;
        handler.sendEmptyMessageDelayed(1, 2000);
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    public void stop() {
        playing = false;
        fortyTimeReported = false;
        handler.removeMessages(1);
        handler.removeMessages(0);
        // The null token removes every pending message and posted callback on this handler, not
        // only the messages with codes 0 and 1.
        handler.removeCallbacksAndMessages(null);
    }

}
