package cn.telsarel.extension.player.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.telsarel.extension.bean.InitBean;
import cn.telsarel.extension.network.ApiUrls;
import stubs.server.StandInServer;

/** The KR extension SDK's start: it points the api at the configured server, gets the aid, then runs /sdk/init. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KRVideoExtensionSDKTest {

    private StandInServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    @Test
    public void initGetsAidThenInitAnswerOnMainThread() throws Exception {
        server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<InitBean> result = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();

        KRVideoExtensionSDK.init(new KRVideoExtensionSDKConfig.Builder(app, "YOUR_APP_KEY").setBaseUrl(server.baseUrl()).build(),
                bean -> {
                    result.set(bean);
                    thread.set(Thread.currentThread());
                });
        for (int i = 0; i < 200 && thread.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertEquals(server.baseUrl() + "/sdk/init", ApiUrls.getInitUrl());
        assertFalse(KRVideoExtensionSDK.getAid().isEmpty());
        assertNotNull(result.get());
        assertFalse(result.get().getAppId().isEmpty());
        assertEquals(Looper.getMainLooper().getThread(), thread.get());
    }
}
