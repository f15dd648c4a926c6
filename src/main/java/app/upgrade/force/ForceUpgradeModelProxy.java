/*
 * Keeps a process-wide map of force-upgrade sessions keyed by UpgradeInfo and routes dialog and
 * install events to the session registered for that upgrade. An event for an upgrade with no
 * registered session is dropped. The proxy also holds a single force listener, hands it to each
 * session when the session is put and clears it on removal.
 */
package app.upgrade.force;

import com.selsarix.libs.upgrader.core.UpgradeInfo;
import com.selsarix.libs.upgrader.core.model.force.ForceUpgraderModelListener;
import com.selsarix.libs.upgrader.core.model.force.IForceUpgraderModelHandler;
import upgrade.model.SessionCache;

public class ForceUpgradeModelProxy extends SessionCache<IForceUpgraderModelHandler>
                                            implements IForceUpgraderModelHandler{
    /**
     * A single shared instance through which the models register and through which dialog and
     * install events arrive.
     */
    public static final ForceUpgradeModelProxy proxy = new ForceUpgradeModelProxy();

    /**
     * Handed to each session as it is put, and to every session already put when it is set.
     */
    public ForceUpgraderModelListener listener = null;

    @Override
    public void setForceUpgraderModelListener(ForceUpgraderModelListener listener) {
        this.listener=listener;
        // Iterates under the lock of the sessions map, so every session already put gets the new
        // listener.
        synchronized (sessions) {
            for (IForceUpgraderModelHandler ref : sessions.values()) {
                ref.setForceUpgraderModelListener(listener);
            }
        }
    }

    @Override
    public void putSession(UpgradeInfo key, IForceUpgraderModelHandler session){
        super.putSession(key, session);
        session.setForceUpgraderModelListener(this.listener);
    }

    @Override
    public void removeSession(UpgradeInfo upgradeInfo){
        // The session's listener is cleared before the session is removed, so the model stops
        // calling back once it is no longer registered.
        IForceUpgraderModelHandler ref = getSession(upgradeInfo);
        if (null != ref) {
            ForceUpgraderModelListener emptyListener = null;
            ref.setForceUpgraderModelListener(emptyListener);
        }
        super.removeSession(upgradeInfo);
    }

    @Override
    public void dialogButtonOnClick(UpgradeInfo upgradeInfo,int mbp) {
        IForceUpgraderModelHandler ref = getSession(upgradeInfo);
        if(null != ref){
            ref.dialogButtonOnClick(upgradeInfo,mbp);
        }
    }

    @Override
    public void dialogDisMiss(UpgradeInfo upgradeInfo) {

        IForceUpgraderModelHandler ref = getSession(upgradeInfo);
        if(null != ref){
            ref.dialogDisMiss(upgradeInfo);
        }
    }

    @Override
    public void dialogShow(UpgradeInfo upgradeInfo) {
        IForceUpgraderModelHandler ref = getSession(upgradeInfo);
        if(null != ref){
            ref.dialogShow(upgradeInfo);
        }
    }


    @Override
    public void forceInstall(UpgradeInfo upgradeInfo) {
        IForceUpgraderModelHandler ref = getSession(upgradeInfo);
        if(null != ref){
            ref.forceInstall(upgradeInfo);
        }
    }

}
