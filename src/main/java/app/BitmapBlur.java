package app;

import android.graphics.Bitmap;

import c.g.d.blur.BlurKit;

/**
 * Blurs a bitmap through BlurKit (RenderScript) when it is set up, else with a box blur in Java.
 */
public class BitmapBlur {
    /**
     * @param inPlace write the result into the given bitmap (it must be mutable) rather than a copy
     */
    public static Bitmap blur(Bitmap bitmap, int radius, boolean inPlace) {
        if (bitmap == null || radius < 1) {
            return bitmap;
        }
        Bitmap out = inPlace && bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        try {
            return BlurKit.getInstance().blur(out, Math.min(radius, 25));
        } catch (RuntimeException noRenderScript) {
            int w = out.getWidth(), h = out.getHeight();
            int[] pixels = new int[w * h];
            out.getPixels(pixels, 0, w, 0, 0, w, h);
            int[] tmp = new int[w * h];
            for (int pass = 0; pass < 2; pass++) {
                boxBlur(pixels, tmp, w, h, radius, true);
                boxBlur(tmp, pixels, w, h, radius, false);
            }
            out.setPixels(pixels, 0, w, 0, 0, w, h);
            return out;
        }
    }

    /** One box pass along rows (horizontal) or columns, averaging each ARGB channel. */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w, len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = src[horizontal ? line * w + k : k * w + line];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                dst[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
