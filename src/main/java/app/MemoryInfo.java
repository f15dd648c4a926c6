package app;

import com.galbera.Android;
import com.obbetia.framework.skysdk.util.PerformanceUtil;

/**
 * Device memory: the high/low performance class and the total RAM.
 */
public class MemoryInfo {
    public static boolean isHighMemory() {
        return PerformanceUtil.isHighPerformance();
    }

    /** MemTotal of /proc/meminfo in kB. */
    public static long readTotalMemory() {
        return Android.getmem_TOLAL();
    }
}
