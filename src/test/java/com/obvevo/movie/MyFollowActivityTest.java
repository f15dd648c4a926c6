package com.obvevo.movie;

import android.content.Intent;
import android.text.TextUtils;

import com.obvevo.home.ui.personal.bririrel.model.BririRelAuthorData;
import com.obvevo.movie.data.ItemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class MyFollowActivityTest {

    /** The followed authors and, on 所有视频, their videos come from the server; leaving the page reports the quit time. */
    @Test
    public void listsTheFollowedAuthorsAndTheirVideosAndReportsTheQuit() {
        assertTrue(StandInApp.waitFor(() -> !TextUtils.isEmpty(app.core.main.account.AccountManager.getAccessToken())));
        StandInServer.UserState user = StandInApp.server.user(app.core.main.account.AccountManager.getAccessToken());
        user.follows.add(1002);
        user.follows.add(1004);

        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), MyFollowActivity.class)
                .putExtra("type", "1");
        ActivityController<MyFollowActivity> controller = Robolectric.buildActivity(MyFollowActivity.class, intent).setup();
        MyFollowActivity page = controller.get();
        assertTrue(StandInApp.waitFor(() -> page.presenter.authorData != null));
        List<Integer> ids = new ArrayList<>();
        for (BririRelAuthorData.AuthorData author : page.presenter.authorData.results) ids.add(author.authorAccountId);
        assertEquals(new HashSet<>(Arrays.asList(1002, 1004)), new HashSet<>(ids));

        page.presenter.onTabSelectEvent(1);
        assertTrue(StandInApp.waitFor(() -> page.presenter.videoPresenter.getListDatas().size() == 6));
        List<String> videos = new ArrayList<>();
        for (ItemData video : page.presenter.videoPresenter.getListDatas()) videos.add(video.getId());
        assertEquals(new HashSet<>(Arrays.asList("2004", "2005", "2006", "2009", "2010", "2014")), new HashSet<>(videos));

        controller.pause().stop();
        assertTrue(StandInApp.waitFor(() -> user.concernExit > 0));
    }
}
