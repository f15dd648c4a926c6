package com.obvevo.movie.account.db;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.obvevo.movie.account.model.BaseAccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountDbUtilTest {

    private static BaseAccountInfo account(String id, String token, String deviceToken) {
        BaseAccountInfo info = new BaseAccountInfo();
        info.accountId = id;
        info.access_token = token;
        info.device_token = deviceToken;
        info.nickName = "user" + id;
        return info;
    }

    @Test
    public void keepsOnlyTheLastSavedAccountUntilCleared() {
        AccountDbUtil util = new AccountDbUtil(RuntimeEnvironment.getApplication());
        util.saveAccount(account("1", "t1", "d1"));
        util.saveAccount(account("2", "t2", "d2"));

        BaseAccountInfo stored = util.getAccount();
        assertEquals("2", stored.accountId);
        assertEquals("t2", stored.access_token);
        assertEquals("user2", stored.nickName);

        util.clearAccount();
        assertNull(util.getAccount());
    }

    @Test
    public void upgradeFromVersionOneAddsTheDeviceTokenColumn() {
        Application app = RuntimeEnvironment.getApplication();
        // A version 1 database whose account table has no device_token column.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("account.db"), null);
        old.execSQL("CREATE TABLE com_obvevo_movie_account_model_BaseAccountInfo (accountId TEXT PRIMARY KEY,"
                + " mobile, deviceId, nickName, clientType, access_token, expires_in, refresh_token,"
                + " headSculpture, briefIntroduction, registerScene, registerTime, fromFollowCount, toFollowCount)");
        old.setVersion(1);
        old.close();

        AccountDbUtil util = new AccountDbUtil(app);
        util.saveAccount(account("7", "t7", "dev-7"));
        assertEquals("dev-7", util.getAccount().device_token);
    }
}
