package app.sal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import veldatia.sal.network.INetwork;
import veldatia.sal.pack.IPackage;
import veldatia.sal.platform.IDeviceInfo;
import veldatia.sal.platform.ISystemInfo;
import veldatia.sal.storage.IStorage;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ModuleRegistryTest {

    @Test
    public void loadModuleGivesWorkingAospModules() {
        Context context = RuntimeEnvironment.getApplication();

        IDeviceInfo deviceInfo = ModuleRegistry.loadModule(context, ModuleClasses.DEVICE_INFO);
        assertEquals(Build.MODEL, deviceInfo.getModel());
        assertEquals(Build.HARDWARE, deviceInfo.getChip());
        assertEquals(Build.BRAND, deviceInfo.getBrand());
        assertEquals(Build.DEVICE, deviceInfo.getDeviceName());
        assertNotNull(deviceInfo.getMac());
        assertNotNull(deviceInfo.getDeviceID());

        ISystemInfo systemInfo = ModuleRegistry.loadModule(context, ModuleClasses.SYSTEM_INFO);
        assertEquals("", systemInfo.getChannel());
        assertEquals(Build.VERSION.SDK_INT, systemInfo.getVersionCode());

        INetwork network = ModuleRegistry.loadModule(context, ModuleClasses.NETWORK);
        assertEquals(network.isNetConnect(), network.getNetType() != INetwork.NONE);

        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 300);
        IStorage storage = ModuleRegistry.loadModule(context, ModuleClasses.STORAGE);
        assertEquals(1000L * 4096, storage.getDataTotalSize());
        assertEquals(300L * 4096, storage.getDataAvailableSize());

        IPackage pack = ModuleRegistry.loadModule(context, ModuleClasses.PACKAGE);
        assertTrue(pack.isPackageSystemSign(context, context.getPackageName()));
        assertNotNull(pack.getSilentInstaller(context));
    }
}
