/*
 * Delayed step of an exposure that fills params through ExposureReporter.buildParams from the
 * owning ExposureTask's containers, positions, type and context, then reports them as album_show.
 */
package exposure;

import app.storage.report.EventReporter;
import app.storage.report.ReportParams;

public class AlbumShowTask implements Runnable {


    public final ReportParams params;
    public final int formId;
    public final ExposureTask exposureTask;

    public AlbumShowTask(ExposureTask exposureTask, ReportParams params, int formId) {
        this.exposureTask = exposureTask;
        this.params = params;
        this.formId = formId;
    }

    @Override
    public void run() {
        // buildParams clears and refills params, and ExposureCostTask later receives this same
        // object.
        EventReporter.getInstance().report(exposureTask.context, "album_show", exposureTask.exposureReporter.buildParams(params,formId,exposureTask.type,exposureTask.containers,exposureTask.positions,exposureTask.context));

    }
}
