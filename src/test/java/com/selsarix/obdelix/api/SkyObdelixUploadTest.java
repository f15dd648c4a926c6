package com.selsarix.obdelix.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import org.robolectric.RuntimeEnvironment;

import app.db.sqlite.SqliteDbManager;
import app.policy.LogSubmitPolicy;

import com.selsarix.obdelix.api.event.base.impl.BaseEventImpl;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An event goes to the SQLite store and is uploaded to the log collector in a batch; a failed
 * upload keeps the record and backs the submit interval off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SkyObdelixUploadTest {

    private HttpServer collector;
    private final List<String> bodies = new CopyOnWriteArrayList<>();
    private volatile int status = 500;

    @Before
    public void setUp() throws Exception {
        collector = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        collector.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            bodies.add(new String(out.toByteArray(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        collector.start();
    }

    @After
    public void tearDown() {
        collector.stop(0);
    }

    @Test
    public void eventIsStoredThenUploadedWithBackoffOnFailure() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SkyObdelix.onCore().withContext(context)
                .withCustomUrl("http://127.0.0.1:" + collector.getAddress().getPort() + "/log")
                .withDefaultServer(true)
                .withDebugMode(false)
                .withTimelySubmitMode(true)
                .create();

        SkyObdelix.getEventIndex().baseEvent().withProduct("cheese").withEventID("play_start")
                .withParam("video", "v1").submit();
        settle();

        LogSubmitPolicy policy = LogSubmitPolicy.getInstance(context);
        int failures = bodies.size();
        assertTrue("the collector was called", failures >= 1);
        assertTrue(bodies.get(0).contains("\"name\":\"play_start\""));
        assertTrue(bodies.get(0).contains("\"video\":\"v1\""));
        assertEquals("each failure adds 2 minutes", 1 + 2 * failures, LogSubmitPolicy.submitIntervalMinutes);
        assertEquals("the record is kept", 1, SqliteDbManager.getInstance("base_data", context).getCount(context, "base_data"));

        status = 200;
        policy.sendMessage("base_data", 10010);
        settle();

        assertEquals(failures + 1, bodies.size());
        assertEquals("uploaded records are deleted", 0, SqliteDbManager.getInstance("base_data", context).getCount(context, "base_data"));
        assertFalse(policy.backoffActive);
    }

    /**
     * Waits until the submit thread, the policy handler and the upload executor are idle, in the
     * order work flows through them.
     */
    private void settle() throws Exception {
        Handler submitHandler = ((BaseEventImpl.BaseEventImplSubmitterImpl) BaseEventImpl.submitter).handler;
        drain(submitHandler);
        LogSubmitPolicy policy = LogSubmitPolicy.getInstance(RuntimeEnvironment.getApplication());
        drain(policy.handler);
        policy.executor.submit(() -> { }).get(20, TimeUnit.SECONDS);
    }

    private static void drain(Handler handler) throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        handler.post(latch::countDown);
        assertTrue(latch.await(20, TimeUnit.SECONDS));
    }
}
