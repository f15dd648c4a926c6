/*
 * Collects crash details into an AppCrashEventData; onCrash copies them as parameters onto a base
 * event with ID "app_crash" and submits it. The with... calls must come before onCrash, because
 * values set later are not sent.
 */
package obdelix.event.crash.impl;

import com.selsarix.obdelix.api.event.base.BaseEvent;
import com.selsarix.obdelix.api.event.crash.AppCrashEvent;
import com.selsarix.obdelix.api.event.crash.AppCrashEventData;

import obdelix.event.base.BaseEventFactory;

public class AppCrashEventImpl implements AppCrashEvent {

    public BaseEvent baseEvent;
    public AppCrashEventData crashData;

    public AppCrashEventImpl() {
        baseEvent = BaseEventFactory.getInstance().createEvent();
        crashData = new AppCrashEventData();
    }

    @Override
    public void onCrash() {
        baseEvent.withParams(crashData.toMap());
        baseEvent.withEventID("app_crash");
        // Submitting synchronously matters because the crash handler kills the process soon after
        // this returns.
        baseEvent.submitSync();
    }

    @Override
    public void withLog(String log) {
        crashData._setLog(log);
    }

    @Override
    public void withProcessName(String processName) {
        crashData._setProcessName(processName);
    }

    @Override
    public void withThreadName(String threadName) {
        crashData._setThreadName(threadName);
    }
}
