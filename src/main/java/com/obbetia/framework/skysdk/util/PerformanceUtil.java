/*
 * Decides whether the device counts as high performance (10) or low (0) and caches the answer in
 * the static field performance. isHighPerformance calls initDevicePerformance the first time,
 * while the field still holds -1. initDevicePerformance first reads the persisted system property,
 * stored as "version:value". If that property is missing, malformed or older than VERSION, it
 * falls back to a total-memory check and writes the result back to the property.
 */
package com.obbetia.framework.skysdk.util;

import android.os.Build;
import android.text.TextUtils;

import com.galbera.Android;
import com.selsarix.obdelix.tools.SkySystemProperties;

/**
 * 性能工具类
 */
public class PerformanceUtil {

    public static final int HIGH_PERFORMANCE = 10;
    public static final int LOW_PERFORMANCE = 0;
    public static final int VERSION = 1;

    public static final String PROPERTY_NAME = "persist.sys.performance";

    /**
     * -1 means not yet initialised, and isHighPerformance relies on that to trigger
     * initialisation; any stored value other than 10, for example 5 from a property "1:5", reads
     * as not high.
     */
    public static int performance = -1;

    /**
     * 根据内存大小确定设备性能
     * SDK 26以下：内存大于1024是高端设备
     * SDK 26及以上：内存大于1536是高端设备
     */
    public static int getDevicePerformanceByMemory() {
        // The reported total is divided by 1024 before comparing; a raw 1572864 gives 1536, which
        // counts as high below Android O but not from O on, because both tests are strictly
        // greater.
        long ramSize = Android.getmem_TOLAL() / 1024;
        /*根据不同的系统版本进行动态区分*/
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) { // 标准1G内存
            return ramSize > 1024 ? HIGH_PERFORMANCE : LOW_PERFORMANCE;//高端机：中低端机
        } else { // 标准1.5G内存
            return ramSize > 1536f ? HIGH_PERFORMANCE : LOW_PERFORMANCE;//高端机：中低端机
        }
    }

    /**
     * 读取设备性能属性配置 返回-1，说明未配置
     * 格式：version:performance  例如  1:10  1:0  说明版本和配置信息
     * 版本低于当前版本时返回-1，则需要重新配置一次。
     * 高性能 10  低性能 0
     */
    public static int getPerformanceProperty() {
        // Stays -1 for an unreadable or empty property, the wrong number of parts, a non-numeric
        // part, or a stale version.
        int value = -1;
        String property;
        try {
            property = SkySystemProperties.getProperty(PROPERTY_NAME);
        } catch (Exception e){
            return value;
        }

        if (!TextUtils.isEmpty(property)) {
            try {
                String[] split = property.split(":");
                // Example: "1:10" gives 10, "0:10" gives -1 because 0 is below VERSION, and "10"
                // or "1:10:2" keep -1.
                if (split != null && split.length == 2) {
                    int version = Integer.valueOf(split[0]);
                    value = Integer.valueOf(split[1]);
                    if (version < VERSION) {//始终使用最新版本配置
                        value = -1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * 初始化设备性能，未配置时按内存大小确定并写入属性
     */
    public static void initDevicePerformance() {
        performance = getPerformanceProperty();
        if (performance == -1) {
            performance = getDevicePerformanceByMemory();/*仅仅按照内存配置进行初始化*/
            try {
                // Stored as e.g. "1:10" so later reads of the property skip the memory check; if
                // the write fails, the in-memory value still holds.
                SkySystemProperties.setProperty(PROPERTY_NAME, VERSION + ":" + performance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否为高端机
     */
    public static boolean isHighPerformance() {
        if (performance == -1) {
            initDevicePerformance();
        }
        return performance == HIGH_PERFORMANCE;
    }

}
