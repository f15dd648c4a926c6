/*
 * Keeps per-index show state for home pages and logs when a page is shown or hidden.
 * trackPageVisibility first builds a PageProperty and ReportParams for an index from the
 * navigation tab data, if they are not already stored. It records shown indexes so that a repeated
 * show is logged only once, and it removes the index on hide. The three collections share the same
 * index keys, and clearAll resets all of them together.
 */
package app.home.page;

import android.content.Context;
import android.util.SparseArray;

import app.cheese.base.CheeseLog;
import app.storage.report.ReportParams;

import com.obvevo.home.burying.PageProperty;
import com.obvevo.home.navigate.old.NavigateDataManager;
import com.obvevo.home.navigate.v2.TabItemData;
import com.galbera.NavigateDataHelper;

import java.util.HashSet;
import java.util.Set;

public class PageShowTracker {
    public static final String PAGE_NAME = "版面";

    /**
     * Keyed by page index. An entry is added only after the tab lookup succeeds, and logParams
     * gets its entry in the same step.
     */
    public SparseArray<PageProperty> pageProperties = new SparseArray<>();
    public SparseArray<ReportParams> logParams = new SparseArray<>();
    /**
     * Indexes currently counted as shown. With show, show, hide, show on one index, the first show
     * adds it and logs a submit, the second logs "already show", hide removes it, and the last
     * show logs a submit again.
     */
    public Set<Integer> shownIndexes = new HashSet<>();

    public void clearAll() {
        pageProperties.clear();
        shownIndexes.clear();
        logParams.clear();
    }

    /**
     * index keys the stored state, while curIndex picks the tab in the navigation data. If the
     * lookup throws, the method returns before anything is stored or logged.
     */
    public void trackPageVisibility(Context context, boolean isShow, int index, int curIndex) {
        PageProperty pageProperty = pageProperties.get(index);
        String forumId = "";
        String parentForumId = null;
        String forumName = "";
        if (pageProperty == null) {
            try {
                // Tab data is looked up by curIndex, while the tracked state is keyed by index
                TabItemData data = NavigateDataManager.getInstance().getNavigateDataArray().get(curIndex);
                forumId = String.valueOf(data.tab_id);
                TabItemData parentData = NavigateDataHelper.getParentItemData(curIndex);
                if (parentData != null) {
                    parentForumId = String.valueOf(parentData.tab_id);
                }
            } catch (Exception e) {
                return;
            }

            pageProperty = new PageProperty(PAGE_NAME);
            pageProperty.withExtra("forum_id", forumId);
            pageProperty.withExtra("forum_name", "");
            // parent_forum_id stays null when the tab at curIndex has no parent tab.
            pageProperty.withExtra("parent_forum_id", parentForumId);
            pageProperties.put(index, pageProperty);

            ReportParams params = ReportParams.create();
            params.put("forum_id", String.valueOf(forumId));
            params.put("forum_name", "");
            params.put("parent_forum_id", parentForumId);
            logParams.put(index, params);
        } else {
            // For an index that is already cached, the name is read back from the stored extras
            // and used only in log text. It is null when the extras are absent.
            if (pageProperties.get(index).extra != null) {
                forumName = pageProperties.get(index).extra.get("forum_name");
            } else {
                forumName = null;
            }
        }

        if (isShow) {
            if (shownIndexes.contains(index)) {
                CheeseLog.debug("HomeObdelix", "already show index : " + index + ", name=" + forumName + ", not show again...");
            } else {
                if (pageProperty != null) {
                    ReportParams params = logParams.get(index);
                    if (params != null) {
                        CheeseLog.debug("HomeObdelix", "submit page show, index=" + index + ", name=" + forumName);
                    } else {
                        CheeseLog.warn("HomeObdelix", "logParams is null, cannot submit show event, index=" + index + ", name=" + forumName);
                    }
                    // The index is marked shown even when logParams has no entry, so the missing
                    // entry is warned about once, until the next hide.
                    shownIndexes.add(index);
                } else {
                    CheeseLog.warn("HomeObdelix", "pageProperties is null, cannot submit show event, index=" + index + ", name=" + forumName);
                }
            }

        } else {
            // Hiding an index that was never marked shown does nothing.
            if (shownIndexes.contains(index)) {
                CheeseLog.debug("HomeLogData", "has submit hide log " + index);
                shownIndexes.remove(index);
            }
        }
    }
}
