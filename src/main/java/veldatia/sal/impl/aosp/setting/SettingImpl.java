package veldatia.sal.impl.aosp.setting;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import veldatia.sal.setting.BaseSetting;

/**
 * Opens the standard Android settings screens; recovery and system update stay not implemented.
 */
public class SettingImpl extends BaseSetting {

    public Context context;

    public SettingImpl(Context context) {
        this.context = context;
    }

    private int start(String action) {
        Intent intent = new Intent(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return 0;
    }

    @Override
    public int startSettings() {
        return start(Settings.ACTION_SETTINGS);
    }

    @Override
    public int startNetSettings() {
        return start(Settings.ACTION_WIRELESS_SETTINGS);
    }

    @Override
    public int startDeviceDetail() {
        return start(Settings.ACTION_DEVICE_INFO_SETTINGS);
    }

    @Override
    public boolean isSystemUpgradeExist() {
        return false;
    }

    @Override
    public boolean connectNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
