/*
 * Carries one page-result event and flattens it into a String map for logging. The setters fill
 * the app properties, the parent page, a numeric code and the result text. toMap merges the app's
 * own map first, then adds the parent page's name and res, then the result and code.
 */
package com.selsarix.obdelix.api.event.page.pageresult;

import com.selsarix.obdelix.api.event.SkyLogDataSerializable;
import com.selsarix.obdelix.api.event.page.lifecycle.AppProperty;
import com.selsarix.obdelix.api.event.page.lifecycle.PageProperty;

import java.util.HashMap;
import java.util.Map;

public class PageResultEventData implements SkyLogDataSerializable {

    public static final String RESULT = "page_result";
    public static final String CODE = "page_result_code";

    public AppProperty app;

    public PageProperty parent_page;

    public String code;

    public String result;

    public void _setApp(AppProperty app) {
        this.app = app;
    }

    public void _setParent_page(PageProperty parent_page) {
        this.parent_page = parent_page;
    }

    /**
     * Stores the decimal text, so 404 becomes "404"; if never called, code stays null.
     */
    public void _setCode(int code) {
        this.code = String.valueOf(code);
    }

    public void _setResult(String result) {
        this.result = result;
    }

    @Override
    public Map<String, String> toMap() {
        final Map<String, String> map = new HashMap<>();

        // The app's keys go in first, so any later put with the same key replaces the app's value.
        if (app != null)
            map.putAll(app.toMap());


        if (parent_page != null) {
            map.put("parent_page_name", parent_page.name);
            map.put("parent_page_res", parent_page.res);
        }

        // Result and code keys are always present, with null values when unset, since HashMap
        // accepts nulls.
        map.put(RESULT, result);
        map.put(CODE, code);

        return map;
    }

}
