/*
 * Base class for statistics reporters. Each instance owns a single-thread executor that runs
 * posted tasks one at a time, in submission order, off the caller's thread. By default, report
 * forwards to reportEvent.
 */
package app.stats.reporter;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class StatsReporter {

    public ExecutorService executor = Executors.newSingleThreadExecutor();

    public void post(Runnable task) {
        executor.execute(task);
    }

    abstract public void init(Context context);

    public void report(Context context, String action, Map<String, String> values) {
        reportEvent(context, action, values);
    }

    abstract public void reportEvent(Context context, String eventId, Map<String, String> params);
}
