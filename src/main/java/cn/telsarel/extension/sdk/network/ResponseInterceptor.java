package cn.telsarel.extension.sdk.network;

import cn.telsarel.extension.sdk.network.exception.RequestException;
import cn.telsarel.extension.sdk.network.http.HttpResponse;

/** Reads a response; throws when it is not acceptable. */
public interface ResponseInterceptor {
    void doIntercept(HttpResponse<String> response) throws RequestException;
}
