package com.selsarix.businessstate.object;

import com.alibaba.fastjson.JSON;

/**
 * One command sent over the IoT channel: its id, its type and its JSON payload.
 */
public class CmdData {

    public enum CMD_TYPE {
        STATE
    }

    public String cmd;
    public String type;
    public String param;

    public CmdData(String cmd, String type, String param) {
        this.cmd = cmd;
        this.type = type;
        this.param = param;
    }

    public String toJson() {
        return JSON.toJSONString(this);
    }
}
