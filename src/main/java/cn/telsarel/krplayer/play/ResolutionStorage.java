/*
 * Saves and reads the last chosen resolution label in the private kr_sdk_config preferences. The
 * preferences are opened with the first context passed and cached in a static field.
 */
package cn.telsarel.krplayer.play;

import android.content.Context;
import android.content.SharedPreferences;

public class ResolutionStorage {

    public static SharedPreferences preferences;

    public static String getLastResolution(Context context) {
        if(preferences == null) {
            preferences = context.getSharedPreferences("kr_sdk_config", Context.MODE_PRIVATE);
        }

        // Null when no label has been saved.
        return preferences.getString("sp_last_resolution", null);
    }

    public static void saveLastResolution(Context context, String label) {
        if(preferences == null) {
            preferences = context.getSharedPreferences("kr_sdk_config", Context.MODE_PRIVATE);
        }

        preferences.edit()
                .putString("sp_last_resolution", label)
                .apply();
    }

}
