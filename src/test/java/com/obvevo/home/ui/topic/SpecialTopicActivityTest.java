package com.obvevo.home.ui.topic;

import android.content.Intent;

import com.obvevo.movie.StandInApp;
import com.rentator.model.Container;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class SpecialTopicActivityTest {

    /** The topic's content comes from the server and is built into the page over its background. */
    @Test
    public void buildsTheTopicContent() {
        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), SpecialTopicActivity.class).putExtra("id", "3");
        SpecialTopicActivity page = Robolectric.buildActivity(SpecialTopicActivity.class, intent).setup().get();
        assertTrue(StandInApp.waitFor(() -> page.topicView.topicLayout.mContentView.getChildCount() > 0));
        assertNotNull(page.topicView.topicLayout.mImageBgLayout);
    }

    /** Topic 3 has 22 panels, 20 a page: loading more after the first page brings the last 2. */
    @Test
    public void loadMoreBringsTheNextPage() {
        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), SpecialTopicActivity.class).putExtra("id", "3");
        SpecialTopicActivity page = Robolectric.buildActivity(SpecialTopicActivity.class, intent).setup().get();
        assertTrue(StandInApp.waitFor(() -> page.topicView.topicLayout.mContentView.getChildCount() > 0));

        AtomicReference<List<Container>> more = new AtomicReference<>();
        page.topicView.loadMoreListener.load(more::set, 0, null);
        assertTrue(StandInApp.waitFor(() -> more.get() != null));
        assertEquals(2, more.get().size());
    }
}
