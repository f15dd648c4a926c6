package upgrade.install;

import com.selsarix.libs.upgrader.core.installer.IUpgraderInstaller;

/**
 * One shared instance per installer. The getters always return the same object, so every caller
 * shares the unsilent installer's lock.
 */
public class UpgraderInstallers {
    public static final IUpgraderInstaller silentInstaller = new SilentUpgraderInstaller();
    public static final IUpgraderInstaller unSilentInstaller = new UnSilentUpgraderInstaller();

    public static final IUpgraderInstaller getSilentInstaller(){
        return silentInstaller;
    }

    public static final IUpgraderInstaller getUnSilentInstaller(){
        return unSilentInstaller;
    }

}
