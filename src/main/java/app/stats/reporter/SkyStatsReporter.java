/*
 * Feeds events to the SkyObdelix collector under the product id KNOWLEDEG_VIDEO. It uses the
 * connector chosen by ConnectorFactory for device details. init configures the collector. report
 * submits on the calling thread, while reportEvent queues the submission on this reporter's
 * single-thread executor.
 */
package app.stats.reporter;

import android.content.Context;
import android.text.TextUtils;

import com.obvevo.movie.MyApplication;
import com.selsarix.obdelix.api.SkyObdelix;
import com.galbera.Android;

import java.util.Map;

import app.cheese.base.CheeseLog;
import app.setting.server.ServerAddressManager;
import app.stats.connector.ConnectorFactory;
import veldatia.sal.webservice.SALCommonHeader;

public class SkyStatsReporter extends StatsReporter {
    @Override
    public void init(Context context) {
        //初始化U14数据采集
        if (CheeseLog.isEnabled()) {
            // With debug logging on, the collector keeps its default server and runs in debug
            // mode. In both branches, the channel is the CHANNEL_VALUE meta-data of the
            // application context's package, cast to String.
            SkyObdelix.onCore()
                    .withContext(context)
                    .withSelsarixSystemConnecter(ConnectorFactory.connector)
                    .setCommonHeader(SALCommonHeader.getCommonHeaders(context, context.getPackageName()))
                    .withChannel((String) Android.getMetaData(MyApplication.appContext, MyApplication.appContext.getPackageName(), "CHANNEL_VALUE"))
                    .withProductID("KNOWLEDEG_VIDEO")
                    .withDebugMode(true)
                    .create();
        } else {
            // With debug logging off, events go to a custom url that is first passed through
            // ServerAddressManager.replaceVlogUrl, and debug mode is off.
            SkyObdelix.onCore()
                    .withContext(context)
                    .withDefaultServer(false)           //使用自定义url
                    .withCustomUrl(ServerAddressManager.getInstance().replaceVlogUrl("http://vlog.media-cloud.example?topic=vlog"))
                    .withSelsarixSystemConnecter(ConnectorFactory.connector)
                    .setCommonHeader(SALCommonHeader.getCommonHeaders(context, context.getPackageName()))
                    .withChannel((String) Android.getMetaData(MyApplication.appContext, MyApplication.appContext.getPackageName(), "CHANNEL_VALUE"))
                    .withProductID("KNOWLEDEG_VIDEO")
                    .withDebugMode(false)
                    .create();
        }
    }

    @Override
    public void report(Context context, String eventId, Map<String, String> params) {
        // Null params or an empty event id drop the event silently, before any logging.
        if (params == null) return;
        if (TextUtils.isEmpty(eventId)) return;
        if (CheeseLog.isEnabled()) {
            CheeseLog.debug("UObdelix", "submit sync event: " + eventId + ", params=" + params);
        }
        // Submits directly on the caller's thread, unlike reportEvent, which hands the same
        // submission to the executor.
        SkyObdelix.getEventIndex().baseEvent()
                .withProduct("KNOWLEDEG_VIDEO")
                .withEventID(eventId)
                .withParams(params)
                .submitSync();
    }

    @Override
    public void reportEvent(final Context context, final String eventId, final Map<String, String> params) {
        if (params == null) return;
        if (TextUtils.isEmpty(eventId)) return;
        // The checks run before queuing, so rejected events never reach the executor. The params
        // map is read later on the executor thread, so changes made to it after this call can show
        // up in what is sent.
        post(new Runnable() {
            @Override
            public void run() {
                // Exceptions from building or submitting the event are printed and kept inside the
                // task.
                try {
                    if (CheeseLog.isEnabled()) {
                        CheeseLog.debug("UObdelix", "submit event: " + eventId + ", params=" + params);
                    }
                    SkyObdelix.getEventIndex().baseEvent()
                            .withProduct("KNOWLEDEG_VIDEO")
                            .withEventID(eventId)
                            .withParams(params)
                            .submit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
