/*
 * Represents one app session, identified by a random UUID drawn at construction and serialized
 * under app_session. A static factory tracks the most recently created session: create builds a
 * new one and makes it current, and current returns it, or null before the first create. Both
 * factory methods lock on the factory object.
 */
package com.selsarix.obdelix.api.event.page.lifecycle;

import com.selsarix.obdelix.api.event.SkyLogDataSerializable;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AppProperty implements SkyLogDataSerializable {
    public static final String APP_SESSION = "app_session";
    /**
     * This field is public and non-final, so callers can swap in another factory; getFactory
     * returns whatever is assigned at the time of the call.
     */
    public static AppPropertyFactory factory = new AppPropertyFactory() {
        public AppProperty currentProperty = null;

        @Override
        public AppProperty create() {
            synchronized (this) {
                currentProperty = new AppProperty();
                return currentProperty;
            }
        }

        @Override
        public AppProperty current() {
            synchronized (this) {
                return currentProperty;
            }
        }
    };
    public String session;

    public AppProperty() {
        session = UUID.randomUUID().toString();
    }

    public static AppPropertyFactory getFactory() {
        return factory;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> dataMaps = new HashMap<>();
        dataMaps.put(APP_SESSION, session);
        return dataMaps;
    }

    public interface AppPropertyFactory {
        AppProperty create();

        AppProperty current();
    }
}
