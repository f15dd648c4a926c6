/*
 * Forwards a named event and its parameter map to StatsManager through one shared instance; params
 * must be non-null.
 */
package app.storage.report;

import android.content.Context;

import app.stats.StatsManager;

public class EventReporter {
    public static EventReporter instance = new EventReporter();

    public static EventReporter getInstance() {
        return instance;
    }

    public void report(Context context, String event, ReportParams params) {
        StatsManager.getInstance().reportEvent(context, event, params.getParams());
    }
}
