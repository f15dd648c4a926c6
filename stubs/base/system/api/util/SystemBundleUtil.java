// Stand-in for the TV-system client's request helper (base.system.api.util.SystemBundleUtil); the TV system service is a system app that is not here.
package base.system.api.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * Sends requests to the TV system service through its content provider
 * (content://base.system.api). Without the provider a request gets no reply: no value, not
 * successful.
 */
public class SystemBundleUtil {
    public static final Uri SERVICE_URI = Uri.parse("content://base.system.api");
    public static final String KEY_VALUE = "value";
    public static final String KEY_SUCCESS = "success";

    private static ContentResolver resolver;

    public static void init(Context context) {
        resolver = context.getContentResolver();
    }

    private static Bundle call(String method, String arg, Bundle extras) {
        if (resolver == null) {
            return null;
        }
        try {
            return resolver.call(SERVICE_URI, method, arg, extras);
        } catch (Exception e) {
            return null;
        }
    }

    /** Runs a get/set request of type/name and puts the reply into out. */
    public static void putRequest(Bundle out, String type, String name, Bundle extra, boolean isSet) {
        Bundle reply = call(isSet ? "set" : "get", type + "/" + name, extra);
        if (reply != null) {
            out.putAll(reply);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getValue(Bundle bundle, Class<T> clazz) {
        Object value = bundle.get(KEY_VALUE);
        return clazz.isInstance(value) ? (T) value : null;
    }

    public static boolean isSuccess(Bundle bundle) {
        return bundle.getBoolean(KEY_SUCCESS, false);
    }

    /** A one-byte reply: 1 is true. */
    public static boolean getBoolean(byte[] data) {
        return data != null && data.length > 0 && data[0] == 1;
    }

    /** Runs a command; the reply, or an empty bundle when none came. */
    public static Bundle sendRequest(String cmd, Bundle param, boolean isAsync) {
        Bundle reply = call(isAsync ? "async" : "sync", cmd, param);
        return reply != null ? reply : new Bundle();
    }
}
