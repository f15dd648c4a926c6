package upgrade.install;

import android.util.Log;

import com.selsarix.libs.upgrader.core.UpgradeInfo;
import com.selsarix.libs.upgrader.core.UpgraderManager;
import com.selsarix.libs.upgrader.core.installer.IUpgraderInstaller;
import com.selsarix.libs.upgrader.core.installer.UpgradeInstallerManager;
import com.selsarix.libs.upgrader.core.installer.XIntent;

/**
 * Installs by starting an install activity rather than installing silently.
 */
public class UnSilentUpgraderInstaller implements IUpgraderInstaller {
    @Override
    public void install(final UpgradeInfo upgradeInfo, String path, XIntent intent, UpgraderInstallerListener listener){
        // Locks on this instance, so concurrent calls on the shared instance start activities one
        // at a time. Exceptions are only logged.
        synchronized (this){
            try {
                Log.i("install","UnSilentUpgradeInstaller: "+path);
                UpgradeInstallerManager.getInstance(UpgraderManager.getContext()).startInstallActivity(upgradeInfo, path, intent, listener);
            }catch (Exception e){
                Log.i("install",e.toString());
            }
        }
    }
}
