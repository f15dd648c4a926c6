package com.obvevo.movie.dangle.manager;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.obvevo.movie.dangle.data.IotPushMessageData;
import com.obvevo.movie.data.ItemData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IotPushMessageManagerTest {

    @After
    public void reset() {
        IotPushMessageManager.needReportMessage = false;
        IotPushMessageManager.getInstance().curMessageStr = null;
    }

    @Test
    public void reportsThePlayStateOnlyWhileAVideoWasOpenedByTheRemote() {
        IotPushMessageManager manager = IotPushMessageManager.getInstance();
        ItemData item = new ItemData("42");
        item.setTitle("clip");

        manager.reportStatus(IotPushMessageManager.Reportenum.play, item, 5, 60);
        assertNull(manager.curMessageStr);

        IotPushMessageManager.needReportMessage = true;
        manager.init(RuntimeEnvironment.getApplication());
        manager.updateFirstLast(2, Arrays.asList(new ItemData("40"), new ItemData("41"), item));
        manager.reportStatus(IotPushMessageManager.Reportenum.pause, item, 5, 60);

        IotPushMessageData sent = JSON.parseObject(manager.curMessageStr, IotPushMessageData.class);
        assertEquals("pause", sent.playStatus);
        assertEquals("42", sent.videoId);
        assertEquals("clip", sent.title);
        assertEquals(5, sent.currentTime);
        assertEquals(60, sent.totalTime);
        assertFalse(sent.isFirst);
        assertTrue(sent.isLast);

        manager.exit();
        assertFalse(IotPushMessageManager.needReportMessage);
        assertNull(manager.curMessageStr);
    }
}
