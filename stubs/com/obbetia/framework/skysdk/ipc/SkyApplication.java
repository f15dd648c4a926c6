// Stand-in for the TV-system SDK's command bus (com.obbetia.framework.skysdk.ipc.SkyApplication); the TV-system services it addresses are system apps that are not here.
package com.obbetia.framework.skysdk.ipc;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.concurrent.CopyOnWriteArrayList;

import app.cheese.base.CheeseLog;

/**
 * Sends commands to TV-system services by SkyCmdURI. A command to a service whose package is not
 * installed gets no answer (null).
 */
public class SkyApplication {

    public interface SkyCmdConnectorListener {
        String getCmdClassName();

        void onCmdConnectorInit();

        byte[] onHandler(String from, String cmd, byte[] data);

        void onResult(String from, String cmd, byte[] data);
    }

    private static Context appContext;
    private static final CopyOnWriteArrayList<SkyCmdConnectorListener> listeners = new CopyOnWriteArrayList<>();

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void addCmdListener(SkyCmdConnectorListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            listener.onCmdConnectorInit();
        }
    }

    /** The first registered listener, or null. */
    public static SkyCmdConnectorListener getListener() {
        return listeners.isEmpty() ? null : listeners.get(0);
    }

    private static boolean isServiceInstalled(SkyCmdURI uri) {
        if (appContext == null) {
            return false;
        }
        try {
            appContext.getPackageManager().getPackageInfo(uri.packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Runs a command and returns the service's answer, or null when nobody answers. */
    public static byte[] execCommand(SkyCmdConnectorListener from, SkyCmdURI uri, byte[] data) {
        if (!isServiceInstalled(uri)) {
            CheeseLog.debug("SkyApplication", "no service for " + uri);
            return null;
        }
        CheeseLog.debug("SkyApplication", "service " + uri.packageName + " speaks no known protocol");
        return null;
    }

    /** Sends a command without waiting for an answer. */
    public static void sendCommand(SkyCmdConnectorListener from, SkyCmdURI uri, byte[] data) {
        execCommand(from, uri, data);
    }
}
