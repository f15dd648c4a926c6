/*
 * Shared factory that returns a new AppCrashEventImpl on each call; the crash handler asks it for
 * one event per uncaught exception.
 */
package obdelix.event.crash;

import com.selsarix.obdelix.api.event.crash.AppCrashEvent;

import obdelix.event.EventFactory;
import obdelix.event.crash.impl.AppCrashEventImpl;

public class CrashEventFactory extends EventFactory<AppCrashEvent> {

    public final static CrashEventFactory instance = new CrashEventFactory();

    public final static CrashEventFactory getInstance() {
        return instance;
    }

    public AppCrashEvent createEvent() {
        return new AppCrashEventImpl();
    }
}
