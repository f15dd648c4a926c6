package app;

import com.obbetia.framework.skysdk.util.PerformanceUtil;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Device memory: the high/low performance class and the total RAM.
 */
public class MemoryInfo {
    public static boolean isHighMemory() {
        return PerformanceUtil.isHighPerformance();
    }

    /** MemTotal of /proc/meminfo in kB, 0 when it cannot be read. */
    public static long readTotalMemory() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    return Long.parseLong(line.replaceAll("[^0-9]", ""));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        return 0;
    }
}
