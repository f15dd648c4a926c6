package cn.telsarel.extension.sdk.network.impl;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import cn.telsarel.extension.sdk.network.IRequestParam;
import cn.telsarel.extension.sdk.network.ResponseInterceptor;

/** An SDK request built with RequestParam.Builder. */
public class RequestParam implements IRequestParam {

    private final Context context;
    private final String url;
    private final RequestType requestType;
    private final Bundle getParams;
    private final Bundle postParams;
    private final Bundle headers;
    private final int requestTimeout;
    private final int responseTimeout;
    private final List<ResponseInterceptor> responseInterceptors;

    private RequestParam(Builder builder) {
        context = builder.context;
        url = builder.url;
        requestType = builder.requestType;
        getParams = builder.getParams;
        postParams = builder.postParams;
        headers = builder.headers;
        requestTimeout = builder.requestTimeout;
        responseTimeout = builder.responseTimeout;
        responseInterceptors = builder.responseInterceptors;
    }

    @Override
    public String getUrl() {
        return url;
    }

    /** The url given is the full address, so there is no separate path. */
    @Override
    public String getPath() {
        return null;
    }

    @Override
    public Bundle getGetParams() {
        return getParams;
    }

    @Override
    public Bundle getPostParams() {
        return postParams;
    }

    @Override
    public Bundle getHeaders() {
        return headers;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public RequestType getRequestType() {
        return requestType;
    }

    @Override
    public int getRequestTimeout() {
        return requestTimeout;
    }

    @Override
    public int getResponseTimeout() {
        return responseTimeout;
    }

    @Override
    public List<ResponseInterceptor> getResponseInterceptors() {
        return responseInterceptors;
    }

    public static class Builder {
        private final Context context;
        private String url;
        private RequestType requestType = RequestType.GET;
        private final Bundle getParams = new Bundle();
        private final Bundle postParams = new Bundle();
        private final Bundle headers = new Bundle();
        private int requestTimeout = 15000;
        private int responseTimeout = 15000;
        private final List<ResponseInterceptor> responseInterceptors = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        /** The full request url. */
        public Builder setShortUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setRequestType(RequestType requestType) {
            this.requestType = requestType;
            return this;
        }

        public Builder addGetParam(String key, String value) {
            getParams.putString(key, value);
            return this;
        }

        public Builder addPostParam(String key, String value) {
            postParams.putString(key, value);
            return this;
        }

        public Builder addHeader(String key, String value) {
            headers.putString(key, value);
            return this;
        }

        /** Connect timeout, ms. */
        public Builder setRequestTimeout(int timeout) {
            this.requestTimeout = timeout;
            return this;
        }

        /** Read timeout, ms. */
        public Builder setResponseTimeout(int timeout) {
            this.responseTimeout = timeout;
            return this;
        }

        public Builder addResponseIntercept(ResponseInterceptor interceptor) {
            responseInterceptors.add(interceptor);
            return this;
        }

        public IRequestParam build() {
            return new RequestParam(this);
        }
    }
}
