/*
 * Exposes screensaver settings read from general properties, Android system properties and the
 * screen config, and writes the dream timeout to a system property. getDreamTime turns the screen
 * config's screensaver level into a timeout in milliseconds, returning -1 when the version check
 * reports screensaver as unsupported.
 */
package veldatia.sal.impl.ccos.screensaver;

import android.content.Context;
import android.os.SystemProperties;
import android.text.TextUtils;

import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;

import app.elraro.compat.CcosVersionUtils;

import compat.platform.api.config.ScreenConfig;

import veldatia.sal.screensaver.BaseScreensaver;

public class ScreensaverImpl extends BaseScreensaver {

    public Context context;

    public ScreensaverImpl(Context context) {
        // Keeps the application context, which getDreamTime passes to ScreenConfig.get.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean getIsSupportScreensaver() {

        boolean isSupport = SkyGeneralProperties.getBoolProperty(SkyGeneralProperties.GeneralPropKey.SUPPORT_SCREENSAVER.toString());

        return isSupport;
    }

    @Override
    public String getStandByTime() {

        String time = SkyGeneralProperties.getProperty("SCREENSAVER_STANDBY_TIME");

        return time;
    }

    @Override
    public String getArtistStandbyTime() {

        String time = SystemProperties.get("persist.sys.arttime");

        return time;
    }

    @Override
    public String getScreensaverAction() {

        String action = SkyGeneralProperties.getProperty("SCREENSAVER_ACTION");

        return action;
    }

    @Override
    public boolean getIsSupportSsShowUI() {

        boolean isSupport = SkyGeneralProperties.getBoolProperty("SCREENSAVER_NO_REMIND_UI");

        return isSupport;
    }

    @Override
    public boolean getIsJdMachine() {

        String preference = SystemProperties.get("ro.build.online.retailers");

        // An unset or empty property gives false; otherwise the value must equal "JD", ignoring
        // case.
        if (TextUtils.isEmpty(preference))
            return false;

        return (preference.equalsIgnoreCase("JD"));
    }

    @Override
    public void setDreamTime(long dreamTime) {
         // The value is written as its decimal string; for example, 300000 becomes "300000".
         // getDreamTime does not read this property back.
         SystemProperties.set("third.get.dreamTimeout",String.valueOf(dreamTime));
    }

    @Override
    public long getDreamTime() {
        if (!CcosVersionUtils.isSupportScreenSaver()) {
            return -1;
        }
        ScreenConfig screenConfig = ScreenConfig.get(context);
        int val = screenConfig.getScreensaverLevel();
        long ret = 0;
        // Maps level to milliseconds: 0 to 60000 (1 min), 1 to 120000, 2 to 300000, 3 to 600000
        // and 4 to 1800000 (30 min). Level 5 gives -1, and any other level leaves ret at 0.
        switch (val) {
        case 0:
            ret = 60 * 1000;
            break;
        case 1:
            ret = 60 * 1000 * 2;
            break;
        case 2:
            ret = 60 * 1000 * 5;
            break;
        case 3:
            ret = 60 * 1000 * 10;
            break;
        case 4:
            ret = 60 * 1000 * 30;
            break;
        case 5:
            ret = -1;
            break;
        }
        return ret;
    }
}
