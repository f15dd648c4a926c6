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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class AuthorSortActivityTest {

    /** The given category is selected, its authors come from the server, and following one reaches the server. */
    @Test
    public void showsTheCategoryAuthorsAndFollows() {
        assertTrue(StandInApp.waitFor(() -> !TextUtils.isEmpty(app.core.main.account.AccountManager.getAccessToken())));
        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), AuthorSortActivity.class)
                .putExtra("author_cate_id", "ac2");
        AuthorSortActivity page = Robolectric.buildActivity(AuthorSortActivity.class, intent).setup().get();
        SortAuthorLayout layout = (SortAuthorLayout) page.presenter.createView();
        assertTrue(StandInApp.waitFor(() -> layout.getCurContentData() != null && !layout.getCurContentData().isEmpty()));

        assertEquals(1, layout.mCurLeftSelectPosition);
        List<String> ids = new ArrayList<>();
        for (ClassifyAuthorItemData author : layout.getCurContentData()) ids.add(author.userId);
        assertEquals(Arrays.asList("1002", "1004"), ids);

        ClassifyAuthorItemData first = layout.getCurContentData().get(0);
        layout.mListener.onRightFollowClik(first);
        String token = app.core.main.account.AccountManager.getAccessToken();
        assertTrue(StandInApp.waitFor(() -> StandInApp.server.user(token).follows.contains(1002) && first.follow));
    }
}
