// Stand-in for the TV-system SDK's record writer (com.obbetia.framework.skysdk.util.SkyDataComposer), as a JSON object.
package com.obbetia.framework.skysdk.util;

import com.alibaba.fastjson.JSONObject;

public class SkyDataComposer {
    private final JSONObject values = new JSONObject();

    public void addValue(String key, Object value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        return values.toJSONString();
    }
}
