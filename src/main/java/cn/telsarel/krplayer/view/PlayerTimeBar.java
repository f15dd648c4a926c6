/*
 * A seek bar whose progress moves with D-pad left and right keys and is reported as a scrub to an
 * OnScrubListener. Each key press steps progress by max/stepCount, starts a scrub on the first
 * step, reports the new progress, and schedules stopTask again for one second later. A scrub
 * therefore ends one second after the last press, or at once on center or enter. The scrubbing
 * flag is shared by the key handler and stopTask so each start is paired with one stop.
 */
package cn.telsarel.krplayer.view;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.KeyEvent;

import cn.telsarel.playerbase.widget.ProgressWidget;

/**
 * 快进快退时，改变进度的SeekBar
 *
 */
public class PlayerTimeBar extends AppCompatSeekBar implements ProgressWidget {
    public Runnable stopTask;
    /**
     * The number of presses needed to cross the full range; for example, max 3600 gives a step of
     * 36.
     */
    public int stepCount = 100;
    public boolean scrubbing;

    public OnScrubListener scrubListener;

    private void initStopTask() {
        stopTask = new Runnable() {
            @Override
            public void run() {
                try {
                    // 停止Scrub
                    stopScrub();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    public PlayerTimeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStopTask();
    }

    public PlayerTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStopTask();
    }

    public PlayerTimeBar(Context context) {
        super(context);
        initStopTask();
    }

    private boolean scrubBy(int direction) {
        // Integer division makes the step 0 when max is below stepCount, and then the key is not
        // consumed.
        if (direction == 0) {
            return false;
        }
        int position = getProgress();
        int max = getMax();
        // Steps past the end stop at max; for example, progress 3590 with step 36 and max 3600
        // lands on 3600.
        setProgress(Math.min(position + direction, max));
        if (!scrubbing) {
            startScrub();
        }
        if (scrubListener != null) {
            scrubListener.onScrubMove(getProgress());
        }
        return true;
    }

    private int getPositionIncrement() {
        return getMax() / stepCount;
    }

    private void startScrub() {
        scrubbing = true;
        if (scrubListener != null) {
            scrubListener.onScrubStart(getProgress());
        }
    }

    private void stopScrub() {
        scrubbing = false;
        if (scrubListener != null) {
            scrubListener.onScrubStop(getProgress());
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int positionInc = getPositionIncrement();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Left negates the step and falls through into the right-key case, so both
                    // keys share one path.
                    positionInc = -positionInc;
                    // fall through
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (scrubBy(positionInc)) {
                        // Removing before posting keeps a single pending stop, so repeated presses
                        // extend the scrub instead of ending it partway.
                        removeCallbacks(stopTask);
                        postDelayed(stopTask, 1000L);
                        return true;
                    }
                    return false;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    if (scrubbing) {
                        removeCallbacks(stopTask);
                        // Runs the stop directly to end the scrub now rather than after the delay.
                        stopTask.run();
                        return true;
                    } // Else fall through
                default:
                    break;
            }
        }
        // Key-up events and other keys return false without calling super, so the SeekBar's own
        // key handling never runs.
        return false;
    }

    public OnScrubListener getOnScrubListener() {
        return scrubListener;
    }

    public void setOnScrubListener(OnScrubListener listener) {
        scrubListener = listener;
    }

    /**
     * A listener for scrubbing events.
     */
    public interface OnScrubListener {

        /**
         * Called when scrubbing starts.
         *
         * @param position The current progress.
         */
        void onScrubStart(int position);

        /**
         * Called when the scrubber is moved while scrubbing.
         *
         * @param position The current progress.
         */
        void onScrubMove(int position);

        /**
         * Called when scrubbing stops.
         *
         * @param position   The current progress.
         */
        void onScrubStop(int position);

    }

}
