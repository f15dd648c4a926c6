// Stand-in for the TV SDK's input source bean (com.elraro.tv.define.object.Source).
package com.elraro.tv.define.object;

import com.elraro.tv.define.SkyTvDefine;

public class Source {
    public String id;
    public String name;
    public int type;
    public String displayName;
    public SkyTvDefine.SOURCE_SIGNAL_STATE signalState = SkyTvDefine.SOURCE_SIGNAL_STATE.NOSIGNAL;

    public Source(String name, int type) {
        this.name = name;
        this.type = type;
    }
}
