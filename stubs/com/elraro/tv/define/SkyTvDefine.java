// Stand-in for the TV SDK's source signal states (com.elraro.tv.define.SkyTvDefine$SOURCE_SIGNAL_STATE).
package com.elraro.tv.define;

public class SkyTvDefine {
    public enum SOURCE_SIGNAL_STATE {
        NOSIGNAL,
        PLAY
    }
}
