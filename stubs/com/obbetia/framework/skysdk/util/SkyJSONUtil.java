// Stand-in for the TV-system SDK's JSON helper (com.obbetia.framework.skysdk.util.SkyJSONUtil), over fastjson.
package com.obbetia.framework.skysdk.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class SkyJSONUtil {
    private static final SkyJSONUtil INSTANCE = new SkyJSONUtil();

    public static SkyJSONUtil getInstance() {
        return INSTANCE;
    }

    public <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public <T> List<T> parseArray(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    public String compile(Object object) {
        return JSON.toJSONString(object);
    }
}
