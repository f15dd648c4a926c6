/*
 * Sends events to Umeng analytics, set up for a box-type device with manual page collection. Each
 * event is delivered as a task on this reporter's executor.
 */
package app.stats.reporter;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

import app.cheese.base.CheeseLog;

public class UmengStatsReporter extends StatsReporter {
    @Override
    public void init(Context context) {
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_BOX, "");
        UMConfigure.setLogEnabled(false);// true表示开启日志打印
        UMConfigure.setEncryptEnabled(false);//是否对日志进行加密，false表示不加密
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);//手动采集页面统计
    }

    @Override
    public void reportEvent(final Context context, final String eventId, final Map<String, String> params) {

        // Umeng events are sent only when debug logging is off. With it on, the call returns at
        // once.
        if (CheeseLog.isEnabled()) return;
        post(new Runnable() {
            @Override
            public void run() {
                // A null context drops the event inside the task rather than failing.
                if (context != null)
                    MobclickAgent.onEvent(context, eventId, params);
            }
        });
    }
}
