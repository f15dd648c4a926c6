/*
 * Connects the app's rogue upgrade model to a remote upgrader service. App calls for dialogs,
 * download, the downloaded-package check and install go to the service's
 * getRougeUpgraderModelHandler handler. The boolean results fall back to false when there is no
 * service or the call throws. attach registers a Binder stub, and each of its seven callbacks
 * first waits in waitForListener for an app listener for at most 3000 ms, prompting the runtime
 * listener via the main thread. Each callback then passes the event to the listener from
 * getModelListener, or drops it if none is set. The handler's monitor is shared by
 * setRogueUpgraderModelListener and waitForListener.
 */
package app.upgrader.runtime.impl.handler;

import android.os.RemoteException;

import app.upgrader.runtime.UpgraderRuntimeFacade;

import com.selsarix.libs.upgrader.core.UpgradeInfo;
import com.selsarix.libs.upgrader.core.model.rogue.IRogueUpgraderModelHandler;
import com.selsarix.libs.upgrader.core.model.rogue.RogueUpgraderModelListener;
import com.selsarix.libs.upgrader.runtime.UpgraderRuntimeListener;
import com.selsarix.libs.upgrader.runtime.service.IUS;
import com.selsarix.libs.upgrader.runtime.service.model.rouge.IUSMRougeUpgraderModeListener;

public class RogueModelHandler implements IRogueUpgraderModelHandler {

    /**
     * The remote service. It is null until attach, and every forwarding method checks it first.
     */
    public IUS service;
    /**
     * The app listener that receives rogue upgrade events after each callback's wait.
     */
    public RogueUpgraderModelListener modelListener = null;
    /**
     * The Binder stub registered with the service. It is reused across registerStubListener calls
     * until release nulls it.
     */
    public IUSMRougeUpgraderModeListener stubListener = null;
    /**
     * The runtime listener prompted to register a model listener. If it is null, no callback
     * waits.
     */
    public UpgraderRuntimeListener listener;

    public RogueModelHandler() {

    }

    /**
     * Registration happens only for a non-null service, and both fields are stored either way.
     */
    public void attach(IUS service, UpgraderRuntimeListener listener) {
        this.service = service;
        this.listener = listener;
        if (hasService()) {
            registerStubListener();
        }
    }

    /**
     * The service-side listener is cleared before local references are dropped. The service field
     * survives, so later forwarding still reaches the service.
     */
    public void release() {
        if (service != null) {
            try {
                service.getUpgraderModelManager().getRougeUpgraderModelHandler().setRogueUpgraderModelListener(null);
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.modelListener = null;
        this.stubListener = null;
        this.listener = null;
    }

    public final boolean hasService() {
        return service != null;
    }

    @Override
    public void dialogButtonOnClick(UpgradeInfo upgradeInfo, int buttonType) {
        // A click without a service is ignored, and remote failures are only printed.
        if (hasService()) {
            try {
                service.getUpgraderModelManager().getRougeUpgraderModelHandler().dialogButtonOnClick(upgradeInfo, buttonType);
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void dialogDisMiss(UpgradeInfo upgradeInfo) {
        if (hasService()) {
            try {
                service.getUpgraderModelManager().getRougeUpgraderModelHandler().dialogDisMiss(upgradeInfo);
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void dialogShow(UpgradeInfo upgradeInfo) {
        if (hasService()) {
            try {
                service.getUpgraderModelManager().getRougeUpgraderModelHandler().dialogShow(upgradeInfo);
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void download(UpgradeInfo upgradeInfo) {
        // Starts a download at the service. Failures and a missing service are not reported to the
        // caller.
        if (hasService()) {
            try {
                service.getUpgraderModelManager().getRougeUpgraderModelHandler().download(upgradeInfo);
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean hasDownloadedPackage(UpgradeInfo upgradeInfo) {
        // Returns the service's answer, or false when there is no service or the call throws.
        if (hasService()) {
            try {
                return service.getUpgraderModelManager().getRougeUpgraderModelHandler().hasDownloadedPackage(upgradeInfo);
            }  catch (Exception e) {
                e.printStackTrace();
                // An exception from the service is reported as no downloaded package.
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean install(UpgradeInfo upgradeInfo) {
        // Returns the service's install result. False also means there is no service or the call
        // failed.
        if (hasService()) {
            try {
                return service.getUpgraderModelManager().getRougeUpgraderModelHandler().install(upgradeInfo);
            }  catch (Exception e) {
                e.printStackTrace();
                // An exception from the service is reported as install not started.
                return false;
            }
        } else {
            return false;
        }
    }

    public final void registerStubListener() {
        if (hasService()) {
            if (stubListener == null) {
                // Each callback waits first, then reads the listener once. An event that arrives
                // early is delivered if a listener is set within 3000 ms.
                stubListener = new IUSMRougeUpgraderModeListener.Stub() {

                    @Override
                    public boolean onNewUpgrade(UpgradeInfo upgradeInfo) throws RemoteException {
                        waitFor(RogueModelHandler.this);
                        RogueUpgraderModelListener current = getModelListener(RogueModelHandler.this);
                        if (current != null) {
                            return current.onNewUpgrade(upgradeInfo);
                        } else {
                            // Reports not handled when the wait ended without a listener.
                            return false;
                        }
                    }

                    @Override
                    public void onDownloadStart(UpgradeInfo upgradeInfo) throws RemoteException {
                        waitFor(RogueModelHandler.this);
                        RogueUpgraderModelListener current = getModelListener(RogueModelHandler.this);
                        if (current != null) {
                            current.onDownloadStart(upgradeInfo);
                        }
                    }

                    @Override
                    public void onDownloadError(int errorCode, UpgradeInfo upgradeInfo) throws RemoteException {
                        waitFor(RogueModelHandler.this);
                        RogueUpgraderModelListener current = getModelListener(RogueModelHandler.this);
                        if (current != null) {
                            // The arguments are swapped from (errorCode, info) to (info,
                            // errorCode).
                            current.onDownloadError(upgradeInfo,errorCode);
                        }
                    }

                    @Override
                    public void onDownloadProcess(int progress, UpgradeInfo upgradeInfo) throws RemoteException {
                        // Progress events also wait, so each one can block up to 3000 ms when no
                        // listener is set.
                        waitFor(RogueModelHandler.this);
                        RogueUpgraderModelListener current = getModelListener(RogueModelHandler.this);
                        if (current != null) {
                            // Progress is passed after the info, in the reverse of the incoming
                            // order.
                            current.onDownloadProcess(upgradeInfo,progress);
                        }
                    }

                    @Override
                    public void onDownloadComplete(UpgradeInfo upgradeInfo) throws RemoteException {
                        waitFor(RogueModelHandler.this);
                        RogueUpgraderModelListener current = getModelListener(RogueModelHandler.this);
                        if (current != null) {
                            current.onDownloadComplete(upgradeInfo);
                        }
                    }

                    @Override
                    public void onInstallStart(UpgradeInfo upgradeInfo) throws RemoteException {
                        waitFor(RogueModelHandler.this);
                        RogueUpgraderModelListener current = getModelListener(RogueModelHandler.this);
                        if (current != null) {
                            current.onInstallStart(upgradeInfo);
                        }
                    }

                    @Override
                    public void onInstallFailed(int errorCode, UpgradeInfo upgradeInfo) throws RemoteException {
                        waitFor(RogueModelHandler.this);
                        RogueUpgraderModelListener current = getModelListener(RogueModelHandler.this);
                        if (current != null) {
                            current.onInstallFailed(upgradeInfo,errorCode);
                        }
                    }
                };
            }
            try {
                // Registers on every call, so repeated calls re-register the same stub.
                service.getUpgraderModelManager().getRougeUpgraderModelHandler().setRogueUpgraderModelListener(stubListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setRogueUpgraderModelListener(RogueUpgraderModelListener listener) {
        // Assignment and notify share one monitor hold, so waiters never recheck between them.
        synchronized (this) {
            this.modelListener = listener;
            synchronized (RogueModelHandler.this) {
                try {
                    // Wakes every waiting callback. A null listener wakes them too, and their
                    // events are then dropped.
                    RogueModelHandler.this.notifyAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Static accessor that the main-thread runnable uses to read listener at run time.
     */
    public static UpgraderRuntimeListener getListener(RogueModelHandler handler) {
        return handler.listener;
    }

    /**
     * Static accessor that the stub callbacks use to read the current app listener.
     */
    public static RogueUpgraderModelListener getModelListener(RogueModelHandler handler) {
        return handler.modelListener;
    }

    /**
     * Static entry point that blocks the calling callback in waitForListener.
     */
    public static void waitFor(RogueModelHandler handler) {
        handler.waitForListener();
    }

    /**
     * 通知调用方注册监听，并最多等待3秒
     */
    public final void waitForListener() {
        // No wait when a listener is already set, or when no runtime listener can be asked to set
        // one.
        if (modelListener == null && listener != null) {
            // 3 * 1000 = 3000 ms, the wait cap for each callback.
            long waitTime = 3 * 1000;
            UpgraderRuntimeFacade.postOnMain(new Runnable() {
                @Override
                public void run() {
                    // Null here after a release, and then no notice is sent.
                    UpgraderRuntimeListener runtimeListener = getListener(RogueModelHandler.this);
                    if (runtimeListener != null) {
                        runtimeListener.noticeRegisterListener(UpgradeInfo.MODEL_ROGUE);
                    }
                }
            });
            synchronized (RogueModelHandler.this) {
                // The recheck under the monitor lets a listener set since the first check end the
                // call without waiting.
                if (modelListener != null)
                    return;
                try {
                    // Wakes on notifyAll from setRogueUpgraderModelListener, or after 3000 ms.
                    RogueModelHandler.this.wait(waitTime);
                } catch (InterruptedException e) {
                    // An interrupt stops the wait early, and delivery then depends on whether a
                    // listener is set.
                    e.printStackTrace();
                }
            }
        }
    }
}
