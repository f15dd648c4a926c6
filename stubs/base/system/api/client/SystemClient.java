// Stand-in for the TV-system client (base.system.api.client.SystemClient); the TV system service is a system app that is not here.
package base.system.api.client;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import base.system.api.callback.CallbackProxy;
import base.system.api.util.SystemBundleUtil;

/**
 * Keeps the event listeners registered with the TV system service and sends parameters to it.
 */
public class SystemClient {
    public final ContentResolver resolver;
    public final Context context;
    public final Map<String, CallbackProxy> listeners = new ConcurrentHashMap<>();

    public SystemClient(ContentResolver resolver, Context context) {
        this.resolver = resolver;
        this.context = context;
    }

    public void setListener(String action, CallbackProxy listener) {
        listeners.put(action, listener);
    }

    public void addListener(String name, CallbackProxy listener) {
        listeners.put(name, listener);
    }

    public void setParam(String key, Object value) {
        Bundle extra = new Bundle();
        extra.putString(key, String.valueOf(value));
        SystemBundleUtil.putRequest(new Bundle(), "PARAM", key, extra, true);
    }
}
