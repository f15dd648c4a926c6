package com.obvevo.home.ui.statusbar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import app.core.main.account.AccountManager;

import com.obvevo.home.HomePageActivity;
import com.obvevo.home.ui.statusbar.data.StatusBarItemType;
import com.obvevo.home.ui.statusbar.item.follow.StatusBarFollowItem;
import com.obvevo.movie.StandInApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class StatusBarFollowCountTest {

    /** A followed author's new videos show as a count on the home page's follow label. */
    @Test
    public void followLabelShowsTheNewVideoCount() {
        assertTrue(StandInApp.waitFor(() -> !TextUtils.isEmpty(AccountManager.getAccessToken())));
        StandInApp.server.user(AccountManager.getAccessToken()).follows.add(1004); // 2009, 2010, 2014
        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), HomePageActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Robolectric.buildActivity(HomePageActivity.class, intent).setup();
        assertTrue(StandInApp.waitFor(() -> {
            StatusBarLayout bar = StatusBarManager.instance == null ? null : StatusBarManager.instance.statusBar;
            StatusBarFollowItem item = bar == null ? null : (StatusBarFollowItem) bar.statusItemMap.get(StatusBarItemType.ITEM_MY_FOLLOW);
            return item != null && item.followView != null
                    && "我的关注 · 3个新视频".equals(item.followView.mFollowTextView.getText().toString());
        }));
    }

    /** A count that arrives as the status bar is torn down is dropped, not drawn on the gone bar. */
    @Test
    public void aCountArrivingAsTheBarIsDestroyedIsDropped() throws Exception {
        StatusBarManager manager = StatusBarManager.getInstance(RuntimeEnvironment.getApplication());
        manager.getView(RuntimeEnvironment.getApplication());
        Thread request = new Thread(() -> manager.callback("3"));
        request.start();
        request.join();
        manager.destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
