package com.obvevo.movie.services;

import android.content.Intent;

import com.obvevo.movie.StandInApp;
import com.obvevo.movie.dangle.manager.IotPushMessageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import veldatia.channel.iot.ss.channel.im.IMMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class MyCheeseSSClientServiceTest {

    /** A phone's playVideo command opens the video it names; a seek command is kept for the player page. */
    @Test
    public void iotCommandsOpenAVideoAndKeepTheSeek() {
        MyCheeseSSClientService service = Robolectric.buildService(MyCheeseSSClientService.class).create().get();
        String open = "{\"packagename\":\"com.obvevo.tv.yst\",\"bywhat\":\"action\",\"byvalue\":\"selsarix.intent.u14.detailinfo\","
                + "\"dowhat\":\"startActivity\",\"params\":{\"videoId\":\"2003\",\"type\":\"list\"}}";
        IMMessage play = new IMMessage(null, "phone", "tv", "{\"playVideoCmd\":\"playVideo\",\"videoExtra\":" + com.alibaba.fastjson.JSON.toJSONString(open) + "}");
        play.extras.putString("owner", "{\"id\":\"u1\",\"name\":\"小明\"}");

        assertTrue(service.a(play, null));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("selsarix.intent.u14.detailinfo", started.getAction());
        assertEquals("2003", started.getStringExtra("videoId"));
        assertTrue(IotPushMessageManager.needReportMessage);
        assertEquals("u1", IotPushMessageManager.user.id);

        assertTrue(service.a(new IMMessage(null, "phone", "tv", "{\"playVideoCmd\":\"seek\",\"seekTime\":42}"), null));
        assertEquals(42, IotPushMessageManager.receiveMessageData.seekTime);
    }
}
