/*
 * Fans each statistics call out to two reporters: one for the SkyObdelix collector and one for
 * Umeng. A single shared instance is created when the class loads. init, report and reportEvent
 * each call the same method on every reporter, in list order.
 */
package app.stats;

import android.content.Context;

import app.stats.reporter.SkyStatsReporter;
import app.stats.reporter.StatsReporter;
import app.stats.reporter.UmengStatsReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StatsManager {

    public static StatsManager instance = new StatsManager();

    /**
     * Filled once in the constructor. The order here is the order in which the reporters are
     * called.
     */
    public List<StatsReporter> reporters;

    public static StatsManager getInstance() {
        return instance;
    }

    public StatsManager() {
        reporters = new ArrayList<>();
        reporters.add(new SkyStatsReporter());
        reporters.add(new UmengStatsReporter());
    }

    /**
     * Each reporter treats report differently. The Sky reporter submits on the calling thread,
     * while the base version forwards to reportEvent.
     */
    public void report(Context context, String action, Map<String, String> values) {
        for (StatsReporter reporter : reporters) {
            reporter.report(context, action, values);
        }
    }

    public void init(Context context) {
        for (StatsReporter reporter : reporters) {
            reporter.init(context);
        }
    }

    public void reportEvent(Context context, String eventId, Map<String, String> params) {
        for (StatsReporter reporter : reporters) {
            reporter.reportEvent(context, eventId, params);
        }
    }
}
