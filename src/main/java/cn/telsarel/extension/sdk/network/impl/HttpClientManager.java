package cn.telsarel.extension.sdk.network.impl;

import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.telsarel.extension.sdk.network.IRequestParam;
import cn.telsarel.extension.sdk.network.RequestInterceptor;
import cn.telsarel.extension.sdk.network.ResponseInterceptor;
import cn.telsarel.extension.sdk.network.exception.RequestException;
import cn.telsarel.extension.sdk.network.http.HttpResponse;
import cn.telsarel.extension.sdk.network.intercept.request.AidCheckInterceptor;
import cn.telsarel.extension.sdk.network.intercept.request.InterceptorRegistry;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Sends SDK requests: request interceptors (aid check before signing), the call, then the response interceptors. */
public class HttpClientManager {

    private static HttpClientManager instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized HttpClientManager getInstance() {
        if (instance == null) {
            instance = new HttpClientManager();
        }
        return instance;
    }

    public HttpResponse<String> send(IRequestParam param) throws RequestException {
        for (RequestInterceptor interceptor : orderedInterceptors()) {
            if (interceptor.preIntercept(param, null)) {
                interceptor.intercept(param, new Bundle());
            }
        }
        HttpUrl parsed = param.getUrl() == null ? null : HttpUrl.parse(param.getUrl());
        if (parsed == null) {
            throw new RequestException("bad url: " + param.getUrl());
        }
        HttpUrl.Builder url = parsed.newBuilder();
        for (String key : param.getGetParams().keySet()) {
            Object value = param.getGetParams().get(key);
            if (value != null) url.addQueryParameter(key, String.valueOf(value));
        }
        Request.Builder request = new Request.Builder().url(url.build());
        for (String key : param.getHeaders().keySet()) {
            Object value = param.getHeaders().get(key);
            if (value != null) request.header(key, String.valueOf(value));
        }
        if (param.getRequestType() == IRequestParam.RequestType.POST) {
            FormBody.Builder form = new FormBody.Builder();
            for (String key : param.getPostParams().keySet()) {
                Object value = param.getPostParams().get(key);
                if (value != null) form.add(key, String.valueOf(value));
            }
            request.post(form.build());
        }
        OkHttpClient call = client.newBuilder()
                .connectTimeout(param.getRequestTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(param.getResponseTimeout(), TimeUnit.MILLISECONDS)
                .build();
        HttpResponse<String> response;
        try (Response r = call.newCall(request.build()).execute()) {
            if (!r.isSuccessful()) {
                throw new RequestException("http " + r.code(), r.code());
            }
            response = new HttpResponse<>(r.code(), r.body() != null ? r.body().string() : null);
        } catch (IOException e) {
            throw new RequestException(String.valueOf(e));
        }
        for (ResponseInterceptor interceptor : param.getResponseInterceptors()) {
            interceptor.doIntercept(response);
        }
        return response;
    }

    /** The registry is a HashMap; the aid check must run before the params are signed. */
    private List<RequestInterceptor> orderedInterceptors() {
        List<RequestInterceptor> list = new ArrayList<>();
        RequestInterceptor aidCheck = null;
        for (Map.Entry<String, RequestInterceptor> e : InterceptorRegistry.getInstance().getInterceptors().entrySet()) {
            if (AidCheckInterceptor.class.getName().equals(e.getKey())) {
                aidCheck = e.getValue();
            } else {
                list.add(e.getValue());
            }
        }
        if (aidCheck != null) list.add(0, aidCheck);
        return list;
    }
}
