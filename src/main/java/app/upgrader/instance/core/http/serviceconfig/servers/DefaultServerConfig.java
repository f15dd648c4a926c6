package app.upgrader.instance.core.http.serviceconfig.servers;

import app.storage.SharedPrefsUtil;

import com.selsarix.libs.upgrader.core.http.serviceconfig.IServer;

/**
 * The upgrade server of ordinary devices: the app API address of the server settings (the
 * setting ServerAddressManager.getApiAppUrl reads, which M_Upgrade also hands to CCUpgrader)
 * with the upgrade path. The settings hold one address, which serves the debug flag too.
 */
public class DefaultServerConfig implements IServer {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private static final DefaultServerConfig INSTANCE = new DefaultServerConfig();

        public DefaultServerConfig getInstance() {
            return INSTANCE;
        }
    }

    @Override
    public String loadServer(boolean debug) {
        String server = SharedPrefsUtil.getString("movie_source", "api.app.skysrt.com", null);
        if (server == null || server.contains("/update/uums/")) {
            return server;
        }
        return server + "/update/uums/";
    }
}
