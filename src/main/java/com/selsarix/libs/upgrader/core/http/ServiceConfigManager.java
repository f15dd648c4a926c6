/*
 * Chooses the upgrade server URL through one static ServerLoader. A non-empty extra_server
 * override wins; otherwise UpgraderManager's flags pick a server config, and its debug setting
 * shapes the URL. Because extra_server is static shared state, setting it changes the result of
 * every later load.
 */
package com.selsarix.libs.upgrader.core.http;

import android.text.TextUtils;
import android.util.Log;

import app.upgrader.instance.core.http.serviceconfig.servers.DefaultServerConfig;
import app.upgrader.instance.core.http.serviceconfig.servers.JscnServerConfig;
import app.upgrader.instance.core.http.serviceconfig.servers.OcnServerConfig;

import com.selsarix.app.core.utils.ServiceConfigUtils;
import com.selsarix.libs.upgrader.core.UpgraderManager;
import com.selsarix.libs.upgrader.core.http.serviceconfig.IServer;

public class ServiceConfigManager {
    public static String extra_server = "";

    public static String getExtraServer() {
        return extra_server;
    }

    public static void setExtraServer(String extra_server) {
        ServiceConfigManager.extra_server = extra_server;
    }

    public static final ServerLoader SERVER_LOADER = new ServerLoader() {
        @Override
        public String loadUpgradeServer() {
            if (!TextUtils.isEmpty(getExtraServer())) {
                Log.i("APPUM", "loadUpgradeServer " + " extra_server:" + getExtraServer());
                return getExtraServer();
            }

            // Both flags come from the UpgraderManager instance built from its stored context, and
            // they are read again on every call.
            boolean debug = UpgraderManager.createInstance(UpgraderManager.getContext()).getDebug();
            boolean isUseDefaultServer = UpgraderManager.createInstance(UpgraderManager.getContext()).getIsUseDefaultServer();

            IServer server = null;

            if (isUseDefaultServer) {
                server = DefaultServerConfig.Companion.getInstance();
            } else {
                // DefaultServerConfig is set as the map's default value next to the JSCN and OCN
                // entries, and the lookup by context yields one of these as an IServer.
                ServiceConfigUtils.DeviceTypeMap map = ServiceConfigUtils.DeviceTypeMap.create();
                map.setDefaultValue(DefaultServerConfig.Companion.getInstance());
                map.put(ServiceConfigUtils.DEVICE_TYPE.JSCN, new JscnServerConfig());
                map.put(ServiceConfigUtils.DEVICE_TYPE.OCN, new OcnServerConfig());
                server = (IServer) map.get(UpgraderManager.getContext());
            }

            // The chosen config turns the debug flag into the returned URL.
            String url = server.loadServer(debug);

            Log.i("APPUM", "isUseDefaultServer: " + isUseDefaultServer + ", getDebug: " + debug + ", url: " + url);

            return url;
        }
    };

    public interface ServerLoader {
        String loadUpgradeServer();
    }

}
