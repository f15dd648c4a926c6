package upgrade.install;

import android.content.pm.PackageManager;
import android.util.Log;

import com.selsarix.libs.upgrader.core.UpgradeInfo;
import com.selsarix.libs.upgrader.core.UpgraderManager;
import com.selsarix.libs.upgrader.core.installer.IUpgraderInstaller;
import com.selsarix.libs.upgrader.core.installer.UpgradeInstallerManager;
import com.selsarix.libs.upgrader.core.installer.XIntent;

/**
 * Installs the APK through the installer manager's installApk call, with no confirmation screen.
 */
public class SilentUpgraderInstaller implements IUpgraderInstaller {

    @Override
    public void install(UpgradeInfo upgradeInfo, String path, XIntent intent, UpgraderInstallerListener listener){
        try {
            Log.i("install","SilentUpgraderInstaller self install");
            UpgradeInstallerManager.getInstance(UpgraderManager.getContext()).installApk(upgradeInfo, path, intent, listener);
        }catch (Exception e){
            Log.i("install",e.toString());
            if (listener != null) {
                listener.onInstallFailed(upgradeInfo, path, -1);
            }
        }
    }

    /**
     * True when running as uid 1000 (the Android system uid) or when the autoinstaller package is
     * installed with a versionCode of at least 1.
     */
    public static final boolean isSilentInstallAllowed() {
        int uid = android.os.Process.myUid();
        boolean hasAutoInstallerRole = (uid == 1000);
        long autoinstallerVersionCode = 0;
        try{
            autoinstallerVersionCode = UpgraderManager.getContext().getPackageManager().getPackageInfo("com.elraro.autoinstaller", 0).versionCode;
        }catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        // Same as hasAutoInstallerRole || autoinstallerVersionCode >= 1.
        return !(!hasAutoInstallerRole && autoinstallerVersionCode < 1);
    }
}
