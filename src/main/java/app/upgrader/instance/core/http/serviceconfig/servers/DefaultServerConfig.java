package app.upgrader.instance.core.http.serviceconfig.servers;

import app.setting.server.ServerAddressManager;

import com.selsarix.libs.upgrader.core.http.serviceconfig.IServer;

/**
 * The upgrade server of ordinary devices: the app API address from the server settings
 * (the same one M_Upgrade hands to CCUpgrader) with the upgrade path. The settings hold one
 * address, which serves the debug flag too.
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
        String server = ServerAddressManager.getInstance().getApiAppUrl();
        if (server == null || server.contains("/update/uums/")) {
            return server;
        }
        return server + "/update/uums/";
    }
}
