// Stand-in for the TV-system SDK's byte serialiser (com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie), as UTF-8 JSON.
package com.obbetia.framework.skysdk.util;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;

public class SkyObjectByteSerialzie {
    public static byte[] toBytes(Object object) {
        if (object == null) {
            return null;
        }
        return JSON.toJSONString(object).getBytes(StandardCharsets.UTF_8);
    }

    /** The object read back, or null for null or unreadable bytes. */
    public static <T> T toObject(byte[] bytes, Class<T> clazz) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        try {
            return JSON.parseObject(new String(bytes, StandardCharsets.UTF_8), clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
