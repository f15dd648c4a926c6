package app.iot.qrlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galbera.http.core.HttpCallback;
import com.galbera.http.core.HttpResult;
import com.obvevo.movie.StartApp;
import com.obvevo.movie.subpage.search.phonesearch.bean.QrCodeScanBean;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The phone-search QR: a token for this TV, then its scan info once a phone has scanned it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.Host.class, qualifiers = "w960dp-h540dp-land-xhdpi")
public class QrLoginHttpMethodTest {

    static <T> T call(java.util.function.Consumer<HttpCallback<T>> request) throws Exception {
        final Object[] box = new Object[1];
        final CountDownLatch done = new CountDownLatch(1);
        request.accept(new HttpCallback<T>() {
            public void callback(T r) { box[0] = r; done.countDown(); }
            public void error(Throwable t) { done.countDown(); }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return (T) box[0];
    }

    @Test
    public void tokenThenScanInfoAfterThePhoneScans() throws Exception {
        QrLoginHttpMethod qr = QrLoginHttpMethod.getInstance();
        String token = call(qr::fetchQrData);
        assertEquals(token, qr.token);
        HttpResult<QrCodeScanBean> before = call(qr::fetchQrScanData);
        assertEquals(0, before.code);
        assertEquals("", before.data.mobile_sseid);
        assertEquals(QrLoginHttpMethod.sseId, before.data.tv_sseid);

        assertTrue(StartApp.server.scanQrToken(token, "phone-7"));
        HttpResult<QrCodeScanBean> after = call(qr::fetchQrScanData);
        assertEquals("phone-7", after.data.mobile_sseid);
    }
}
