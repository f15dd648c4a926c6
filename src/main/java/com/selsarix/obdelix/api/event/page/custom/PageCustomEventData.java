/*
 * Context for a custom page event: the app session and the parent page. toMap adds only the fields
 * that are set, so with neither set it returns an empty map.
 */
package com.selsarix.obdelix.api.event.page.custom;

import com.selsarix.obdelix.api.event.SkyLogDataSerializable;
import com.selsarix.obdelix.api.event.page.lifecycle.AppProperty;
import com.selsarix.obdelix.api.event.page.lifecycle.PageProperty;

import java.util.HashMap;
import java.util.Map;

public class PageCustomEventData implements SkyLogDataSerializable {
    public AppProperty app;
    public PageProperty parent_page;

    public void _setApp(AppProperty app) {
        this.app = app;
    }

    public void _setParent_page(PageProperty parent_page) {
        this.parent_page = parent_page;
    }


    @Override
    public Map<String, String> toMap() {
        Map<String, String> dataMaps = new HashMap<>();
        if (app != null) {
            dataMaps.putAll(app.toMap());
        }
        if (parent_page != null) {
            // Only the parent page's name and resource go in, under parent_page_ keys; its extras
            // are left out, unlike a full PageProperty.toMap.
            dataMaps.put("parent_page_name", parent_page.name);
            dataMaps.put("parent_page_res", parent_page.res);
        }

        return dataMaps;
    }

}
