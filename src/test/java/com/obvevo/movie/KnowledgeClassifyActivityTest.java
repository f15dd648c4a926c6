package com.obvevo.movie;

import android.content.Intent;

import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.subpage.knowledge.view.KnowledgeMainLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class KnowledgeClassifyActivityTest {

    /** Opened for a category (as AppLauncher.openKnowledgeClassify does), it shows that category's videos and plays the clicked one. */
    @Test
    public void showsTheChosenCategoryAndOpensItsList() {
        Intent intent = new Intent("selsarix.intent.u14.classify.knowledge").putExtra("knowledge_first_id", "12");
        KnowledgeClassifyActivity page = Robolectric.buildActivity(KnowledgeClassifyActivity.class, intent).setup().get();
        KnowledgeMainLayout layout = (KnowledgeMainLayout) page.presenter.getView();
        assertTrue(StandInApp.waitFor(() -> layout.mVideoAdapter != null && !layout.mVideoAdapter.getData().isEmpty()));

        List<String> physicsAndMaths = Arrays.asList("2004", "2005", "2006", "2009", "2010", "2014");
        for (ItemData video : layout.mVideoAdapter.getData()) assertTrue(video.getId(), physicsAndMaths.contains(video.getId()));

        layout.mListener.onVideoItemClick(layout.mVideoAdapter.getData().get(0), null, 0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("selsarix.intent.u14.detailinfo", started.getAction());
        assertEquals("12", started.getStringExtra("id"));
        assertEquals("list", started.getStringExtra("type"));
    }

    /** Opened again for another category while it runs, the page shows that category's videos. */
    @Test
    public void aNewCategoryReplacesTheShownOne() {
        Intent intent = new Intent("selsarix.intent.u14.classify.knowledge").putExtra("knowledge_first_id", "12");
        ActivityController<KnowledgeClassifyActivity> controller = Robolectric.buildActivity(KnowledgeClassifyActivity.class, intent).setup();
        KnowledgeClassifyActivity page = controller.get();
        KnowledgeMainLayout first = (KnowledgeMainLayout) page.presenter.getView();
        assertTrue(StandInApp.waitFor(() -> first.mVideoAdapter != null && !first.mVideoAdapter.getData().isEmpty()));

        controller.newIntent(new Intent("selsarix.intent.u14.classify.knowledge").putExtra("knowledge_first_id", "11"));
        KnowledgeMainLayout layout = (KnowledgeMainLayout) page.presenter.getView();
        assertTrue(StandInApp.waitFor(() -> layout.mVideoAdapter != null && !layout.mVideoAdapter.getData().isEmpty()));
        List<String> food = Arrays.asList("2001", "2002", "2003", "2013");
        for (ItemData video : layout.mVideoAdapter.getData()) assertTrue(video.getId(), food.contains(video.getId()));
    }
}
