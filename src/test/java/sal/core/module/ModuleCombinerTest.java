package sal.core.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import veldatia.sal.exception.SalNotImplementException;
import veldatia.sal.platform.BaseDeviceInfo;
import veldatia.sal.platform.IDeviceInfo;

public class ModuleCombinerTest {

    @Test
    public void callFallsThroughUnimplementedPlatformsInOrder() {
        IDeviceInfo first = new BaseDeviceInfo() {
            @Override
            public String getBrand() {
                return "first";
            }
        };
        IDeviceInfo second = new BaseDeviceInfo() {
            @Override
            public String getBrand() {
                return "second";
            }

            @Override
            public String getModel() {
                return "model-from-second";
            }
        };
        IDeviceInfo combined = new ModuleCombiner<>(IDeviceInfo.class, new ModuleCombiner.PlatformModule[]{
                new ModuleCombiner.PlatformModule("CCOS", first),
                new ModuleCombiner.PlatformModule("AOSP", second)}).build();

        assertEquals("first", combined.getBrand());
        assertEquals("model-from-second", combined.getModel());
        try {
            combined.getChip();
            fail("no platform implements getChip");
        } catch (SalNotImplementException expected) {
        }
    }
}
