/*
 * Keeps one shared store of silent upgrade sessions keyed by UpgradeInfo and pushes a single
 * listener to all of them. A new session receives the current listener, a removed session has it
 * cleared before being dropped, and setting a new listener updates every stored session.
 */
package app.upgrade.silent;

import com.selsarix.libs.upgrader.core.UpgradeInfo;
import com.selsarix.libs.upgrader.core.model.silent.ISilentUpgraderModelHandler;
import com.selsarix.libs.upgrader.core.model.silent.SilentUpgraderModelListener;

import upgrade.model.SessionCache;

public class SilentUpgraderModelProxy extends SessionCache<ISilentUpgraderModelHandler> implements ISilentUpgraderModelHandler {

    public static final SilentUpgraderModelProxy proxy = new SilentUpgraderModelProxy();

    public SilentUpgraderModelListener listener = null;

    public void putSession(UpgradeInfo uinfo, ISilentUpgraderModelHandler session) {
        super.putSession(uinfo, session);
        session.setSilentUpgraderModelListener(listener);
    }

    @Override
    public void removeSession(UpgradeInfo uinfo) {
        if (uinfo == null) return;
        ISilentUpgraderModelHandler s = getSession(uinfo);
        if (s != null) s.setSilentUpgraderModelListener(null);
        super.removeSession(uinfo);
    }

    @Override
    public void setSilentUpgraderModelListener(SilentUpgraderModelListener listener) {
        this.listener = listener;
        // Iterates under the sessions lock so sessions added or removed meanwhile cannot disturb
        // the loop.
        synchronized (sessions) {
            for (ISilentUpgraderModelHandler s : sessions.values()) s.setSilentUpgraderModelListener(listener);
        }
    }

}
