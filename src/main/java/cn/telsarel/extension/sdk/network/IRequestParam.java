package cn.telsarel.extension.sdk.network;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

/** One SDK request: url, params, headers and the interceptors that read the answer. */
public interface IRequestParam {

    enum RequestType {GET, POST}

    String getUrl();

    String getPath();

    Bundle getGetParams();

    Bundle getPostParams();

    Bundle getHeaders();

    Context getContext();

    RequestType getRequestType();

    int getRequestTimeout();

    int getResponseTimeout();

    List<ResponseInterceptor> getResponseInterceptors();
}
