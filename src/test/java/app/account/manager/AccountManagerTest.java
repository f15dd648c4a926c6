package app.account.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.personal.ui.PersonalHomeActivity;

import com.obvevo.home.ui.personal.view.PersonalSingleLayout;

import com.galbera.http.core.HttpCallback;
import com.obvevo.movie.StartApp;
import com.obvevo.movie.account.model.BaseAccountInfo;
import com.obvevo.movie.account.model.LoginQrCodeData;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The account session against the stand-in passport server, through AccountManager as the app calls it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.Host.class, qualifiers = "w960dp-h540dp-land-xhdpi")
public class AccountManagerTest {

    static boolean waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return true;
            Thread.sleep(100);
        }
        return false;
    }

    static HttpCallback<String> into(final String[] box) {
        return new HttpCallback<String>() {
            public void callback(String r) { box[0] = r; }
            public void error(Throwable t) { box[0] = "error " + t; }
        };
    }

    @Test
    public void deviceLoginOnStartThenPhoneLoginThenLogout() throws Exception {
        AccountManager am = AccountManager.getInstance();
        // The app's start signs the device in and stores the account in account.db.
        assertTrue(waitUntil(() -> am.dbUtil.getAccount() != null));
        BaseAccountInfo device = am.dbUtil.getAccount();
        assertEquals(1, device.getClientType());
        assertEquals(am.getDeviceId(), device.getDeviceId());
        assertFalse(device.getAccess_token().isEmpty());
        assertTrue(device.getNickName().startsWith("电视用户"));

        // Phone sign-in: the SMS is sent (code 1), then mobile + SMS code give a phone account.
        String[] sent = new String[1];
        am.sendPhoneMsg("13800001234", "", into(sent));
        assertTrue(waitUntil(() -> sent[0] != null));
        assertEquals("1", sent[0]);
        am.login("13800001234", 2, "6666", into(new String[1]));
        assertTrue(waitUntil(() -> am.dbUtil.getAccount() != null && am.dbUtil.getAccount().getClientType() == 2));
        BaseAccountInfo phone = am.dbUtil.getAccount();
        assertEquals("13800001234", phone.getMobile());
        assertEquals("手机用户1234", phone.getNickName());

        // 退出登录 in the personal centre, then 确定: the account is cleared, the server confirms, the device signs
        // in again and the page offers 立即登录.
        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), PersonalHomeActivity.class).putExtra("needApprove", false);
        View page = Robolectric.buildActivity(PersonalHomeActivity.class, intent).setup().get().getWindow().getDecorView();
        assertTrue(waitUntil(() -> find(page, PersonalSingleLayout.class, "退出登录") != null));
        find(page, PersonalSingleLayout.class, "退出登录").performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "确定").performClick();
        assertNull(am.dbUtil.getAccount());
        assertTrue(waitUntil(() -> am.dbUtil.getAccount() != null && am.dbUtil.getAccount().getClientType() == 1
                && find(page, TextView.class, "立即登录") != null));
        assertEquals(device.getAccess_token(), am.dbUtil.getAccount().getAccess_token());
    }

    /** The first view of the class that shows the given text. */
    static <T extends View> T find(View v, Class<T> cls, String text) {
        if (cls.isInstance(v) && (v instanceof TextView ? text.equals(((TextView) v).getText().toString()) : find(v, TextView.class, text) != null)) {
            return cls.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), cls, text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void weChatQrLoginAfterThePhoneScans() throws Exception {
        AccountManager am = AccountManager.getInstance();
        assertTrue(waitUntil(() -> am.dbUtil.getAccount() != null));
        LoginQrCodeData[] qr = new LoginQrCodeData[1];
        am.fetchWxLoginData(new HttpCallback<LoginQrCodeData>() {
            public void callback(LoginQrCodeData r) { qr[0] = r; }
            public void error(Throwable t) { }
        });
        assertTrue(waitUntil(() -> qr[0] != null));
        am.startWxLoginCheck(qr[0].getQrId(), qr[0].getExpireIn(), qr[0].getIntervalTime());
        assertTrue(StartApp.server.scanWeixinCode(qr[0].getQrId(), "微信小王"));
        assertTrue(waitUntil(() -> am.dbUtil.getAccount().getClientType() == 3));
        assertEquals("微信小王", am.dbUtil.getAccount().getNickName());
        am.resetCheckTimeout();
    }
}
