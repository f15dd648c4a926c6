/*
 * Routes IPC callbacks to listeners keyed by the name each returns from getCmdClassName. A static
 * global listener, a no-op default unless replaced, sees every broadcast and every handler call.
 * Other listeners are held weakly in a concurrent map, so a new listener with the same name
 * replaces the old one, and a collected listener is skipped silently. onHandler and onResult
 * deliver to the listener whose name matches, while onBroadcast reaches every live listener.
 * isIpcConnected, set by dispatchCmdConnectInit or onIpcBind, makes listeners added or set later
 * get onCmdConnectorInit at once.
 */
package com.obbetia.framework.skysdk.ipc.internal;

import android.text.TextUtils;
import android.util.Log;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyCmdProcessInstance;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 用于接收Ipc服务回调
 *
 */
public class SkyIpcReceiver {
    /**
     * Name reported by the default global listener. onHandler and onResult compare against the
     * current global listener's name to tell global calls from per-listener ones.
     */
    public static final String globalCmdClassName = "global-ipc-receiver";
    // global receiver handler broadcast result.
    public static SkyApplication.SkyCmdConnectorListener globalListener = getDefaultGlobalIpcListener();
    /**
     * Weak references do not keep listeners alive, so callers must hold their own reference or the
     * listener stops receiving once collected. Cleared entries stay in the map until
     * removeCmdListener drops their key.
     */
    public ConcurrentMap<String, WeakReference<SkyApplication.SkyCmdConnectorListener>> listenerMap = new ConcurrentHashMap<String, WeakReference<SkyApplication.SkyCmdConnectorListener>>();
    /**
     * volatile so a connect on one thread is seen by add or set calls on another.
     */
    public volatile boolean isIpcConnected = false;

    /**
     * The default listener ignores results, returns an empty array from onHandler and does nothing
     * on init.
     */
    public static SkyApplication.SkyCmdConnectorListener getDefaultGlobalIpcListener() {
        return new SkyApplication.SkyCmdConnectorListener() {

            @Override
            public void onResult(String from, String cmd, byte[] result) {
            }

            @Override
            public byte[] onHandler(String from, String cmd, byte[] data) {
                return new byte[0];
            }

            @Override
            public void onCmdConnectorInit() {
            }

            @Override
            public String getCmdClassName() {
                return globalCmdClassName;
            }
        };
    }

    public static SkyApplication.SkyCmdConnectorListener getGlobalListener() {
        return globalListener;
    }

    public void addCmdListener(SkyApplication.SkyCmdConnectorListener listener) {
        // The current global listener and null are ignored. A listener whose getCmdClassName is
        // empty throws IllegalArgumentException, and one whose name is already present replaces
        // the older entry.
        if (globalListener == listener || listener == null) {
            // 检测过滤
            return;// ignore equals listener
        }
        if (TextUtils.isEmpty(listener.getCmdClassName())) {
            throw new IllegalArgumentException(
                    "addCmdListener param SkyCmdConnectorListener, method getCmdClassName cannot return empty.");
        }
        listenerMap.put(listener.getCmdClassName(), new WeakReference<SkyApplication.SkyCmdConnectorListener>(listener));
        // A listener added after the connection is up gets its init callback here, since
        // dispatchCmdConnectInit has already run.
        if (isIpcConnected) {
            listener.onCmdConnectorInit();
        }
    }

    public void dispatchCmdConnectInit() {
        isIpcConnected = true;
        // The global listener is notified before map listeners, and cleared references are
        // skipped.
        if (globalListener != null) {
            globalListener.onCmdConnectorInit();
        }
        for (String keys : listenerMap.keySet()) {
            WeakReference<SkyApplication.SkyCmdConnectorListener> ref = listenerMap.get(keys);
            if (ref != null) {
                SkyApplication.SkyCmdConnectorListener curr = ref.get();
                if (curr != null) {
                    curr.onCmdConnectorInit();
                }
            }
        }
    }

    public void onBroadcast(String fromTarget, String cmd, byte[] result) {
        if (SkyCmdProcessInstance.DEBUG) {
            Log.d("CCIPC", "onBroadcast, fromtarget=" + fromTarget + ", cmd=" + cmd);
        }

        // Return values from onHandler are dropped here, and every live listener is called
        // whatever its class name.
        if (globalListener != null) {
            globalListener.onHandler(fromTarget, cmd, result);
        }
        for (String key : listenerMap.keySet()) {
            WeakReference<SkyApplication.SkyCmdConnectorListener> listenerFrefrence = listenerMap.get(key);
            if (listenerFrefrence != null) {
                SkyApplication.SkyCmdConnectorListener reciecer = listenerFrefrence.get();
                if (reciecer != null) {
                    reciecer.onHandler(fromTarget, cmd, result);
                }
            }
        }
    }

    public byte[] onHandler(String cmdClassName, String fromTarget, String cmd, byte[] data) {
        if (SkyCmdProcessInstance.DEBUG) {
            Log.d("CCIPC", "onHandler, from=" + fromTarget + "; cmd = " + cmd + ", classname=" + cmdClassName);
        }
        // The global listener's return value is always discarded, so a call addressed to the
        // global listener's own name returns null.
        globalListener.onHandler(fromTarget, cmd, data); // 全局接收 ,使用全局接收...
        // Example: with listeners "a" and "b" registered and cmdClassName "b", the global listener
        // runs, then b's reply is returned. With "c", no listener matches and the method returns
        // null.
        if (!globalListener.getCmdClassName().equals(cmdClassName)) {
            for (String key : listenerMap.keySet()) {
                WeakReference<SkyApplication.SkyCmdConnectorListener> listenerFrefrence = listenerMap.get(key);
                if (listenerFrefrence != null) {
                    SkyApplication.SkyCmdConnectorListener reciecer = listenerFrefrence.get();
                    if (reciecer != null && reciecer.getCmdClassName().equals(cmdClassName)) {
                        if (SkyCmdProcessInstance.DEBUG) {
                            Log.d("CCIPC", "onHandler " + fromTarget + "; cmd = " + cmd + ", callback to:" + reciecer);
                        }
                        return reciecer.onHandler(fromTarget, cmd, data);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Marks the connection up without calling any init callbacks; listeners are told only through
     * dispatchCmdConnectInit or when added afterwards.
     */
    public void onIpcBind() {
        isIpcConnected = true;
        // ipc start
    }

    public void onIpcUnBind() {
        // Clearing the flag only stops init callbacks for later add or set calls; registered
        // listeners get no disconnect notice.
        isIpcConnected = false;
        // ipc stop
    }

    public void onResult(String cmdClassName, String fromTarget, String cmd, byte[] result) {
        // Unlike onHandler, the global listener gets a result only when cmdClassName is its own
        // name. Otherwise only the matching map listener gets it, and a result with no match is
        // dropped.
        if (!globalListener.getCmdClassName().equals(cmdClassName)) {
            for (String key : listenerMap.keySet()) {
                WeakReference<SkyApplication.SkyCmdConnectorListener> listenerFrefrence = listenerMap.get(key);
                if (listenerFrefrence != null) {
                    SkyApplication.SkyCmdConnectorListener reciecer = listenerFrefrence.get();
                    if (reciecer != null && reciecer.getCmdClassName().equals(cmdClassName)) {
                        if (SkyCmdProcessInstance.DEBUG) {
                            Log.d("onResult", "onHandler " + fromTarget + "; cmd = " + cmd + ", callback to:" + reciecer);
                        }
                        reciecer.onResult(fromTarget, cmd, result);
                        return;
                    }
                }
            }
        } else {
            if (SkyCmdProcessInstance.DEBUG) {
                Log.d("CCIPC", "onResult " + fromTarget + "; cmd = " + cmd + ", callback to:" + globalListener);
            }
            globalListener.onResult(fromTarget, cmd, result);
        }
    }

    public void removeCmdListener(SkyApplication.SkyCmdConnectorListener listener) {
        if (listener == null) {
            return;
        }
        for (Iterator<String> iterator = listenerMap.keySet().iterator(); iterator.hasNext();) {
            String key = iterator.next();
            // Matches by class name, not identity, so a different listener with the same name
            // removes whichever one is stored.
            if (key.equals(listener.getCmdClassName())) {
                iterator.remove();
                break;
            }
        }
    }

    public void setGlobalListener(SkyApplication.SkyCmdConnectorListener listener) {
        // Null is ignored and keeps the current global listener. The field is static, so a
        // replacement applies to every receiver instance.
        if (listener != null) {
            if (TextUtils.isEmpty(listener.getCmdClassName())) {
                throw new IllegalArgumentException(
                        "setGlobalListener param SkyCmdConnectorListener, method getCmdClassName cannot return empty.");
            }
            globalListener = listener;

            if (isIpcConnected) {
                listener.onCmdConnectorInit();
            }
        }
    }
}
