/*
 * Lazily creates one UpgraderHelperImpl on the first getInstance call and returns that cached
 * object on every later call.
 */
package app.upgrader.helper;

import com.selsarix.libs.upgrader.core.helper.IUpgraderHelper;

public class DownloadRecordStore {
    public static IUpgraderHelper helper;

    public static final synchronized IUpgraderHelper getInstance() {
        if (helper == null) {
            helper = new UpgraderHelperImpl();
        }
        return helper;
    }
}
