/*
 * Runs an Android service that lets other processes reach a shared upgrade manager through a
 * binder, passing each call on to an IUpgraderServiceManager that a background thread fetches when
 * the service is created. Every entry point waits on a one-shot latch until that manager exists,
 * so early calls block instead of seeing null. Upgrade checks made while the device is offline are
 * queued by app key and run again on a worker thread when a connectivity broadcast reports that
 * the network is back. A nested model manager hands out five handler stubs; each wraps a client
 * listener in the matching core listener type and passes handler calls to the manager's matching
 * handler. Clients registered for exit notices are told to unbind when the manager signals exit,
 * and the lifecycle callbacks keep the manager's destroyed flag in step with the service.
 */
package com.selsarix.libs.upgrader.runtime.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import app.upgrader.instance.UpgraderServiceHolder;
import app.upgrade.install.SystemUtils;

import com.selsarix.libs.upgrader.core.INoticeServiceExitListener;
import com.selsarix.libs.upgrader.core.IUpgraderServiceManager;
import com.selsarix.libs.upgrader.core.UpgradeInfo;
import com.selsarix.libs.upgrader.core.model.common.CommonUpgraderModelListener;
import com.selsarix.libs.upgrader.core.model.common.ICommonUpgraderModelHandler;
import com.selsarix.libs.upgrader.core.model.force.ForceUpgraderModelListener;
import com.selsarix.libs.upgrader.core.model.force.IForceUpgraderModelHandler;
import com.selsarix.libs.upgrader.core.model.rogue.IRogueUpgraderModelHandler;
import com.selsarix.libs.upgrader.core.model.rogue.RogueUpgraderModelListener;
import com.selsarix.libs.upgrader.core.model.roguehome.IRogueHomeUpgraderModelHandler;
import com.selsarix.libs.upgrader.core.model.roguehome.RogueHomeUpgraderModelListener;
import com.selsarix.libs.upgrader.core.model.silent.ISilentUpgraderModelHandler;
import com.selsarix.libs.upgrader.core.model.silent.SilentUpgraderModelListener;
import com.selsarix.libs.upgrader.runtime.service.model.IUSMManager;
import com.selsarix.libs.upgrader.runtime.service.model.common.IUSMCommonUpgraderModelHandler;
import com.selsarix.libs.upgrader.runtime.service.model.common.IUSMCommonUpgraderModelListener;
import com.selsarix.libs.upgrader.runtime.service.model.force.IUSMForceUpgraderModelHandler;
import com.selsarix.libs.upgrader.runtime.service.model.force.IUSMForceUpgraderModelListener;
import com.selsarix.libs.upgrader.runtime.service.model.rouge.IUSMRougeUpgraderModeListener;
import com.selsarix.libs.upgrader.runtime.service.model.rouge.IUSMRougeUpgraderModelHandler;
import com.selsarix.libs.upgrader.runtime.service.model.rougehome.IUSMRougeHomeUpgraderModeListener;
import com.selsarix.libs.upgrader.runtime.service.model.rougehome.IUSMRougeHomeUpgraderModelHandler;
import com.selsarix.libs.upgrader.runtime.service.model.silent.IUSMSilentUpgraderModelHandler;
import com.selsarix.libs.upgrader.runtime.service.model.silent.IUSMSilentUpgraderModelListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Implements the exit-notice interface so the manager can call back into the service; the init
 * thread in onCreate registers this instance with the manager before any caller is released.
 */
public class UpgraderService extends Service implements INoticeServiceExitListener {

    /**
     * Written once by the init thread and read only after initLatch.await returns; the latch's
     * countDown/await pairing makes that write visible to the waiting threads without extra
     * locking.
     */
    private IUpgraderServiceManager manager = null;
    /**
     * Counted down once, by the init thread started in onCreate; until then waitForManager parks
     * every caller, including binder threads and the replay thread.
     */
    private CountDownLatch initLatch = new CountDownLatch(1);

    /**
     * These listener fields are static, so they are shared by every instance of this class, and
     * each set call replaces the earlier client's listener. The adapters built in ModelManagerStub
     * read these fields when each callback fires, not when the adapter is made.
     */
    private static IUSMForceUpgraderModelListener forceListener;
    private static IUSMRougeUpgraderModeListener rogueListener;
    private static IUSMCommonUpgraderModelListener commonListener;
    private static IUSMRougeHomeUpgraderModeListener rogueHomeListener;
    private static IUSMSilentUpgraderModelListener silentListener;
    /**
     * Bound to the main looper and assigned on the init thread only after the latch is released. A
     * checkUpgrade that arrives in that short window finds it null and skips the debug toast.
     */
    private Handler handler;

    /**
     * Holds the clients' unbind callbacks. RemoteCallbackList drops an entry when the client's
     * process dies, so noticeServiceExit only reaches clients that are still alive.
     */
    private RemoteCallbackList<IUSUnbindServiceInterface> callbacks = new RemoteCallbackList<>();

    /**
     * Created on the first onBind and then reused, so every client that binds gets the same binder
     * and the same model manager.
     */
    private UpgraderBinder binder = null;

    /**
     * Static entry point that the inner and anonymous classes use to reach the manager; it blocks
     * in the same way as waitForManager.
     */
    private static IUpgraderServiceManager obtainManager(UpgraderService o) {
        return o.waitForManager();
    }

    /**
     * Posted to the main-looper handler because a Toast must be shown from a thread with a Looper.
     * The message shows the app's package name, and any failure only prints a stack trace.
     */
    private Runnable debugToast = new Runnable() {
        @Override
        public void run() {
            try {
                Toast.makeText( getApplicationContext(), "升级SDK使用测试服务器：" + getApplicationContext().getPackageName(), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Set when a check is queued offline and cleared before the replay thread starts, so later
     * connectivity broadcasts start no further replay until another offline check sets it again.
     */
    private boolean networkRetry = false;
    /**
     * Keys whose check was deferred for lack of network. The list also serves as the lock shared
     * by the offline queueing in checkUpgrade and the replay in the receiver.
     */
    private List<String> pendingAppKeys = new ArrayList<>();
    /**
     * Volatile because the start-command threads read it while onDestroy on the main thread writes
     * it.
     */
    private volatile boolean serviceDestroyed = false;

    /**
     * Registered in onCreate and unregistered in onDestroy; onReceive runs on the main thread, so
     * the replay work is moved to its own thread.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                Log.d("upgraderService", "receive netConnect: " + SystemUtils.isNetworkAvailable(getApplicationContext()) + "/n" +
                        "netConnectRetry: " + networkRetry + ", retryAppKey: " + pendingAppKeys);
                // Both conditions must hold: a broadcast reporting that the network is still down,
                // or one that arrives when nothing was queued, does nothing.
                if (SystemUtils.isNetworkAvailable(getApplicationContext()) && networkRetry) {
                    // Cleared before the thread starts, so a burst of connectivity broadcasts
                    // starts one replay rather than several.
                    networkRetry = false;
                    // A worker thread is needed because obtainManager may block on the latch and
                    // checkUpgrade is manager work that must not run on the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (pendingAppKeys != null) {
                                // Locking the list keeps a binder thread from adding a key during
                                // the loop, which would make the iterator throw
                                // ConcurrentModificationException. Offline checkUpgrade calls wait
                                // until the whole replay has finished.
                                synchronized (pendingAppKeys) {
                                    // The list is not emptied here, so each key queued so far is
                                    // checked again on every later replay. For example, after
                                    // offline calls for keys a and b, each replay checks both a
                                    // and b.
                                    for (String key : pendingAppKeys) {
                                        obtainManager(UpgraderService.this).checkUpgrade(key);
                                    }
                                }
                            }
                        }
                    }, "UpgradeService_Broadcast").start();
                }
            }
        }
    };


    public UpgraderService() {
    }

    /**
     * Called by the manager. It asks every live registered client to unbind, inside a
     * beginBroadcast/finishBroadcast pair that RemoteCallbackList requires.
     */
    @Override
    public void noticeServiceExit() {
        try {
            // beginBroadcast takes a snapshot of the registered callbacks and returns their count.
            // Items are read by index from 0 to N-1 from that snapshot.
            int N = callbacks.beginBroadcast();
            Log.d("upgraderService", "2 noticeServiceExit: " + N);
            for (int i = 0; i < N; i++) {
                // Each remote call has its own catch, so a client whose call fails is logged and
                // the loop still reaches the remaining clients.
                try {
                    IUSUnbindServiceInterface item = callbacks.getBroadcastItem(i);
                    item.unbindService();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Log.d("upgraderService", "noticeServiceExit: " + e.toString());
                }
            }
            // Must run after every beginBroadcast; without it the list stays in broadcast state
            // and the next beginBroadcast throws.
            callbacks.finishBroadcast();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the one shared binder, creating it on the first bind with the application context
     * rather than the service context.
     */
    @Override
    public IBinder onBind(Intent intent) {
        if (binder == null) {
            binder = new UpgraderBinder(getApplicationContext());
        }
        return binder;
    }

    /**
     * Registers the receiver before the manager exists. A replay triggered this early simply
     * blocks on the latch inside its worker thread.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("upgraderService", "service onCreate");
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
        // Fetches the manager off the main thread, so onCreate returns at once and callers wait on
        // the latch instead.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("upgraderService", "UpgraderManagerFactory.create");
                manager = UpgraderServiceHolder.getServiceManager(UpgraderService.this.getApplicationContext());
                // The exit listener and the not-destroyed flag are set before countDown, so every
                // released caller sees a fully set-up manager.
                manager.setINoticeServiceExitListener(UpgraderService.this);
                manager.setServiceDetroy(false);
                initLatch.countDown();
                handler = new Handler(Looper.getMainLooper());
                Log.d("upgraderService", "UpgraderManagerFactory.end");
            }
        } , "UpgradeService_Init").start();
    }

    /**
     * Tears down the callbacks and the receiver at once, then marks the manager destroyed on a
     * worker thread, because waiting for the latch on the main thread could stall it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("upgraderService", "onDestroy");
        try {
            // kill unregisters every callback and disables the list, so later register calls from
            // clients have no effect.
            callbacks.kill();
            unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set before the worker thread starts, so any start-command thread that checks the flag
        // afterwards leaves the manager's destroyed state alone.
        serviceDestroyed = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                IUpgraderServiceManager m = obtainManager(UpgraderService.this);
                // Uses the same lock on the service instance as onStartCommand, so a pending start
                // thread can't reset the flag between its own check and its set.
                synchronized (UpgraderService.this) {
                    m.setServiceDetroy(true);
                }
            }
        }, "UpgradeService_onDestroy").start();
    }

    /**
     * Each start re-marks the manager as not destroyed, on a worker thread so that the wait for
     * the latch stays off the main thread.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("upgraderService", "service onStartCommand");
        new Thread(new Runnable() {
            @Override
            public void run() {
                IUpgraderServiceManager m = obtainManager(UpgraderService.this);
                synchronized (UpgraderService.this) {
                    // The check and the set happen under the lock; once onDestroy has run, a late
                    // start thread leaves the manager's destroyed flag true.
                    if (!serviceDestroyed) {
                        m.setServiceDetroy(false);
                    }
                }
            }
        }, "UpgradeService_onStartCommand").start();
        // START_NOT_STICKY tells the system not to recreate the service after it is killed unless
        // new start intents are pending.
        return START_NOT_STICKY;
    }

    // Blocks until the init thread has created the manager.
    private IUpgraderServiceManager waitForManager() {
        // If the wait is interrupted, the stack trace is printed and the current field value is
        // returned, which may still be null.
        try {
            initLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return manager;
    }

    /**
     * The binder that clients receive. Its methods run on binder pool threads, and nearly all of
     * them first wait for the manager and then call the matching manager method.
     */
    public class UpgraderBinder extends IUS.Stub {

        /**
         * Created once with the binder and returned by getUpgraderModelManager, so each client
         * gets the same handler stubs.
         */
        private ModelManagerStub modelManager = null;

        public UpgraderBinder(Context context) {
            modelManager = new ModelManagerStub(context);
        }

        /**
         * Shows the debug toast when the manager is in debug mode, then either checks at once or,
         * when offline, queues the key for the connectivity receiver to replay.
         */
        @Override
        public void checkUpgrade(String appKey) throws RemoteException {
            Log.d("upgraderService", "getDebug: " + obtainManager(UpgraderService.this).getDebug() + ", appKey: " + appKey);
            // The handler check keeps a call that arrives right after the latch opens, before the
            // handler is assigned, from failing.
            if (handler != null && obtainManager(UpgraderService.this).getDebug()) {
                handler.post(debugToast);
            }
            // Network state is checked at the time of the call; a later drop in connectivity is
            // left to the manager.
            if (SystemUtils.isNetworkAvailable(getApplicationContext())) {
                obtainManager(UpgraderService.this).checkUpgrade(appKey);
            } else {
                // No network: remember the key and retry when connectivity returns.
                Log.d("upgraderService", "network disconnect wait");
                networkRetry = true;
                if (pendingAppKeys == null) {
                    pendingAppKeys = new ArrayList<>();
                }
                // The list is locked so this check-then-add can't interleave with the replay loop.
                // contains keeps keys unique: offline calls for a, b, a leave the list as [a, b].
                synchronized (pendingAppKeys) {
                    if (!pendingAppKeys.contains(appKey)) {
                        pendingAppKeys.add(appKey);
                    }
                }
            }
        }

        /**
         * Like the setters below, this blocks until the manager exists and then returns or
         * forwards the manager's answer unchanged.
         */
        @Override
        public boolean isCheckingUpgrade() {
            return obtainManager(UpgraderService.this).isCheckingUpgrade();
        }

        @Override
        public void setIsUseDefaultServer(boolean isUse) {
            obtainManager(UpgraderService.this).setIsUseDefaultServer(isUse);
        }

        @Override
        public void setIsDirectInstallBySilentUpgrade(boolean isDirectInstall) {
            obtainManager(UpgraderService.this).setIsDirectInstallBySilentUpgrade(isDirectInstall);
        }

        @Override
        public void setDebug(boolean isDebug) {
            obtainManager(UpgraderService.this).setDebug(isDebug);
        }

        @Override
        public void addAppActivity(String key, String activity) throws RemoteException {
            obtainManager(UpgraderService.this).addAppActivity(key, activity);
        }

        @Override
        public void addAppIconActivity(String key, String activity) throws RemoteException {
            obtainManager(UpgraderService.this).addAppIconActivity(key, activity);
        }

        /**
         * The map comes untyped from the AIDL layer and goes to the manager as it is.
         */
        @Override
        public void addHttpHeaders(Map headers) throws RemoteException {
            obtainManager(UpgraderService.this).addHttpHeaders(headers);
        }

        @Override
        public void setConfig(String key, int mode, String value) throws RemoteException {

        }

        @Override
        public void removeConfig(String key, int mode) throws RemoteException {

        }

        /**
         * A null listener is only logged; it is still forwarded to the manager.
         */
        @Override
        public void setServiceCallbackListener(IUSUpgradeCallbackListener listener) {
            if (listener == null) {
                Log.d("upgraderService", "setNoUpgradeListener null");
            }
            obtainManager(UpgraderService.this).setServiceCallbackListener(listener);
        }

        /**
         * The app key is read from the info's appKey field, so the caller sets it on the object
         * instead of passing it separately.
         */
        @Override
        public void doUpgradeM(UpgradeInfo info) throws RemoteException {
            obtainManager(UpgraderService.this).doUpgradeM(info.appKey, info);
        }

        @Override
        public UpgradeInfo getUpgradeInfoM(String appKey) throws RemoteException {
            return obtainManager(UpgraderService.this).getUpgradeInfoM(appKey);
        }

        /**
         * Exceptions are swallowed, so a failed registration gives the caller no sign. After
         * onDestroy's kill, registration has no effect.
         */
        @Override
        public void registerIUSUnbindServiceInterface(IUSUnbindServiceInterface listener) {
            try {
                callbacks.register(listener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Removes the client from later exit notices. Exceptions are printed, not returned to the
         * caller.
         */
        @Override
        public void unRegisterIUSUnbindServiceInterface(IUSUnbindServiceInterface listener) {
            try {
                callbacks.unregister(listener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns the same ModelManagerStub on every call; no manager wait happens here.
         */
        @Override
        public IUSMManager getUpgraderModelManager() throws RemoteException {
            Log.d("upgraderService", "getUpgraderModelManager");
            return modelManager;
        }

    }

    /**
     * Exposes one binder stub per upgrade model. Each stub turns a client's AIDL listener into the
     * core listener type and passes its handler calls to the manager's matching model handler.
     */
    public class ModelManagerStub extends IUSMManager.Stub {

        /**
         * Silent model: only the no-space download event is relayed to the client.
         */
        IUSMSilentUpgraderModelHandler silentHandler = new IUSMSilentUpgraderModelHandler.Stub() {

            private ISilentUpgraderModelHandler modelHandler = null;
            private SilentUpgraderModelListener modelListener = null;

            // Returns the cached handler when one is set; otherwise it asks the manager's model
            // manager for its silent handler, which blocks until init has finished.
            private ISilentUpgraderModelHandler resolveHandler() {
                if (modelHandler != null) {
                    return modelHandler;
                } else {
                    return obtainManager(UpgraderService.this).getUpgraderModelManager().getSilentUpgraderModelHandler();
                }
            }

            @Override
            public void setSilentUpgraderModelListener(IUSMSilentUpgraderModelListener listener) throws RemoteException {
                // The static field is updated first, so an adapter built earlier starts relaying
                // to the new listener right away.
                silentListener = listener;
                // The adapter is built once per stub and reused; it reads the static listener at
                // callback time rather than holding the listener passed here.
                if (modelListener == null) {
                    modelListener = new SilentUpgraderModelListener() {

                        @Override
                        public void onDownloadNoSpace(int needSpace) {
                            // With no client listener set, the event is dropped, and a failed
                            // remote call only prints a trace.
                            if (silentListener != null) {
                                try {
                                    silentListener.onDownloadNoSpace(needSpace);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    };
                }
                // The same adapter is passed to the handler on every set call.
                resolveHandler().setSilentUpgraderModelListener(modelListener);
            }
        };


        /**
         * Force model: relays no-space, install and new-upgrade events, and passes the client's
         * dialog and install actions to the core handler.
         */
        IUSMForceUpgraderModelHandler forceHandler = new IUSMForceUpgraderModelHandler.Stub() {

            private IForceUpgraderModelHandler modelHandler = null;
            private ForceUpgraderModelListener modelListener = null;

            private IForceUpgraderModelHandler resolveHandler() {
                if (modelHandler != null) {
                    return modelHandler;
                } else {
                    return obtainManager(UpgraderService.this).getUpgraderModelManager().getForceUpgraderModelHandler();
                }
            }

            @Override
            public void setForceUpgraderModelListener(IUSMForceUpgraderModelListener listener) throws RemoteException {
                // Replaces the listener that the existing adapter relays to; the adapter itself is
                // created only on the first call.
                forceListener = listener;
                if (modelListener == null) {
                    modelListener = new ForceUpgraderModelListener() {

                        @Override
                        public void onDownloadNoSpace(int needSpace) {
                            if (forceListener != null) {
                                try {
                                    forceListener.onDownloadNoSpace(needSpace);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onInstallStart(UpgradeInfo upgradeInfo) {
                            if (forceListener != null) {
                                try {
                                    forceListener.onInstallStart(upgradeInfo);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onInstallFailed(UpgradeInfo upgradeInfo, int errorCode) {
                            if (forceListener != null) {
                                try {
                                    // The AIDL listener takes the error code first, so the
                                    // arguments are swapped: a core call with (info, 3) becomes
                                    // onInstallFailed(3, info) on the client.
                                    forceListener.onInstallFailed(errorCode, upgradeInfo);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public boolean onNewUpgrade(UpgradeInfo upgradeInfo) {
                            // The client's answer is returned to the core handler. The result is
                            // false when no listener is set or when the remote call fails.
                            if (forceListener != null) {
                                try {
                                    return forceListener.onNewUpgrade(upgradeInfo);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                            return false;
                        }
                    };
                }
                resolveHandler().setForceUpgraderModelListener(modelListener);
            }

            // This and the following handler methods resolve the core handler on each call and
            // forward the arguments unchanged.
            @Override
            public void dialogButtonOnClick(UpgradeInfo info, int type) {
                resolveHandler().dialogButtonOnClick(info, type);
            }

            @Override
            public void forceInstall(UpgradeInfo info) throws RemoteException {
                resolveHandler().forceInstall(info);
            }

            @Override
            public void dialogShow(UpgradeInfo info) {
                resolveHandler().dialogShow(info);
            }

            @Override
            public void dialogDisMiss(UpgradeInfo info) {
                resolveHandler().dialogDisMiss(info);
            }

        };

        /**
         * Rogue model: relays the full download and install progress to the client and passes
         * download, install and dialog actions to the core handler.
         */
        IUSMRougeUpgraderModelHandler rogueHandler = new IUSMRougeUpgraderModelHandler.Stub() {

            private IRogueUpgraderModelHandler modelHandler = null;
            private RogueUpgraderModelListener modelListener = null;

            private IRogueUpgraderModelHandler resolveHandler() {
                if (modelHandler != null) {
                    return modelHandler;
                } else {
                    return obtainManager(UpgraderService.this).getUpgraderModelManager().getRogueUpgraderModelHandler();
                }
            }

            @Override
            public synchronized void setRogueUpgraderModelListener(IUSMRougeUpgraderModeListener listener) throws RemoteException {
                Log.d("upgraderService", "setRogueUpgraderModelListener");
                rogueListener = listener;
                if (modelListener == null) {
                    modelListener = new RogueUpgraderModelListener() {

                        @Override
                        public void onDownloadStart(UpgradeInfo upgradeInfo) {
                            if (rogueListener != null) {
                                try {
                                    rogueListener.onDownloadStart(upgradeInfo);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onDownloadProcess(UpgradeInfo upgradeInfo, int percent) {
                            if (rogueListener != null) {
                                try {
                                    // Percent and info swap places for the AIDL signature: (info,
                                    // 40) becomes onDownloadProcess(40, info).
                                    rogueListener.onDownloadProcess(percent, upgradeInfo);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onDownloadError(UpgradeInfo upgradeInfo, int errorCode) {
                            if (rogueListener != null) {
                                try {
                                    // Error code first, as in the other failure relays: (info, 2)
                                    // becomes onDownloadError(2, info).
                                    rogueListener.onDownloadError(errorCode, upgradeInfo);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public boolean onNewUpgrade(UpgradeInfo upgradeInfo) {
                            if (rogueListener != null) {
                                try {
                                    // Returns the client's decision; false when no listener is set
                                    // or the remote call fails.
                                    return rogueListener.onNewUpgrade(upgradeInfo);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                            return false;
                        }

                        @Override
                        public void onDownloadComplete(UpgradeInfo upgradeInfo) {
                            if (rogueListener != null) {
                                try {
                                    rogueListener.onDownloadComplete(upgradeInfo);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onInstallStart(UpgradeInfo upgradeInfo) {
                            if (rogueListener != null) {
                                try {
                                    rogueListener.onInstallStart(upgradeInfo);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onInstallFailed(UpgradeInfo upgradeInfo, int errorCode) {
                            if (rogueListener != null) {
                                try {
                                    rogueListener.onInstallFailed(errorCode, upgradeInfo);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    };
                }
                resolveHandler().setRogueUpgraderModelListener(modelListener);
            }

            @Override
            public void dialogButtonOnClick(UpgradeInfo info, int type) {
                resolveHandler().dialogButtonOnClick(info, type);
            }

            @Override
            public boolean hasDownloadedPackage(UpgradeInfo upgradeInfo) throws RemoteException {
                // Passes the core handler's result back to the client unchanged.
                return resolveHandler().hasDownloadedPackage(upgradeInfo);
            }

            @Override
            public boolean install(UpgradeInfo upgradeInfo) throws RemoteException {
                return resolveHandler().install(upgradeInfo);
            }

            @Override
            public void download(UpgradeInfo upgradeInfo) throws RemoteException {
                // Any exception from the core download is caught and logged, so the client's call
                // returns normally even when the download could not start.
                try {
                    resolveHandler().download(upgradeInfo);
                } catch (Exception e) {
                    Log.e("upgraderService", e.toString());
                }
            }

            @Override
            public void dialogShow(UpgradeInfo info) {
                resolveHandler().dialogShow(info);
            }

            @Override
            public void dialogDisMiss(UpgradeInfo info) {
                resolveHandler().dialogDisMiss(info);
            }
        };

        /**
         * Common model: same event set and actions as the force model, forwarded to the manager's
         * common handler.
         */
        IUSMCommonUpgraderModelHandler commonHandler = new IUSMCommonUpgraderModelHandler.Stub() {

            private ICommonUpgraderModelHandler modelHandler = null;
            private CommonUpgraderModelListener modelListener = null;

            private ICommonUpgraderModelHandler resolveHandler() {
                if (modelHandler != null) {
                    return modelHandler;
                } else {
                    return obtainManager(UpgraderService.this).getUpgraderModelManager().getCommonUpgraderModelHandler();
                }
            }

            @Override
            public void setCommonUpgraderModelListener(IUSMCommonUpgraderModelListener listener) throws RemoteException {
                // The adapter is built once; later calls only swap the static listener and pass
                // the same adapter on again.
                commonListener = listener;
                if (modelListener == null) {
                    modelListener = new CommonUpgraderModelListener() {

                        @Override
                        public void onDownloadNoSpace(int needSpace) {
                            if (commonListener != null) {
                                try {
                                    commonListener.onDownloadNoSpace(needSpace);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onInstallStart(UpgradeInfo upgradeInfo) {
                            if (commonListener != null) {
                                try {
                                    commonListener.onInstallStart(upgradeInfo);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onInstallFailed(UpgradeInfo upgradeInfo, int errorCode) {
                            if (commonListener != null) {
                                try {
                                    // Error code first again: (info, 5) reaches the client as
                                    // onInstallFailed(5, info).
                                    commonListener.onInstallFailed(errorCode, upgradeInfo);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public boolean onNewUpgrade(UpgradeInfo upgradeInfo) {
                            if (commonListener != null) {
                                try {
                                    // False when no listener is set or the remote call fails.
                                    return commonListener.onNewUpgrade(upgradeInfo);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                            return false;
                        }
                    };
                }
                resolveHandler().setCommonUpgraderModelListener(modelListener);
            }

            @Override
            public void dialogButtonOnClick(UpgradeInfo info, int type) {
                resolveHandler().dialogButtonOnClick(info, type);
            }

            @Override
            public void forceInstall(UpgradeInfo info) throws RemoteException {
                resolveHandler().forceInstall(info);
            }

            @Override
            public void dialogShow(UpgradeInfo info) {
                resolveHandler().dialogShow(info);
            }

            @Override
            public void dialogDisMiss(UpgradeInfo info) {
                resolveHandler().dialogDisMiss(info);
            }

        };

        /**
         * Rogue-home model: relays the same download and install events as the rogue model and
         * adds a user-exit action.
         */
        IUSMRougeHomeUpgraderModelHandler rogueHomeHandler = new IUSMRougeHomeUpgraderModelHandler.Stub() {

            private IRogueHomeUpgraderModelHandler modelHandler = null;
            private RogueHomeUpgraderModelListener modelListener = null;

            private IRogueHomeUpgraderModelHandler resolveHandler() {
                if (modelHandler != null) {
                    return modelHandler;
                } else {
                    return obtainManager(UpgraderService.this).getUpgraderModelManager().getRogueHomeUpgraderModelHandler();
                }
            }

            @Override
            public synchronized void setRogueHomeUpgraderModelListener(IUSMRougeHomeUpgraderModeListener listener) throws RemoteException {
                rogueHomeListener = listener;
                if (modelListener == null) {
                    modelListener = new RogueHomeUpgraderModelListener() {

                        @Override
                        public void onDownloadStart(UpgradeInfo upgradeInfo) {
                            if (rogueHomeListener != null) {
                                try {
                                    rogueHomeListener.onDownloadStart(upgradeInfo);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onDownloadProcess(UpgradeInfo upgradeInfo, int percent) {
                            if (rogueHomeListener != null) {
                                try {
                                    // Argument order swapped for the AIDL listener: (info, 75)
                                    // becomes onDownloadProcess(75, info).
                                    rogueHomeListener.onDownloadProcess(percent, upgradeInfo);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onDownloadError(UpgradeInfo upgradeInfo, int errorCode) {
                            if (rogueHomeListener != null) {
                                try {
                                    rogueHomeListener.onDownloadError(errorCode, upgradeInfo);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public boolean onNewUpgrade(UpgradeInfo upgradeInfo) {
                            if (rogueHomeListener != null) {
                                try {
                                    // Returns the client's decision, or false when no listener is
                                    // set or the remote call fails.
                                    return rogueHomeListener.onNewUpgrade(upgradeInfo);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                            return false;
                        }

                        @Override
                        public void onDownloadComplete(UpgradeInfo upgradeInfo) {
                            if (rogueHomeListener != null) {
                                try {
                                    rogueHomeListener.onDownloadComplete(upgradeInfo);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onInstallStart(UpgradeInfo upgradeInfo) {
                            if (rogueHomeListener != null) {
                                try {
                                    rogueHomeListener.onInstallStart(upgradeInfo);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onInstallFailed(UpgradeInfo upgradeInfo, int errorCode) {
                            if (rogueHomeListener != null) {
                                try {
                                    rogueHomeListener.onInstallFailed(errorCode, upgradeInfo);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    };
                }
                resolveHandler().setRogueHomeUpgraderModelListener(modelListener);
            }

            @Override
            public void download(UpgradeInfo upgradeInfo) throws RemoteException {
                // As in the rogue model, a failure is logged here rather than returned to the
                // client.
                try {
                    resolveHandler().download(upgradeInfo);
                } catch (Exception e) {
                    Log.e("upgraderService", e.toString());
                }
            }

            @Override
            public boolean hasDownloadedPackage(UpgradeInfo upgradeInfo) throws RemoteException {
                return resolveHandler().hasDownloadedPackage(upgradeInfo);
            }

            @Override
            public boolean install(UpgradeInfo upgradeInfo) throws RemoteException {
                return resolveHandler().install(upgradeInfo);
            }

            @Override
            public void setUserExitUpgrade(final UpgradeInfo upgradeInfo, final boolean force) {
                // Passes the info and the force flag to the core handler unchanged.
                resolveHandler().setUserExitUpgrade(upgradeInfo, force);
            }

            @Override
            public void dialogButtonOnClick(UpgradeInfo info, int type) {
                resolveHandler().dialogButtonOnClick(info, type);
            }

            @Override
            public void dialogShow(UpgradeInfo info) {
                resolveHandler().dialogShow(info);
            }

            @Override
            public void dialogDisMiss(UpgradeInfo info) {
                resolveHandler().dialogDisMiss(info);
            }
        };

        /**
         * The context argument is accepted but not stored; the handler stubs are created by the
         * field initializers.
         */
        public ModelManagerStub(Context context) {

        }

        /**
         * This getter and the four below return the same stub instance on every call, so all
         * clients share each model's listener and adapter.
         */
        @Override
        public IUSMForceUpgraderModelHandler getForceUpgraderModelHandler() throws RemoteException {
            return forceHandler;
        }

        @Override
        public IUSMRougeUpgraderModelHandler getRougeUpgraderModelHandler() throws RemoteException {
            return rogueHandler;
        }

        @Override
        public IUSMCommonUpgraderModelHandler getCommonUpgraderModelHandler() throws RemoteException {
            return commonHandler;
        }

        @Override
        public IUSMRougeHomeUpgraderModelHandler getRougeHomeUpgraderModelHandler() throws RemoteException {
            return rogueHomeHandler;
        }

        @Override
        public IUSMSilentUpgraderModelHandler getSilentUpgraderModelHandler() throws RemoteException {
            return silentHandler;
        }

    }

}
