/*
 * Holds string report fields in a ConcurrentHashMap with chaining put, remove and clear, and each
 * copy constructor fills a new map.
 */
package app.storage.report;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReportParams {

    public Map<String, String> params;

    public ReportParams() {
        params = new ConcurrentHashMap<>();
    }

    public static ReportParams create() {
        return new ReportParams();
    }

    public ReportParams put(String key, String value) {
        // ConcurrentHashMap rejects null keys and values, so empty keys and null values are
        // skipped instead. For example, put("forum_version", "") is stored, while put("x", null)
        // is not.
        if (TextUtils.isEmpty(key) || value == null) {
            return this;
        }
        params.put(key, value);
        return this;
    }

    /**
     * Returns the internal map itself, so a caller's changes show up in this object.
     */
    public Map<String, String> getParams() {
        return params;
    }

    public ReportParams(Map<String, String> params) {
        this.params = new ConcurrentHashMap<>();

        if (params != null) {
            // putAll into a ConcurrentHashMap throws if the source map holds a null key or value.
            this.params.putAll(params);
        }
    }

    public ReportParams remove(String key) {
        if (TextUtils.isEmpty(key)) {
            return this;
        }

        if (params.containsKey(key)) {
            params.remove(key);
        }

        return this;
    }

    public ReportParams(ReportParams reportParams) {
        this.params = new ConcurrentHashMap<>();

        if (reportParams != null) {
            this.params.putAll(reportParams.getParams());
        }
    }

    public ReportParams clear() {
        params.clear();
        return this;
    }
}
