package media.player.engine;

import android.graphics.Rect;

/**
 * One timed-text (subtitle) cue: its text and where it is shown.
 */
public class TimedTextInfo {

    private final String text;
    private final Rect bounds;

    public TimedTextInfo(String text, Rect bounds) {
        this.text = text;
        this.bounds = bounds;
    }

    public String getText() {
        return text;
    }

    public Rect getBounds() {
        return bounds;
    }
}
