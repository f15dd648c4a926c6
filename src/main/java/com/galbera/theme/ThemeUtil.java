/*
 * Scales sizes drawn for a 1920-pixel-wide design to the real screen; init must run first, or Div
 * and Dpi multiply by 1.
 */
package com.galbera.theme;

import android.content.Context;
import android.util.DisplayMetrics;

public class ThemeUtil {
    public static float mDiv = 1;//屏幕宽度根据设计图尺寸的比例
    public static float mDpi = 1;
    public static DisplayMetrics dm;

    public static int Div(int size) {
        // Adding 0.5f before the cast rounds to nearest: on a 1280 px wide screen, Div(100) =
        // 66.67 + 0.5 → 67.
        return (int) (size * mDiv + 0.5f);
    }

    public static int Dpi(int px) {
        return (int) (px * mDpi + 0.5f);
    }

    public static void init(Context context){
        if (dm == null) {
            dm = context.getResources().getDisplayMetrics();
        }
        mDiv = dm.widthPixels / 1920.0f;
        mDpi = mDiv / dm.density;
    }
}
