package upgrade.model;

import com.selsarix.libs.upgrader.core.UpgradeInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Entries are keyed by upgradeInfo.toSession(), so infos with equal session strings share one
 * entry. Every access locks the map, and a null upgradeInfo throws NullPointerException.
 */
public abstract class SessionCache<H> {
    public Map<String, H> sessions = new HashMap<String, H>();

    public void putSession(UpgradeInfo upgradeInfo, H h) {
        synchronized (sessions) {
            sessions.put(upgradeInfo.toSession(), h);
        }
    }

    public final H getSession(UpgradeInfo upgradeInfo) {
        synchronized (sessions) {
            return sessions.get(upgradeInfo.toSession());
        }
    }

    public void removeSession(UpgradeInfo upgradeInfo) {
        synchronized (sessions) {
            sessions.remove(upgradeInfo.toSession());
        }
    }
}
