package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.gd.snm.tvmanager.LoginResultCallBack;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginRequestTest {

    @Test
    public void licenceRefusalReachesTheCallerAs998() throws Exception {
        final String[] result = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        LoginRequest.login(null, "src", "line", "ch", "acc", "acc", "00:11", "127.0.0.1", "1.0", "1",
                "v", "m", "b", "p", "ad", "pl", "rom", "1920x1080", "2G", "8G", "tv", "qua",
                "cpu", "cpuModel", "9", new LoginResultCallBack() {
                    @Override
                    public void onResult(String r) {
                        result[0] = r;
                        done.countDown();
                    }

                    @Override
                    public void onError(String error) {
                        result[0] = "error:" + error;
                        done.countDown();
                    }
                });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("998", result[0]);
    }
}
