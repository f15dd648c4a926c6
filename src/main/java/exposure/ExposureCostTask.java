/*
 * Final delayed step of an exposure: reports recommended block shows for the first container, then
 * logs the time since the exposure began.
 */
package exposure;

import android.os.SystemClock;

import app.cheese.base.CheeseLog;
import app.storage.report.ReportParams;

public class ExposureCostTask implements Runnable{

    public final ReportParams params;
    public final long startTime;
    public final ExposureTask exposureTask;

    public ExposureCostTask(ExposureTask exposureTask, ReportParams params, long startTime) {
        this.exposureTask = exposureTask;
        this.params = params;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        exposureTask.exposureReporter.fillBlockParams(exposureTask.containers, params);
        // startTime is taken before the delays, so the figure includes the 400 ms wait: begun at
        // 1000 and run at 1450, it logs 450 ms.
        CheeseLog.info("HomeExposure", "exposure cost : " + (SystemClock.uptimeMillis() - startTime) + " ms.");
    }
}
