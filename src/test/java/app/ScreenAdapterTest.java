package app;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Views are laid out on a 1920-wide design: sizes and text sizes come out scaled to the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenAdapterTest {

    @Test
    @Config(qualifiers = "w640dp-h360dp-xhdpi")
    public void designPixelsAndTextSizesScaleToTheScreenWidth() {
        Application app = RuntimeEnvironment.getApplication();
        ScreenAdapter.init(app);
        // 1280 px wide at density 2: two thirds of the design.
        assertEquals(1280, ScreenAdapter.getScreenWidth());
        assertEquals(200, ScreenAdapter.scaleDesignPx(300));

        // The text size the callers hand to setTextSize draws the scaled design size in pixels.
        TextView text = new TextView(app);
        text.setTextSize(ScreenAdapter.dpToPx(60));
        assertEquals(ScreenAdapter.scaleDesignPx(60), text.getTextSize(), 1f);
    }
}
