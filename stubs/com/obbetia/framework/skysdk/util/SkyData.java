// Stand-in for the TV-system SDK's key/value record (com.obbetia.framework.skysdk.util.SkyData), as a JSON object.
package com.obbetia.framework.skysdk.util;

import com.alibaba.fastjson.JSONObject;

public class SkyData {
    private final JSONObject values;

    public SkyData() {
        values = new JSONObject();
    }

    public SkyData(String src) {
        JSONObject parsed = null;
        try {
            parsed = JSONObject.parseObject(src);
        } catch (Exception e) {
            parsed = null;
        }
        values = parsed == null ? new JSONObject() : parsed;
    }

    public void add(String key, Object value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return values.getString(key);
    }

    public int getInt(String key) {
        Integer v = values.getInteger(key);
        return v == null ? 0 : v;
    }

    public boolean getBoolean(String key) {
        Boolean v = values.getBoolean(key);
        return v != null && v;
    }

    @Override
    public String toString() {
        return values.toJSONString();
    }
}
