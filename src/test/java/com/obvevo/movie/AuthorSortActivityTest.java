package com.obvevo.movie;

import android.content.Intent;
import android.text.TextUtils;

import com.obvevo.movie.dataloader.classify.AuthorClassifyinfoAndVideosData.ClassifyAuthorItemData;
import com.obvevo.movie.subpage.sort.view.SortAuthorLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class AuthorSortActivityTest {

    /** The category's authors come from the server with the caller's follow state: following one shows on a new page. */
    @Test
    public void showsTheCallersFollowState() {
        assertTrue(StandInApp.waitFor(() -> !TextUtils.isEmpty(app.core.main.account.AccountManager.getAccessToken())));
        SortAuthorLayout layout = open("ac2");
        assertEquals(1, layout.mCurLeftSelectPosition);
        List<String> ids = new ArrayList<>();
        for (ClassifyAuthorItemData author : layout.getCurContentData()) ids.add(author.userId);
        assertEquals(Arrays.asList("1002", "1004"), ids);
        assertFalse(layout.getCurContentData().get(0).follow);

        layout.mListener.onRightFollowClik(layout.getCurContentData().get(0));
        String token = app.core.main.account.AccountManager.getAccessToken();
        assertTrue(StandInApp.waitFor(() -> StandInApp.server.user(token).follows.contains(1002)));

        SortAuthorLayout again = open("ac2");
        assertTrue(again.getCurContentData().get(0).follow);
        assertFalse(again.getCurContentData().get(1).follow);
    }

    private static SortAuthorLayout open(String category) {
        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), AuthorSortActivity.class)
                .putExtra("author_cate_id", category);
        AuthorSortActivity page = Robolectric.buildActivity(AuthorSortActivity.class, intent).setup().get();
        SortAuthorLayout layout = (SortAuthorLayout) page.presenter.createView();
        assertTrue(StandInApp.waitFor(() -> layout.getCurContentData() != null && !layout.getCurContentData().isEmpty()));
        return layout;
    }
}
