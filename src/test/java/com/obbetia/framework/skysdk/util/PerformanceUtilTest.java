package com.obbetia.framework.skysdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PerformanceUtilTest {

    @Test
    public void performanceIsKeptInThePropertyAndRedecidedForAnOlderVersion() {
        // A stored value of the current version wins over the memory size.
        SystemProperties.set(PerformanceUtil.PROPERTY_NAME, "1:0");
        PerformanceUtil.performance = -1;
        assertFalse(PerformanceUtil.isHighPerformance());
        SystemProperties.set(PerformanceUtil.PROPERTY_NAME, "1:10");
        PerformanceUtil.performance = -1;
        assertTrue(PerformanceUtil.isHighPerformance());

        // An older version is decided again from memory and stored with the current version.
        SystemProperties.set(PerformanceUtil.PROPERTY_NAME, "0:10");
        PerformanceUtil.performance = -1;
        boolean high = PerformanceUtil.isHighPerformance();
        assertEquals(PerformanceUtil.getDevicePerformanceByMemory() == PerformanceUtil.HIGH_PERFORMANCE, high);
        assertEquals("1:" + (high ? 10 : 0), SystemProperties.get(PerformanceUtil.PROPERTY_NAME));
    }
}
