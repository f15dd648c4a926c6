// Stand-in for the TV-system settings client (com.elraro.system.api.TCSettingApi).
package com.elraro.system.api;

import android.content.Context;
import android.content.Intent;

/**
 * Asks whether a system upgrade screen exists on this device.
 */
public class TCSettingApi {
    private final Context context;

    public TCSettingApi(Context context) {
        this.context = context;
    }

    public boolean hasSystemUpgrade() {
        Intent intent = new Intent("android.settings.SYSTEM_UPGRADE");
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
