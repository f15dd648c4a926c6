package com.obvevo.movie.account.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.account.manager.AccountManager;

import com.obvevo.movie.StandInApp;
import com.obvevo.movie.account.model.BaseAccountInfo;
import com.obvevo.movie.account.ui.child.MobileLoginView;
import com.obvevo.movie.account.ui.child.mobile.KeybroadItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class LoginDialogTest {

    /** Mobile tab: the phone number, then the SMS code the server sent, signs in. */
    @Test
    public void mobileLoginSignsIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginDialog dialog = new LoginDialog(activity);
        dialog.show();
        assertTrue(StandInApp.waitFor(() -> dialog.loginMainView.loginView.isAttachedToWindow()));
        dialog.loginMainView.loginView.mobileLoginBtn.requestFocusFromTouch(); // the D-pad leaves touch mode on the TV
        MobileLoginView mobile = dialog.loginMainView.loginView.mobileLoginView;
        assertEquals(View.VISIBLE, mobile.getVisibility());

        type(mobile, "13800001234", "下一步");
        // The code view asks the server for the SMS on showing; code 1 = sent, so no picture code is asked.
        assertTrue(StandInApp.waitFor(() -> mobile.inputValidCodeView.getVisibility() == View.VISIBLE
                && activity.getSharedPreferences(AccountManager.PREFERENCE_NAME, 0).getLong(AccountManager.LAST_SEND_TIME_KEY, 0) > 0
                && !mobile.isInSendMsg));
        assertEquals(View.GONE, mobile.inputPicCodeView.getVisibility());
        type(mobile, "123456", "登录");

        assertTrue(StandInApp.waitFor(() -> !dialog.isShowing()));
        BaseAccountInfo account = AccountManager.getInstance().getCurrentAccount();
        assertEquals(2, account.getClientType());
        assertEquals("13800001234", account.getMobile());
        assertFalse(account.getAccess_token().isEmpty());
    }

    private static void type(MobileLoginView mobile, String digits, String action) {
        for (char c : digits.toCharArray()) press(mobile.keybroadView, String.valueOf(c));
        press(mobile.keybroadView, action);
    }

    private static boolean press(View v, String name) {
        if (v instanceof KeybroadItemView && name.equals(((KeybroadItemView) v).getName())) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (press(((ViewGroup) v).getChildAt(i), name)) return true;
        }
        return false;
    }
}
