package com.obvevo.movie;

import static com.obvevo.movie.VideoListPageTest.open;
import static com.obvevo.movie.VideoListPageTest.playing;
import static com.obvevo.movie.VideoListPageTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obvevo.movie.subpage.videolist.main.presenter.MainVideoPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The video-list page's related panel and menu (one test a class: the app's HTTP singletons keep the first stand-in server). */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class, qualifiers = "w960dp-h540dp-land-xhdpi")
public class VideoListPartsTest {

    /** Down past the bottom bar raises the related panel over the small player; Back brings the page back. */
    @Test
    public void relatedPanelAndMenu() throws Exception {
        VideoDetailListActivity page = open("ranking", "hot");
        MainVideoPresenter p = page.presenter;
        assertTrue(p.relatePresenter.isExpanderReady());
        settle(page, KeyEvent.KEYCODE_DPAD_DOWN, 1); // the bar, then its second row
        settle(page, KeyEvent.KEYCODE_DPAD_DOWN, 1);
        settle(page, KeyEvent.KEYCODE_DPAD_DOWN, 2);
        assertTrue(p.isRelateTipShowing());
        assertTrue(((ViewGroup) p.relatePresenter.getRelateView()).hasFocus());
        assertEquals(p.mainLayout.mRelateLayoutParams.topMargin, p.mainLayout.getScrollY());
        settle(page, KeyEvent.KEYCODE_BACK, 2);
        assertFalse(p.isRelateTipShowing());
        assertEquals(0, p.mainLayout.getScrollY());
        assertTrue(p.mainLayout.mPlayerFocusView.hasFocus());

        // Menu opens episodes and definitions: choosing an episode plays it, choosing a definition switches to it.
        settle(page, KeyEvent.KEYCODE_MENU, 1);
        assertTrue(p.menuPresenter.isShowing());
        settle(page, KeyEvent.KEYCODE_DPAD_RIGHT, 1);
        settle(page, KeyEvent.KEYCODE_DPAD_CENTER, 12);
        assertFalse(p.menuPresenter.isShowing());
        assertEquals(p.itemList.get(1).getId(), p.playingItem.getId());
        assertTrue(p.playerPresenter.isPlaying());

        String before = p.playerPresenter.getCurrentDefinition().definition;
        settle(page, KeyEvent.KEYCODE_MENU, 1);
        settle(page, KeyEvent.KEYCODE_DPAD_DOWN, 1); // the tabs: 选集, 清晰度
        settle(page, KeyEvent.KEYCODE_DPAD_RIGHT, 1);
        settle(page, KeyEvent.KEYCODE_DPAD_UP, 1); // the definitions
        settle(page, KeyEvent.KEYCODE_DPAD_LEFT, 1); // from the current definition to the one before it
        settle(page, KeyEvent.KEYCODE_DPAD_CENTER, 12);
        assertFalse(before.equals(p.playerPresenter.getCurrentDefinition().definition));
        assertTrue(p.playerPresenter.isPlaying());

        // OK on the second related video (2014) opens its category's list on it, under the category's name.
        settle(page, KeyEvent.KEYCODE_DPAD_DOWN, 1);
        settle(page, KeyEvent.KEYCODE_DPAD_DOWN, 1);
        settle(page, KeyEvent.KEYCODE_DPAD_DOWN, 2);
        settle(page, KeyEvent.KEYCODE_DPAD_RIGHT, 1);
        settle(page, KeyEvent.KEYCODE_DPAD_CENTER, 1);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainVideoPresenter chosen = open(next).presenter;
        assertEquals("2014", playing(chosen));
        assertEquals("知识", chosen.mainLayout.mTitleView.getText().toString());
        assertEquals(View.GONE, chosen.buttonPresenter.bottomLayout.mAdBtn.getVisibility()); // no ad: no ad button
        StartApp.server.stop();
    }
}
