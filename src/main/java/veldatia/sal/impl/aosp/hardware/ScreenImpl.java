package veldatia.sal.impl.aosp.hardware;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import veldatia.sal.hardware.BaseScreen;

/**
 * Panel facts readable on plain Android: resolution and touch screen; no OLED, AOD or rotation.
 */
public class ScreenImpl extends BaseScreen {

    public Context context;

    public ScreenImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean is4K() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(dm);
        return Math.max(dm.widthPixels, dm.heightPixels) >= 3840;
    }

    @Override
    public boolean isTouchTv() {
        return context.getResources().getConfiguration().touchscreen == Configuration.TOUCHSCREEN_FINGER;
    }

    @Override
    public boolean isAodTv() {
        return false;
    }

    @Override
    public boolean isOLED() {
        return false;
    }

    @Override
    public boolean isRotateScreen() {
        return false;
    }

    @Override
    public int getOledScreenFixState() {
        return 0;
    }

    @Override
    public String getPanelSize() {
        return "";
    }
}
