// Stand-in for the TV-system web SDK's JSON helper (com.elraro.webservice.framework.WebJSONUtil), over fastjson.
package com.elraro.webservice.framework;

import com.alibaba.fastjson.JSON;

public class WebJSONUtil {
    private static final WebJSONUtil INSTANCE = new WebJSONUtil();

    public static WebJSONUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Parses a JSON text into the class; null for null text or text that does not parse.
     */
    public <T> T parse(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
