package cn.braletor.sdk.advert.helper;

import cn.braletor.sdk.advert.config.AdSdk;

/** Scales a size designed for a 1080-pixel-high screen to this screen. */
public class DensityUtil {
    public static int dpToPx(int designPx) {
        int height = AdSdk.screenHeight > 0 ? AdSdk.screenHeight : 1080;
        return Math.round(designPx * height / 1080f);
    }
}
