/*
 * Button name plus free-form extra key-value pairs, serialized into one flat map. The size read
 * and the writes to the extras lock on the extra map itself.
 */
package com.selsarix.obdelix.api.event.page.buttonclick;

import com.selsarix.obdelix.api.event.SkyLogDataSerializable;

import java.util.HashMap;
import java.util.Map;

public class ButtonProperty implements SkyLogDataSerializable {
    private static final String BUTTON_NAME = "button_name";
    public Map<String, String> extra;
    public String name;

    public ButtonProperty() {
        extra = new HashMap<>();
    }

    public void _setName(String name) {
        this.name = name;
    }

    public int _getExtraSize() {
        synchronized (extra) {
            return extra.size();
        }
    }

    public void _putExtra(String key, String value) {
        synchronized (extra) {
            extra.put(key, value);
        }
    }

    public void _putExtras(Map<String, String> params) {
        synchronized (extra) {
            extra.putAll(params);
        }
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> dataMaps = new HashMap<>();
        dataMaps.put(BUTTON_NAME, name);

        // Extras are copied after button_name, so an extra keyed button_name replaces the name in
        // the result.
        dataMaps.putAll(extra);
        return dataMaps;
    }
}
