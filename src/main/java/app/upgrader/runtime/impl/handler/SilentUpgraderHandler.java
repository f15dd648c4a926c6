package app.upgrader.runtime.impl.handler;

import android.os.RemoteException;

import app.upgrader.runtime.UpgraderRuntimeFacade;

import com.selsarix.libs.upgrader.core.UpgradeInfo;
import com.selsarix.libs.upgrader.core.model.silent.ISilentUpgraderModelHandler;
import com.selsarix.libs.upgrader.core.model.silent.SilentUpgraderModelListener;
import com.selsarix.libs.upgrader.runtime.UpgraderRuntimeListener;
import com.selsarix.libs.upgrader.runtime.service.IUS;
import com.selsarix.libs.upgrader.runtime.service.model.silent.IUSMSilentUpgraderModelListener;

/**
 * Relays the service's silent-upgrade callback (no space to download) to a local listener that
 * may be registered after attach, like RogueModelHandler.
 */
public class SilentUpgraderHandler implements ISilentUpgraderModelHandler {

    public IUS service;
    public SilentUpgraderModelListener modelListener = null;
    public IUSMSilentUpgraderModelListener stubListener = null;
    public UpgraderRuntimeListener listener;

    public void attach(IUS service, UpgraderRuntimeListener listener) {
        this.service = service;
        this.listener = listener;
        if (service != null) {
            registerStubListener();
        }
    }

    public void release() {
        if (service != null) {
            try {
                service.getUpgraderModelManager().getSilentUpgraderModelHandler().setSilentUpgraderModelListener(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.modelListener = null;
        this.stubListener = null;
        this.listener = null;
    }

    public final void registerStubListener() {
        if (stubListener == null) {
            stubListener = new IUSMSilentUpgraderModelListener.Stub() {
                @Override
                public void onDownloadNoSpace(int needSpaceM) throws RemoteException {
                    waitForListener();
                    SilentUpgraderModelListener local = modelListener;
                    if (local != null) {
                        local.onDownloadNoSpace(needSpaceM);
                    }
                }
            };
        }
        try {
            service.getUpgraderModelManager().getSilentUpgraderModelHandler().setSilentUpgraderModelListener(stubListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSilentUpgraderModelListener(SilentUpgraderModelListener callback) {
        synchronized (this) {
            this.modelListener = callback;
            notifyAll();
        }
    }

    /**
     * Asks the caller to register its listener and waits for it at most 3 s.
     */
    public final void waitForListener() {
        if (modelListener == null && listener != null) {
            final UpgraderRuntimeListener runtimeListener = listener;
            UpgraderRuntimeFacade.postOnMain(new Runnable() {
                @Override
                public void run() {
                    runtimeListener.noticeRegisterListener(UpgradeInfo.MODEL_SILENT);
                }
            });
            synchronized (this) {
                if (modelListener != null) {
                    return;
                }
                try {
                    wait(3 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
