package app;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Applies the app's text font; the app ships no font file, so this is the system default face.
 */
public class FontManager {
    public static void applyDefaultFont(TextView view) {
        view.setTypeface(Typeface.DEFAULT);
    }
}
