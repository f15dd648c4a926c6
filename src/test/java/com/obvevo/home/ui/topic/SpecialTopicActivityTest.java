package com.obvevo.home.ui.topic;

import android.content.Intent;

import com.obvevo.movie.StandInApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
}
