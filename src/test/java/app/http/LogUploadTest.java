package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.log.model.LogRecord;

import com.alibaba.fastjson.JSONObject;
import com.selsarix.obdelix.api.SkyObdelix;
import com.selsarix.obdelix.m.http.HttpMethods;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogUploadTest {
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop(0);
    }

    @Test
    public void logsGoToTheCustomCollectorWithTheCommonHeaders() throws Exception {
        final AtomicReference<String> body = new AtomicReference<>();
        final AtomicReference<String> header = new AtomicReference<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/log", exchange -> {
            header.set(exchange.getRequestHeaders().getFirst("cUDID"));
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                body.set(new String(out.toByteArray(), StandardCharsets.UTF_8));
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();

        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> headers = new HashMap<>();
        headers.put("cUDID", "dev-1");
        SkyObdelix.onCore().withContext(app).withDefaultServer(false)
                .withCustomUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/log")
                .setCommonHeader(headers).withDebugMode(false);

        LogRecord record = new LogRecord();
        record.setLogId("7");
        record.setName("video_start_play");
        record.setTime("1700000000000");
        assertTrue(HttpMethods.getInstance(app).submitLogs(Collections.singletonList(record), "events"));

        assertEquals("dev-1", header.get());
        JSONObject sent = JSONObject.parseObject(body.get().trim());
        assertEquals("video_start_play", sent.getString("name"));
        assertEquals("7", sent.getString("logid"));
    }
}
