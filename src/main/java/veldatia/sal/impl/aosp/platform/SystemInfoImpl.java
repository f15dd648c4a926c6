package veldatia.sal.impl.aosp.platform;

import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;

import veldatia.sal.platform.BaseSystemInfo;
import veldatia.sal.platform.systeminfo.Version;

/**
 * System state on plain Android: the Android release as version, the TV-system properties where
 * the build sets them, and no TV-only features.
 */
public class SystemInfoImpl extends BaseSystemInfo {

    @Override
    public String getChannel() {
        return SystemProperties.get("ro.skyserver.address", "");
    }

    /**
     * Build.VERSION.RELEASE as major.minor.revision, missing parts 0.
     */
    @Override
    public Version getVersion() {
        int[] parts = new int[3];
        String[] release = Build.VERSION.RELEASE == null ? new String[0] : Build.VERSION.RELEASE.split("\\.");
        for (int i = 0; i < parts.length && i < release.length; i++) {
            try {
                parts[i] = Integer.parseInt(release[i].trim());
            } catch (NumberFormatException e) {
                parts[i] = 0;
            }
        }
        return new Version(parts[0], parts[1], parts[2]);
    }

    @Override
    public long getVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public String getVersionName() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public boolean isSkySecurity() {
        return SystemProperties.getBoolean("ro.build.skysecurity", false);
    }

    @Override
    public boolean isPbsOpen() {
        return "1".equals(SystemProperties.get("persist.sys.pbsswitch", ""));
    }

    @Override
    public boolean isStoreModeOn() {
        return "Other".equals(SystemProperties.get("persist.sys.sf_mode", ""));
    }

    @Override
    public boolean isAIStandByOn() {
        String temp = SystemProperties.get("third.get.aistandbymode", "");
        return !TextUtils.isEmpty(temp) && !"0".equals(temp);
    }

    @Override
    public boolean isCloseScreen() {
        return "1".equals(SystemProperties.get("third.get.wakelock", ""));
    }

    @Override
    public boolean isSupportAIStandBy() {
        return false;
    }

    @Override
    public boolean isCustomMachine() {
        return false;
    }

    @Override
    public boolean isQuickDemoModeOn() {
        return false;
    }

    @Override
    public boolean isArtistModeOn() {
        return false;
    }

    @Override
    public boolean isSupportScreenshot() {
        return false;
    }
}
