/*
 * Reads a server address configuration from a content provider and returns address lists by name.
 * The constructor registers a content observer on the address URI and runs a first load. Each load
 * builds a fresh ServerConfigData and publishes it through the volatile serverConfig field, so an
 * empty config means nothing usable has been read. Blocking lookups poll the provider until the
 * config is non-empty or the provider fails. Asynchronous lookups either answer at once or queue
 * callbacks by name for a worker thread that is started lazily. When the provider reports a
 * change, the config is reloaded on the main thread and change callbacks are then run on the
 * worker.
 */
package com.selsarix.server.verification.api.core.impl;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import config.server.address.provider.api.contract.ServerAddressContract;

import com.selsarix.server.verification.api.core.ServerVerificationApiCallback;
import com.selsarix.server.verification.api.core.ServerVerificationApiChangeCallback;
import com.selsarix.server.verification.api.core.ServerVerificationApiInterface;
import com.selsarix.server.verification.api.data.ServerConfigData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Server验证接口管理实现
 */

public class ServerVerificationApiProviderImpl implements ServerVerificationApiInterface {

    /**
     * On the worker handler this waits for the config, then answers and clears every queued
     * callback; mainHandler only reloads when it gets this code.
     */
    private static final int MSG_LOAD_CONFIG = 1;
    /**
     * Handled only by the worker handler, which notifies each registered change callback.
     */
    private static final int MSG_CONFIG_CHANGED = 2;

    public Context context;
    public ContentResolver contentResolver;
    public volatile HandlerThread workerThread;
    public volatile Handler workerHandler;
    /**
     * The config starts empty, so isEmpty stays true until a load finds a usable address; volatile
     * makes each new config visible on the main thread, the worker and calling threads.
     */
    public volatile ServerConfigData serverConfig = new ServerConfigData();
    /**
     * Holds the callbacks waiting for an async answer, keyed by requested name; it is read and
     * written only under lock and cleared after each dispatch.
     */
    public Map<String, List<ServerVerificationApiCallback>> callbacksByName =
            new HashMap<String, List<ServerVerificationApiCallback>>();
    public java.util.concurrent.locks.ReentrantLock lock = new ReentrantLock();
    /**
     * addChangeCallback skips a callback that is already listed, so each change reaches it once.
     */
    public List<ServerVerificationApiChangeCallback> changeCallbacks =
            new Vector<ServerVerificationApiChangeCallback>();
    /**
     * Runs on the main looper, and configObserver delivers its onChange calls through it.
     */
    public android.os.Handler mainHandler = new android.os.Handler(
            android.os.Looper.getMainLooper()) {

        @Override
        public void handleMessage(android.os.Message msg) {
            Log.d("ServerVerificationApi", "handleMessage, what=" + msg.what + ", msg=" + msg.obj);
            if (msg.what == MSG_LOAD_CONFIG) {
                loadConfigFromProvider();
            }
            super.handleMessage(msg);
        }
    };

    public ContentObserver configObserver = new ContentObserver(mainHandler) {

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            Log.d("ServerVerificationApi", "onChange, selfChange=" + selfChange
                    + ", uri=" + uri);
            super.onChange(selfChange, uri);
            // The reload happens before the message is queued, so change callbacks on the worker
            // already see the new config.
            loadConfigFromProvider();
            // The change callbacks are run by the worker handler.
            if (workerThread == null) {
                startWorkerThread();
            }
            // startWorkerThread sets workerHandler before workerThread, so a non-null thread means
            // this handler exists.
            workerHandler.obtainMessage(MSG_CONFIG_CHANGED).sendToTarget();
        }

    };

    /**
     * Keeps the application-wide context, and falls back to the given one only when
     * getApplicationContext returns null.
     */
    public ServerVerificationApiProviderImpl(Context context) {
        if (context instanceof Application) {
            this.context = context;
        } else {
            this.context = context.getApplicationContext();
            if (this.context == null) this.context =  context;
        }

        this.contentResolver = this.context.getContentResolver();
        // If registration throws SecurityException, construction still goes on and the first load
        // is still tried, but later provider changes are not observed.
        try {
            this.contentResolver.registerContentObserver(
                    ServerAddressContract.ADDRESS_URI, false, this.configObserver);
        } catch (SecurityException e) {
            Log.d("ServerVerificationApi", "registerContentObserver SecurityException : "
                    + e.toString());
            e.printStackTrace();
        }
        // This first load runs synchronously on whichever thread constructs the instance.
        loadConfigFromProvider();
    }

    @Override
    public Map<String, List<String>> getAllConfig() {
        // The wait can end with an empty config if the provider is missing, so the returned map
        // may be empty.
        awaitConfigLoaded();
        return this.serverConfig.address;
    }

    @Override
    public List<String> getServerNameList(String name) {
        // An empty name returns null before the main-thread check, so even the main thread gets
        // null rather than an exception.
        if (TextUtils.isEmpty(name)) return null;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The check matters because awaitConfigLoaded may sleep in 50 ms steps and query the
            // provider repeatedly.
            throw new RuntimeException("getServerNameList method cannot be called in main thread,you can use getServerNameListAsync method instead.");
        }
        awaitConfigLoaded();
        return this.serverConfig.getAddress(name);
    }

    @Override
    public void getServerNameListAsync(String name, ServerVerificationApiCallback callback) {
        // With a loaded config the callback runs right away on the caller's thread; otherwise it
        // runs later on the worker thread.
        if (!this.serverConfig.isEmpty()) {
            callback.onServerConfigLoaded(this.serverConfig.getAddress(name));
        } else {
            requestConfigAsync(name, callback);
        }
    }

    @Override
    public void addChangeCallback(ServerVerificationApiChangeCallback callback) {
        if (callback == null) return;
        if (!this.changeCallbacks.contains(callback)) {
            this.changeCallbacks.add(callback);
        }
    }

    @Override
    public void removeChangeCallback(ServerVerificationApiChangeCallback callback) {
        if (callback == null) return;
        this.changeCallbacks.remove(callback);
    }

    /**
     * Reads the address config from the content provider.
     *
     * @return false if the provider or its cursor is unavailable or the query failed
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final boolean loadConfigFromProvider() {
        // Loaded into a fresh object that is published at the end, so every failure path leaves the
        // config empty, and isEmpty therefore means "not loaded".
        ServerConfigData loaded = new ServerConfigData();
        ContentProviderClient contentProvider = null;
        Cursor cursor = null;
        try {
            // An unstable client reports a crash of the provider process as a RemoteException
            // here, instead of bringing down this process.
            contentProvider =
                    this.contentResolver.acquireUnstableContentProviderClient(ServerAddressContract.ADDRESS_URI);
            if (contentProvider == null) {
                Log.d("ServerVerificationApi", "contentprovider is null, uri="
                        + ServerAddressContract.ADDRESS_URI);
                return false;
            }
            cursor = contentProvider.query(ServerAddressContract.ADDRESS_URI,
                    null, null, null, null);
            if (cursor == null) {
                Log.d("ServerVerificationApi", "cursor is null");
                return false;
            }
            String config = null;
            String columnName = "address";
            // Only the first row's "address" column is read; with no row or no such column, null
            // is passed to parse.
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(columnName);
                if (index >= 0) {
                    config = cursor.getString(index);
                }
            }
            loaded.parse(config);
        } catch (SQLiteException e) {
            Log.w("ServerVerificationApi", "loadConfigData error=" + e.toString());
            return false;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) cursor.close();
            if (contentProvider != null) contentProvider.release();
            // The query can succeed and still produce an empty config, so a true result does not
            // mean any address is available.
            this.serverConfig = loaded;
        }
        return true;
    }

    public final void requestConfigAsync(String name, ServerVerificationApiCallback callback) {
        if (this.workerThread == null) {
            startWorkerThread();
        }
        registerCallback(name, callback);
        // Removing pending loads first merges rapid requests into one pass, and that pass answers
        // every callback queued so far.
        this.workerHandler.removeMessages(MSG_LOAD_CONFIG);
        this.workerHandler.sendEmptyMessage(MSG_LOAD_CONFIG);
    }

    /**
     * Blocks until the config is loaded, as long as the provider exists.
     */
    public final void awaitConfigLoaded() {
        if (!this.serverConfig.isEmpty()) return;
        // Polls every 50 ms while the provider keeps answering with no usable address, and stops
        // once a load fails; even a successful non-empty load sleeps once before the loop exits.
        while (this.serverConfig.isEmpty()) {
            if (loadConfigFromProvider()) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // An interrupt is swallowed and polling continues.
                    e.printStackTrace();
                }
            } else {
                Log.w("ServerVerificationApi", "provider not exist, no need wait.");
                break;
            }
        }
    }

    /**
     * Synchronization keeps two concurrent first callers from starting two worker threads.
     */
    public final synchronized void startWorkerThread() {
        if (this.workerThread != null) return;
        HandlerThread thread = new HandlerThread("load-server-config-thread");
        thread.start();
        this.workerHandler = new Handler(thread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_LOAD_CONFIG) {
                    // The blocking wait runs here on the worker thread, never on the caller's
                    // thread.
                    awaitConfigLoaded();
                    lock.lock();
                    try {
                        // Each callback gets the addresses for its own name, which may come from
                        // an empty config if loading failed; clearing afterwards means each
                        // callback is answered only once.
                        for (String key : callbacksByName.keySet()) {
                            for (ServerVerificationApiCallback cb : callbacksByName.get(key)) {
                                cb.onServerConfigLoaded(serverConfig.getAddress(key));
                            }
                        }
                        callbacksByName.clear();
                    } finally {
                        lock.unlock();
                    }
                } else if (msg.what == MSG_CONFIG_CHANGED) {
                    for (ServerVerificationApiChangeCallback cb : changeCallbacks) {
                        cb.onServerConfigChanged();
                    }
                }
            }

        };
        this.workerThread = thread;
    }

    public final void registerCallback(String name, ServerVerificationApiCallback callback) {
        this.lock.lock();
        try {
            // The first request for a name creates its list; duplicates are not filtered, so a
            // callback registered twice for a name is called twice.
            if (this.callbacksByName.get(name) == null) {
                List<ServerVerificationApiCallback> list =
                        new Vector<ServerVerificationApiCallback>();
                list.add(callback);
                this.callbacksByName.put(name, list);
            } else {
                this.callbacksByName.get(name).add(callback);
            }
        } finally {
            this.lock.unlock();
        }
    }

}
