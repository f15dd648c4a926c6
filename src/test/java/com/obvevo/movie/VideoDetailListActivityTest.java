package com.obvevo.movie;

import static org.junit.Assert.assertEquals;

import app.core.main.account.AccountManager;
import stubs.server.StandInServer;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoDetailListActivityTest {

    /** Started by class with neither action nor type, the page parses its intent (was an NPE). */
    @Test
    public void intentWithoutActionOrTypeParses() {
        VideoDetailListActivity page = new VideoDetailListActivity();
        page.resetFields();
        page.setIntent(new Intent());
        page.parseIntent();
        assertEquals("", page.listType);

        page.setIntent(new Intent("selsarix.intent.u14.recommend"));
        page.parseIntent();
        assertEquals("followYourHeart", page.listType);
    }

    /** my_like plays the account's like list, not its evaluate list (interest / learned / bore). */
    @Test
    @Config(application = StartApp.Host.class)
    public void myLikeLoadsTheLikeList() throws Exception {
        for (int i = 0; i < 40 && AccountManager.getAccessToken() == null; i++) VideoListPageTest.settle(null, null, 1); // the device sign-in
        StandInServer.UserState user = StartApp.server.user(AccountManager.getAccessToken());
        user.likes.add("2009");
        user.interest.add("2005");
        VideoDetailListActivity page = VideoListPageTest.open("my_like", null);
        assertEquals(1, page.presenter.itemList.size());
        assertEquals("2009", page.presenter.itemList.get(0).getId());
        StartApp.server.stop();
    }
}
