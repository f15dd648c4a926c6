/*
 * Reports whether the feature is enabled from a home shared-preference flag keyed by the tag,
 * which defaults to false, and init asks AppLauncher to open it.
 */
package app.miteza;

import android.content.Context;

import home.helper.AppLauncher;
import app.storage.SharedPrefsUtil;

public class MiteZaManager {
    public static final String TAG = "MiteZa";
    public static final String SHARED_TAG = TAG;

    public boolean isEnabled() {
        return SharedPrefsUtil.getHomeBoolean(SHARED_TAG, false);
    }

    public void init(Context context) {
        AppLauncher.getInstance(context).openMiteZa();
    }
}
