package veldatia.sal.impl.aosp.screensaver;

import android.content.Context;
import android.provider.Settings;

import veldatia.sal.screensaver.BaseScreensaver;

/**
 * Plain Android: no TV screen saver; the dream time is the system screen-off timeout.
 */
public class ScreensaverImpl extends BaseScreensaver {

    public Context context;

    public ScreensaverImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean getIsSupportScreensaver() {
        return false;
    }

    @Override
    public boolean getIsSupportSsShowUI() {
        return false;
    }

    @Override
    public boolean getIsJdMachine() {
        return false;
    }

    @Override
    public long getDreamTime() {
        return Settings.System.getLong(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1);
    }
}
