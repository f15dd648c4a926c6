// Stand-in for the TV-system SDK's record reader (com.obbetia.framework.skysdk.util.SkyDataDecomposer), over a JSON object.
package com.obbetia.framework.skysdk.util;

import com.alibaba.fastjson.JSONObject;

public class SkyDataDecomposer {
    private final JSONObject values;

    public SkyDataDecomposer(String json) {
        JSONObject parsed = null;
        try {
            parsed = JSONObject.parseObject(json);
        } catch (Exception e) {
            parsed = null;
        }
        values = parsed == null ? new JSONObject() : parsed;
    }

    public boolean getBooleanValue(String key) {
        return values.getBooleanValue(key);
    }

    public int getIntValue(String key) {
        return values.getIntValue(key);
    }
}
