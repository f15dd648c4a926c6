/*
 * Reads the CCOS major and minor version, logging each read, and derives two checks from them. One
 * tells whether the version is legacy (major 1 through 4). The other tells whether screensavers
 * are supported, where a config flag takes precedence over the version test.
 */
package app.elraro.compat;

import android.util.Log;

import com.obbetia.framework.config.GeneralConfig;

import veldatia.sal.impl.ccos.CCOS;

public class CcosVersionUtils {
    public static int getCcosMajor() {
        int major = CCOS.getVersion().getMajor();
        Log.d("ApiUtils", "ccosVerMajor major=" + major);
        return major;
    }

    public static int getCcosMinor() {
        int minor = CCOS.getVersion().getMinor();
        Log.d("ApiUtils", "ccosVerMinor minor=" + minor);
        return minor;
    }

    public static boolean isCcosLegacy() {
        int ccosVerMajor = getCcosMajor();
        // Major 0 does not count as legacy, so 3 is legacy while 0 and 5 are not.
        return ccosVerMajor > 0 && ccosVerMajor <= 4;
    }

    public static boolean isSupportScreenSaver() {
        boolean support = GeneralConfig.a("SUPPORT_SCREENSAVER", false);
        Log.d("ApiUtils", "isSupportScreenSaver support=" + support);
        // The config flag wins. Otherwise the version must be at least 5.5: 5.5 and 6.0 qualify,
        // but 5.4 does not.
        return support || getCcosMajor() > 5 || getCcosMajor() == 5 && getCcosMinor() >= 5;
    }
}
