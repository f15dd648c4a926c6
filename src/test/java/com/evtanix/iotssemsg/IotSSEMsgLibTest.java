package com.evtanix.iotssemsg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IotSSEMsgLibTest {

    @Test
    public void withoutNativeLibraryCallsReportNotConnected() {
        Context context = RuntimeEnvironment.getApplication();
        IotSSEMsgLib lib = new IotSSEMsgLib(context, (IotSSEMsgLib.IOTSSEMsgListener) null);

        assertFalse(IotSSEMsgLib.loadLibrarySuccess);
        assertNotNull(lib.autoGenUUID);
        assertFalse(lib.connectSSE());
        assertFalse(lib.isSSEConnected());
        assertFalse(lib.sendMessage("dest", "1", "name", "hello"));
        lib.close();
    }
}
