package com.obvevo.home.ui.miteza;

import android.app.Application;
import android.content.Intent;

import com.obvevo.movie.StandInApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class MiteZaActivityTest {

    /** Tags chosen on the picker reach the server as the user's interests, then home opens. */
    @Test
    public void submitsTheChosenTagsAndOpensHome() {
        Application context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setClass(context, MiteZaActivity.class);
        MiteZaActivity picker = Robolectric.buildActivity(MiteZaActivity.class, intent).setup().get();
        assertTrue(StandInApp.waitFor(() -> picker.choiceView.itemViews.size() > 2));

        picker.choiceView.itemViews.get(0).performClick();
        picker.choiceView.itemViews.get(2).performClick();
        picker.choiceView.okView.performClick();

        String token = app.core.main.account.AccountManager.getAccessToken();
        Intent[] next = new Intent[1];
        assertTrue(StandInApp.waitFor(() -> (next[0] = shadowOf(context).getNextStartedActivity()) != null));
        assertEquals("selsarix.intent.action.U14.HOME", next[0].getAction());
        assertEquals(Arrays.asList(String.valueOf(picker.knowledgeList.get(0).category_id),
                String.valueOf(picker.knowledgeList.get(2).category_id)), StandInApp.server.user(token).tags);
    }
}
