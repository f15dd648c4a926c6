package com.obvevo.movie;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.obvevo.movie.dangle.data.IotPushMessageData;
import com.obvevo.movie.player.presenter.PlayerPresenter;
import com.obvevo.movie.services.MyCheeseSSClientService;
import com.obvevo.movie.subpage.videolist.main.presenter.MainVideoPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import app.businessstate.BusinessStateReporter;
import veldatia.channel.iot.IOTChannel;
import veldatia.channel.iot.ss.channel.im.IMMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A phone's commands through the IoT channel to the app's service, as the channel starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class, qualifiers = "w960dp-h540dp-land-xhdpi", shadows = StartApp.InjectedKeys.class)
public class IotRemoteControlTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ServiceController<MyCheeseSSClientService> service = Robolectric.buildService(MyCheeseSSClientService.class).create();

    private void command(String content) {
        IOTChannel.mananger.deliver(app, new IMMessage(null, "phone", BusinessStateReporter.IOT_CLIENT_ID, content));
        Intent started;
        do started = shadowOf(app).getNextStartedService(); while (!IOTChannel.ACTION_CLIENT.equals(started.getAction()));
        service.withIntent(started).startCommand(0, 0);
    }

    /** playVideo of video 2003 (third of category 11); returns the page it opens once the video plays. */
    private VideoDetailListActivity playVideo() {
        IOTChannel.mananger.sent.clear();
        String open = "{\"packagename\":\"com.obvevo.tv.yst\",\"bywhat\":\"action\",\"byvalue\":\"selsarix.intent.u14.detailinfo\","
                + "\"dowhat\":\"startActivity\",\"params\":{\"type\":\"list\",\"listId\":\"11\",\"videoId\":\"2003\",\"index\":\"2\"}}";
        command("{\"playVideoCmd\":\"playVideo\",\"videoExtra\":" + JSON.toJSONString(open) + "}");
        VideoDetailListActivity page = Robolectric.buildActivity(VideoDetailListActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().windowFocusChanged(true).get();
        StartApp.createSurfaces(page.getWindow().getDecorView());
        assertTrue(StandInApp.waitFor(() -> !IOTChannel.mananger.sent.isEmpty()));
        return page;
    }

    @Test
    public void playVideoOpensThePageOnThatVideoAndItsPlayReportComesBack() {
        VideoDetailListActivity page = playVideo();
        assertEquals("2003", page.presenter.playingItem.getId());
        String state = JSON.parseObject(IOTChannel.mananger.sent.get(0).content).getString("param");
        IotPushMessageData report = JSON.parseObject(JSON.parseObject(state).getString("values"), IotPushMessageData.class);
        assertEquals("play", report.playStatus);
        assertEquals("2003", report.videoId);
        assertEquals("1001", report.videoAuthorId);
        assertEquals("11", report.videoCategoryId);
        assertFalse(report.isFirst);
        assertFalse(report.isLast);
    }

    /** On the page in full screen, pause and play toggle the video (not the button layer); seek goes to its second. */
    @Test
    public void pausePlayAndSeekActOnThePlayingVideo() {
        PlayerPresenter player = playVideo().presenter.playerPresenter;
        command("{\"playVideoCmd\":\"pause\"}");
        assertTrue(StandInApp.waitFor(player::isPaused));
        command("{\"playVideoCmd\":\"play\"}");
        assertTrue(StandInApp.waitFor(player::isPlaying));
        assertTrue(StandInApp.waitFor(() -> player.getCurrentPosition() >= 20000));
        command("{\"playVideoCmd\":\"seek\",\"seekTime\":10}");
        assertTrue(StandInApp.waitFor(() -> player.getCurrentPosition() < 20000));
        assertTrue(player.getCurrentPosition() >= 10000);
        assertEquals(2, MainVideoPresenter.playingIndex); // the same video, back at its 10th second
    }
}
