// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which no registry serves.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records page sessions and events in memory (nothing is sent); logs them when UMConfigure
 * logging is on.
 */
public class MobclickAgent {
    public enum PageMode {AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL}

    public static PageMode pageMode = PageMode.AUTO;
    /** Each record: "event|page:resume|page:pause|kill" plus its name and parameters. */
    public static final List<String> records = Collections.synchronizedList(new ArrayList<String>());
    public static final Map<String, Long> resumedPages = new HashMap<String, Long>();

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onResume(Context context) {
        String page = context.getClass().getName();
        synchronized (resumedPages) {
            resumedPages.put(page, System.currentTimeMillis());
        }
        record("page:resume " + page);
    }

    public static void onPause(Context context) {
        String page = context.getClass().getName();
        Long start;
        synchronized (resumedPages) {
            start = resumedPages.remove(page);
        }
        long duration = start == null ? 0 : System.currentTimeMillis() - start;
        record("page:pause " + page + " duration=" + duration);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        record("event " + eventId + " " + params);
    }

    public static void onKillProcess(Context context) {
        synchronized (resumedPages) {
            resumedPages.clear();
        }
        record("kill");
    }

    private static void record(String entry) {
        records.add(entry);
        if (UMConfigure.logEnabled) {
            Log.d("MobclickAgent", entry);
        }
    }
}
