// Stand-in for the TV-system config entry (com.elraro.system.data.TCSetData).
package com.elraro.system.data;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;

/**
 * A named config entry; its bytes are its JSON.
 */
public class TCSetData {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte[] toBytes() {
        return JSON.toJSONString(this).getBytes(StandardCharsets.UTF_8);
    }
}
