// Replaces the native libssemsg-lib.so of the IoT SSE message library (the calls IotSSEMsgLib makes for the app)
// with Java: one event stream per library instance, GET {host}/v1/sse/stream?did&appkey on the IoT cloud host, whose
// events ("id:", "event:" and "data:" lines, a blank line ends one) go to IotSSEMsgLib.onReceivedMessage.
package com.evtanix.iotssemsg;

import android.text.TextUtils;

import app.cheese.base.CheeseLog;
import app.setting.server.ServerAddressManager;
import home.helper.NewThreadRunner;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSource;

public class SseMsgLibrary {
    private static final String TAG = "sse-lib";
    /** The IoT cloud host when neither the manifest nor the app's server settings name one. */
    private static final String DEFAULT_HOST = "https://api.iotcloud.example";
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build();

    private static String hostAddress;
    private static final Map<IotSSEMsgLib, Stream> streams = new HashMap<>();

    private static class Stream {
        volatile Call call;
        volatile boolean started;
        volatile boolean closed;
    }

    /** The manifest's host (HOSTADDRESS), or null for the IoT cloud host the app's IoT client uses too. */
    public static void setHostAddress(String address) {
        hostAddress = address;
    }

    private static String host() {
        String host = hostAddress;
        if (TextUtils.isEmpty(host)) host = ServerAddressManager.getInstance().getIotApiUrl();
        if (TextUtils.isEmpty(host)) host = DEFAULT_HOST;
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    /** Opens the stream for did on a thread of its own; false without a did or an app key. */
    public static boolean connectSSE(final IotSSEMsgLib lib, String did, String appKey) {
        if (TextUtils.isEmpty(did) || TextUtils.isEmpty(appKey)) {
            CheeseLog.error(TAG, "connectSSE needs a did and an app key");
            return false;
        }
        final Stream stream = new Stream();
        synchronized (streams) {
            Stream open = streams.get(lib);
            if (open != null && !open.closed) return true;
            streams.put(lib, stream);
        }
        HttpUrl url = HttpUrl.get(host() + "/v1/sse/stream").newBuilder()
                .addQueryParameter("did", did).addQueryParameter("appkey", appKey).build();
        final Request request = new Request.Builder().url(url).header("Accept", "text/event-stream").build();
        NewThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                read(lib, stream, request);
            }
        }, "sse " + did);
        return true;
    }

    public static boolean reConnectSSE(IotSSEMsgLib lib, String did, String appKey) {
        disconnect(lib);
        return connectSSE(lib, did, appKey);
    }

    /** True while the stream is open (the tunnel started and has not ended). */
    public static boolean isSSEStarted(IotSSEMsgLib lib) {
        synchronized (streams) {
            Stream stream = streams.get(lib);
            return stream != null && stream.started && !stream.closed;
        }
    }

    /** Closes the stream without an error report; false when none was open. */
    public static boolean disconnect(IotSSEMsgLib lib) {
        Stream stream;
        synchronized (streams) {
            stream = streams.remove(lib);
        }
        if (stream == null) return false;
        stream.closed = true;
        Call call = stream.call;
        if (call != null) call.cancel();
        return true;
    }

    private static void read(IotSSEMsgLib lib, Stream stream, Request request) {
        stream.call = CLIENT.newCall(request);
        if (stream.closed) return;
        try (Response response = stream.call.execute()) {
            if (!response.isSuccessful()) {
                end(lib, stream, IotSSEMsgLib.SSEErrorEnum.RegisterSSError, "HTTP " + response.code() + " " + response.body().string());
                return;
            }
            stream.started = true;
            lib.onSSETunnelStarted();
            BufferedSource in = response.body().source();
            String id = null, event = null;
            StringBuilder data = null;
            String line;
            while ((line = in.readUtf8Line()) != null) {
                if (line.isEmpty()) {
                    if (data != null) lib.onReceivedMessage(id, event, data.toString());
                    id = null;
                    event = null;
                    data = null;
                } else if (line.startsWith("data:")) {
                    data = data == null ? new StringBuilder() : data.append('\n');
                    data.append(value(line));
                } else if (line.startsWith("id:")) {
                    id = value(line);
                } else if (line.startsWith("event:")) {
                    event = value(line);
                }
            }
            end(lib, stream, IotSSEMsgLib.SSEErrorEnum.SSEDisconnectError, "stream ended");
        } catch (IOException e) {
            end(lib, stream, stream.started ? IotSSEMsgLib.SSEErrorEnum.SSEDisconnectError
                    : IotSSEMsgLib.SSEErrorEnum.ConnectHostError, e.toString());
        }
    }

    private static String value(String line) {
        String v = line.substring(line.indexOf(':') + 1);
        return v.startsWith(" ") ? v.substring(1) : v;
    }

    /** The stream is gone: reported as an error unless disconnect closed it. */
    private static void end(IotSSEMsgLib lib, Stream stream, IotSSEMsgLib.SSEErrorEnum error, String msg) {
        synchronized (streams) {
            if (stream.closed) return;
            stream.closed = true;
            if (streams.get(lib) == stream) streams.remove(lib);
        }
        lib.onSSEError(error.value(), msg);
    }
}
