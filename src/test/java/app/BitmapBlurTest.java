package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Without RenderScript the blur still spreads an edge, in place when asked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BitmapBlurTest {

    @Test
    public void blursAnEdgeWithoutRenderScript() {
        Bitmap bitmap = Bitmap.createBitmap(20, 1, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 20; x++) {
            bitmap.setPixel(x, 0, x < 10 ? Color.BLACK : Color.WHITE);
        }
        Bitmap out = BitmapBlur.blur(bitmap, 3, true);
        assertEquals(bitmap, out);
        int edge = out.getPixel(9, 0);
        assertNotEquals(Color.BLACK, edge);
        assertNotEquals(Color.WHITE, edge);
        assertEquals(Color.BLACK, out.getPixel(0, 0));
    }
}
