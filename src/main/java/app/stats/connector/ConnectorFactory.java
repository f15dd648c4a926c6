/*
 * Chooses, once when the class loads, which SelsarixSystemConnecter supplies device details to the
 * statistics collector, based on two build system properties.
 */
package app.stats.connector;

import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import com.selsarix.obdelix.api.ccc.SelsarixSystemConnecter;

public class ConnectorFactory {

    /**
     * Shared by every user of ConnectorFactory.connector. createConnector itself returns a new
     * object on each call.
     */
    public static SelsarixSystemConnecter connector = createConnector();

    public static SelsarixSystemConnecter createConnector() {
        String skyModel = SystemProperties.get("ro.build.skymodel");
        String skyType = SystemProperties.get("ro.build.skytype");
        // Both properties must be non-empty to use the Selsarix connector. isEmpty treats null and
        // "" alike.
        if (TextUtils.isEmpty(skyModel) || TextUtils.isEmpty(skyType)) {
            Log.d("U14", "obdelix connector use ThirdDeviceObdelixConnector");
            return new ThirdDeviceConnector();

        } else {
            Log.d("U14", "obdelix connector use SelsarixDeviceObdelixConnector");
            return new SelsarixDeviceConnector();
        }
    }
}
