// Stand-in for the TV-system power timer event (com.elraro.system.data.PowerTimeEvent).
package com.elraro.system.data;

import java.util.Map;

public class PowerTimeEvent {
    public final String name;
    public final int type;
    public final boolean repeat;
    public final String pkgName;
    public final int time;
    public final int flag;
    public final String action;
    public final Map<String, String> extras;

    public PowerTimeEvent(String name, int type, boolean repeat, String pkgName, int time, int flag,
                          String action, Map<String, String> extras) {
        this.name = name;
        this.type = type;
        this.repeat = repeat;
        this.pkgName = pkgName;
        this.time = time;
        this.flag = flag;
        this.action = action;
        this.extras = extras;
    }
}
