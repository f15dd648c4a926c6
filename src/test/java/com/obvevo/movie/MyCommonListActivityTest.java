package com.obvevo.movie;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.subpage.commonlist.view.ListPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class MyCommonListActivityTest {

    /** The watch history comes from the server; in menu mode a click deletes the record there too. */
    @Test
    public void historyListDeletesARecord() {
        assertTrue(StandInApp.waitFor(() -> !TextUtils.isEmpty(app.core.main.account.AccountManager.getAccessToken())));
        Map<String, Long> plays = StandInApp.server.user(app.core.main.account.AccountManager.getAccessToken()).plays;
        plays.put("2001", System.currentTimeMillis());
        plays.put("2002", System.currentTimeMillis());

        Intent intent = new Intent("selsarix.intent.u14.COMMON_LIST").setPackage("com.obvevo.tv.yst")
                .putExtra("id", "3");
        MyCommonListActivity page = Robolectric.buildActivity(MyCommonListActivity.class, intent).setup().get();
        ListPage list = page.presenter.listPage;
        assertTrue(StandInApp.waitFor(() -> list.getLayoutData() != null && list.getLayoutData().size() == 2));
        assertTrue(list.mCanDelete);

        page.getWindow().getDecorView().findFocus().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertTrue(ListPage.mShowMenu);
        String first = ((ItemData) list.getLayoutData().get(0)).getId();
        page.presenter.click(null, 0);

        assertEquals(1, list.getLayoutData().size());
        assertTrue(StandInApp.waitFor(() -> !plays.containsKey(first)));
        assertFalse(plays.isEmpty());
    }

    /** A page left in menu mode without BACK (e.g. by HOME) does not pass it on: a click on the next page plays the video. */
    @Test
    public void aNewPageStartsOutOfMenuMode() {
        assertTrue(StandInApp.waitFor(() -> !TextUtils.isEmpty(app.core.main.account.AccountManager.getAccessToken())));
        Map<String, Long> plays = StandInApp.server.user(app.core.main.account.AccountManager.getAccessToken()).plays;
        plays.put("2001", System.currentTimeMillis());

        Intent intent = new Intent("selsarix.intent.u14.COMMON_LIST").setPackage("com.obvevo.tv.yst")
                .putExtra("id", "3");
        ActivityController<MyCommonListActivity> left = Robolectric.buildActivity(MyCommonListActivity.class, intent).setup();
        ListPage leftList = left.get().presenter.listPage;
        assertTrue(StandInApp.waitFor(() -> leftList.getLayoutData() != null && !leftList.getLayoutData().isEmpty()));
        left.get().getWindow().getDecorView().findFocus().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        left.pause().stop().destroy();

        MyCommonListActivity page = Robolectric.buildActivity(MyCommonListActivity.class, intent).setup().get();
        ListPage list = page.presenter.listPage;
        assertTrue(StandInApp.waitFor(() -> list.getLayoutData() != null && !list.getLayoutData().isEmpty()));
        page.presenter.click(null, 0);

        assertEquals("selsarix.intent.u14.detailinfo", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        assertTrue(plays.containsKey("2001"));
    }

    /** Leaving the page before its first load (100 ms after the view is built) ends it quietly. */
    @Test
    public void leavingAtOnceSkipsTheDelayedLoad() {
        Intent intent = new Intent("selsarix.intent.u14.COMMON_LIST").setPackage("com.obvevo.tv.yst")
                .putExtra("id", "3");
        Robolectric.buildActivity(MyCommonListActivity.class, intent).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
