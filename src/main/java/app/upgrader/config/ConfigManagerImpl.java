/*
 * Holds the upgrader's settings in one shared instance: activity names and an icon activity per
 * package, a set of HTTP headers, and three boolean flags. The map writers lock on the map they
 * change, but the getters hand back the stored map or list itself, so callers that change the
 * result change the settings. The flags are plain fields with no locking.
 */
package app.upgrader.config;

import com.selsarix.libs.upgrader.core.config.IConfigManager;
import com.selsarix.libs.upgrader.runtime.service.IUSUpgradeCallbackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigManagerImpl implements IConfigManager {
    /**
     * Created once when the class loads; getInstance always returns this object.
     */
    public final static ConfigManagerImpl instance = new ConfigManagerImpl();

    static {
        new HashMap<>();
    }

    public static final ConfigManagerImpl getInstance() {
        return instance;
    }

    /**
     * Maps a package name to its activity names, stored lower-cased and without duplicates.
     */
    public Map<String, List<String>> appActivities = new HashMap<>();
    public Map<String, String> httpHeaders = new HashMap<>();
    public boolean debug = false;
    public boolean isUseDefaultServer = false;

    public boolean isDirectInstallBySilentUpgrade = false;

    @Override
    public void addAppActivity(String packageName, String activity) {
        synchronized (appActivities) {
            List<String> activities = appActivities.get(packageName);
            if (activities == null) {
                activities = new ArrayList<>();
                appActivities.put(packageName, activities);
            }
            synchronized (activities) {
                // activities are stored in lower case
                if (activity != null && !activities.contains(activity.toLowerCase())) {
                    activities.add(activity.toLowerCase());
                }
            }
        }
    }

    public Map<String, String> appIconActivities = new HashMap<>();

    @Override
    public void addAppIconActivity(String packageName, String activity) {
        synchronized (appIconActivities) {
            // A later call for the same package replaces the earlier activity.
            appIconActivities.put(packageName, activity);
        }
    }

    @Override
    public void setServiceCallbackListener(IUSUpgradeCallbackListener listener) {

    }

    @Override
    public void addHttpHeaders(Map<String, String> headers) {
        synchronized (httpHeaders) {
            // Each call replaces the whole header set rather than merging into it. Null values are
            // stored as empty strings, so {"A": null} becomes {"A": ""}. A null map throws after
            // the old headers are already cleared.
            httpHeaders.clear();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getValue() != null) {
                    this.httpHeaders.put(entry.getKey(), entry.getValue());
                } else {
                    this.httpHeaders.put(entry.getKey(), "");
                }
            }
        }
    }

    @Override
    public List<String> getAppActivities(String packageName) {
        synchronized (appActivities) {
            // Returns null for a package that was never added.
            return appActivities.get(packageName);
        }
    }

    @Override
    public String getAppIconActivity(String packageName) {
        synchronized (appIconActivities) {
            return appIconActivities.get(packageName);
        }
    }

    @Override
    public boolean getDebug() {
        return debug;
    }

    @Override
    public Map<String, String> getHttpHeaders() {
        // Returns the live map without taking its lock.
        return httpHeaders;
    }

    @Override
    public boolean getIsUseDefaultServer() {
        return isUseDefaultServer;
    }

    public boolean getIsDirectInstallBySilentUpgrade() {
        return isDirectInstallBySilentUpgrade;
    }

    @Override
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    @Override
    public void setIsUseDefaultServer(boolean value) {
        this.isUseDefaultServer = value;
    }

    @Override
    public void setIsDirectInstallBySilentUpgrade(boolean value) {
        this.isDirectInstallBySilentUpgrade = value;
    }

}
