/*
 * Hands out one shared image loader, created on first request as a Fresco-backed implementation,
 * and decides at class load whether rounded shapes may be drawn. Support is probed once from
 * system properties and the SDK level, then combined with the device's memory class into one flag
 * for round corners and one for circles.
 */
package app.imageloader;

import android.os.Build;
import android.os.SystemProperties;
import android.util.Log;

import app.cheese.base.device.DeviceInfo;
import app.imageloader.pipeline.FrescoImageLoader;

import com.obbetia.util.imageloader.IImageLoader;

public class ImageLoaderManager {

    public static IImageLoader imageLoader;
    /**
     * Declared before the two flags below because static initializers run in textual order; placed
     * after them, isRoundCornerAllowed would read false.
     */
    public final static boolean roundCornerSupported = detectRoundCornerSupport();
    public final static boolean roundCornerEnabled = isRoundCornerAllowed(true);
    private final static boolean circleCornerEnabled = isRoundCornerAllowed(false);

    /**
     * Synchronized so concurrent first calls create a single loader; the field is public, so
     * another implementation can be installed before the first call.
     */
    public static synchronized IImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new FrescoImageLoader();
        }
        return imageLoader;
    }

    public static boolean detectRoundCornerSupport() {
        final String platform = SystemProperties.get("ro.build.skymodel");
        Log.d("ImageLoader", "init support round corner at platform : " + platform);
        // A platform value whose upper-case form contains H takes the restricted path; null or any
        // other value falls through to true.
        if (platform != null && platform.toUpperCase().contains("H")) {
            //HISI platform: supported on 9.0 (28) and up,
            //or when ro.hwui.texture_cache_size is 100

            if ("100".equals(SystemProperties.get("ro.hwui.texture_cache_size")) ) {
                Log.d("ImageLoader", "hisi platform but new text_cache_size 100, support round corner.");
                return true;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Log.d("ImageLoader", "hisi platform but android >= " + 28 + ", upper of 9.0, support round corner.");
                    return true;
                } else {
                    Log.d("ImageLoader", "hisi platform with old version, not support round corner.");
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isRoundCornerEnabled() {
        return roundCornerEnabled;
    }

    /**
     * With nofilter true the device must also be high-memory; with false only platform support
     * counts, so circles can be enabled while round corners are not.
     */
    public static boolean isRoundCornerAllowed(boolean nofilter) {
        return roundCornerSupported && (DeviceInfo.isHighMemory() || !nofilter);
    }
}
