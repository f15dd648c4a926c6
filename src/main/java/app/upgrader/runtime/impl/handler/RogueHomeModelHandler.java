/*
 * Connects the app's rogue-home upgrade model to a remote upgrader service. The app's calls for
 * dialog handling, download, the downloaded-package check, install and user exit are forwarded to
 * the service's getRougeHomeUpgraderModelHandler handler. The two boolean queries return false
 * when there is no service or the call throws. attach registers a Binder stub whose callbacks
 * report new upgrade, download start, progress, error and completion, and install start and
 * failure. Each callback first waits up to 3000 ms for an app listener, prompting the runtime
 * listener on the main thread, and then reads modelListener through getModelListener. The
 * handler's monitor is shared by setRogueHomeUpgraderModelListener and waitForListener.
 */
package app.upgrader.runtime.impl.handler;

import android.os.RemoteException;

import app.upgrader.runtime.UpgraderRuntimeFacade;

import com.selsarix.libs.upgrader.core.UpgradeInfo;
import com.selsarix.libs.upgrader.core.model.roguehome.IRogueHomeUpgraderModelHandler;
import com.selsarix.libs.upgrader.core.model.roguehome.RogueHomeUpgraderModelListener;
import com.selsarix.libs.upgrader.runtime.UpgraderRuntimeListener;
import com.selsarix.libs.upgrader.runtime.service.IUS;
import com.selsarix.libs.upgrader.runtime.service.model.rougehome.IUSMRougeHomeUpgraderModeListener;

public class RogueHomeModelHandler implements IRogueHomeUpgraderModelHandler {

    /**
     * The remote service. It is null until attach, and all forwarding depends on it being
     * non-null.
     */
    public IUS service;
    /**
     * The app listener for rogue-home events. Callbacks read it through getModelListener once
     * their wait has finished.
     */
    public RogueHomeUpgraderModelListener modelListener = null;
    /**
     * The stub given to the service. It is built once per attach-release cycle and cleared by
     * release.
     */
    public IUSMRougeHomeUpgraderModeListener stubListener = null;
    /**
     * The runtime listener asked to register a model listener. When it is null, callbacks do not
     * block at all.
     */
    public UpgraderRuntimeListener listener;

    public RogueHomeModelHandler() {

    }

    /**
     * Stores both references first, then registers the stub only when the service is non-null.
     */
    public void attach(IUS service, UpgraderRuntimeListener listener) {
        this.service = service;
        this.listener = listener;
        if (hasService()) {
            registerStubListener();
        }
    }

    /**
     * Unregisters the stub at the service, then clears the listeners and stub. The service
     * reference remains, so forwarding still works after this.
     */
    public void release() {
        if (service != null) {
            try {
                service.getUpgraderModelManager().getRougeHomeUpgraderModelHandler().setRogueHomeUpgraderModelListener(null);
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
        // Dropped silently when no service is attached. Remote exceptions are printed and
        // swallowed.
        if (hasService()) {
            try {
                service.getUpgraderModelManager().getRougeHomeUpgraderModelHandler().dialogButtonOnClick(upgradeInfo, buttonType);
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void dialogDisMiss(UpgradeInfo upgradeInfo) {
        if (hasService()) {
            try {
                service.getUpgraderModelManager().getRougeHomeUpgraderModelHandler().dialogDisMiss(upgradeInfo);
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void dialogShow(UpgradeInfo upgradeInfo) {
        if (hasService()) {
            try {
                service.getUpgraderModelManager().getRougeHomeUpgraderModelHandler().dialogShow(upgradeInfo);
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void download(UpgradeInfo upgradeInfo) {
        // Asks the service to download the package for this upgrade. With no service, or on
        // failure, nothing is reported back.
        if (hasService()) {
            try {
                service.getUpgraderModelManager().getRougeHomeUpgraderModelHandler().download(upgradeInfo);
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean hasDownloadedPackage(UpgradeInfo upgradeInfo) {
        // Returns the service's answer. False stands both for no package and for no service or a
        // failed call.
        if (hasService()) {
            try {
                return service.getUpgraderModelManager().getRougeHomeUpgraderModelHandler().hasDownloadedPackage(upgradeInfo);
            }  catch (Exception e) {
                e.printStackTrace();
                // A failed remote call is reported as no downloaded package.
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean install(UpgradeInfo upgradeInfo) {
        // Returns the service's install result. False also covers a missing service or an
        // exception.
        if (hasService()) {
            try {
                return service.getUpgraderModelManager().getRougeHomeUpgraderModelHandler().install(upgradeInfo);
            }  catch (Exception e) {
                e.printStackTrace();
                // A failed remote call is reported as install not started.
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void setRogueHomeUpgraderModelListener(RogueHomeUpgraderModelListener listener) {
        // The listener is assigned and waiters are woken under one monitor hold, so no waiter can
        // recheck in between.
        synchronized (this) {
            this.modelListener = listener;
            synchronized (RogueHomeModelHandler.this) {
                try {
                    // Wakes every blocked callback.
                    RogueHomeModelHandler.this.notifyAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void setUserExitUpgrade(UpgradeInfo upgradeInfo, boolean exitUpgrade) {
        // Forwards whether the user left this upgrade. It is ignored without a service.
        if (hasService()) {
            try {
                service.getUpgraderModelManager().getRougeHomeUpgraderModelHandler().setUserExitUpgrade(upgradeInfo, exitUpgrade);
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void registerStubListener() {
        if (hasService()) {
            if (stubListener == null) {
                // Every callback blocks in waitFor first. Events can therefore arrive before the
                // app has set a listener, and they are still delivered if one appears within 3000
                // ms.
                stubListener = new IUSMRougeHomeUpgraderModeListener.Stub() {

                    @Override
                    public boolean onNewUpgrade(UpgradeInfo upgradeInfo) throws RemoteException {
                        waitFor(RogueHomeModelHandler.this);
                        // The listener is read once after waiting. If none is set after
                        // waiting, the update is reported as not handled.
                        RogueHomeUpgraderModelListener current = getModelListener(RogueHomeModelHandler.this);
                        if (current != null) {
                            return current.onNewUpgrade(upgradeInfo);
                        } else {
                            return false;
                        }
                    }

                    @Override
                    public void onDownloadStart(UpgradeInfo upgradeInfo) throws RemoteException {
                        // Like every callback here, the listener is read once after the wait and
                        // the event is skipped if none is set.
                        waitFor(RogueHomeModelHandler.this);
                        RogueHomeUpgraderModelListener current = getModelListener(RogueHomeModelHandler.this);
                        if (current != null) {
                            current.onDownloadStart(upgradeInfo);
                        }
                    }

                    @Override
                    public void onDownloadError(int errorCode, UpgradeInfo upgradeInfo) throws RemoteException {
                        waitFor(RogueHomeModelHandler.this);
                        RogueHomeUpgraderModelListener current = getModelListener(RogueHomeModelHandler.this);
                        if (current != null) {
                            // The service sends (errorCode, info), and the app listener receives
                            // (info, errorCode).
                            current.onDownloadError(upgradeInfo,errorCode);
                        }
                    }

                    @Override
                    public void onDownloadProcess(int progress, UpgradeInfo upgradeInfo) throws RemoteException {
                        waitFor(RogueHomeModelHandler.this);
                        RogueHomeUpgraderModelListener current = getModelListener(RogueHomeModelHandler.this);
                        if (current != null) {
                            // Each progress event waits as well, so with no listener every
                            // progress report can block for up to 3000 ms.
                            current.onDownloadProcess(upgradeInfo,progress);
                        }
                    }

                    @Override
                    public void onDownloadComplete(UpgradeInfo upgradeInfo) throws RemoteException {
                        waitFor(RogueHomeModelHandler.this);
                        RogueHomeUpgraderModelListener current = getModelListener(RogueHomeModelHandler.this);
                        if (current != null) {
                            // Delivered only if a listener is present after the wait.
                            current.onDownloadComplete(upgradeInfo);
                        }
                    }

                    @Override
                    public void onInstallStart(UpgradeInfo upgradeInfo) throws RemoteException {
                        waitFor(RogueHomeModelHandler.this);
                        RogueHomeUpgraderModelListener current = getModelListener(RogueHomeModelHandler.this);
                        if (current != null) {
                            // Install start is delivered only once a listener is present.
                            current.onInstallStart(upgradeInfo);
                        }
                    }

                    @Override
                    public void onInstallFailed(int errorCode, UpgradeInfo upgradeInfo) throws RemoteException {
                        waitFor(RogueHomeModelHandler.this);
                        RogueHomeUpgraderModelListener current = getModelListener(RogueHomeModelHandler.this);
                        if (current != null) {
                            // The error code moves from first argument to second for the app
                            // listener.
                            current.onInstallFailed(upgradeInfo,errorCode);
                        }
                    }
                };
            }
            try {
                // Registers the stub on every call. A second call re-registers the same instance.
                service.getUpgraderModelManager().getRougeHomeUpgraderModelHandler().setRogueHomeUpgraderModelListener(stubListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static accessor used by the posted runnable to read listener when it runs, not when it is
     * posted.
     */
    public static UpgraderRuntimeListener getListener(RogueHomeModelHandler handler) {
        return handler.listener;
    }

    /**
     * Static accessor the stub callbacks use to read the current app listener.
     */
    public static RogueHomeUpgraderModelListener getModelListener(RogueHomeModelHandler handler) {
        return handler.modelListener;
    }

    /**
     * Static entry point the stub callbacks use to block until a listener is set or the timeout
     * passes.
     */
    public static void waitFor(RogueHomeModelHandler handler) {
        handler.waitForListener();
    }

    /**
     * 通知调用方注册监听，并最多等待3秒
     */
    public final void waitForListener() {
        // Returns at once when a listener exists or no runtime listener can be prompted.
        if (modelListener == null && listener != null) {
            // 3 * 1000 = 3000 ms, the upper bound for one callback's wait.
            long waitTime = 3 * 1000;
            UpgraderRuntimeFacade.postOnMain(new Runnable() {
                @Override
                public void run() {
                    // A release between posting and running leaves this null, and the notice is
                    // then skipped.
                    UpgraderRuntimeListener runtimeListener = getListener(RogueHomeModelHandler.this);
                    if (runtimeListener != null) {
                        runtimeListener.noticeRegisterListener(UpgradeInfo.MODEL_ROGUE_HOME);
                    }
                }
            });
            synchronized (RogueHomeModelHandler.this) {
                // Rechecked while holding the monitor, so a listener set since the first check
                // avoids the wait.
                if (modelListener != null)
                    return;
                try {
                    // Woken by notifyAll from the setter, or times out after 3000 ms.
                    RogueHomeModelHandler.this.wait(waitTime);
                } catch (InterruptedException e) {
                    // An interrupt ends the wait early, and the callback uses whatever listener is
                    // set at that point.
                    e.printStackTrace();
                }
            }
        }
    }
}
