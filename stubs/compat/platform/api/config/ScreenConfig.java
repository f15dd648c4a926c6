// Stand-in for the TV-system screen config (compat.platform.api.config.ScreenConfig).
package compat.platform.api.config;

import android.content.Context;
import android.provider.Settings;

import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;

/**
 * Screen features from the vendor general config; the screen saver level from system settings.
 */
public class ScreenConfig {
    private final Context context;

    private ScreenConfig(Context context) {
        this.context = context;
    }

    public static ScreenConfig get(Context context) {
        return new ScreenConfig(context);
    }

    public boolean isScreenshotSupported() {
        return SkyGeneralProperties.getBoolProperty("SUPPORT_SCREENSHOT");
    }

    /** 0..4 = 1, 2, 5, 10, 30 minutes; 5 = never (the default). */
    public int getScreensaverLevel() {
        return Settings.System.getInt(context.getContentResolver(), "screensaver_level", 5);
    }
}
