/*
 * Runs on the IO thread for one panel exposure: builds base params from extras plus the forum name
 * of the first container's formId, calls sendPanelShow, then schedules AlbumShowTask after 300 ms
 * and ExposureCostTask after 400 ms. Both tasks get the same blockParams object, so the later one
 * sees what album show wrote.
 */
package exposure;

import android.content.Context;
import android.os.SystemClock;

import home.helper.BackgroundRunner;
import app.storage.report.ReportParams;

import com.rentator.model.Container;
import com.galbera.NavigateDataHelper;

import java.util.List;
import java.util.Map;

public class ExposureTask implements Runnable{

    public final List containers;
    public final Map extras;
    public final Context context;
    public final String type;
    public final List positions;
    public final ExposureReporter exposureReporter;
    public ExposureTask(ExposureReporter exposureReporter,List containers, Map extras, Context context, String type, List positions) {
        this.exposureReporter = exposureReporter;
        this.containers = containers;
        this.extras = extras;
        this.context = context;
        this.type = type;
        this.positions = positions;
    }

    @Override
    public void run() {

        // Taken before the delays, so ExposureCostTask logs the full time from this point.
        final long begin = SystemClock.uptimeMillis();

        // The fields hold raw List and Map types, so the first element is cast to Container.
        Container container = (Container) containers.get(0);
        int forumId = container.formId;
        ReportParams params = new ReportParams(extras);
        params.put("forum_name", NavigateDataHelper.getTagNameByTagId(String.valueOf(forumId)));

        exposureReporter.sendPanelShow(context,params);

        ReportParams blockParams = new ReportParams(params);

        BackgroundRunner.runDelayedInBackground(300L, new AlbumShowTask(this,blockParams, forumId));

        BackgroundRunner.runDelayedInBackground(400L,new ExposureCostTask(this,blockParams,begin));


    }
}
