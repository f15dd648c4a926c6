/*
 * Keeps one shared registry of active upgrade sessions keyed by UpgradeInfo, and routes dialog and
 * install events to the session whose info matches. Events for infos without a session are
 * dropped. It also holds the current model listener, hands it to each session as that session is
 * put, and takes it away again on removal.
 */
package upgrader.model.common;

import com.selsarix.libs.upgrader.core.UpgradeInfo;
import com.selsarix.libs.upgrader.core.model.common.CommonUpgraderModelListener;
import com.selsarix.libs.upgrader.core.model.common.ICommonUpgraderModelHandler;

import upgrade.model.SessionCache;

public class CommonUpgraderModelProxy extends SessionCache<ICommonUpgraderModelHandler> implements ICommonUpgraderModelHandler {
    /**
     * The single shared instance that CommonUpgraderModel registers with in onCreate and removes
     * itself from in onStop.
     */
    public static final CommonUpgraderModelProxy proxy = new CommonUpgraderModelProxy();

    /**
     * Handed to each session as it is put. A later change reaches the sessions already put too.
     */
    public CommonUpgraderModelListener listener = null;

    public void putSession(UpgradeInfo info,ICommonUpgraderModelHandler handler) {
        super.putSession(info,handler);
        handler.setCommonUpgraderModelListener(listener);
    }

    @Override
    public void removeSession(UpgradeInfo info) {
        // The session's listener is cleared before removal so the ending model no longer reports
        // to it.
        ICommonUpgraderModelHandler handler = getSession(info);
        if( handler != null ) {
            handler.setCommonUpgraderModelListener(null);
        }
        super.removeSession(info);
    }

    @Override
    public void dialogButtonOnClick(UpgradeInfo info, int which) {
        ICommonUpgraderModelHandler handler = getSession(info);
        if (handler != null) {
            handler.dialogButtonOnClick(info, which);
        }
    }

    @Override
    public void dialogDisMiss(UpgradeInfo info) {
        ICommonUpgraderModelHandler handler = getSession(info);
        if( handler != null ) {
            handler.dialogDisMiss(info);
        }
    }

    @Override
    public void dialogShow(UpgradeInfo info) {
        ICommonUpgraderModelHandler handler = getSession(info);
        if(handler != null){
            handler.dialogShow(info);
        }
    }

    @Override
    public void forceInstall(UpgradeInfo info) {
        ICommonUpgraderModelHandler handler = getSession(info);
        if(handler != null){
            handler.forceInstall(info);
        }
    }

    @Override
    public void setCommonUpgraderModelListener(CommonUpgraderModelListener listener) {
        this.listener = listener;
        // Sessions are updated while holding the monitor of the sessions map, so no put or remove
        // that locks the same map runs during the loop.
        synchronized (sessions) {
            for (ICommonUpgraderModelHandler handler : sessions.values()) {
                handler.setCommonUpgraderModelListener(listener);
            }
        }
    }
}
