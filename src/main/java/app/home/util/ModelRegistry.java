package app.home.util;

import android.content.Context;

import app.core.registry.ViewHolderCache;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Contexts (screens) that build containers. Unregistering a context drops its cached view holders.
 */
public class ModelRegistry {

    public static final Set<Context> contexts =
            Collections.newSetFromMap(new WeakHashMap<Context, Boolean>());

    public static synchronized void register(Context context) {
        if (context != null) {
            contexts.add(context);
        }
    }

    public static synchronized void unregister(Context context) {
        if (context != null) {
            contexts.remove(context);
            ViewHolderCache.clear(context);
        }
    }
}
