/*
 * Blurs bitmaps in place with RenderScript's built-in Gaussian blur. init must run once before
 * getInstance, which throws otherwise, and the single RenderScript context it creates is bound to
 * the application context and shared by every blur call.
 */
package c.g.d.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurKit {

    public static BlurKit sInstance;
    public static RenderScript renderScript;

    public static void init(Context context) {
        if (sInstance != null)
            return;
        sInstance = new BlurKit();
        renderScript = RenderScript.create(context.getApplicationContext());
    }

    public static BlurKit getInstance() {
        if (sInstance == null)
            throw new RuntimeException("BlurKit not initialized!");
        return sInstance;
    }

    /**
     * Copies the bitmap into one allocation, blurs into a second of the same type, then writes the
     * result back over the input, so the returned bitmap is the same object. The intrinsic accepts
     * radii above 0 up to 25.
     */
    public Bitmap blur(Bitmap inBitmap, int radius) {

        Allocation input = Allocation.createFromBitmap(renderScript, inBitmap);
        Allocation output = Allocation.createTyped(renderScript, input.getType());

        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        blurScript.setRadius(radius);
        blurScript.setInput(input);
        blurScript.forEach(output);
        output.copyTo(inBitmap);

        input.destroy();
        output.destroy();
        blurScript.destroy();

        return inBitmap;
    }
}
