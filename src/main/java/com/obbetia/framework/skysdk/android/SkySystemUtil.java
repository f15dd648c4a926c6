package com.obbetia.framework.skysdk.android;

import app.MemoryInfo;

/**
 * System facts of the device.
 */
public class SkySystemUtil {
    /** Total RAM in MB. */
    public static long getTotalMemory() {
        return MemoryInfo.readTotalMemory() / 1024;
    }
}
