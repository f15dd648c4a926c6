package model.registry;

import android.content.ComponentName;
import android.content.Intent;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The intents (by action or component) that may start without a network.
 */
public class IntentLauncher {
    private static final Set<String> actions = new CopyOnWriteArraySet<String>();
    private static final Set<ComponentName> components = new CopyOnWriteArraySet<ComponentName>();

    public static void register(String action) {
        actions.add(action);
    }

    public static void register(ComponentName component) {
        components.add(component);
    }

    public static boolean canStartOffline(Intent intent) {
        if (intent == null) {
            return false;
        }
        String action = intent.getAction();
        ComponentName component = intent.getComponent();
        return (action != null && actions.contains(action))
                || (component != null && components.contains(component));
    }
}
