package veldatia.sal.impl.ccos.screensaver;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import veldatia.sal.impl.ccos.CCOS;
import veldatia.sal.platform.systeminfo.Version;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScreensaverImplTest {

    @After
    public void tearDown() {
        CCOS.version = null;
    }

    /** A system newer than 5.5 with a lower minor, such as 6.0, supports the screensaver. */
    @Test
    public void dreamTimeOnVersion6IsTheChosenLevel() {
        Context context = RuntimeEnvironment.getApplication();
        CCOS.version = new Version(6, 0, 0);
        Settings.System.putInt(context.getContentResolver(), "screensaver_level", 2);
        assertEquals(300000L, new ScreensaverImpl(context).getDreamTime());
    }
}
