package app.sal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import veldatia.sal.storage.IStorage;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModuleRegistryTest {

    @Test
    public void aospStorageModuleIsLoadedOnceAndAnswers() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats("/data/test", 100, 20, 10);

        IStorage storage = ModuleRegistry.loadModule(app, ModuleRegistry.STORAGE);
        assertNotNull(storage);
        assertSame(storage, ModuleRegistry.loadModule(app, ModuleRegistry.STORAGE));
        assertEquals(100L * ShadowStatFs.BLOCK_SIZE, storage.getPathTotalSize("/data/test"));
        assertEquals(10L * ShadowStatFs.BLOCK_SIZE, storage.getPathAvailableSize("/data/test"));
    }
}
