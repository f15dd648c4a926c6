/*
 * Opens system settings screens and reports network and upgrade state through the BaseSetting
 * interface. Each start method builds an Intent with FLAG_ACTIVITY_NEW_TASK and launches it
 * through the stored Context. When CcosVersionUtils.isCcosLegacy() is true, device detail and
 * system update target explicit components, and recovery is sent as a SystemCmdApi command instead
 * of an Intent. Every start method returns 0 once its launch call returns, whichever branch ran.
 */
package veldatia.sal.impl.ccos.setting;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import core.helper.net.api.NetworkHelper;

import com.elraro.system.api.TCSettingApi;

import app.elraro.compat.CcosVersionUtils;

import app.elraro.compat.SystemCmdApi;

import veldatia.sal.setting.BaseSetting;
import veldatia.sal.setting.ISettingConfig;

public class SettingImpl extends BaseSetting {

    /**
     * Used for every launch; it may be an application context because each Intent carries
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public Context context;

    public SettingImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean connectNetwork() {
        // Returns NetworkHelper's isConnected result for the stored context.
        return NetworkHelper.getInstance(context).isConnected();
    }

    /**
     * Created on the first isSystemUpgradeExist call and reused by later calls.
     */
    public TCSettingApi settingApi;

    @Override
    public boolean isSystemUpgradeExist() {
        if (settingApi == null) settingApi = new TCSettingApi(context);
        return settingApi.hasSystemUpgrade();
    }

    @Override
    public int startDeviceDetail() {
        if (CcosVersionUtils.isCcosLegacy()) {
            ComponentName deviceDetail = new ComponentName("com.elraro.systeminfo", "com.elraro.systeminfo.SkySystemInfoActivity");
            Intent deviceDetailIntent = new Intent();
            deviceDetailIntent.setComponent(deviceDetail);
            // Without NEW_TASK, starting an activity from a context that is not an Activity throws
            // on Android.
            deviceDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(deviceDetailIntent);
        } else {
            // The non-legacy branch uses the standard device-info settings action rather than a
            // named component.
            Intent detail = new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS);
            detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(detail);
        }
        return 0;
    }

    @Override
    public int startGeneralSettings() {
        Intent generalSystemSettings = new Intent("android.settings.GENERAL_SYSTEM_SETTINGS");
        generalSystemSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(generalSystemSettings);
        return 0;
    }

    @Override
    public int startNetSettings() {
        Intent networkOperatorSettings = new Intent("android.settings.NETWORK_OPERATOR_SETTINGS");
        networkOperatorSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(networkOperatorSettings);
        return 0;
    }

    @Override
    public int startRecovery() {
        if (CcosVersionUtils.isCcosLegacy()) {
            // The legacy path starts no activity itself; the command string is passed as is to
            // SystemCmdApi.
            SystemCmdApi.getInstance().execUiLogicCmd("TC_UILOGIC_CMD_SET_RECOVERY");
        } else {
            Intent recovery = new Intent("android.settings.GENERAL_SYSTEM_SETTINGS.RECOVERY");
            recovery.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(recovery);
        }
        return 0;
    }

    @Override
    public int startSettings() {
        Intent intentSettings = new Intent("android.settings.SETTINGS");
        intentSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentSettings);
        return 0;
    }

    @Override
    public int startSystemUpdate() {
        if (CcosVersionUtils.isCcosLegacy()) {
            ComponentName cn = new ComponentName("com.elraro.loader", "com.elraro.loader.loaderservice.TvosLoaderServiceActivity");
            Intent systemUpdate = new Intent();
            systemUpdate.setComponent(cn);
            systemUpdate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(systemUpdate);
        } else {
            Intent systemUpgrade = new Intent("android.settings.SYSTEM_UPGRADE");
            systemUpgrade.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(systemUpgrade);
        }

        return 0;
    }

    @Override
    public ISettingConfig getSettingConfig() {
        return null;
    }
}
