package com.obvevo.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obbetia.ui.api.SkyNewPlayingView;

import com.obvevo.movie.subpage.videolist.main.presenter.MainVideoPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.core.main.account.AccountManager;
import stubs.server.StandInServer;

/** The video-list page against the stand-in server, started as StartApp's Host does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class, qualifiers = "w960dp-h540dp-land-xhdpi")
public class VideoListPageTest {

    static VideoDetailListActivity open(String type, String listId) throws InterruptedException {
        return open(new Intent("selsarix.intent.u14.detailinfo").putExtra("type", type).putExtra("listId", listId));
    }

    static VideoDetailListActivity open(Intent intent) throws InterruptedException {
        VideoDetailListActivity page = Robolectric.buildActivity(VideoDetailListActivity.class, intent).setup().get();
        StartApp.createSurfaces(page.getWindow().getDecorView());
        settle(page, null, 12);
        return page;
    }

    /** Presses the key (if any), then lets the app's threads and the main looper run. */
    static void settle(VideoDetailListActivity page, Integer key, int rounds) throws InterruptedException {
        if (page != null && key != null) {
            boolean taken = page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            View focus = page.getWindow().getDecorView().findFocus();
            int dir = key == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : key == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
            if (!taken && dir != 0 && focus != null && focus.focusSearch(dir) != null) {
                focus.focusSearch(dir).requestFocus(dir); // the window's focus move on a D-pad key nobody took
            }
        }
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    static String playing(MainVideoPresenter p) {
        assertTrue(p.playerPresenter.isPlaying());
        return p.playingItem.getId();
    }

    @Test
    public void playsMovesOnDownTogglesLikeCollectAndKeepsProgress() throws Exception {
        VideoDetailListActivity page = open("ranking", "hot");
        MainVideoPresenter p = page.presenter;
        assertTrue(p.itemList.size() >= 2);
        assertEquals("2004", playing(p));

        settle(page, KeyEvent.KEYCODE_DPAD_CENTER, 2); // full screen
        assertTrue(p.isFullScreen);
        settle(page, KeyEvent.KEYCODE_DPAD_DOWN, 12);
        assertEquals("2009", playing(p));
        long kept = p.modle.getRecordedPosition("2004");
        assertTrue(kept > 0);

        settle(page, KeyEvent.KEYCODE_DPAD_UP, 6); // back to the first: it goes on from where it was left
        assertEquals("2004", playing(p));
        assertTrue(p.playerPresenter.getCurrentPosition() >= kept);

        // Back to the window; the bar under it: collect first, 涨知识 (sent as the like) below.
        settle(page, KeyEvent.KEYCODE_BACK, 2);
        assertFalse(p.isFullScreen);
        StandInServer.UserState user = StartApp.server.user(AccountManager.getAccessToken());
        settle(page, KeyEvent.KEYCODE_DPAD_DOWN, 1);
        settle(page, KeyEvent.KEYCODE_DPAD_CENTER, 4);
        assertTrue(user.collects.contains("2004"));
        settle(page, KeyEvent.KEYCODE_DPAD_CENTER, 4);
        assertFalse(user.collects.contains("2004"));
        settle(page, KeyEvent.KEYCODE_DPAD_DOWN, 1);
        settle(page, KeyEvent.KEYCODE_DPAD_CENTER, 4);
        assertTrue(user.likes.contains("2004"));
    }

    /** A host page that pauses the player and resumes it: the task's tip (and its countdown) starts again. */
    @Test
    public void taskTipStartsAgainWhenThePlayerResumes() throws Exception {
        VideoDetailListActivity page = open(new Intent("selsarix.intent.u14.detailinfo").putExtra("type", "ranking").putExtra("listId", "hot")
                .putExtra("shortVideo_Active", "{\"countDownTime\":\"15\",\"taskTipsImgUrl\":\"http://127.0.0.1/tip.png\"}"));
        MainVideoPresenter p = page.presenter;
        View tip = p.activePresenter.taskTipsLayout.mTaskTipsBg;
        assertEquals(View.VISIBLE, tip.getVisibility());
        p.pausePlayer();
        assertEquals(View.GONE, tip.getVisibility());
        p.resumePlayer();
        settle(page, null, 2);
        assertTrue(p.playerPresenter.isPlaying());
        assertEquals(View.VISIBLE, tip.getVisibility());
    }

    /** A subject list: RIGHT at the list's edge enters the subject column, the next subject plays, LEFT goes back. */
    @Test
    public void subjectColumnChoosesAnotherSubject() throws Exception {
        VideoDetailListActivity page = open(new Intent("selsarix.intent.u14.detailinfo").putExtra("type", "subject_list")
                .putExtra("listId", "401").putExtra("panelId", "301"));
        MainVideoPresenter p = page.presenter;
        assertEquals("2001", playing(p));
        settle(page, KeyEvent.KEYCODE_DPAD_RIGHT, 1); // the playing item in the list
        settle(page, KeyEvent.KEYCODE_DPAD_RIGHT, 1);
        assertTrue(p.subjectListPresenter.layout.hasFocus());
        settle(page, KeyEvent.KEYCODE_DPAD_DOWN, 12);
        assertEquals("402", p.listId);
        assertEquals("2004", playing(p));
        settle(page, KeyEvent.KEYCODE_DPAD_LEFT, 1);
        assertTrue(((View) p.listPresenter.getView()).hasFocus());
    }

    /** The playing bars set to fill their box are sized by the box: 42 px wide gives 6 px bars. */
    @Test
    public void playingBarsFillingTheirBoxTakeItsSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout box = new FrameLayout(activity);
        SkyNewPlayingView bars = new SkyNewPlayingView(activity);
        box.addView(bars, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(box, new ViewGroup.LayoutParams(42, 42));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(42, bars.getmWidth());
        assertEquals(6, bars.barWidth);
    }
}
