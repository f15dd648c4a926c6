/*
 * Payload of a button-click event, merging the app session, the parent page's name and resource,
 * and the button's own fields into one flat string map. The constructor creates the button
 * property, so it is never null; app and parent page are optional and are skipped when unset.
 */
package com.selsarix.obdelix.api.event.page.buttonclick;

import com.selsarix.obdelix.api.event.SkyLogDataSerializable;
import com.selsarix.obdelix.api.event.page.lifecycle.AppProperty;
import com.selsarix.obdelix.api.event.page.lifecycle.PageProperty;

import java.util.HashMap;
import java.util.Map;

public class ButtonClickEventData implements SkyLogDataSerializable {
    public PageProperty parent_page;
    public AppProperty app;
    public ButtonProperty property;

    public ButtonClickEventData() {
        property = new ButtonProperty();
    }


    public void _setParent_page(PageProperty parent_page) {
        this.parent_page = parent_page;
    }

    public void _setApp(AppProperty app) {
        this.app = app;
    }

    public ButtonProperty _getProperty() {
        return property;
    }


    @Override
    public Map<String, String> toMap() {
        Map<String, String> dataMaps = new HashMap<>();
        if (app != null) {
            dataMaps.putAll(app.toMap());
        }
        if (parent_page != null) {
            dataMaps.put("parent_page_name", parent_page.name);
            dataMaps.put("parent_page_res", parent_page.res);
        }

        // Button fields go in last, so a button extra keyed app_session or parent_page_name
        // overwrites the value written earlier.
        dataMaps.putAll(property.toMap());
        return dataMaps;
    }

}
