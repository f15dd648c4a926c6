/*
 * Connects the app's common upgrade model to a remote upgrader service in both directions. Calls
 * from the app are forwarded to the service's common model handler: dialog clicks, dialog show and
 * dismiss, and forced install. Any exception from those calls is printed and then swallowed. The
 * other direction starts in attach, which registers a Binder stub with the service. Each callback
 * on that stub first waits in waitForListener for an app-side listener, then passes the event to
 * modelListener if one is set. The handler object is the monitor that
 * setCommonUpgraderModelListener notifies and waitForListener waits on.
 */
package app.upgrader.runtime.impl.handler;

import android.os.RemoteException;

import app.upgrader.runtime.UpgraderRuntimeFacade;

import com.selsarix.libs.upgrader.core.UpgradeInfo;
import com.selsarix.libs.upgrader.core.model.common.CommonUpgraderModelListener;
import com.selsarix.libs.upgrader.core.model.common.ICommonUpgraderModelHandler;
import com.selsarix.libs.upgrader.runtime.UpgraderRuntimeListener;
import com.selsarix.libs.upgrader.runtime.service.IUS;
import com.selsarix.libs.upgrader.runtime.service.model.common.IUSMCommonUpgraderModelListener;

public class CommonModelHandler implements ICommonUpgraderModelHandler {

    /**
     * The remote service. It is null until attach, and every forwarding method does nothing while
     * it is null.
     */
    public IUS service;
    /**
     * The app-side listener for the service's events. It is set by setCommonUpgraderModelListener
     * and read once by each stub callback after its wait.
     */
    public CommonUpgraderModelListener modelListener = null;
    /**
     * The Binder stub handed to the service. registerStubListener builds it once and reuses it
     * until release clears it.
     */
    public IUSMCommonUpgraderModelListener stubListener = null;
    /**
     * The runtime listener that is asked to register a model listener. When it is null, callbacks
     * skip the wait entirely.
     */
    public UpgraderRuntimeListener listener;

    public CommonModelHandler() {

    }

    /**
     * Call this before expecting any callbacks. The stub is registered only when the given service
     * is non-null.
     */
    public void attach(IUS service, UpgraderRuntimeListener listener) {
        this.service = service;
        this.listener = listener;
        if (hasService()) {
            registerStubListener();
        }
    }

    /**
     * Unregisters the stub from the service before dropping the three references. The service
     * field stays set, so forwarding calls still reach the service afterwards. Callbacks stop
     * waiting because listener is now null.
     */
    public void release() {
        if (service != null) {
            try {
                service.getUpgraderModelManager().getCommonUpgraderModelHandler().setCommonUpgraderModelListener(null);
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
        // With no service attached, the click is dropped without any error.
        if (hasService()) {
            try {
                service.getUpgraderModelManager().getCommonUpgraderModelHandler().dialogButtonOnClick(upgradeInfo, buttonType);
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void dialogDisMiss(UpgradeInfo upgradeInfo) {
        if (hasService()) {
            try {
                service.getUpgraderModelManager().getCommonUpgraderModelHandler().dialogDisMiss(upgradeInfo);
            }  catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void dialogShow(UpgradeInfo upgradeInfo) {
        if (hasService()) {
            try {
                service.getUpgraderModelManager().getCommonUpgraderModelHandler().dialogShow(upgradeInfo);
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void forceInstall(UpgradeInfo upgradeInfo) {
        if (hasService()) {
            try {
                service.getUpgraderModelManager().getCommonUpgraderModelHandler().forceInstall(upgradeInfo);
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void registerStubListener() {
        if (hasService()) {
            if (stubListener == null) {
                // Each callback blocks in waitForListener first, then copies modelListener into a
                // local. Because of the copy, a concurrent change cannot null the listener between
                // the null check and the call.
                stubListener = new IUSMCommonUpgraderModelListener.Stub() {
                    @Override
                    public boolean onNewUpgrade(UpgradeInfo upgradeInfo) {
                        waitFor(CommonModelHandler.this);
                        CommonUpgraderModelListener current = modelListener;
                        if (current != null) {
                            return current.onNewUpgrade(upgradeInfo);
                        } else {
                            // Returns not handled when no app listener appeared during the wait.
                            return false;
                        }
                    }

                    @Override
                    public void onInstallFailed(int failCode, UpgradeInfo upgradeInfo) {
                        waitFor(CommonModelHandler.this);
                        CommonUpgraderModelListener current = modelListener;
                        if (current != null) {
                            // The service passes the fail code first, but the app listener takes
                            // the upgrade info first.
                            current.onInstallFailed( upgradeInfo, failCode);
                        }
                    }

                    @Override
                    public void onInstallStart(UpgradeInfo upgradeInfo) {
                        waitFor(CommonModelHandler.this);
                        CommonUpgraderModelListener current = modelListener;
                        if (current != null) {
                            current.onInstallStart( upgradeInfo);
                        }
                    }

                    @Override
                    public void onDownloadNoSpace(int require) {
                        waitFor(CommonModelHandler.this);
                        CommonUpgraderModelListener current = modelListener;
                        if (current != null) {
                            current.onDownloadNoSpace(require);
                        }
                    }
                };
            }
            try {
                // Runs on every call, even when the stub already existed, so calling this again
                // re-registers the same stub.
                service.getUpgraderModelManager().getCommonUpgraderModelHandler().setCommonUpgraderModelListener(stubListener );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setCommonUpgraderModelListener(CommonUpgraderModelListener listener) {
        // Assigned before the monitor is taken. A waiter that rechecks under the monitor will
        // still see the new value.
        modelListener = listener;
        // notify must hold the monitor that waitForListener waits on, or it throws
        // IllegalMonitorStateException. It wakes every waiting callback.
        synchronized (CommonModelHandler.this) {
            try {
                this.notifyAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void waitFor(CommonModelHandler handler) {
        handler.waitForListener();
    }

    /**
     * 通知调用方注册监听，并最多等待3秒
     */
    public final void waitForListener() {
        // No wait is needed when a listener is already set. None is possible when there is no
        // runtime listener to ask for one.
        if (modelListener == null && listener != null) {
            // 3 * 1000 = 3000 milliseconds, the longest time a callback blocks here.
            long waitTime = 3 * 1000;
            UpgraderRuntimeFacade.postOnMain(new Runnable() {
                @Override
                public void run() {
                    // Read only when the runnable runs on the main thread, so a release that
                    // happens first makes it skip the notice.
                    UpgraderRuntimeListener runtimeListener = listener;
                    if (runtimeListener != null) {
                        runtimeListener.noticeRegisterListener(UpgradeInfo.MODEL_COMMON);
                    }
                }
            });
            synchronized (CommonModelHandler.this) {
                try {
                    // Rechecked under the monitor, so a listener set after the first check skips
                    // the wait.
                    if (modelListener != null)
                        return;
                    // Returns either on notifyAll from a listener being set or after 3000 ms. The
                    // callback then carries on whether or not a listener arrived.
                    CommonModelHandler.this.wait(waitTime);
                } catch (InterruptedException e) {
                    // An interrupt ends the wait early, and the callback then uses whatever
                    // listener is set at that moment.
                    e.printStackTrace();
                }
            }
        }
    }
}
