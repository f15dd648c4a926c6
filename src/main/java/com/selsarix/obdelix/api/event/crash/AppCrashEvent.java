/*
 * Contract for a crash report: three setters supply process name, thread name and log, and onCrash
 * signals the crash.
 */
package com.selsarix.obdelix.api.event.crash;

public interface AppCrashEvent {
    void onCrash();

    void withProcessName(String processName);

    void withThreadName(String threadName);

    void withLog(String log);
}
