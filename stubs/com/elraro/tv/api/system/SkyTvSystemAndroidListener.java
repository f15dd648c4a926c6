// Stand-in for the TV SDK's system listener holder (com.elraro.tv.api.system.SkyTvSystemAndroidListener).
package com.elraro.tv.api.system;

public class SkyTvSystemAndroidListener {
    /** Receives TV system events. */
    public interface ISkyTvSystemAndroidListener {
    }
}
