package veldatia.sal.webservice;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SALCommonHeaderTest {

    @Test
    public void headersCarryDeviceAndSystemInfoFromSal() {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, String> headers = SALCommonHeader.getCommonHeaders(context, context.getPackageName());

        assertEquals(Build.MODEL, headers.get("cModel"));
        assertEquals(Build.HARDWARE, headers.get("cChip"));
        assertEquals(Build.BRAND, headers.get("cBrand"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), headers.get("cTcVersion"));
        assertEquals(context.getPackageName(), headers.get("cPkg"));
    }
}
