package com.obvevo.movie;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.subpage.author.view.AuthorInfoItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class AuthorMainPageActivityTest {

    /** The author's videos come from the server, the follow button follows, and leaving reports the quit time. */
    @Test
    public void showsTheAuthorFollowsAndReportsTheQuit() {
        assertTrue(StandInApp.waitFor(() -> !TextUtils.isEmpty(app.core.main.account.AccountManager.getAccessToken())));
        String token = app.core.main.account.AccountManager.getAccessToken();
        Intent intent = new Intent("selsarix.intent.action.U14.AUTHOR_PAGE").putExtra("author_id", "1003");
        ActivityController<AuthorMainPageActivity> controller = Robolectric.buildActivity(AuthorMainPageActivity.class, intent).setup();
        AuthorMainPageActivity page = controller.get();
        assertTrue(StandInApp.waitFor(() -> page.authorPresenter.videoList != null && !page.authorPresenter.videoList.isEmpty()));
        List<String> ids = new ArrayList<>();
        for (ItemData video : page.authorPresenter.videoList) ids.add(video.getId());
        assertEquals(new HashSet<>(Arrays.asList("2007", "2008")), new HashSet<>(ids));

        page.authorPresenter.onTopClick();
        assertTrue(StandInApp.waitFor(() -> StandInApp.server.user(token).follows.contains(1003)));

        controller.pause().stop();
        assertTrue(StandInApp.waitFor(() -> StandInApp.server.user(token).authorExit.containsKey("1003")));
    }

    /** BACK as soon as the page is created releases it before its delayed first load, which then does nothing. */
    @Test
    public void leavingAtOnceSkipsTheDelayedLoad() {
        Intent intent = new Intent("selsarix.intent.action.U14.AUTHOR_PAGE").putExtra("author_id", "1003");
        AuthorMainPageActivity page = Robolectric.buildActivity(AuthorMainPageActivity.class, intent).create().get();
        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(page.isFinishing());
    }

    /** The counts row shows the likes the author got beside the other counts. */
    @Test
    public void showsTheLikeCount() {
        Intent intent = new Intent("selsarix.intent.action.U14.AUTHOR_PAGE").putExtra("author_id", "1003");
        AuthorMainPageActivity page = Robolectric.buildActivity(AuthorMainPageActivity.class, intent).setup().get();
        AuthorInfoItem likes = page.authorPresenter.pageLayout.mTopLayout.mLikeNumView;
        assertTrue(StandInApp.waitFor(() -> "2900".contentEquals(likes.mTopView.getText())));
        assertTrue(likes.isShown());
    }
}
