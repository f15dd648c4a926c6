/*
 * Reports system flags and version data by reading Android system properties, a general-properties
 * store, the screen config and the system manager API. getVersion is synchronized, and
 * getVersionCode and getVersionName each call it, taking one field from the Version it returns.
 * getSetData is a static helper that DeviceInfoImpl uses to read a named setting's current value
 * as a string.
 */
package veldatia.sal.impl.ccos.platform;

import android.content.Context;
import android.os.SystemProperties;
import android.text.TextUtils;

import compat.platform.api.config.ScreenConfig;
import compat.platform.api.setting.SetDataQuery;

import com.obbetia.api.SystemManagerApi;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;
import com.elraro.system.data.TCInfoSetData;
import com.elraro.system.data.TCSetData;

import veldatia.sal.impl.ccos.CCOS;
import veldatia.sal.platform.BaseSystemInfo;
import veldatia.sal.platform.systeminfo.Version;

public class SystemInfoImpl extends BaseSystemInfo {

    /**
     * Kept as passed, not converted to the application context. It is used to build the system
     * manager API and the screen config.
     */
    public Context context;

    public SystemInfoImpl(Context context) {
        this.context = context;
    }

    @Override
    public synchronized Version getVersion() {
        return CCOS.getVersion();
    }


    //isCustomMachine
    @Override
    public boolean isCustomMachine() {
        boolean isCustomMachine = SkyGeneralProperties.getBoolProperty(SkyGeneralProperties.GeneralPropKey.CUSTOM_MACHINE.toString());
        return isCustomMachine;
    }

    @Override
    public boolean isSkySecurity() {
        boolean isSkySecurity = SystemProperties.getBoolean("ro.build.skysecurity", false);
        return isSkySecurity;
    }

    @Override
    public long getVersionCode() {
        return this.getVersion().getVersionCode();
    }

    @Override
    public String getVersionName() {
        return this.getVersion().getVersionName();
    }

    @Override
    public boolean isPbsOpen() {
        // Only the value "1", compared ignoring case, counts as on; any other value, including an
        // unset property, gives false.
        if ("1".equalsIgnoreCase(SystemProperties.get("persist.sys.pbsswitch")))
            return true;
        else
            return false;
    }

    @Override
    public String getChannel() {
        String skyserverAddress = SystemProperties.get("ro.skyserver.address", "");
        return skyserverAddress;
    }

    // quickdemomode
    @Override
    public boolean isQuickDemoModeOn() {
        boolean val = false;
        // A new API instance is built on each call rather than shared, and its isEnabled result is
        // returned directly.
        SystemManagerApi sysApi = new SystemManagerApi(context);
        val = sysApi.isEnabled();
        return val;
    }

    // storemode
    @Override
    public boolean isStoreModeOn() {
        String sf_mode = SystemProperties.get("persist.sys.sf_mode");
        // Store mode is on only when the property is exactly "Other", compared case-sensitively.
        if (sf_mode != null && sf_mode.equals("Other")) {
            return true;
        }
        return false;
    }

    // isSupportAIStandBy
    @Override
    public boolean isSupportAIStandBy() {
        String temp = SkyGeneralProperties.getProperty("STANDBY_TV_STYLE");
        if ("standby_AI".equals(temp))
            return true;
        else
            return false;
    }

    //AIStandByOn
    @Override
    public boolean isAIStandByOn() {
        String temp = SystemProperties.get("third.get.aistandbymode");
        // Any non-empty value other than "0" counts as on; for example, "2" returns true.
        if (TextUtils.isEmpty(temp) || temp.equals("0"))
            return false;
        else
            return true;
    }

    //artmodeOn
    @Override
    public boolean isArtistModeOn() {
        boolean isArtistMode = SkyGeneralProperties.getBoolProperty("ARTIST_MODE");
        return isArtistMode;
    }

    //ScreeshotSupport
    @Override
    public boolean isSupportScreenshot() {
        ScreenConfig screenConfig = ScreenConfig.get(context);
        return screenConfig.isScreenshotSupported();
    }

    @Override
    public boolean isCloseScreen() {
        String temp = SystemProperties.get("third.get.wakelock");
        // True only when the property is exactly "1".
        if (!TextUtils.isEmpty(temp) && "1".equals(temp))
            return true;
        else
            return false;
    }


    /**
     * The query result must be a TCInfoSetData, since it is cast before its current value is read.
     * A setting the query does not find gives "".
     */
    public static String getSetData(String type) {
        String result = "";
        TCSetData data = SetDataQuery.query(type);
        if (null == data) {
            result = "";
        } else {
            result = ((TCInfoSetData) data).getCurrent();
        }
        return result;

    }

}
