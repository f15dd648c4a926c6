/*
 * Binds to the upgrade service in the app's own package and forwards upgrade requests to it
 * through the IUS binder proxy. When the connection arrives, the proxy is stored and handed to the
 * model manager, an unbind callback is registered, the listener is told, and any thread waiting on
 * this object is woken. Most calls go ahead only when isServiceConnected is true; they send the
 * remote call on BackgroundExecutor and drop the request otherwise. The context-taking doUpgradeM
 * and getUpgradeInfoM instead bind on demand and wait up to 3 seconds. destroy and
 * onServiceDisconnected clear the shared fields.
 */
package app.upgrader.runtime.impl;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import common.app.core.base.executor.BackgroundExecutor;
import app.upgrader.runtime.UpgraderRuntimeFacade;

import com.selsarix.libs.upgrader.core.IUpgraderManager;
import com.selsarix.libs.upgrader.core.UpgradeInfo;
import com.selsarix.libs.upgrader.core.model.IUpgraderModelHandlerManager;
import com.selsarix.libs.upgrader.runtime.IUpgraderRuntime;
import com.selsarix.libs.upgrader.runtime.UpgraderRuntimeListener;
import com.selsarix.libs.upgrader.runtime.service.IUS;
import com.selsarix.libs.upgrader.runtime.service.IUSUnbindServiceInterface;
import com.selsarix.libs.upgrader.runtime.service.IUSUpgradeCallbackListener;
import com.selsarix.libs.upgrader.runtime.service.UpgraderService;

import java.util.List;
import java.util.Map;

import kotlin.Unit;

public class UpgraderRuntimeImpl implements IUpgraderRuntime , IUpgraderManager{

    /**
     * Remote proxy to the service. isServiceConnected treats non-null as connected; it is set in
     * onServiceConnected and cleared by destroy or by a disconnect.
     */
    public IUS mService = null;
    public Context mContext = null;
    public UpgraderRuntimeListener mListener = null;
    /**
     * Set in onServiceConnected and cleared on disconnect or destroy. destroy calls unbindService
     * only while this is true.
     */
    public boolean mBind = false;
    public UpgraderModelManager mUpgraderModelManager = null;
    public ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i("0912", "onServiceConnected");
            mBind = true;
            mService = IUS.Stub.asInterface(service);
            if (mUpgraderModelManager == null) {
                mUpgraderModelManager = new UpgraderModelManager();
            }
            try {
                // Returns at once because setService attaches on its own thread.
                mUpgraderModelManager.setService(mService, mListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Lets the service call back into destroy through mUnbindCallback.
                mService.registerIUSUnbindServiceInterface(mUnbindCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mListener != null) {
                mListener.onRuntimeInit(UpgraderRuntimeImpl.this);
            }

            // wake up callers waiting for the connection
            try {
                // notifyAll must hold this object's monitor. It releases threads blocked in
                // wait(3000) in the context-taking doUpgradeM and getUpgradeInfoM, after mService
                // is already set.
                synchronized (UpgraderRuntimeImpl.this){
                    UpgraderRuntimeImpl.this.notifyAll();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("0912", "onServiceDisconnected");
            mBind = false;
            if (mListener != null) {
                mListener.onRuntimeDestroy(UpgraderRuntimeImpl.this);
            }
            if (mUpgraderModelManager != null) {
                mUpgraderModelManager.release();
            }
            // Clears the listener and context after notifying, so a later init must supply both
            // again.
            mListener = null;
            mContext = null;
            mService = null;
        }
    };
    /**
     * Callback the service uses to make this client tear down. It runs destroy, which in turn
     * unregisters this same callback.
     */
    public IUSUnbindServiceInterface mUnbindCallback = new IUSUnbindServiceInterface.Stub() {
        @Override
        public void unbindService() throws RemoteException {
            Log.i("0912", "unbindServiceInterface exit");
            UpgraderRuntimeImpl.this.destroy();
        }
    };

    @Override
    public void addAppActivity(final String appKey, final String activity) {
        if (isServiceConnected()) {
            // Fire-and-forget: a remote error is only printed. The lambda returns Unit.INSTANCE
            // because the executor takes a Kotlin function that returns Unit.
            BackgroundExecutor.Companion.execute(() -> {
                try {
                    mService.addAppActivity(appKey, activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    public void addAppIconActivity(final String appKey, final String activity) {
        if (isServiceConnected()) {
            BackgroundExecutor.Companion.execute(() -> {
                try {
                    mService.addAppIconActivity(appKey, activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    public void addHttpHeaders(final Map<String, String> headers) {
        // A null map is ignored, even while the service is connected.
        if (headers != null) {
            if (isServiceConnected()) {
                BackgroundExecutor.Companion.execute(() -> {
                    try {
                        mService.addHttpHeaders(headers);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return Unit.INSTANCE;
                });
            }
        }
    }

    @Override
    public void checkUpgrade(final String appKey) {
        if (isServiceConnected()) {
            BackgroundExecutor.Companion.execute(() -> {
                try {
                    // The handlers are attached again to the current service and listener before
                    // every check. setService attaches on its own thread, so the check may reach
                    // the service before attaching finishes.
                    if (mUpgraderModelManager == null) {
                        mUpgraderModelManager = new UpgraderModelManager();
                    }
                    mUpgraderModelManager.setService(mService, mListener);
                    mService.checkUpgrade(appKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    public void destroy() {

            try {
                // Unregisters while mService may still be set. If it is already null, the
                // NullPointerException is caught here and teardown continues.
                mService.unRegisterIUSUnbindServiceInterface(mUnbindCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // If mContext is already null, the exception falls to the outer catch, and the
                // listener and release steps below are skipped.
                if (mBind) {
                    mContext.unbindService(mServiceConnection);
                }
                mBind = false;
                Log.i("0912", "destroy");

                mContext = null;
                try {
                    // unbindService does not deliver onServiceDisconnected, so destroy notifies
                    // the listener and releases the handlers itself.
                    if (mListener != null) {
                        mListener.onRuntimeDestroy(this);
                    }
                    if (mUpgraderModelManager != null) {
                        mUpgraderModelManager.release();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Cleared even when the listener or release throws, so isServiceConnected
                    // reports false afterward.
                    mListener = null;
                    mService = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

    }

    @Override
    public void doUpgradeM(final String appKey , final UpgradeInfo info) {
        if (isServiceConnected()) {
            BackgroundExecutor.Companion.execute(() -> {
                try {
                    // appKey is not sent; only info reaches the service.
                    mService.doUpgradeM(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public UpgradeInfo getUpgradeInfoM(final String appKey) {
        // This is a synchronous binder call on the caller's thread. It returns null when not
        // connected or when a RemoteException occurs.
        if (isServiceConnected()) {
            try {
                return mService.getUpgradeInfoM(appKey);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public List<String> getAppActivities(final String appKey) {
        // Returns null for every appKey, as do getAppIconActivity and getHttpHeaders below.
        return null;
    }

    @Override
    public String getAppIconActivity(final String appKey) {
        return null;
    }

    @Override
    public IUpgraderModelHandlerManager getUpgraderModelManager() {
        // Created on demand; its handlers get no service until a connection arrives or
        // checkUpgrade runs.
        if (mUpgraderModelManager == null) {
            mUpgraderModelManager = new UpgraderModelManager();
        }
        return mUpgraderModelManager;
    }

    @Override
    public Map<String, String> getHttpHeaders() {
        return null;
    }

    @Override
    @SuppressLint("NewApi")
    public void init(final Context context, UpgraderRuntimeListener listener) {
        // A null context is ignored, and no state changes.
        if (context == null) {
            return;
        }
        mContext = context;
        mListener = listener;
        Log.i("0912", "isBind: " + mBind);
        if (mService != null) {
            Log.i("0912", "service != null");
        }
        // Already connected: the listener is told and the handlers are refreshed on the main
        // thread, with no second bind. mUpgraderModelManager is non-null here because
        // onServiceConnected created it before mService could be kept.
        if (mBind && mService != null) {
            UpgraderRuntimeFacade.postOnMain( new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mListener != null) {
                            mListener.onRuntimeInit(UpgraderRuntimeImpl.this);
                        }
                        mUpgraderModelManager.setService(mService, mListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            boolean isBind = false;
            final Intent intent = new Intent();
            // Explicit intent to UpgraderService inside the app's own package.
            intent.setPackage(context.getPackageName());
            intent.setClassName(mContext, UpgraderService.class.getName());
            try {
                isBind = mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.i("0912", "bindService: " + isBind);
            // A failed bind is retried once after 1.5 seconds on a background thread, and that
            // result is only logged. The retry reads mContext when it runs, so a destroy in the
            // meantime makes it throw, and the exception is logged.
            if (!isBind) {
                // retry binding once after a short delay
                BackgroundExecutor.Companion.execute(() -> {
                    try {
                        Thread.sleep(1500);
                        Log.i("0912", "bindService: " + UpgraderRuntimeImpl.this.mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE));
                    } catch (Exception e) {
                       Log.i("0912", "bindService: " + e.toString());
                    }
                    return Unit.INSTANCE;
                });
            }
        }
    }

    @Override
    public boolean isCheckingUpgrade() {
        // Returns false both when no check is running and when the service is unreachable.
        if (isServiceConnected()) {
            try {
                return mService.isCheckingUpgrade();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean serviceIsBind() {
        // Reports whether mService is non-null, not the mBind flag.
        return isServiceConnected();
    }

    @Override
    public void setDebug(final boolean debug) {
        if (isServiceConnected()) {
            BackgroundExecutor.Companion.execute(() -> {
                try {
                    mService.setDebug(debug);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    public void setIsDirectInstallBySilentUpgrade(final boolean isBy) {
        if (isServiceConnected()) {
            BackgroundExecutor.Companion.execute(() -> {
                try {
                    mService.setIsDirectInstallBySilentUpgrade(isBy);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    public void setIsUseDefaultServer(final boolean isUse) {
        if (isServiceConnected()) {
            BackgroundExecutor.Companion.execute(() -> {
                try {
                    mService.setIsUseDefaultServer(isUse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    public void setServiceCallbackListener(final IUSUpgradeCallbackListener callback) {
        if (isServiceConnected()) {
            // Uses a plain new thread rather than BackgroundExecutor. A null callback is still
            // sent to the service; it is only logged first.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (callback == null) {
                            Log.i("0314", "setNoUpgradeListener null");
                        }

                        mService.setServiceCallbackListener(callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }).start();
        }

    }

    @Override
    public boolean getDebug() {
        // Always false, whatever setDebug sent. The same holds for getIsUseDefaultServer below.
        return false;
    }

    @Override
    public boolean getIsUseDefaultServer() {
        return false;
    }

    @Override
    public void doUpgradeM(final Context context, final String appKey , final UpgradeInfo info, final Map<String, String> headers, final boolean isDebug) {
            if (context == null) {
                return;
            }
            // mContext is replaced only while unbound, so a bound runtime keeps the context it was
            // bound with.
            if (!mBind) {
                mContext = context;
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Already bound: info is sent at once, and headers are not sent.
                    if (mBind && mService != null) {
                        try {
                            mService.doUpgradeM(info);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (bindService(context)) {
                            // wait until onServiceConnected notifies, at most 3 seconds
                            try {
                                synchronized (UpgraderRuntimeImpl.this) {
                                    // The wait ends early only when notified. If
                                    // onServiceConnected runs before this thread enters wait, the
                                    // notify is missed and the thread waits the full 3000 ms. The
                                    // check below still succeeds because mService was already set.
                                    UpgraderRuntimeImpl.this.wait(3000);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // If no connection arrived within the wait, the upgrade is dropped
                            // without any callback.
                            if (isServiceConnected()) {
                                try {
                                    mService.addHttpHeaders(headers);
                                    mService.doUpgradeM(info);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                }
            }).start();
    }

    @Override
    public UpgradeInfo getUpgradeInfoM(final Context context, final String appKey,final Map<String, String> headers, final boolean isDebug) {
        if (context == null) {
            return null;
        }
        if (!mBind) {
            mContext = context;
        }

        if (mBind && mService != null) {
            try {
                return mService.getUpgradeInfoM(appKey);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            if (bindService(context)) {
                // wait until onServiceConnected notifies, at most 3 seconds
                try {
                    synchronized (this) {
                        this.wait(3000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isServiceConnected()) {
                    try {
                        Log.i("0912", "getUpgradeInfoM service isDebug: " + isDebug);
                        // On a fresh bind, debug mode and headers reach the service before the
                        // query. On the already-bound path neither is sent.
                        mService.setDebug(isDebug);
                        mService.addHttpHeaders(headers);
                        return mService.getUpgradeInfoM(appKey);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Sends the same explicit intent as init, but through the given context, without setting
     * mContext and without a retry. True means the bind was requested, not that onServiceConnected
     * has run. It returns false for a null context or when bindService throws.
     */
    public final boolean bindService(Context context) {
        if (context == null) {
            return false;
        }
        boolean isBind = false;
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setClassName(context, UpgraderService.class.getName());
        try {
            isBind = context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isBind;
    }

    public final boolean isServiceConnected() {
        return mService != null;
    }

    @Override
    public IUpgraderManager getUpgraderManager() {
        // Returns the same object, because this class implements IUpgraderManager as well.
        return this;
    }
}
