/*
 * Turns a status bar item click into a report event through EventReporter, using the application
 * context.
 */
package app.home.statusbar;

import app.cheese.base.AppContext;
import app.storage.report.EventReporter;
import app.storage.report.ReportParams;

import com.obvevo.home.ui.statusbar.data.StatusBarItemType;

/**
 * 状态条埋点上报
 */

public class StatusBarClickTracker {

    /**
     * Single shared instance; the class keeps no state.
     */
    public static StatusBarClickTracker instance = new StatusBarClickTracker();

    public static StatusBarClickTracker getInstance() {
        return instance;
    }

    public void trackItemClick(StatusBarItemType data, String number) {
        String dataKey = "";
        ReportParams params = ReportParams.create();

        // Only the follow item attaches number. Types not listed leave dataKey empty and are still
        // reported with that empty key.
        switch (data) {
            case ITEM_SEARCH:
                dataKey = "search_icon_click";
                break;
            case ITEM_MY_FOLLOW:
                dataKey = "topbar_myfollow_click";
                params.put("number", number);
                break;
            case ITEM_CONTACT_FEEDBACK:
                dataKey = "topbar_contactus_click";
                break;
        }
        EventReporter.getInstance().report(AppContext.appContext, dataKey, params);
    }
}
