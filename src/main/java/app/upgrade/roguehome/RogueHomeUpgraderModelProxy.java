/*
 * A single shared registry, keyed by UpgradeInfo, that routes dialog, download and install calls
 * to the model registered for that upgrade. It also keeps one model listener and pushes it to
 * every registered model. Calls for an upgrade with no session do nothing, and those with a result
 * return false.
 */
package app.upgrade.roguehome;

import com.selsarix.libs.upgrader.core.UpgradeInfo;
import com.selsarix.libs.upgrader.core.model.roguehome.IRogueHomeUpgraderModelHandler;
import com.selsarix.libs.upgrader.core.model.roguehome.RogueHomeUpgraderModelListener;

import upgrade.model.SessionCache;

public class RogueHomeUpgraderModelProxy extends SessionCache<IRogueHomeUpgraderModelHandler> implements IRogueHomeUpgraderModelHandler {
    /**
     * Models register here in onCreate and remove themselves in onStop.
     */
    public static final RogueHomeUpgraderModelProxy proxy = new RogueHomeUpgraderModelProxy();
    /**
     * The most recent listener; it is given to each model when its session is added.
     */
    public RogueHomeUpgraderModelListener listener = null;

    public void putSession(UpgradeInfo upgradeInfo, IRogueHomeUpgraderModelHandler handler) {
        super.putSession(upgradeInfo, handler);

        // The handler gets the listener set at registration time. Later
        // setRogueHomeUpgraderModelListener calls on the proxy reach it as well.
        handler.setRogueHomeUpgraderModelListener(listener);
    }

    @Override
    public void removeSession(UpgradeInfo upgradeInfo) {
        // The handler's listener is cleared before it leaves the map, so it stops reporting once
        // its session is removed.
        IRogueHomeUpgraderModelHandler handler = getSession(upgradeInfo);

        if (handler != null) {
            handler.setRogueHomeUpgraderModelListener(null);
        }

        super.removeSession(upgradeInfo);
    }

    @Override
    public void dialogButtonOnClick(UpgradeInfo upgradeInfo, int which) {
        IRogueHomeUpgraderModelHandler handler = getSession(upgradeInfo);
        if (handler != null) {
            handler.dialogButtonOnClick(upgradeInfo, which);
        }
    }

    @Override
    public void dialogDisMiss(UpgradeInfo upgradeInfo) {
        IRogueHomeUpgraderModelHandler handler = getSession(upgradeInfo);
        if (handler != null) {
            handler.dialogDisMiss(upgradeInfo);
        }
    }

    @Override
    public void dialogShow(UpgradeInfo upgradeInfo) {
        IRogueHomeUpgraderModelHandler handler = getSession(upgradeInfo);
        if (handler != null) {
            handler.dialogShow(upgradeInfo);
        }
    }

    @Override
    public void download(UpgradeInfo upgradeInfo) {
        IRogueHomeUpgraderModelHandler handler = getSession(upgradeInfo);
        if (handler != null) {
            handler.download(upgradeInfo);
        }
    }

    @Override
    public boolean hasDownloadedPackage(UpgradeInfo upgradeInfo) {
        // Returns false when no session is registered for this upgrade.
        IRogueHomeUpgraderModelHandler handler = getSession(upgradeInfo);
        if (handler != null) {
            return handler.hasDownloadedPackage(upgradeInfo);
        }

        return false;
    }

    @Override
    public boolean install(UpgradeInfo upgradeInfo) {
        IRogueHomeUpgraderModelHandler handler = getSession(upgradeInfo);
        if (handler != null) {
            return handler.install(upgradeInfo);
        }

        return false;
    }

    @Override
    public void setRogueHomeUpgraderModelListener(RogueHomeUpgraderModelListener listener) {
        // The listener is stored before the loop so that sessions added later also get it. The
        // loop holds the sessions lock while it walks the registered models.
        this.listener = listener;
        synchronized (sessions) {
            for (IRogueHomeUpgraderModelHandler handler : sessions.values()) {
                handler.setRogueHomeUpgraderModelListener(listener);
            }
        }
    }

    @Override
    public void setUserExitUpgrade(UpgradeInfo upgradeInfo, boolean exit) {
        IRogueHomeUpgraderModelHandler handler = getSession(upgradeInfo);
        if (handler != null) {
            handler.setUserExitUpgrade(upgradeInfo, exit);
        }
    }
}
