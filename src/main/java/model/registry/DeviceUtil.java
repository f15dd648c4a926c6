package model.registry;

import android.content.Context;

import app.ScreenAdapter;
import app.settings.AppConfig;

/**
 * Design sizes of the container tree to screen pixels (or text sizes), times a layout scale.
 */
public class DeviceUtil {
    /** Design px times factor, in screen px. */
    public static int scale(int designPx, float factor) {
        return ScreenAdapter.scaleDesignPxBy(designPx, factor);
    }

    public static int scaleSize(int designPx, float factor) {
        return ScreenAdapter.scaleDesignPxBy(designPx, factor);
    }

    public static int scaledOffset(int designPx, float factor) {
        return ScreenAdapter.scaleDesignPxBy(designPx, factor);
    }

    public static int toPx(int designPx, float factor) {
        return ScreenAdapter.scaleDesignPxBy(designPx, factor);
    }

    public static int div(int designPx, float factor) {
        return ScreenAdapter.scaleDesignPxBy(designPx, factor);
    }

    /** A design text size times factor, as the value TextView.setTextSize takes. */
    public static int scaleTextSize(int designPx, float factor) {
        return ScreenAdapter.dpToPxScaled(designPx, factor);
    }

    public static int scaledSize(int designPx, float factor) {
        return ScreenAdapter.dpToPxScaled(designPx, factor);
    }

    public static int dpi(int designPx, float factor) {
        return ScreenAdapter.dpToPxScaled(designPx, factor);
    }

    /** The extra scale of the video-list views (AppConfig.scaleRatio, on when not 1). */
    public static void setScaleFactor(float factor) {
        AppConfig.scaleRatio = factor;
        AppConfig.enabled = factor != 1f;
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
