/*
 * Payload of a page view: app session, the page itself, its parent page and the view duration in
 * seconds, flattened into one map. An unset app, page or parent is skipped, but dur is always
 * written, as null when no duration was set.
 */
package com.selsarix.obdelix.api.event.page.lifecycle.impl;

import com.selsarix.obdelix.api.event.SkyLogDataSerializable;
import com.selsarix.obdelix.api.event.page.lifecycle.AppProperty;
import com.selsarix.obdelix.api.event.page.lifecycle.PageProperty;

import java.util.HashMap;
import java.util.Map;

public class PageViewEventData implements SkyLogDataSerializable {
    public PageProperty property;
    public PageProperty parent_page;

    public AppProperty app;
    public String dur;
    public PageViewEventData() {

    }

    public void _setProperty(PageProperty property) {
        this.property = property;
    }

    public void _setParent_page(PageProperty parent_page) {
        this.parent_page = parent_page;
    }

    public void _setApp(AppProperty app) {
        this.app = app;
    }
    public void _setDur(String dur) {
        this.dur = dur;
    }
    

    @Override
    public Map<String, String> toMap() {
        Map<String, String> dataMaps = new HashMap<>();
        if (app != null) {
            dataMaps.putAll(app.toMap());
        }
        if (property != null) {
            // Page fields, including the page's extras, go in after app_session, so a page extra
            // named app_session would replace it.
            dataMaps.putAll(property.toMap());
        }
        if (parent_page != null) {
            // Only the parent's name and resource are kept, under parent_page_ keys, and they
            // overwrite page extras with the same keys.
            dataMaps.put("parent_page_name", parent_page.name);
            dataMaps.put("parent_page_res", parent_page.res);
        }

        dataMaps.put("dur", dur);
        return dataMaps;
    }

}
