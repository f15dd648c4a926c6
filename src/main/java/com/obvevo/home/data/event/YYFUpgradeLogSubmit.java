/*
 * Turns upgrade-dialog lifecycle events into named analytics reports through EventReporter. Dialog
 * show and button click are reported with empty params, while download and install success carry
 * the current and downloaded version codes. Any other event name is logged and otherwise ignored.
 */
package com.obvevo.home.data.event;

import android.content.Context;

import app.cheese.base.CheeseLog;
import app.storage.report.EventReporter;
import app.storage.report.ReportParams;
import upgrade.log.UpgradeLogSubmitter;

import java.io.Serializable;
import java.util.Map;

public class YYFUpgradeLogSubmit extends UpgradeLogSubmitter implements Serializable {
    public final static String PAGE_NAME = "生活方式升级弹窗";

    /**
     * Returns "" for a missing key or a null value so report params never hold null; the params
     * map itself must be non-null.
     */
    public static String getParam(Map<String, String> params, String key) {
        return params.get(key) == null ? "" : params.get(key);
    }

    @Override
    public void submitLog(Context context, String event, Map<String, String> params) {
        CheeseLog.debug("Sea", "YYFUpgradeLogSubmit " + event);


        if (EVENT_DIALOG_SHOW.equals(event)) {
            EventReporter.getInstance().report(context, "app_update_window_show", new ReportParams());
            CheeseLog.debug("Sea", "submitPageResumeEvent " + event);
        } else if (EVENT_DIALOG_BUTTON_ONCLICK.equals(event)) {
            EventReporter.getInstance().report(context, "app_update_window_clicked", new ReportParams());
        } else if (EVENT_DOWNLOAD_SUCCESS.equals(event)) {
            // E.g. params {curVersioncode="100", versioncode="101"} yield current_version "100"
            // and download_version "101"; without versioncode, download_version is "".
            ReportParams ps = new ReportParams();
            ps.put("current_version", getParam(params, "curVersioncode"));
            ps.put("download_version", getParam(params, "versioncode"));
            EventReporter.getInstance().report(context, "download_finish", ps);
        } else if (EVENT_INSTALL_SUCCESS.equals(event)) {
            ReportParams ps = new ReportParams();
            ps.put("current_version", getParam(params, "curVersioncode"));
            ps.put("download_version", getParam(params, "versioncode"));
            EventReporter.getInstance().report(context, "install_finish", ps);
        }
    }
}
