/*
 * A process-wide singleton that connects an app to an upgrade runtime: registerListener starts the
 * runtime through UpgraderRuntimeFacade and receives its init, destroy, mode-notice and no-upgrade
 * callbacks. On init it hands the runtime's upgrader manager a binder stub, through which the
 * service asks for foreground state, asks for space to be freed and reports no upgrade; on destroy
 * it detaches that stub and clears shared state. checkUpgrade keeps the calling Activity weakly,
 * clears every model listener and asks the runtime to check. When noticeRegisterListener later
 * reports a mode, the client for that mode is built from the kept Activity. Most calls throw
 * CCUpgraderException while no runtime is held.
 */
package com.selsarix.libs.upgrader.app.upgrader;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import upgrade.common.client.CommonUpgraderClient;
import upgrade.force.client.ForceUpgraderClient;
import com.selsarix.libs.upgrader.app.upgrader.client.rouge.RogueUpgraderClient;
import com.selsarix.libs.upgrader.app.upgrader.client.rougehome.RogueHomeUpgraderClient;
import com.selsarix.libs.upgrader.app.upgrader.client.silent.SilentUpgraderClient;
import com.selsarix.libs.upgrader.app.upgrader.listener.UpgradeIsAppForeGroundListener;
import com.selsarix.libs.upgrader.app.upgrader.listener.UpgradeReleaseSpaceListener;
import com.selsarix.libs.upgrader.app.upgrader.listener.UpgradeStatusListener;
import com.selsarix.libs.upgrader.core.UpgradeInfo;
import com.selsarix.libs.upgrader.core.http.ServiceConfigManager;
import app.upgrader.runtime.UpgraderRuntimeFacade;
import com.selsarix.libs.upgrader.runtime.IUpgraderRuntime;
import com.selsarix.libs.upgrader.runtime.UpgraderRuntimeListener;
import com.selsarix.libs.upgrader.runtime.service.IUSUpgradeCallbackListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("all")
public class CCUpgrader {

    /**
     * Eagerly created singleton. getInstance and every chaining method return this same object.
     */
    public static final CCUpgrader instance = new CCUpgrader();
    public static final String HOMEPAGE_PKG = "com.elraro.movieplatform";
    /**
     * Set true in onRuntimeDestroy and false in onRuntimeInit; no method in this class reads it.
     */
    public boolean destroyed;                                          //运行环境销毁后为 true

    /**
     * Null until onRuntimeInit and reset to null on destroy. setDebug, addHttpHeaders,
     * checkUpgrade and getUpgradeInfo throw CCUpgraderException while it is null.
     */
    public IUpgraderRuntime runtime = null;
    /**
     * Only checkUpgrade assigns it, and only for a non-finishing Activity. noticeRegisterListener
     * builds a model client only while this still yields an Activity.
     */
    public WeakReference<Context> clientContext = null; //使用弱引用，避免 activity 不能及时释放
    public CCUpgraderListener upgraderListener;
    public UpgradeStatusListener upgradeStatusListener;
    public UpgradeReleaseSpaceListener releaseSpaceListener;
    public UpgradeIsAppForeGroundListener appForegroundListener;
    /**
     * Holds every listener passed to registerListener, with equal ones added once. All of them get
     * onDestroy, but only the most recent one, upgraderListener, gets onInit.
     */
    public List<CCUpgraderListener> listeners = new ArrayList<CCUpgraderListener>();
    /**
     * Last mode passed to noticeRegisterListener, stored even when the runtime is null or the mode
     * is unknown.
     */
    public int registerType = 0; //0 = none
    /**
     * Assigned before the runtime check in checkUpgrade, so it changes even when that call throws.
     */
    public String upgradeKey = "";

    /**
     * One stub instance reused across init cycles; onRuntimeInit installs it and onRuntimeDestroy
     * removes it.
     */
    public UpgradeCallbackStub callbackListener = new UpgradeCallbackStub();

    public static final CCUpgrader getInstance() {
        return instance;
    }

    /**
     * Only stores the extra server in ServiceConfigManager, so it works before the runtime exists,
     * and it returns true unconditionally.
     */
    public boolean setUpgradeServer(String server) {
        Log.i("APPUM", "CCUpgrader  setUpgradeServer:" + server);
        ServiceConfigManager.setExtraServer(server);
        return true;
    }

    public interface CCUpgraderListener {
        void onInit();

        void onDestroy();
    }

    /**
     * Binder-side callbacks from the upgrade service. Each call goes to whichever CCUpgrader
     * listener is set at the moment it arrives.
     */
    public class UpgradeCallbackStub extends IUSUpgradeCallbackListener.Stub {
        @Override
        public void callbackNoUpgrade() throws RemoteException {
            if (upgradeStatusListener != null) {
                upgradeStatusListener.callbackNoUpdate();
            }
        }

        @Override
        public boolean releaseSpace(long size) throws RemoteException {
            // With no release-space listener the request is dropped, but true is still returned.
            if (releaseSpaceListener != null)
                releaseSpaceListener.releaseSpace(size);
            return true;
        }

        @Override
        public boolean isAppForeGround() throws RemoteException {
            Log.i("APPUM", "isAppForeGround entry");
            // Needs setForegroundListener to have been called; otherwise it throws
            // NullPointerException rather than returning a default.
            if (appForegroundListener == null) {
                throw new NullPointerException("not register");
            } else {
                Log.i("APPUM", "isAppForeGround: " + appForegroundListener.isAppForeGround());
                return appForegroundListener.isAppForeGround();
            }
        }
    }

    /**
     * A null listener returns at once without starting the runtime. Every other call starts the
     * runtime again with a new callback object. Example: registering A and then B gives listeners
     * [A, B] and upgraderListener B, so only B gets onInit while both get onDestroy.
     */
    public CCUpgrader registerListener(Context pContext, CCUpgraderListener pListener) {
        if (pListener == null) {
            return instance;
        }
        if (!listeners.contains(pListener)) {
            listeners.add(pListener);
        }
        this.upgraderListener = pListener;
        // The application context is passed, so the runtime never holds the caller's Activity.
        UpgraderRuntimeFacade.init(pContext.getApplicationContext(), new UpgraderRuntimeListener() {
            @Override
            public void onRuntimeDestroy(IUpgraderRuntime runtime) {
                Log.i("CCUpgrader", "onRuntimeDestroy");
                destroyed = true;
                // Detaches the stub while the old runtime reference is still available, just
                // before that reference is dropped.
                if (CCUpgrader.this.runtime != null)
                    CCUpgrader.this.runtime.getUpgraderManager().setServiceCallbackListener(null);
                CCUpgrader.this.runtime = null;
                CCUpgrader.this.upgradeStatusListener = null;
                CCUpgrader.this.appForegroundListener = null;
                if (clientContext != null) {
                    clientContext.clear();
                }
                clientContext = null;
                // onDestroy calls run on a separate thread. An exception from one listener ends
                // the loop, and the list is cleared afterwards either way.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            for (CCUpgraderListener listener : listeners) {
                                if (listener != null) {
                                    listener.onDestroy();
                                }
                            }

                        } catch (Exception pE) {
                            pE.printStackTrace();
                        }
                        listeners.clear();
                        upgraderListener = null;
                    }
                }, "CCUpgradeDestroy").start();
            }

            @Override
            public void onRuntimeInit(IUpgraderRuntime runtime) {
                Log.i("CCUpgrader", "onRuntimeInit");
                // The runtime is stored at once, before the worker thread runs, so calls made
                // right after this callback find a runtime even if the stub is not yet installed.
                CCUpgrader.this.runtime = runtime;
                destroyed = false;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Checked again because a destroy may have nulled the runtime before
                            // this thread runs.
                            if (CCUpgrader.this.runtime != null)
                                CCUpgrader.this.runtime.getUpgraderManager().setServiceCallbackListener(callbackListener);
                            if (upgraderListener != null) {
                                upgraderListener.onInit();
                            }
                        } catch (Exception pE) {
                            pE.printStackTrace();
                        }
                    }
                }, "CCUpgradeInit").start();
            }

            @Override
            public void noticeRegisterListener(int type) {
                Log.i("CCUpgrader", "noticeRegisterListener: " + type);
                registerType = type;
                if (clientContext != null && clientContext.get() != null && clientContext.get() instanceof Activity) {
                    Log.i("CCUpgrader", "activity isFinishing: " + ((Activity) clientContext.get()).isFinishing());
                }

                try {
                    if (runtime != null) {
                        // 1 强制升级, 2 流氓升级, 3 静默升级, 4 普通升级, 5 首页流氓升级
                        switch (type) {
                            case UpgradeInfo.MODEL_FORCE:
                                if (clientContext != null && clientContext.get() != null && clientContext.get() instanceof Activity) {
                                    runtime.getUpgraderModelManager().getForceUpgraderModelHandler()
                                            .setForceUpgraderModelListener(ForceUpgraderClient.getInstance(clientContext.get(), upgradeStatusListener));
                                } else {
                                    Log.i("CCUpgrader", "activityContext == null or not activity");
                                    runtime.getUpgraderModelManager().getForceUpgraderModelHandler().setForceUpgraderModelListener(null);
                                }
                                break;

                            case UpgradeInfo.MODEL_ROGUE:
                                if (clientContext != null && clientContext.get() != null && clientContext.get() instanceof Activity) {
                                    runtime.getUpgraderModelManager().getRogueUpgraderModelHandler()
                                            .setRogueUpgraderModelListener(RogueUpgraderClient.obtainClient(clientContext.get()));
                                } else {
                                    Log.i("CCUpgrader", "activityContext == null or not activity");
                                    runtime.getUpgraderModelManager().getRogueUpgraderModelHandler().setRogueUpgraderModelListener(null);
                                }
                                break;

                            case UpgradeInfo.MODEL_SILENT:
                                if (clientContext != null && clientContext.get() != null && clientContext.get() instanceof Activity) {
                                    runtime.getUpgraderModelManager().getSilentUpgraderModelHandler()
                                            .setSilentUpgraderModelListener(SilentUpgraderClient.create(clientContext.get()));
                                } else {
                                    Log.i("CCUpgrader", "activityContext == null or not activity");
                                    runtime.getUpgraderModelManager().getSilentUpgraderModelHandler().setSilentUpgraderModelListener(null);
                                }
                                break;

                            case UpgradeInfo.MODEL_COMMON:
                                if (clientContext != null && clientContext.get() != null && clientContext.get() instanceof Activity) {
                                    runtime.getUpgraderModelManager().getCommonUpgraderModelHandler()
                                            .setCommonUpgraderModelListener(CommonUpgraderClient.getInstance(clientContext.get(), upgradeStatusListener));
                                } else {
                                    Log.i("CCUpgrader", "activityContext == null or not activity");
                                    runtime.getUpgraderModelManager().getCommonUpgraderModelHandler().setCommonUpgraderModelListener(null);
                                }
                                break;

                            case UpgradeInfo.MODEL_ROGUE_HOME:
                                if (clientContext != null && clientContext.get() != null && clientContext.get() instanceof Activity) {
                                    runtime.getUpgraderModelManager().getRogueHomeUpgraderModelHandler()
                                            .setRogueHomeUpgraderModelListener(RogueHomeUpgraderClient.obtain(clientContext.get(), upgradeStatusListener));
                                } else {
                                    Log.i("CCUpgrader", "activityContext == null or not activity");
                                    if (clientContext == null) {
                                        Log.i("CCUpgrader", "activityContext == null");
                                    }
                                    runtime.getUpgraderModelManager().getRogueHomeUpgraderModelHandler().setRogueHomeUpgraderModelListener(null);
                                }
                                break;

                            // Unknown modes leave all handlers unchanged.
                            default:
                                break;
                        }
                    } else
                        Log.i("CCUpgrader", "noticeRegisterListener runtime null");
                } catch (Exception e) {
                    // Errors from the runtime calls are only logged here and do not reach the
                    // runtime.
                    Log.e("CCUpgrader", e.toString());
                }
            }

            @Override
            public void noticeNoUpgrade() {
                // The runtime's no-upgrade notice is reported through callbackUpgradeError, while
                // the stub's callbackNoUpgrade goes to callbackNoUpdate.
                if (CCUpgrader.this.upgradeStatusListener != null)
                    CCUpgrader.this.upgradeStatusListener.callbackUpgradeError();
            }
        });
        return instance;
    }


    /**
     * Sets all five model handler listeners to null, and does nothing when there is no runtime. An
     * exception stops the sequence, so later handlers keep their listeners.
     */
    public final void unregisterModelListeners() {
        Log.i("CCUpgrader", "unRegisterUpgraderModelListener");
        if (runtime != null)
            try {
                runtime.getUpgraderModelManager().getRogueUpgraderModelHandler().setRogueUpgraderModelListener(null);
                runtime.getUpgraderModelManager().getForceUpgraderModelHandler().setForceUpgraderModelListener(null);
                runtime.getUpgraderModelManager().getSilentUpgraderModelHandler().setSilentUpgraderModelListener(null);
                runtime.getUpgraderModelManager().getCommonUpgraderModelHandler().setCommonUpgraderModelListener(null);
                runtime.getUpgraderModelManager().getRogueHomeUpgraderModelHandler().setRogueHomeUpgraderModelListener(null);
            } catch (Exception pE) {
                pE.printStackTrace();
            }
    }

    /**
     * A missing runtime throws CCUpgraderException; a failure inside the runtime is only printed,
     * and the chain continues.
     */
    public CCUpgrader setDebug(boolean pEnable) throws CCUpgraderException {
        if (runtime == null) {
            throw new CCUpgraderException();
        }
        try {
            runtime.getUpgraderManager().setDebug(pEnable);
        } catch (Exception pE) {
            pE.printStackTrace();
        }
        return instance;
    }

    /**
     * A null header map is rejected with the same exception as a missing runtime.
     */
    public CCUpgrader addHttpHeaders(Map<String, String> pDatas) throws CCUpgraderException {
        if (runtime == null || pDatas == null) {
            throw new CCUpgraderException();
        }
        try {
            runtime.getUpgraderManager().addHttpHeaders(pDatas);
        } catch (Exception pE) {
            pE.printStackTrace();
        }
        return instance;
    }

    /**
     * Order: store the key, require a runtime, replace the kept Activity, clear the model
     * listeners, then ask for the check.
     */
    public void checkUpgrade(Context pAppContext, String pAppKey) throws CCUpgraderException {
        this.upgradeKey=pAppKey;
        if (runtime == null) {
            throw new CCUpgraderException();
        }
        Log.i("CCUpgrader", "checkUpgrade pid: " + android.os.Process.myPid());
        if (pAppContext != null && pAppContext instanceof Activity) {
            final Activity activity = (Activity) pAppContext;
            Log.i("CCUpgrader", "checkUpgrade new client: " + activity.getClass().getCanonicalName());
            // A finishing Activity is not stored, and any earlier clientContext stays in place;
            // the model listeners are still cleared below.
            if (!activity.isFinishing()) {
                if (clientContext != null) {
                    clientContext.clear();
                }
                clientContext = new WeakReference<Context>(pAppContext);
            }

            // Clears every handler so none keeps a client built for an earlier context. Only
            // noticeRegisterListener installs a new one.
            unregisterModelListeners();

        } else {
            Log.i("CCUpgrader", "set client null");
            unregisterModelListeners();
        }
        // Checked again because a destroy on another thread may null the runtime after the check
        // at the top.
        if (runtime != null)
            try {
                runtime.getUpgraderManager().checkUpgrade(pAppKey);
            } catch (Exception pE) {
                pE.printStackTrace();
            }
    }

    public String getUpgradeKey(){
        return upgradeKey;
    }

    /**
     * Throws when there is no runtime or when called on the main looper's thread. Unlike the other
     * runtime calls, getUpgradeInfoM is not wrapped in a try/catch here.
     */
    public UpgradeInfo getUpgradeInfo(String pAppKey) throws CCUpgraderException {
        if (runtime == null) {
            throw new CCUpgraderException();
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new CCUpgraderException();
        }

        return runtime.getUpgraderManager().getUpgradeInfoM(pAppKey);
    }

    /**
     * This listener serves the stub and noticeNoUpgrade, and it is also passed into the force,
     * common and rogue-home clients when they are built. A runtime destroy clears it.
     */
    public CCUpgrader setStatusListener(UpgradeStatusListener pListener) {
        upgradeStatusListener = pListener;
        return instance;
    }

    /**
     * A runtime destroy clears this listener, so it has to be set again after re-init, or
     * isAppForeGround throws.
     */
    public CCUpgrader setForegroundListener(UpgradeIsAppForeGroundListener pListener) {
        appForegroundListener = pListener;
        return instance;
    }

    public int getRegisterType() {
        return registerType;
    }

    public static final void runInBackground(Runnable pRunnable) {
        UpgraderRuntimeFacade.postOnMain(pRunnable);
    }

    public static final void runOnMainThread(Runnable pRunnable) {
        UpgraderRuntimeFacade.post(pRunnable);
    }


    /**
     * Thrown without a message for every failed precondition: no runtime, null headers, or a call
     * on the main thread.
     */
    public static class CCUpgraderException extends Exception {
    }


}
