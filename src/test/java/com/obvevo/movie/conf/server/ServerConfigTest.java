package com.obvevo.movie.conf.server;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ServerConfigTest {

    static StandInServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static String fetchConfig() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(server.baseUrl() + "/v2/getServerConfig").openStream()) {
            in.transferTo(out);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    @Test
    public void acceptsTheServedAddressesOnlyWhileTheChecksumMatches() throws IOException {
        String json = fetchConfig();

        ServerConfig config = ServerConfig.parse(json);
        assertEquals(Collections.singletonList(server.baseUrl() + "/"),
                config.address.get("movie.tc.skysrt.com_briefVideo"));
        assertEquals(json, config.json);

        // The same text with one address changed no longer matches its md5.
        String tampered = json.replace(server.baseUrl() + "/web/youyangfen/", "http://127.0.0.1:1/");
        assertNull(ServerConfig.parse(tampered));
    }
}
