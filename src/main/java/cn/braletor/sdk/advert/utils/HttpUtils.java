package cn.braletor.sdk.advert.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import cn.braletor.sdk.advert.Listener.HttpCallback2;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The ad SDK's HTTP calls; answers reach the callback (may be null) on the main thread. */
public class HttpUtils {

    private static final HttpUtils INSTANCE = new HttpUtils();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static HttpUtils getInstance() {
        return INSTANCE;
    }

    public void getJson(String url, HttpCallback2 callback) {
        getJson(url, null, callback);
    }

    public void getJson(String url, Map<String, String> params, HttpCallback2 callback) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            deliverError(callback, "bad url: " + url);
            return;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        send(new Request.Builder().url(builder.build()).build(), callback);
    }

    public void postJson(String url, String json, HttpCallback2 callback) {
        post(url, RequestBody.create(JSON, json), callback);
    }

    public void postString(String url, String body, HttpCallback2 callback) {
        post(url, RequestBody.create(TEXT, body == null ? "" : body), callback);
    }

    private void post(String url, RequestBody body, HttpCallback2 callback) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            deliverError(callback, "bad url: " + url);
            return;
        }
        send(new Request.Builder().url(parsed).post(body).build(), callback);
    }

    private void send(Request request, final HttpCallback2 callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, String.valueOf(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body;
                try {
                    body = response.body() != null ? response.body().string() : null;
                } catch (IOException e) {
                    deliverError(callback, String.valueOf(e));
                    return;
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    deliverError(callback, "http " + response.code());
                    return;
                }
                if (callback != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(body);
                        }
                    });
                }
            }
        });
    }

    private void deliverError(final HttpCallback2 callback, final String error) {
        if (callback == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
            }
        });
    }
}
