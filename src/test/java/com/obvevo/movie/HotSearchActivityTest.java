package com.obvevo.movie;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class HotSearchActivityTest {

    /** The server's rankings fill the grid; clicking one opens its video list. */
    @Test
    public void showsTheRankingsAndOpensOne() {
        Intent intent = new Intent("selsarix.intent.cheese.hotsearch").putExtra("index", "0");
        HotSearchActivity page = Robolectric.buildActivity(HotSearchActivity.class, intent).setup().get();
        assertTrue(StandInApp.waitFor(() -> page.presenter.layout.getLayoutData() != null && page.presenter.layout.getLayoutData().size() == 2));

        page.presenter.click(null, 1);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("WB_search", started.getStringExtra("type"));
        assertEquals("new", started.getStringExtra("listId"));
    }

    /** A new intent to the open page reloads it, and the rankings show again. */
    @Test
    public void aNewIntentShowsTheRankingsAgain() {
        Intent intent = new Intent("selsarix.intent.cheese.hotsearch").putExtra("index", "0");
        ActivityController<HotSearchActivity> controller = Robolectric.buildActivity(HotSearchActivity.class, intent).setup();
        HotSearchActivity page = controller.get();
        assertTrue(StandInApp.waitFor(() -> page.presenter.layout.getLayoutData() != null && page.presenter.layout.getLayoutData().size() == 2));

        controller.newIntent(intent);
        assertTrue(StandInApp.waitFor(() -> page.presenter.layout.getLayoutData() != null && page.presenter.layout.getLayoutData().size() == 2));
    }
}
