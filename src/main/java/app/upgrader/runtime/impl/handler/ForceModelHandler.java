/*
 * Connects the app's forced-upgrade model to a remote upgrader service. App-side calls (dialog
 * clicks, dialog show and dismiss, forced install) are forwarded to the service's force model
 * handler, and failures are printed rather than thrown. attach registers a Binder stub with the
 * service for events coming back. Each stub callback waits up to 3000 ms for an app-side
 * ForceUpgraderModelListener before passing the event on, and it drops the event if none is set.
 * The handler's own monitor links setForceUpgraderModelListener, which notifies, to
 * waitForListener, which waits.
 */
package app.upgrader.runtime.impl.handler;

import app.upgrader.runtime.UpgraderRuntimeFacade;

import com.selsarix.libs.upgrader.core.UpgradeInfo;
import com.selsarix.libs.upgrader.core.model.force.ForceUpgraderModelListener;
import com.selsarix.libs.upgrader.core.model.force.IForceUpgraderModelHandler;
import com.selsarix.libs.upgrader.runtime.UpgraderRuntimeListener;
import com.selsarix.libs.upgrader.runtime.service.IUS;
import com.selsarix.libs.upgrader.runtime.service.model.force.IUSMForceUpgraderModelListener;

/**
 * 强制升级
 */
public class ForceModelHandler implements IForceUpgraderModelHandler {

    /**
     * The remote service. It stays null until attach, and while it is null every forwarding method
     * is a no-op.
     */
    public IUS service;
    /**
     * The app listener that receives forced-upgrade events. It is read by every stub callback once
     * its wait ends.
     */
    public ForceUpgraderModelListener modelListener = null;
    /**
     * The stub registered with the service. It is created lazily and reset to null by release, so
     * a later registerStubListener builds a fresh one.
     */
    public IUSMForceUpgraderModelListener stubListener = null;
    /**
     * The runtime listener that gets the register-a-listener notice. A null value disables the
     * wait.
     */
    public UpgraderRuntimeListener listener;

    public ForceModelHandler() {

    }

    /**
     * The stub is registered only for a non-null service. Passing null just stores the listener.
     */
    public void attach(IUS service, UpgraderRuntimeListener listener) {
        this.service = service;
        this.listener = listener;
        if (hasService()) {
            registerStubListener();
        }
    }

    /**
     * The service-side registration is cleared first, and its exceptions are only printed. The
     * service field is kept while the listeners and stub are dropped.
     */
    public void release() {
        if (service != null) {
            try {
                service.getUpgraderModelManager().getForceUpgraderModelHandler().setForceUpgraderModelListener(null);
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
        // Nothing happens without a service. Exceptions from the remote call do not reach the
        // caller.
        if (hasService()) {
            try {
                service.getUpgraderModelManager().getForceUpgraderModelHandler().dialogButtonOnClick(upgradeInfo, buttonType);
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void dialogDisMiss(UpgradeInfo upgradeInfo) {
        if (hasService()) {
            try {
                service.getUpgraderModelManager().getForceUpgraderModelHandler().dialogDisMiss(upgradeInfo);
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void dialogShow(UpgradeInfo upgradeInfo) {
        if (hasService()) {
            try {
                service.getUpgraderModelManager().getForceUpgraderModelHandler().dialogShow(upgradeInfo);
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void forceInstall(UpgradeInfo upgradeInfo) {
        if (hasService()) {
            try {
                service.getUpgraderModelManager().getForceUpgraderModelHandler().forceInstall(upgradeInfo);
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void registerStubListener() {
        if (hasService()) {
            if (stubListener == null) {
                // Each callback calls waitFor before reading modelListener into a local. A later
                // change to the field does not affect an event already being delivered.
                stubListener = new IUSMForceUpgraderModelListener.Stub() {
                    @Override
                    public boolean onNewUpgrade(UpgradeInfo upgradeInfo) {
                        waitFor(ForceModelHandler.this);
                        ForceUpgraderModelListener current = modelListener;
                        if (current != null) {
                            return current.onNewUpgrade(upgradeInfo);
                        } else {
                            // With no listener after the wait, the new upgrade is reported as not
                            // handled.
                            return false;
                        }
                    }

                    @Override
                    public void onInstallFailed(int failCode, UpgradeInfo upgradeInfo) {
                        waitFor(ForceModelHandler.this);
                        ForceUpgraderModelListener current = modelListener;
                        if (current != null) {
                            // The argument order is swapped, from (code, info) coming in to (info,
                            // code) going out.
                            current.onInstallFailed(upgradeInfo, failCode);
                        }
                    }

                    @Override
                    public void onInstallStart(UpgradeInfo upgradeInfo) {
                        waitFor(ForceModelHandler.this);
                        ForceUpgraderModelListener current = modelListener;
                        if (current != null) {
                            current.onInstallStart(upgradeInfo);
                        }
                    }

                    @Override
                    public void onDownloadNoSpace(int require) {
                        waitFor(ForceModelHandler.this);
                        ForceUpgraderModelListener current = modelListener;
                        if (current != null) {
                            current.onDownloadNoSpace(require);
                        }
                    }
                };
            }
            try {
                // Registration is repeated on every call, reusing the same stub instance.
                service.getUpgraderModelManager().getForceUpgraderModelHandler().setForceUpgraderModelListener(stubListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setForceUpgraderModelListener(ForceUpgraderModelListener listener) {
        // Assignment and notify happen under one monitor hold, so no waiter can pass its
        // under-monitor check between them.
        synchronized (this) {
            modelListener = listener;
            synchronized (ForceModelHandler.this) {
                try {
                    // Wakes every waiting callback. Passing null also wakes them, and their
                    // events are then dropped.
                    this.notifyAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void waitFor(ForceModelHandler handler) {
        handler.waitForListener();
    }

    /**
     * 通知调用方注册监听，并最多等待3秒
     */
    public final void waitForListener() {
        // Skips the wait if a listener is already present or there is no runtime listener to
        // prompt.
        if (modelListener == null && listener != null) {
            // 3 * 1000 gives a 3000 ms cap on the wait.
            long waitTime = 3 * 1000;
            UpgraderRuntimeFacade.postOnMain(new Runnable() {
                @Override
                public void run() {
                    // Read on the main thread when the runnable runs, so it may already be null
                    // after release.
                    UpgraderRuntimeListener runtimeListener = listener;
                    if (runtimeListener != null) {
                        runtimeListener.noticeRegisterListener(UpgradeInfo.MODEL_FORCE);
                    }
                }
            });
            synchronized (ForceModelHandler.this) {
                // A listener set after the first check ends the call here, without waiting.
                if (modelListener != null)
                    return;
                try {
                    // Ends on notifyAll or after 3000 ms. The caller then reads modelListener
                    // regardless of which happened.
                    ForceModelHandler.this.wait(waitTime);
                } catch (InterruptedException e) {
                    // An interrupt cuts the wait short, and the event is then delivered only if a
                    // listener is set.
                    e.printStackTrace();
                }
            }
        }
    }
}
