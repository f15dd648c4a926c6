/*
 * Holds the three text fields of a crash report and flattens them into a string map under fixed
 * keys. The _set methods only assign fields. toMap writes all three keys every time, so a field
 * that was never set appears in the map with a null value.
 */
package com.selsarix.obdelix.api.event.crash;

import com.selsarix.obdelix.api.event.SkyLogDataSerializable;

import java.util.HashMap;
import java.util.Map;

public class AppCrashEventData implements SkyLogDataSerializable {
    /**
     * These are the map keys used by toMap, so renaming one changes the key in every serialized
     * crash record.
     */
    public static final String PROCESS_NAME = "processName";
    public static final String LOG = "log";
    public static final String THREAD_NAME = "threadName";

    public String processName;
    public String log;
    public String threadName;

    public void _setProcessName(String processName) {
        this.processName = processName;
    }

    public void _setThreadName(String threadName) {
        this.threadName = threadName;
    }

    public void _setLog(String log) {
        this.log = log;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> dataMaps = new HashMap<>();
        dataMaps.put(PROCESS_NAME, processName);
        dataMaps.put(LOG, log);
        dataMaps.put(THREAD_NAME, threadName);
        return dataMaps;
    }

}
