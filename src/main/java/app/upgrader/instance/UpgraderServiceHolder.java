/*
 * Creates the service manager with UpgraderManager.createInstance on the first call and returns
 * the cached one afterwards; later calls ignore their context argument.
 */
package app.upgrader.instance;

import android.content.Context;

import com.selsarix.libs.upgrader.core.IUpgraderServiceManager;
import com.selsarix.libs.upgrader.core.UpgraderManager;

public class UpgraderServiceHolder {
    public static IUpgraderServiceManager serviceManager;

    public static final synchronized IUpgraderServiceManager getServiceManager(Context context) {
        if (serviceManager == null) {
            serviceManager = UpgraderManager.createInstance(context);
        }
        return serviceManager;
    }
}
